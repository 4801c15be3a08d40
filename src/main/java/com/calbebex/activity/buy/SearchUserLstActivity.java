/*
 * Lists the users whose name matches the "name" extra in a pull-to-refresh list, loading results
 * page by page. onCreate attaches the adapter and then asks for the first page. Pulling down asks
 * for page 1 again, pulling up asks for the current pageIndex, and handler merges each response
 * into user_arr. Only a parsed, successful response moves pageIndex forward, and a page-1 response
 * replaces the list. Tapping a user opens their seller profile and passes the whole UserItem.
 */
package com.calbebex.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.activity.home.LookSellerInfoActivity;
import com.calbebex.adapter.UserItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//按名称搜索，查找相关用户
public class SearchUserLstActivity extends ActionBarActivity {

	private PullToRefreshListView pull_listview;
	private UserItemAdapter adapter;
	private String searchtv;
	private int pageIndex = 1;
	/**
	 * Created with the activity so that onCreate can hand it to the adapter; handler clears and
	 * appends to it in place.
	 */
	private ArrayList<UserItem> user_arr = new ArrayList<UserItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_user_lst);
		LiveApplication.addActivity(this);
		searchtv = getIntent().getStringExtra("name");
		pull_listview = (PullToRefreshListView) findViewById(R.id.search_user_listview);
		adapter = new UserItemAdapter(this, R.layout.item_user, user_arr);
		pull_listview.setAdapter(adapter);
		// The adapter is already attached, so the response can be shown as soon as it arrives.
		CommodityApi.searchUserByKey(pageIndex, searchtv, handler);
		findViewById(R.id.titlebar_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
		((TextView) findViewById(R.id.titlebar_center)).setText("用户列表");
		pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				UserItem user = (UserItem) adapterView.getItemAtPosition(i);
				Intent intent = new Intent();
				// The whole UserItem object is passed under "user", not only an id.
				intent.putExtra("user", user);
				intent.setClass(SearchUserLstActivity.this,
						LookSellerInfoActivity.class);
				startActivity(intent);
			}
		});
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// 下拉刷新
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Set back to 1 so the response handler clears the earlier results before
						// it adds this page.
						pageIndex = 1;
						CommodityApi.searchUserByKey(pageIndex,
								searchtv, handler);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// 上拉加载
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// pageIndex already holds the next page: after page 1 loads it is 2, so
						// this call fetches page 2.
						CommodityApi.searchUserByKey(pageIndex,
								searchtv, handler);
					}
				});
	}

	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			pull_listview.onRefreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				JSONArray jsArr = JSONUtils.getJSONArray(response, "users", null);
				try {
					// The list is cleared before parsing, based on the page that was just fetched.
					if (pageIndex == 1) {
						user_arr.clear();
					}
					// The null check turns a missing "users" key into an empty page: nothing is
					// added, but pageIndex still moves forward.
					for (int i = 0; jsArr != null && i < jsArr.length(); i++) {
						UserItem item = new UserItem(jsArr.getJSONObject(i));
						user_arr.add(item);
					}
					adapter.notifyDataSetChanged();
					pull_listview.onRefreshComplete();
					pageIndex++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				pull_listview.onRefreshComplete();

			}
			// Called on every success path, including after a JSONException, so the pull indicator
			// always stops.
			pull_listview.onRefreshComplete();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}

}
