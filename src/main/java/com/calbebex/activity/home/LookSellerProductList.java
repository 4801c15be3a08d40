/*
 * Shows a paged grid of one user's products, taken from the UserItem in the intent. pageIndex is
 * the page the next request asks for: it starts at 1, a pull-down resets it to 1, a pull-up reuses
 * it, and only a fully parsed success advances it. A success for page 1 replaces the shared list,
 * later pages append to it, and the adapter is notified either way. Tapping a cell opens the
 * product detail screen with that product's ID.
 */
package com.calbebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calbebex.LiveApplication;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.adapter.ProductItemHotAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.ProductItem;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LookSellerProductList extends Activity {
	
	
	
	private PullToRefreshGridView gv;
	private ProductItemHotAdapter adapter;
	private int screenWidth;
	/**
	 * Example: the first load fetches page 1 and moves pageIndex to 2; a pull-up fetches page 2
	 * and moves it to 3; a pull-down sets it to 1 again, so the next success clears the list
	 * first.
	 */
	private int pageIndex = 1;
	/**
	 * The backing list handed to the adapter; it is changed in place, and notifyDataSetChanged
	 * makes the grid show the changes.
	 */
	private ArrayList<ProductItem> plist = new ArrayList<ProductItem>();
	private TextView page_title;
	private RelativeLayout back_btn;
	private UserItem user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_list);
		LiveApplication.addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        screenWidth = dm.widthPixels;	
        Intent intent = getIntent();
        // The intent must carry a UserItem under "user"; its user number is used for every page
        // request.
        user = (UserItem) intent.getSerializableExtra("user");
        intent.getStringExtra("User_Nick_Name");
        CommodityApi.getProductListByUserNo(user.getUser_No(), pageIndex, handler);
		back_btn = (RelativeLayout) findViewById(R.id.titlebar_back);
		page_title = (TextView) findViewById(R.id.titlebar_center);
		page_title.setText("商品列表");
		gv = (PullToRefreshGridView) findViewById(R.id.hot_item_gridview);
		adapter = new ProductItemHotAdapter(LookSellerProductList.this,R.layout.item_show_product,screenWidth,plist);
		gv.setAdapter(adapter);
		
		gv.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting here makes the success handler clear the list instead of appending.
				pageIndex = 1;
				CommodityApi.getProductListByUserNo(user.getUser_No(), pageIndex, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// No increment here: after the last success, pageIndex already points at the next
				// page.
				CommodityApi.getProductListByUserNo(user.getUser_No(),pageIndex, handler);
			}
		});
		back_btn.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProductItem item = (ProductItem) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(LookSellerProductList.this, ProductInfoActivity.class);
				intent.putExtra("Product_ID", item.getProduct_id());		
				startActivity(intent);
			}
		
		});
	}
	/**
	 * Both failure overloads end the refresh indicator but leave pageIndex as it was, so the next
	 * pull retries the same page.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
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
				JSONObject jsobj) {
			if(JSONUtils.getBoolean(jsobj, "status", false)){
				JSONArray jsarr = JSONUtils.getJSONArray(jsobj, "products",null);
				try {
					ArrayList<ProductItem> items = new ArrayList<ProductItem>();
					// If products is missing, jsarr is null and the loop throws; the catch
					// swallows it, so nothing is added and pageIndex does not advance.
					for(int i=0; i<jsarr.length(); i++){
						ProductItem item = new ProductItem(jsarr.getJSONObject(i));
						items.add(item);
					}
					if(pageIndex == 1){
						plist.clear();
					}
					plist.addAll(items);
					adapter.notifyDataSetChanged();
					gv.onRefreshComplete();
					// pageIndex advances only after the new items are in the list.
					pageIndex++;
				} catch (Exception e) {
				
				}
			}else{
				gv.onRefreshComplete();
			}
			// Reached on every success path, including after a swallowed exception, so the refresh
			// indicator always stops.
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
