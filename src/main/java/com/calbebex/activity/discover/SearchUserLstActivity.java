/*
 * Shows a paged, pull-to-refresh list of users matching the "name" extra from the launching
 * intent. init loads page 1 at once. Pulling down resets pageIndex to 1 and reloads, while pulling
 * up requests the current pageIndex as the next page. The shared handler parses each response into
 * UserItem objects, replaces the list on page 1 or appends to it otherwise, advances pageIndex and
 * ends the refresh animation. Tapping a user opens SingleInfoActivity only for a logged-in viewer
 * and a non-zero user number.
 */
package com.calbebex.activity.discover;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbebex.R;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.adapter.UserItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserLstActivity extends BaseActivity {

    private String searchtv;
    /**
     * Next page to request. It starts at 1 and advances only after a response has been parsed
     * successfully.
     */
    private int pageIndex = 1;
    /**
     * Backs the adapter, so it is changed in place and the adapter notified rather than being
     * replaced.
     */
    private ArrayList<UserItem> user_arr = new ArrayList<>();
    private PullToRefreshListView pull_listview;
    private UserItemAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_user_lst;
    }

    @Override
    protected void init() {
        super.init();
        searchtv = getIntent().getStringExtra("name");

        pull_listview = (PullToRefreshListView) findViewById(R.id.search_user_listview);
        adapter = new UserItemAdapter(this,R.layout.item_user,user_arr);
        pull_listview.setAdapter(adapter);
        // Initial load: the handler sees pageIndex 1 and clears the list before adding.
        CommodityApi.searchUserByKey(pageIndex,searchtv,handler);

        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UserItem user = (UserItem) adapterView.getItemAtPosition(i);
                // A user number of 0 is treated as no valid user, and the click is ignored.
                if(null != user && user.getUser_No()!=0 && UserUtils.isLogin(mActivity)){
                    startActivity(new Intent(mActivity, SingleInfoActivity.class).putExtra("userno",user.getUser_No()));
                }
            }
        });
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // Stamps the pull header with the time of this refresh.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reset so the handler clears the list before adding the fresh first page.
                pageIndex=1;
                CommodityApi.searchUserByKey(pageIndex,searchtv,handler);
             }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // pageIndex already points past the last loaded page; for example, after pages 1
                // and 2 have loaded it is 3.
                CommodityApi.searchUserByKey(pageIndex,searchtv,handler);
            }
        });
    }

    /**
     * Shared by the first load, pull-down and pull-up; only pageIndex decides between replacing
     * and appending.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Both failure callbacks end the refresh so the list does not stay in its loading
            // state. pageIndex is unchanged, so the next pull asks for the same page again.
            pull_listview.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            pull_listview.onRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if(JSONUtils.getBoolean(response,"status",false)){
                // The users arrive in the "users" array of a response whose "status" is true.
                JSONArray jsArr = JSONUtils.getJSONArray(response,"users",null);
                try {
                    // Items are collected in a separate list first, so a JSONException partway
                    // through leaves user_arr unchanged.
                    ArrayList<UserItem> page_arr = new ArrayList<>();
                    for (int i=0;i<jsArr.length();i++){
                        UserItem uitem = new UserItem(jsArr.getJSONObject(i));
                        page_arr.add(uitem);
                    }
                    // Page 1 replaces the whole list; later pages are appended.
                    if(pageIndex==1){
                        //首页  直接清除
                        user_arr.clear();
                    }
                    user_arr.addAll(page_arr);

                    adapter.notifyDataSetChanged();
                    pull_listview.onRefreshComplete();
                    // Advanced only after the merge, so the next pull-up asks for the following
                    // page.
                    ++pageIndex ;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                pull_listview.onRefreshComplete();
            }
            pull_listview.onRefreshComplete();
        }
    };
}
