/*
 * Shows the signed-in user's demands in a pull-to-refresh list, loaded page by page from
 * CommodityApi with the access token. onResume and pull-down both restart at page 1, while pull-up
 * asks for the current pageIndex. One shared handler turns each response into DemandItems appended
 * to items, which the DemandAdapter displays. The loading flag lets only one request run at a
 * time: it is set before each request and cleared on both success and failure.
 */
package com.calbebex.activity.buy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbebex.R;
import com.calbebex.adapter.DemandAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.bean.DemandItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDemandFragment extends BaseTabFragment {

	private View view;
	private SharedPreferences sp;
	private PullToRefreshListView lv;
	private DemandAdapter adapter;
	private PopupWindow window;
	/**
	 * Passed unchanged to DemandAdapter.
	 */
	private int logType = 1;
	/**
	 * Next page to request, starting at 1. Example: onResume asks for page 1, and on success items
	 * are cleared, filled and pageIndex becomes 2; a pull-up then asks for page 2 and a success
	 * sets 3.
	 */
	private int pageIndex = 1;
	private boolean loading = false;
	private ArrayList<DemandItem> items = new ArrayList<DemandItem>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_demand_layout, null);
		sp = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		lv = (PullToRefreshListView) view.findViewById(R.id.lv_sellers);
		adapter = new DemandAdapter(getActivity(), R.layout.item_demand, logType, items);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A request still in flight will end this refresh when it answers.
				if (loading)
					return;
				pageIndex = 1;
				loading = true;
				// Pull-down resets to page 1, so the next success replaces the whole list rather
				// than appending to it.
				CommodityApi.getDemandListByToken(UserUtils.getAccessToken(getActivity()), pageIndex, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (loading)
					return;
				loading = true;
				// pageIndex is not reset: it already points past the last page loaded, and after a
				// failure it still points to the page that failed, so pulling up again retries
				// that page.
				CommodityApi.getDemandListByToken(UserUtils.getAccessToken(getActivity()),pageIndex,handler);
			}
		});
		return view;
	}
	
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			loading = false;
			lv.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failure with a non-JSON body is routed to the JSON variant so the loading flag and
			// refresh indicator are reset in one place.
			onFailure(statusCode, headers, throwable, (JSONObject) null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			loading = false;
			if(JSONUtils.getBoolean(response, "status", false)){
				try {
					JSONArray jsArr = response.getJSONArray("demands");
					// Only a first-page response drops the old rows; later pages extend the list.
					if(pageIndex == 1)
						items.clear();
					for(int i=0; i<jsArr.length(); i++){
						DemandItem item = new DemandItem(jsArr.getJSONObject(i));
						items.add(item);
					}
					adapter.notifyDataSetChanged();
					lv.onRefreshComplete();
					// Advanced only after a page was parsed, so a false status or a JSON error
					// leaves the next pull-up on the same page.
					pageIndex ++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				lv.onRefreshComplete();
			}
			lv.onRefreshComplete();
		}
		
	};
	@Override
	public void onResume() {
		super.onResume();
		if (loading)
			return;
		pageIndex = 1;
		loading = true;
		CommodityApi.getDemandListByToken(UserUtils.getAccessToken(getActivity()), pageIndex, handler);
	}
}
