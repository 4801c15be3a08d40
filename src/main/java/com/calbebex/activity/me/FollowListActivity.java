/*
 * A paged list of followed sellers built on BaseListActivity that also subscribes to EventBus.
 * init registers before initList and adds a row click, and request sends the access token with the
 * page. A matching event calls reload, so a change made on a seller page shows when the user comes
 * back. onDestroy unregisters the activity.
 */
package com.calbebex.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.R;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.adapter.UserItemAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseListActivity;
import com.calbebex.bean.EventBusBean;
import com.calbebex.bean.UserItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 我的关注：Api.followList 分页取关注的卖家 "sellers"，点一行打开 SingleInfoActivity（"is_follow_onclick" 为 1，
 * 那边关注或取消后发 "notification_refresh_follow_list"，这里从第 1 页重新加载）
 */
public class FollowListActivity extends BaseListActivity<UserItem> {

    @Override
    protected void init() {
        super.init();
        // Registered first, so the activity is subscribed for as long as it lives; the unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        initList("我的关注", new UserItemAdapter(this, R.layout.item_user, mData), "sellers");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mActivity, SingleInfoActivity.class)
                        .putExtra("userno", mData.get(position).getUser_No()).putExtra("is_follow_onclick", 1));
            }
        });
    }

    @Override
    protected void request(int page, JsonHttpResponseHandler handler) {
        // This request needs the access token, unlike the public seller list.
        Api.followList(UserUtils.getAccessToken(mActivity), page, handler);
    }

    @Override
    protected UserItem parse(JSONObject obj) {
        return new UserItem(obj);
    }

    /**
     * Runs on the main thread because reload updates the list; any other action is ignored.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (AppConfig.Action.NOTIFICATION_REFRESH_FOLLOW_LIST.equals(bean.getAction())) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
