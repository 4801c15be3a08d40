/*
 * Keeps the current user's conversation list in step with the local store. init attaches the
 * adapter to the items list, registers this activity with EventBus and does the first load.
 * loadChatList empties and refills that same list, then notifies the adapter. Each
 * "refresh_chat_list" event on the bus repeats the load, and onDestroy unregisters the activity.
 */
package com.calbebex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbebex.adapter.ChatListAdapter;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ChatMessages;
import com.calbebex.bean.EventBusBean;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 消息列表：本地 ChatMessages 中每个会话的最新一条，点一行与对方聊天；
 * 收到新消息时 ChatActivity 发 EventBus "refresh_chat_list"，这里重新读取
 */
public class ChatListActivity extends BaseActivity {

    /**
     * The adapter holds this exact list, and the list is only cleared and refilled, never
     * replaced, so notifyDataSetChanged is enough for the new rows to show.
     */
    private List<ChatMessages> items = new ArrayList<ChatMessages>();
    private ChatListAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText("消息");
        ListView lv = (ListView) findViewById(R.id.list_view);
        adapter = new ChatListAdapter(this, R.layout.item_chat_list, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatMessages message = items.get(position);
                // 自己发出的消息对方是收信人，否则是发信人
                boolean mine = UserUtils.getCurrentUserNo(mActivity) == message.getFrom_id();
                startActivity(new Intent(mActivity, ChatActivity.class)
                        .putExtra("target_user_no", mine ? message.getTo_id() : message.getFrom_id())
                        .putExtra("target_user_name", mine ? message.getTo_nick_name() : message.getFrom_nick_name()));
            }
        });
        // Paired with the unregister in onDestroy; without that unregister the bus would keep a
        // reference to this activity and keep delivering events to it after it is destroyed.
        EventBus.getDefault().register(this);
        loadChatList();
    }

    private void loadChatList() {
        items.clear();
        // findChatList is called on a new, empty ChatMessages instance, and the current user
        // number is the only key passed.
        items.addAll(new ChatMessages().findChatList(UserUtils.getCurrentUserNo(mActivity)));
        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and runs it on the UI thread,
     * where the adapter must be updated; any other action is ignored.
     */
    public void onEventMainThread(EventBusBean bean) {
        if ("refresh_chat_list".equals(bean.getAction())) {
            loadChatList();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
