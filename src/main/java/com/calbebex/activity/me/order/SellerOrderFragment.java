/*
 * Shows a seller's orders in a pull-to-refresh list for one tab, loading them page by page from
 * CommodityApi. onResume and pull-down reset to page 1 and request it, and pull-up requests the
 * next page. Each response goes to a handler from pageHandler, which fills the shared items list
 * that the adapter renders. The list is set up only when the user is logged in; with no list,
 * onResume and listener do nothing. Tapping a row opens a detail activity chosen by the order's
 * status.
 */
package com.calbebex.activity.me.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.bean.OrderItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The items list, pageIndex and reloadCount are shared by all request handlers and listeners, and
 * all of them run on the main thread.
 */
public class SellerOrderFragment extends BaseTabFragment {
	private View view;
	private SharedPreferences sp;
	private String token;
	private PullToRefreshListView lv;
	private ArrayList<OrderItem> items = new ArrayList<OrderItem>();
	private OrderSellerAdapter adapter;
	/**
	 * Read from the fragment's arguments. Value 1 means all orders; any other value selects a
	 * filtered order type.
	 */
	private int tab_id;
	/**
	 * Holds the next page to request. It advances only after a successful response.
	 */
	private int pageIndex = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.order_listview, null);
		
		sp=getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE );
		token=sp.getString("access_token","");
		
		tab_id=super.getArguments().getInt("BUNDLE_KEY_CATALOG");
		init();
		listener();
		return view;
	}
	/**
	 * lv and adapter stay null when the user is not logged in. onResume and listener check lv for
	 * this case.
	 */
	private void init(){
		if(UserUtils.isLogin(getActivity())){
			lv=(PullToRefreshListView) view.findViewById(R.id.order_item_listview);
			adapter=new OrderSellerAdapter(getActivity(),items);
			lv.setAdapter(adapter);
		}
		
	}
	/**
	 * Each page request gets its own handler. A page-1 response replaces the list and later pages
	 * append to it.
	 */
	private int reloadCount;
	private JsonHttpResponseHandler pageHandler(final int page){
	// Captures the reload generation at the time the request is made. This lets a response know
	// whether a newer reload has started since.
	final int reload = reloadCount;
	return new JsonHttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
			// Drops responses from requests made before the latest reset. Without this, a slow
			// earlier response could clear or append to a list that was already reloaded.
			if (reload != reloadCount) {
				return;
			}
			if (JSONUtils.getBoolean(response, "status", false))
			{
				JSONArray array = JSONUtils.getJSONArray(response, "orders", null);
				// Clears only after a successful response, so the old rows stay visible until new
				// data arrives. Entries that fail to parse are skipped and the rest are still
				// added.
				if(page == 1){
					items.clear();
				}
				for(int i = 0; i < array.length(); i++){
						OrderItem item;
						try {
							item = new OrderItem(array.getJSONObject(i));
							items.add(item);							
						} catch (JSONException e) {
							e.printStackTrace();
						}					
				}
				lv.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// Computes the next page from the page just loaded rather than from the current
				// pageIndex. For example, after page 1 succeeds pageIndex becomes 2. A pull-up
				// then requests page 2, and on success pageIndex becomes 3.
				pageIndex = page + 1;
			}else
			{
				lv.onRefreshComplete();
			}
			lv.onRefreshComplete();
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
			lv.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			lv.onRefreshComplete();
			super.onFailure(statusCode, headers, responseString, throwable);
		}
	};
	}
	@Override
	public void onResume() {
		// Each time the fragment resumes, the list goes back to page 1. Bumping reloadCount makes
		// handlers from earlier requests ignore their responses.
		pageIndex=1;
		reloadCount++;
		if(lv != null){
			if(tab_id == 1){
				CommodityApi.getSellerOrderList(UserUtils.getAccessToken(getActivity()),pageIndex ,pageHandler(pageIndex));
			}else{
				// Other tabs map to a type by subtracting 2. For example, tab_id 3 requests type 1
				// and tab_id 2 requests type 0.
				CommodityApi.getSellerOrderListByType(UserUtils.getAccessToken(getActivity()),tab_id-2, pageIndex ,pageHandler(pageIndex));
			}
		}
		super.onResume();
	}
	class OrderSellerAdapter extends BaseAdapter{
		List<OrderItem> items;
		private Context context;
		private LayoutInflater inflater;
		public OrderSellerAdapter(Context context,List<OrderItem> lists ){
			this.context=context;
			items=lists;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public OrderItem getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row layout through the holder set as the view's tag. Views are looked up
			// only when a row is first inflated.
			sellerHolder  vh;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.list_order, null);
				vh=new sellerHolder();
				ImageView photo=(ImageView) convertView.findViewById(R.id.iv_photo);
				TextView name=(TextView) convertView.findViewById(R.id.tv_product_name);
				TextView num=(TextView) convertView.findViewById(R.id.tv_product_num);
				TextView create_time=(TextView) convertView.findViewById(R.id.tv_order_create_time);
				TextView total_price=(TextView) convertView.findViewById(R.id.tv_total_price);
				TextView order_status=(TextView) convertView.findViewById(R.id.tv_order_status);
				ImageView read_statu=(ImageView) convertView.findViewById(R.id.order_item_read_status);
				vh.iv_photo=photo;
				vh.tv_product_name=name;
				vh.tv_product_num=num;
				vh.tv_order_create_time=create_time;
				vh.tv_total_price=total_price;
				vh.tv_order_status=order_status;
				vh.read_status=read_statu;
			    convertView.setTag(vh);
			}else{
				vh=(sellerHolder) convertView.getTag();			      
			}
			vh.tv_order_create_time.setText(items.get(position).getUpdate_Time());
			vh.tv_product_name.setText(items.get(position).getProduct_Name());
			vh.tv_product_num.setText("x "+items.get(position).getProduct_Num());
			vh.tv_total_price.setText("￥"+items.get(position).getPayment_Amount());
			  // A seller_read value of 0 shows the unread marker; any other value hides it.
			  if(items.get(position).getSeller_Read()==0){
					vh.read_status.setVisibility(View.VISIBLE);
			  }else{
				  vh.read_status.setVisibility(View.GONE);  
			  }
			  // An empty photo path falls back to a fixed default image. Any other path is
			  // appended to the base address.
			  if ("".equals(items.get(position).getPhoto_Path())){
					ImageLoader.getInstance().displayImage("http://app.example/upload/tx_pic/t_touxiang.png", vh.iv_photo);
				}else {
					ImageLoader.getInstance().displayImage("http://app.example/"+items.get(position).getPhoto_Path(), vh.iv_photo);
				}
			  // Both arrays are indexed by order status, so entry i of the text array and entry i
			  // of the colour array describe the same status. They must stay the same length
			  // (twelve) and in the same order as the status codes.
			  String[] order_status_text_s={"未付款","未发货","已发货","待评价","待评价","已成功","已成功","  冻结  ","已退款","退款中","退款中","  冻结  "};
			  String[] order_status_color_s={"#000000","#539E00","#FF5200","#FF7D01","#FF7D01","#6E56FF","#6E56FF","#EF2913","#6E56FF","#6F6F6F","#6F6F6F","#EF2913"};
			  vh.tv_order_status.setText(order_status_text_s[items.get(position).getOrder_Status()]);  
			  vh.tv_order_status.setBackgroundColor(Color.parseColor(order_status_color_s[items.get(position).getOrder_Status()]));
			return convertView;
		}
		
		
		public class sellerHolder{
			ImageView iv_photo;
			TextView tv_product_name,tv_product_num,tv_order_create_time,tv_total_price,tv_order_status;
			ImageView read_status;
		}
	}
	private void listener(){
		if(lv == null){
			return;
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Hides the unread marker on the tapped row right away, before the detail screen
				// opens.
				ImageView iv=(ImageView) view.findViewById(R.id.order_item_read_status);
				iv.setVisibility(View.GONE);
				// The click position is one higher than the index in items, so one is subtracted
				// to find the tapped order.
				OrderItem order=items.get(position-1);
				Intent intent=new Intent();
				intent.putExtra("orderid",order.getOrder_ID());
				// Indexed by order status like the label arrays in getView. Several statuses share
				// the same activity, so the three arrays must be kept aligned when a status is
				// added.
				Class<?>[] order_status_class={SweifuKuanActivity.class,SweifaHuoActivity.class,SyifaHuoActivity.class,SdaipingJiaActivity.class,SdaipingJiaActivity.class,SyichengGongActivity.class,SyichengGongActivity.class,SdongjieActivity.class,SyituiKuanActivity.class,StuiKuanzhongActivity.class,StuiKuanzhongActivity.class,SdongjieActivity.class};
				intent.setClass(getActivity(),order_status_class[order.getOrder_Status()]);
				startActivity(intent);
			}
		});
	
	    lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			//下拉刷新
		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		    	// Pull-down starts over from page 1 and bumps the generation, just like onResume.
		    	pageIndex=1;
		    	reloadCount++;
		    	if(tab_id == 1){
		    		CommodityApi.getSellerOrderList(UserUtils.getAccessToken(getActivity()),pageIndex ,pageHandler(pageIndex));
				}else{
					CommodityApi.getSellerOrderListByType(UserUtils.getAccessToken(getActivity()),tab_id-2, pageIndex ,pageHandler(pageIndex));
				}
		     
		    }

		    //上拉加载
		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		     // Pull-up does not reset anything. It requests the current pageIndex, which the last
		     // successful response set to one past the page it loaded.
		     if(tab_id == 1){
				CommodityApi.getSellerOrderList(UserUtils.getAccessToken(getActivity()),pageIndex ,pageHandler(pageIndex));
			 }else{
				CommodityApi.getSellerOrderListByType(UserUtils.getAccessToken(getActivity()),tab_id-2, pageIndex ,pageHandler(pageIndex));
			 }
		    }
		});
	}
}
