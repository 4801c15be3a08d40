package com.calbebex.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.StoreItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐店铺列表：Api.storeRecommendList 分页取 "stores"，点一行打开 StoreInfoActivity（"userno"）
 */
public class StoreListActivity extends BaseActivity {

    private ArrayList<StoreItem> mData = new ArrayList<StoreItem>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int pageIndex = 1;
    /** 上一页取满 8 条时，滑到底部再取下一页 */
    private boolean hasMore;

    @Override
    public int setLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.store_list_title);
        ListView lv = (ListView) findViewById(R.id.lv_simple_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mActivity, StoreInfoActivity.class).putExtra("userno", mData.get(position).getUser_No()));
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && hasMore && view.getLastVisiblePosition() == mData.size() - 1) {
                    hasMore = false;
                    Api.storeRecommendList(++pageIndex, handler);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        Api.storeRecommendList(pageIndex, handler);
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray arr = JSONUtils.getJSONArray(response, "stores", new JSONArray());
                for (int i = 0; i < arr.length(); i++) {
                    StoreItem item = new StoreItem(arr.optJSONObject(i));
                    mData.add(item);
                    names.add(item.getStore_Name() + "\n" + item.getStore_Address());
                }
                hasMore = arr.length() == AppConfig.LIST_PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }
        }
    };
}
