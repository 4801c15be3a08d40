/*
 * Shows one unpaid order to its seller and lets the seller call or chat with the buyer or cancel
 * the order. onCreate reads the order id from the launching intent, and init binds the views,
 * attaches the click listeners and starts the order-detail request. That request's handler fills
 * the views and stores the buyer's phone, name and user number, which the call and chat buttons
 * check before they act. The cancel path shows a confirmation dialog, sends a delete request and
 * lets delhandler decide whether to finish the activity. Both dialogs share the single dialog
 * field, which onDestroy dismisses if it is still showing.
 */
package com.calbebex.activity.me.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.chat.ChatActivity;
import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.Buyer;
import com.calbebex.bean.Order;
import com.calbebex.bean.Seller;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class SweifuKuanActivity extends Activity implements OnClickListener{
	private SharedPreferences sp;
	private String token;
	private Dialog dialog;
	private LayoutInflater inflater;
	
	private TextView user_title;
	private TextView nick_title;
	private TextView phone_title;
	private TextView grade_title;
	private LinearLayout back;
	private TextView nick;
	private TextView phone;
	private ImageView iv_phone;
	private ImageView iv_msg;
	private TextView rating;
	private ImageView photo_path;
	private TextView proname;
	private TextView beizhu;
	private TextView category;
	private TextView price;
	private TextView daigou;
	private TextView kuaidi;
	private TextView number;
	private TextView totalprice;
	
	private LinearLayout ll_pay_mode;
	private TextView tv_pay_mode;
	private LinearLayout ll_line;
	private TextView receipt_name;
	private TextView receipt_address;
	private TextView receipt_phone;
	private TextView receipt_mode;
	private TextView order_code;
	private TextView order_create_time;
	private Button cancel_order;
	// 订单id
	private int orderid;

	//用户电话号码
	private String telphone;
	// 买家昵称
	private String target_user_name;
	// 买家用户id
	private int target_user_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_weifukuan);
		// Registers this screen in LiveApplication's activity list; onDestroy removes it again, so
		// the two calls must stay paired.
		LiveApplication.addActivity(this);
		
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		
		// 动态加载布局
		inflater  = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
	    // With no "orderid" extra this stays 0, and 0 is still sent in the detail and delete
	    // requests.
	    orderid = getIntent().getIntExtra("orderid", 0);
		
		init();
	}
	
	/**
	 * Binds every view before the request at the end is sent, because the response handler writes
	 * straight into these fields. The layout is shared with other order states, so the titles are
	 * set here and the button rows are switched to show only the cancel row.
	 */
	private void init(){
		TextView order_title = (TextView) findViewById(R.id.order_title);
		order_title.setText("未付款");
		user_title = (TextView) findViewById(R.id.user_titleinfo);
		user_title.setText("买家信息");
		nick_title = (TextView) findViewById(R.id.buyer_nick_title);
		nick_title.setText("买家姓名");
		phone_title = (TextView) findViewById(R.id.tv_bwfh_callbuy);
		phone_title.setText("联系买家");
		grade_title = (TextView) findViewById(R.id.buyer_grade_title);
		grade_title.setText("买家等级");
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
        nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
	    rating = (TextView) findViewById(R.id.buyer_reputation);
	    
	    photo_path = (ImageView) findViewById(R.id.order_productphoto);
	    proname  = (TextView) findViewById(R.id.product_title);
	    beizhu = (TextView) findViewById(R.id.order_remark);
	    category = (TextView) findViewById(R.id.tv_order_category);
	    price = (TextView) findViewById(R.id.product_price);
	    daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
	    kuaidi = (TextView) findViewById(R.id.kuaidi_price);
	    number = (TextView) findViewById(R.id.buy_number);
	    totalprice = (TextView) findViewById(R.id.total_price);
	    
	    ll_line = (LinearLayout) findViewById(R.id.ll_line);
	    // Hidden on this screen, so this row never appears for an unpaid order.
	    ll_line.setVisibility(View.GONE);
	    
	    receipt_name = (TextView) findViewById(R.id.order_receipt_name);
	    receipt_address = (TextView) findViewById(R.id.order_receipt_address);
	    receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
	    receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);
	    
	    order_code = (TextView) findViewById(R.id.order_code);
	    order_create_time = (TextView) findViewById(R.id.order_create_time);
	    
	    LinearLayout  btn = (LinearLayout) findViewById(R.id.order_wfh_btn);
	    // Only one of the two button rows should show: the order_wfh_btn row is hidden and the
	    // order_wfk_btn_two row holding the cancel button is shown.
	    btn.setVisibility(View.GONE);
	    LinearLayout btn_two = (LinearLayout) findViewById(R.id.order_wfk_btn_two);
	    btn_two.setVisibility(View.VISIBLE);
	    
	    cancel_order = (Button) findViewById(R.id.swfh_btn);
	    
		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		cancel_order.setOnClickListener(this);
	    
		// The request is asynchronous, so init returns before any data arrives. Until onSuccess
		// runs, telphone is null and target_user_no is 0, which is what the click guards in
		// onClick test.
		CommodityApi.getOrderInfoByOrderId( UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the four ids match the four listeners set in init.
		switch (v.getId()) {
		case R.id.order_bakebtn:
			onBackPressed();
			break;
		case R.id.swfh_btn:
			deleteOrder();
			break;
		// A tap before the detail response arrives finds telphone null, and nothing happens.
		case R.id.call_mobilephone:
			// 买家手机号码
			if (telphone != null)
				callPhone(telphone);
			break;
		case R.id.call_chat_to_one:
			Intent intent = new Intent();
			// 0 means the detail response has not arrived yet or carried no user number, so the
			// tap only shows a toast asking the user to retry.
			if (target_user_no == 0) {
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			// 发起聊天人的id
			int current = UserUtils.getCurrentUserNo(getApplicationContext());
			// 对方聊天人的id
			int target = target_user_no;
			// current is 0 when no user number is stored locally; equal ids mean the viewer is the
			// buyer. Either case shows the toast instead of opening the chat.
			if (current == 0 || current == target) {
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			} else {
				intent.putExtra("target_user_no", target);
				intent.putExtra("target_user_name", target_user_name);
				intent.setClass(SweifuKuanActivity.this,ChatActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Handles the order-detail response: it builds Buyer, Seller and Order objects from the
	 * "buyer", "seller" and "order" sub-objects. When "status" is false or missing, no view or
	 * field is touched and the layout's default text stays.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			boolean status = JSONUtils.getBoolean(response, "status", false);

			if (status) {
				JSONObject buyobj = JSONUtils.getJSONObject(response, "buyer",
						null);
				Buyer buyer = new Buyer(buyobj);

				JSONObject selobj = JSONUtils.getJSONObject(response, "seller",
						null);
				new Seller(selobj);

				JSONObject orobj = JSONUtils.getJSONObject(response, "order",
						null);

				Order order = new Order(orobj);
				// 买家姓名
				target_user_name = buyer.getReceipt_Name();
				// These two fields, together with telphone below, are what the chat and call
				// buttons read.
				target_user_no = buyer.getUser_No();
				// 买家手机号码
				telphone = buyer.getPhone();
				nick.setText(buyer.getReceipt_Name());
				phone.setText(""+ buyer.getPhone());
				rating.setText(""+ buyer.getBuyer_Rating());
				// 为商品图片加载图片
				if (TextUtils.isEmpty(order.getPhoto_Path())) {
					// 加载默认图片
					ImageLoader.getInstance().displayImage(
							"http://purch.example/upload/tx_pic/t_touxiang.png",
							photo_path);
				} else {
					// 加载从服务器传送过来的图片
					ImageLoader.getInstance().displayImage(
							"http://purch.example/" + order.getPhoto_Path(), photo_path);
				}
				proname.setText(order.getProduct_name());
				beizhu.setText(order.getCommodity_Note());
				category.setText(order.getCategory_Name());
					// 商品单价
					price.setText("¥"+ order.getPrice());
					// 商品代购价
					daigou.setText("¥"+ order.getPurchasing_Cost());
					// 商品快递价
					kuaidi.setText("¥"+ order.getInclude_Freight());
					// 商品个数
					number.setText(order.getProduct_Num()+ "件");
					// 订单总额
					totalprice.setText("¥"+ order.getPayment_Amount());
				receipt_name.setText(order.getReceipt_Name());
				receipt_address.setText(order.getReceipt_Address());
				receipt_phone.setText(order.getReceipt_Phone());
				// A Ship_Type of 0 shows the express label; any other value, such as 1 or 2, shows
				// the in-person delivery label.
				if(order.getShip_Type()==0){
					receipt_mode.setText("快递");
				}else{
					receipt_mode.setText("亲自送货");
				}
				order_code.setText(order.getOrder_Code());
				order_create_time.setText(order.getCreate_time());
				
			}

		}

		// Only delegates to the superclass, so a failed load leaves the screen unfilled with no
		// message to the user.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);

		}
	};
	
	
	/**
	 * Each call builds a new dialog and overwrites the dialog field. The call button cancels
	 * whichever dialog that field holds when it is clicked. ACTION_DIAL opens the dialer with the
	 * number filled in, so it needs no call permission.
	 */
	private void callPhone(final String tel) { // 拨号：激活系统的拨号组件
		LinearLayout clayout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(clayout);
		TextView strphone = (TextView) clayout
				.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);
		TextView call = (TextView) clayout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL); // 设定Intent动作为激活系统的拨号组件
				intent.setData(Uri.parse("tel:" + tel)); // 传递号码用字符串表示，数据之前用:分隔
				startActivity(intent);
				dialog.cancel();
			}
		});

	}
	
	/**
	 * Handles the cancel-order response. When "status" is true, the activity finishes without a
	 * toast. Otherwise error_code decides: a missing code defaults to 0 and goes to case 0, so
	 * {"status":false} alone shows the success toast and finishes. A code of 401 asks the user to
	 * log in again, and any other code shows the failure toast; both of these keep the screen
	 * open.
	 */
	private JsonHttpResponseHandler delhandler = new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			Boolean status = JSONUtils.getBoolean(response, "status", false);
			if (status) {
				finish();
			} else {
				int error_code = JSONUtils.getInt(response, "error_code", 0);
				switch (error_code) {

				case 0:
					CommonUtils.showToastWithCenter(SweifuKuanActivity.this,"取消订单成功!");
					finish();
					break;
				case 401:
					CommonUtils.showToastWithCenter(SweifuKuanActivity.this,"请重新登录");
					break;
				default:
					CommonUtils.showToastWithCenter(SweifuKuanActivity.this,"取消订单失败!");
					break;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// Network or parse failures show the failure toast and leave the activity open, so the
			// user can try again.
			super.onFailure(statusCode, headers, throwable, errorResponse);
			CommonUtils.showToastWithCenter(SweifuKuanActivity.this,"取消订单失败!");
		}
		
	};
	
	/**
	 * Builds the confirmation dialog from the set_alipaypsw_dialog8 layout and relabels its two
	 * text buttons as confirm and cancel. The new dialog replaces whatever the dialog field held
	 * before.
	 */
	private void deleteOrder(){
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog8, null);
		dialog = new AlertDialog.Builder(this).create();
		// An AlertDialog sets up its own content on its first show, so the custom layout is put in
		// after show(). Setting it earlier would be overwritten.
		dialog.show();
		dialog.getWindow().setContentView(layout); 
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
	  title.setText("是否确定取消订单？          ");
	  
		TextView btn_clear = (TextView) layout.findViewById(R.id.tv_again_set_accountpsw);
		btn_clear.setText("确定");
		btn_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the user is not logged in, no request is sent, but the dialog is still
				// dismissed below, so the tap appears to do nothing.
				if(UserUtils.isLogin(SweifuKuanActivity.this)){
					CommodityApi.deleteOrder(UserUtils.getAccessToken(SweifuKuanActivity.this), orderid, delhandler);
				}
				// Runs whether or not a request was sent. Any result arrives later through
				// delhandler, after the dialog has closed.
				dialog.dismiss();
			}
		});
		TextView btn_forget= (TextView) layout.findViewById(R.id.tv_forget_accountpsw);
		btn_forget.setText("取消");
		btn_forget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onDestroy() {
		// Dismissing before super.onDestroy keeps an open confirm or dial dialog from outliving
		// the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}
	
}
