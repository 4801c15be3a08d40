/*
 * Shows one unpaid order, fetched by the id passed in the "orderid" intent extra, and lets the
 * buyer cancel it, go on to pay it, chat with the seller or dial the seller. onCreate reads the id
 * and calls init, which binds the views and starts the detail request. That request's handler
 * fills the views and stores the seller's name, user number and phone in fields that the chat and
 * call taps later read. Cancel and pay taps set the op field and open a shared confirm dialog
 * whose confirm button sends the delete or verify request. A successful verify hands the returned
 * Order to the payment screen with request code 15, and onActivityResult closes this screen when
 * that screen answers with result 16.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.chat.ChatActivity;
import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.alipay.AliPayActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.Buyer;
import com.calbebex.bean.Order;
import com.calbebex.bean.Seller;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class BweifuKuanActivity extends Activity implements OnClickListener {
	private LinearLayout btn_back;
	private TextView order_title;
	private TextView tv_nick;//卖家昵称
	private TextView tv_phone;//卖家手机号
	private ImageView iv_phone;//联系卖家
	private ImageView iv_msg;//发信息
	private TextView tv_reputation;//卖家信誉
	private ImageView iv_product;//商品图片
	private TextView tv_title;//名称
	private TextView tv_remark;//备注
	private TextView tv_category;//分类
	private TextView tv_price;//售价
	private TextView tv_daigou;//代购金额
	private TextView tv_kuaidi;//运费
	private TextView tv_number;//数量
	private TextView tv_totalprice;//订单总额

	private LinearLayout ll_zhifu_mode;//支付方式
	private LinearLayout ll_line;//分隔线

	private TextView receipt_name;//收货人姓名
	private TextView receipt_address;//收货人地址
	private TextView receipt_phone;//收货人电话
	private TextView receipt_mode;//配送方式
	private TextView order_code;//订单编号
	private TextView order_create_time;//订单创建时间

	private TextView tv_zhifu_mode;//支付方式
	private Button cancel_order;//取消订单
	private Button pay_order;//付款

	/**
	 * dialog holds the cancel/pay confirm dialog and dialog1 the call dialog; only dialog1 is
	 * dismissed in onDestroy.
	 */
	private Dialog dialog;
	private Dialog dialog1;
	private LayoutInflater inflater;
	private SharedPreferences sp;
	private String token;
	/**
	 * These seller fields stay null or 0 until the detail response arrives, so the chat and call
	 * taps check them first and ask the user to try again later.
	 */
	private String target_user_name;//卖家名字
	private int target_user_no;//卖家id
	private int orderid;
	private String telphone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_weifukuan);
		// Registers this screen with the application's activity list; onDestroy removes it again.
		LiveApplication.addActivity(this);
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token","");
		// A missing extra leaves orderid at 0, and that value is still sent with every request
		// below.
		orderid = getIntent().getIntExtra("orderid", 0);
		init();
	}

	private void init(){
		btn_back = (LinearLayout) findViewById(R.id.order_bakebtn);
		order_title=(TextView) findViewById(R.id.order_title);
		order_title.setText("未付款");
		tv_nick = (TextView) findViewById(R.id.buyer_nick);
		tv_phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
		tv_reputation = (TextView) findViewById(R.id.buyer_reputation);
		iv_product = (ImageView) findViewById(R.id.order_productphoto);
		tv_title = (TextView) findViewById(R.id.product_title);
		tv_remark = (TextView) findViewById(R.id.order_remark);
		tv_category = (TextView) findViewById(R.id.tv_order_category);
		tv_price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		tv_totalprice = (TextView) findViewById(R.id.total_price);

		ll_zhifu_mode = (LinearLayout) findViewById(R.id.ll_zhifuz_mode);
		// On this screen the payment-method row is shown and the divider line is hidden.
		ll_zhifu_mode.setVisibility(View.VISIBLE);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		ll_line.setVisibility(View.GONE);

		receipt_name = (TextView) findViewById(R.id.order_receipt_name);
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);
		order_code = (TextView) findViewById(R.id.order_code);
		order_create_time = (TextView) findViewById(R.id.order_create_time);
		cancel_order = (Button) findViewById(R.id.cancel_order_bwfk_btn);
		pay_order = (Button) findViewById(R.id.order_pay_bwfk_btn);

		btn_back.setOnClickListener(this);
		cancel_order.setOnClickListener(this);
		pay_order.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		// The request is asynchronous, so the views stay empty and the seller fields stay unset
		// until handler.onSuccess runs.
		CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
	}
	/**
	 * Action chosen for the confirm dialog: 1 cancel, 2 pay, 3 none. The confirm listener reads
	 * this field at the moment it is tapped.
	 */
	int op;
	@Override
	public void onClick(View v) {
		// Reset on every tap so that only the cancel and pay buttons reach the dialog code below;
		// back, chat and call leave it at 3.
		op=3;
		switch (v.getId()) {
			/**取消订单*/
			case R.id.cancel_order_bwfk_btn:
				this.op = 1;
				break;
			case R.id.order_pay_bwfk_btn:{//付款
				this.op = 2;
				break;
			}
			case R.id.order_bakebtn:
				this.onBackPressed();
				break;
			case R.id.call_chat_to_one:{
			 	Intent intent=new Intent();
				// 0 means the order details have not loaded yet, or the seller JSON had no
				// User_No.
				if(target_user_no==0){
					Toast.makeText(this, "请稍候再试！", Toast.LENGTH_SHORT).show();
					break;
				}
				// A current user number of 0 is blocked the same way as chatting with oneself.
				if(UserUtils.getCurrentUserNo(getApplicationContext())==0||(UserUtils.getCurrentUserNo(getApplicationContext())==target_user_no)){
					CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
					break;
				}
				intent.putExtra("target_user_no",target_user_no);
				intent.putExtra("target_user_name", target_user_name);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.call_mobilephone:{//拨打电话
				// telphone is null before the details load and may be empty if the seller has no
				// phone.
				if(StringUtils.isEmpty(telphone)){
					Toast.makeText(this, "请稍候再试！", Toast.LENGTH_SHORT).show();
					break;
				}
				call(telphone);
				break;
			}
		}
		// One layout serves both actions and only the title text differs; each tap builds a new
		// dialog and overwrites the dialog field.
		if (op == 1 || op == 2) {
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog8, null);
			dialog = new AlertDialog.Builder(BweifuKuanActivity.this).create();
			dialog.show();
			dialog.getWindow().setContentView(layout);
			TextView tv = (TextView) layout.findViewById(R.id.dialog_title);
			TextView confirm = (TextView) layout.findViewById(R.id.tv_again_set_accountpsw);
			TextView cancel = (TextView) layout.findViewById(R.id.tv_forget_accountpsw);
			cancel.setText("取消");
			confirm.setText("确定");
			if (op ==1) {
				tv.setText("是否确定取消订单？          ");
			} else{
				tv.setText("确认支付此订单？          ");
			}
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// When the user is not logged in nothing is sent, yet the dialog still closes
					// without a message.
					if(op ==1){
						if (UserUtils.isLogin(BweifuKuanActivity.this)) {
							CommodityApi.deleteOrder(UserUtils.getAccessToken(BweifuKuanActivity.this), orderid, delhandler);
						}
					}else if(op ==2){
						if (UserUtils.isLogin(BweifuKuanActivity.this)) {
							CommodityApi.verifyOrder(UserUtils.getAccessToken(BweifuKuanActivity.this), orderid, verifyOrderHandler);
						}
					}
					dialog.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		}
	}
	/**拨打电话*/
	private void call(final String tel) {
		// Shows the number with a call button; the dialog is kept in dialog1 so onDestroy can
		// dismiss it.
		LinearLayout clayout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
		dialog1 = new AlertDialog.Builder(BweifuKuanActivity.this).create();
		dialog1.show();
		dialog1.getWindow().setContentView(clayout);

		TextView strphone = (TextView) clayout.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);
		TextView call = (TextView) clayout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				startActivity(intent2);
				dialog1.cancel();
			}
		});
	}
	/**验证订单*/
	private JsonHttpResponseHandler verifyOrderHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);

		}

		// A true status leads to payment; otherwise error_code picks the message, and a false
		// status with error_code 0 shows nothing.
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				JSONObject orobj=JSONUtils.getJSONObject(response, "order", null);
				Order order=new Order(orobj);
				Intent intent=new Intent();
				intent.setClass(BweifuKuanActivity.this, AliPayActivity.class);
				intent.putExtra("order", order);
				// Request code 15 is the value onActivityResult checks to close this screen after
				// payment.
				startActivityForResult(intent, 15);
			}else if(JSONUtils.getInt(response, "error_code", 0)==401){
				CommonUtils.showToast(getApplicationContext(), "用户已失效,请退出后重新登录.");
			}else
				if(JSONUtils.getInt(response, "error_code", 0)!=0){
				// Indexed by error_code: index 0 is the success text and 1 to 11 are the server's
				// reasons.
				String[] _errs={"请求成功","未找到商品信息","买家信息不匹配","未找到卖家信息",
						"未找到买家信息","不能购买自己的商品",",超出购买数量,请修改数量后再试",
						"商品已不支持亲自送货,请取消订单后重新下单",
						"商品运费已发生变化,请取消订单重新购买",
						"商品代购费用已发生变化,请取消订单重新购买",
						"商品单价已发生变化,请取消订单重新购买",
						"商品总价已发生变化,请取消订单后重新购买"
				};
				int _err_code = JSONUtils.getInt(response, "error_code", 1);
				// Codes outside 0 to 11 fall back to index 1, so error_code 42 shows "未找到商品信息",
				// while 6 shows the purchase-quantity message.
				CommonUtils.showToast(getApplicationContext(), _errs[(_err_code >= 0 && _err_code < _errs.length) ? _err_code : 1]);
			}
		};
	};
	/**删除订单*/
	private JsonHttpResponseHandler delhandler=new JsonHttpResponseHandler(){
		// Network or HTTP failures show the same failure toast as a rejected cancel.
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			CommonUtils.showToastWithCenter(BweifuKuanActivity.this, "取消订单失败!");
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				finish();
			}else{
				// With a false status, error_code 0 is still reported as a successful cancel and
				// closes the screen; 401 asks for a new login.
				int error_code=JSONUtils.getInt(response, "error_code", 0);
				switch(error_code){
					case 0:
						CommonUtils.showToastWithCenter(BweifuKuanActivity.this, "取消订单成功!");
						finish();
						break;
					case 401:
						CommonUtils.showToastWithCenter(BweifuKuanActivity.this, "请重新登录");
						break;
					default:
						CommonUtils.showToastWithCenter(BweifuKuanActivity.this, "取消订单失败!");
						break;
				}
			}
		}
	};
	/**获取订单详情*/
	private JsonHttpResponseHandler handler=new JsonHttpResponseHandler(){
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// On a false status or a failed request the views stay empty and the seller fields
			// stay unset.
			if(JSONUtils.getBoolean(response, "status", false)){
				JSONObject buyobj=JSONUtils.getJSONObject(response, "buyer", null);
				Buyer buyer=new Buyer(buyobj);
				JSONObject selobj=JSONUtils.getJSONObject(response, "seller", null);
				Seller seller=new Seller(selobj);
				JSONObject orobj=JSONUtils.getJSONObject(response, "order", null);
				Order order=new Order(orobj);
				// The chat target name and number come straight from the raw seller JSON, while
				// the phone comes from the Seller object.
				target_user_name = JSONUtils.getString(selobj, "Ship_Name", "");
				target_user_no=JSONUtils.getInt(selobj, "User_No", 0);
				telphone=seller.getPhone();
				receipt_name.setText(order.getReceipt_Name());
				receipt_address.setText(order.getReceipt_Address());
				receipt_phone.setText(order.getReceipt_Phone());
				// Ship type 0 is shown as courier delivery; any other value is shown as personal
				// delivery.
				if(order.getShip_Type()==0){
					receipt_mode.setText("快递");
				}else{
					receipt_mode.setText("亲自送货");
				}
				// An empty photo path shows a default avatar image; otherwise the path is appended
				// to the site's base address.
				if ("".equals(order.getPhoto_Path())) {
					ImageLoader.getInstance().displayImage("http://shop.example/upload/tx_pic/t_touxiang.png", iv_product);
				}else {
					ImageLoader.getInstance().displayImage("http://shop.example/" + order.getPhoto_Path(), iv_product);
				}
				tv_title.setText(order.getProduct_name());
				tv_remark.setText(order.getCommodity_Note());
				tv_category.setText(order.getCategory_Name());
				// Amounts are read from the raw order JSON, not the Order object, and shown to two
				// decimals, so a Price of 12.5 becomes "¥  12.50" and a missing key shows "¥
				// 0.00".
				tv_price.setText("¥  "+String.format("%.2f", JSONUtils.getDouble(orobj, "Price", 0.0D)));
				tv_daigou.setText("¥  "+String.format("%.2f", JSONUtils.getDouble(orobj, "Purchasing_Cost", 0.0D)));
				tv_kuaidi.setText("¥  "+String.format("%.2f", JSONUtils.getDouble(orobj, "Include_Freight", 0.0D)));
				tv_totalprice.setText("¥  "+String.format("%.2f", JSONUtils.getDouble(orobj, "Payment_Amount", 0.0D)));//合计价格
				// The count is followed by the unit 件, so 3 becomes "3件".
				tv_number.setText(order.getProduct_Num()+"件");
				order_code.setText(JSONUtils.getString(orobj, "Order_Code", ""));
				order_create_time.setText(JSONUtils.getString(orobj, "Create_time", ""));
				tv_nick.setText(seller.getShip_Name());
				tv_phone.setText(seller.getPhone());//卖家手机
				tv_reputation.setText(""+seller.getSeller_Rating());//卖家信誉
			}
		}
	};
	/**
	 * 从支付页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 15 with result 16 closes this screen; any other return from payment keeps
		// the order shown.
		if(requestCode==15&&resultCode==16){
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Dismissing before super keeps the call dialog's window from leaking when the activity is
		// destroyed while it is open.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		super.onDestroy();
		// Pairs with the addActivity call in onCreate, so the application's activity list drops
		// this screen.
		LiveApplication.removeActivity(this);
	}
}
