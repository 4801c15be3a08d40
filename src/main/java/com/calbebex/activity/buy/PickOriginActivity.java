/*
 * Lists purchase origins fetched from CommodityApi.getOriginList and returns the tapped one to the
 * caller. The request starts in onCreate. On a response with a true status, the handler appends
 * each origin as an OriginItem to items and its Origin_Name to names, which backs the
 * ArrayAdapter, then refreshes the list. The LiveApplication registration made in onCreate is
 * undone in onDestroy.
 */
package com.calbebex.activity.buy;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.OriginItem;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a purchase origin and returns the chosen OriginItem under "origin" with RESULT_OK.
 * PublishDemandActivity and UpdateDemandActivity accept it with that code.
 */
public class PickOriginActivity extends ListActivity{
	
	private TextView tv_title;
	private ArrayAdapter<String> adapter;
	private ArrayList<OriginItem> items = new ArrayList<OriginItem>();
	/**
	 * Kept parallel to items: one list position picks the display name here and the OriginItem
	 * there, so both lists must grow together.
	 */
	private ArrayList<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CommodityApi.getOriginList(handler);
		setContentView(R.layout.list_select);
		LiveApplication.addActivity(this);
		tv_title = (TextView) findViewById(R.id.titlebar_center);
		tv_title.setText("选择采购地");
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		setListAdapter(adapter);	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// The OriginItem is carried as a Serializable extra; the caller casts it back from
		// getSerializableExtra.
		intent.putExtra("origin", items.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				JSONArray jsArr = JSONUtils.getJSONArray(response, "origins", null);
				for(int i=0; i<jsArr.length(); i++ ){
					try {
						OriginItem item = new OriginItem(jsArr.getJSONObject(i));
						items.add(item);
						// Runs only after the OriginItem was built and added, so a JSON error in
						// its constructor skips both lists and keeps them aligned.
						names.add(JSONUtils.getString(jsArr.getJSONObject(i), "Origin_Name", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}
}
