/*
 * Shows the products whose name matches the "name" extra as a pull-to-refresh grid, loading server
 * results page by page. onCreate asks for page 1 and builds the views. Pulling down asks for page
 * 1 again, and pulling up asks for the next page; keyhandler receives every response. The shared
 * pageIndex links the two directions: only a parsed, successful response moves it forward, and a
 * page-1 response replaces the list instead of appending to it. Tapping a product opens its
 * details screen.
 */
package com.calbebex.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calbebex.LiveApplication;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.adapter.ProductItemHotAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.ProductItem;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

//按名称搜索，商品列表
public class SearchShowpActivity extends Activity {

	/**
	 * Search text from the "name" extra, reused unchanged for every page request.
	 */
	private String searchtv;
	private RelativeLayout back;
	private PullToRefreshGridView gv;
	private ProductItemHotAdapter adapter;
	/** 屏幕的宽度 */
	private int screenWidth = 0;
	/**
	 * Next page to request. It starts at 1, pull-down sets it back to 1, and it rises after each
	 * parsed response, so a failed request is retried with the same page.
	 */
	private int pageIndex = 1;
	/**
	 * Backing list for the grid; keyhandler clears and appends to it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<ProductItem> KeyProductList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_product_list);
		LiveApplication.addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Measured before init() so the adapter is built with the real screen width rather than 0.
		screenWidth = dm.widthPixels;
		searchtv = getIntent().getStringExtra("name");
		// The request starts before init(); keyhandler uses gv, KeyProductList and adapter, which
		// init() assigns right after this call.
		CommodityApi.getProductListByKey(pageIndex, searchtv, keyhandler);
		init();
	}

	private void init() {
		KeyProductList = new ArrayList<ProductItem>();
		gv = (PullToRefreshGridView) findViewById(R.id.hot_item_gridview);
		back = (RelativeLayout) findViewById(R.id.titlebar_back);
		TextView titlebar_center = (TextView) findViewById(R.id.titlebar_center);
		titlebar_center.setText("商品列表");
		adapter = new ProductItemHotAdapter(SearchShowpActivity.this,
				R.layout.item_show_product, screenWidth, KeyProductList);
		gv.setAdapter(adapter);

		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to 1 makes keyhandler clear the old results before it adds the fresh
				// first page.
				pageIndex = 1;
				CommodityApi.getProductListByKey(pageIndex, searchtv,
						keyhandler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 上拉加载
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// pageIndex is not changed here because it already names the next page. For
				// example, after page 1 loads it is 2, so this asks for page 2, and a success
				// raises it to 3.
				CommodityApi.getProductListByKey(pageIndex, searchtv,
						keyhandler);
			}

		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductItem item = (ProductItem) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(SearchShowpActivity.this,
						ProductInfoActivity.class);
				// Only the product id is passed on. ProductInfoActivity reads it as "Product_ID".
				intent.putExtra("Product_ID", item.getProduct_id());
				startActivity(intent);
			}

		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
	}

	private JsonHttpResponseHandler keyhandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			gv.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			gv.onRefreshComplete();
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				try {
					// With no "products" key, jsArr is null and the loop throws; the catch absorbs
					// it, leaving the list and pageIndex unchanged.
					JSONArray jsArr = JSONUtils.getJSONArray(response, "products", null);
					// Products are parsed into a separate list, so KeyProductList changes only if
					// every entry in the array builds.
					List<ProductItem> items = new ArrayList<ProductItem>();
					for (int i = 0; i < jsArr.length(); i++) {
						ProductItem item = new ProductItem(
								jsArr.getJSONObject(i));
						items.add(item);
					}
					// pageIndex still holds the page just fetched, so a value of 1 means a fresh
					// search or a pull-down.
					if (pageIndex == 1) {
						KeyProductList.clear();
					}
					KeyProductList.addAll(items);

					adapter.notifyDataSetChanged();
					gv.onRefreshComplete();
					pageIndex++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				gv.onRefreshComplete();
			}
			// Runs on every success path, including after the catch, so the refresh indicator
			// always stops.
			gv.onRefreshComplete();
		}

	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}
}
