/*
 * Lists the buyer's orders for one tab and pages through them with pull-to-refresh. The tab number
 * from the fragment arguments picks the request: 1 loads all orders and any other value loads
 * orders of type tab_id - 2. onResume and pull-down restart at page 1 and raise reloadCount, while
 * pull-up asks for pageIndex. pageHandler builds a response handler that remembers its page and
 * the reloadCount at the time of the request, so a successful response sent before the latest
 * restart is dropped. Tapping a row opens the detail activity chosen by the order's status.
 */
package com.calbebex.activity.me.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbebex.R;
import com.calbebex.adapter.OrderItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.bean.OrderItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 买家订单Fragment */
public class BuyerOrderFragment extends BaseTabFragment {
	private String token;
	private SharedPreferences sp;
	private PullToRefreshListView lv;
	private OrderItemAdapter adapter;
	/**
	 * List handed to the adapter; only an accepted page response changes it, clearing it for page
	 * 1 and appending for other pages.
	 */
	private List<OrderItem> items = new ArrayList<OrderItem>();
	private View view;
	/**
	 * Next page to request: reset to 1 on resume and pull-down, and set to page + 1 after each
	 * accepted page.
	 */
	private int pageIndex = 1;
	/**
	 * Tab number from the BUNDLE_KEY_CATALOG argument; 1 means all orders, and for example 3
	 * requests type 1.
	 */
	private int tab_id;
	private int order_ty = 0;
	/** (OnCreateView)初始化 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_listview, null);
		sp = UserUtils.getUserSharedPreferences(getActivity());
		token = sp.getString("access_token", "");
		tab_id = super.getArguments().getInt("BUNDLE_KEY_CATALOG");
		lv = (PullToRefreshListView) view.findViewById(R.id.order_item_listview);
		adapter = new OrderItemAdapter(getActivity(),items);
		lv.setAdapter(adapter);
		listener();
		return view;
	}

	/** (onResume)数据加载 */
	@Override
	public void onResume() {
		// Every resume reloads from page 1 and raises reloadCount, so successful replies to
		// requests already in flight are ignored.
		pageIndex = 1;
		reloadCount++;
		if (tab_id == 1) {
			CommodityApi.getBuyOrderList(UserUtils.getAccessToken(getActivity()),pageIndex,pageHandler(pageIndex));
		} else {
			CommodityApi.getBuyOrderListByType(UserUtils.getAccessToken(getActivity()),(tab_id - 2), pageIndex,pageHandler(pageIndex));
		}
		super.onResume();
	}

	/** 监听事件 */
	private void listener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list reports positions one past the index in items because the
				// pull-to-refresh header takes position 0, so position 1 opens items.get(0).
				OrderItem item = items.get(position - 1);
				Log.i("TAG","           -------ppppp----"+"        "+position);
				Intent intent = new Intent();
				intent.putExtra("orderid", item.getOrder_ID());
				intent.putExtra("orderstatus", item.getOrder_Status());
				// The array is indexed directly by Order_Status, so the status must be 0 to 11;
				// statuses 9 and 10 both open the refund page, and statuses 7 and 11 both open the
				// frozen page.
				Class<?>[] order_status_class = new Class<?>[] {
						BweifuKuanActivity.class, //[0] 待付款 买
						BweifaHuoActivity.class,		//[1] 待发货 买
						ByifaHuoActivity.class,	//[2] 已发货 买
						BdaipingJiaActivity.class, 	//[3] 待评价 买
						ByichengGongActivity.class, //[4] 已成功  买
						BdaipingJiaActivity.class, 	//[5] 待评价 卖
						ByichengGongActivity.class, //[6] 已成功  卖
						BdongjieActivity.class, 		//[7] 冻结 买 卖 
						ByituiKuanActivity.class, 	//[8] 已退款 买
						BtuiKuanzhongActivity.class,	//[9] 退款中 买
						BtuiKuanzhongActivity.class,	//[10]被拒退款 卖
						BdongjieActivity.class, 		//[11]卖家拒绝退款冻结买 
				};
				intent.setClass(getActivity(), order_status_class[item.getOrder_Status()]);
				startActivity(intent);
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				// Same restart as onResume; raising reloadCount discards a pull-up page still in
				// flight, which would otherwise be appended to the freshly cleared list.
				reloadCount++;
				if (tab_id == 1) { // 全部
					CommodityApi.getBuyOrderList(UserUtils.getAccessToken(getActivity()),pageIndex,pageHandler(pageIndex));
				} else { // 相应状态的订单
					CommodityApi.getBuyOrderListByType(UserUtils.
							getAccessToken(getActivity()),(tab_id - 2),pageIndex,pageHandler(pageIndex));
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-up keeps reloadCount and asks for pageIndex, the page after the last
				// accepted one; e.g. after page 1 loads it requests page 2.
				if (tab_id == 1) { // 全部
					CommodityApi.getBuyOrderList(
							UserUtils.getAccessToken(getActivity()),
							pageIndex, pageHandler(pageIndex));
				} else { // 相应状态的订单
					CommodityApi.getBuyOrderListByType(
							UserUtils.getAccessToken(getActivity()),
							(tab_id - 2), pageIndex, pageHandler(pageIndex));
				}
			}
		});
	}
	/** 加载订单信息 */
	private int reloadCount;
	/**
	 * Each request gets its own handler, and page decides whether the list is cleared and what
	 * pageIndex becomes.
	 */
	private JsonHttpResponseHandler pageHandler(final int page) {
	// reloadCount is copied now, and onSuccess returns early if a resume or pull-down has raised
	// it since. Example: page 2 is sent with reload 4, a pull-down makes it 5, so the page 2 reply
	// is dropped.
	final int reload = reloadCount;
	return new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// Both failure forms only end the refresh animation; items and pageIndex are kept, so
			// the next pull-up asks for the same page again.
			lv.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			lv.onRefreshComplete();
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (reload != reloadCount) {
				return;
			}
			boolean status = JSONUtils.getBoolean(response, "status", false);
			if(status){
				JSONArray array=JSONUtils.getJSONArray(response, "orders", null);
				if (page == 1) {
					items.clear();
				}
				// A row that fails to parse is skipped, and the remaining rows are still added.
				for (int i = 0; i < array.length(); i++) {
					try {
						OrderItem item = new OrderItem(array.getJSONObject(i));
						items.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				lv.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// The new index comes from the handler's own page rather than the field, e.g. an
				// accepted page 1 sets pageIndex to 2.
				pageIndex = page + 1;
				for(int i=0;i<items.size();i++){
					Log.i("TAG","        BuyerOrder        "+i);
				}
			} else{
				// A false status ends the refresh but leaves items and pageIndex unchanged.
				lv.onRefreshComplete();
			}
			lv.onRefreshComplete();
		}
	};
	}

}
