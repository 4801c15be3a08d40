/*
 * Shows a completed order to its seller. It fills the buyer, product, price and timeline fields
 * from the server and lets the seller call or chat with the buyer. onCreate reads the order id
 * from the launching intent, and init binds the views, attaches three click listeners and starts
 * the detail request. The response handler fills the views and stores the buyer's phone, name and
 * user number, which the call and chat buttons check before they act. The dial dialog is the only
 * dialog, and onDestroy dismisses it if it is still showing.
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

public class SyichengGongActivity extends Activity implements OnClickListener {

	private LinearLayout back;
	private Dialog dialog;
	private LayoutInflater inflater;
	private SharedPreferences sp;
	private String token;

	private TextView order_title;
	private TextView user_title;
	private TextView nick_title;
	private TextView telephone_title;
	private TextView grade_title;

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
	private TextView tv_daigou;
	private TextView tv_kuaidi;
	private TextView tv_number;
	private TextView tv_totalprice;

	private TextView order_code;
	private TextView alipayno;
	private TextView xiadan;
	private TextView fukuan_time;
	private TextView fahuo_time;
	private TextView chengjiao_time;

	// 订单id
	private int orderid;

	//用户电话号码
	private String telphone;
	// 买家昵称
	private String target_user_name;
	// 买家用户id
	private int target_user_no;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_yichenggong);
		// Paired with removeActivity in onDestroy, which keeps LiveApplication's list of
		// activities balanced.
		LiveApplication.addActivity(this);

		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");

		// 动态加载布局
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Without an "orderid" extra this is 0, and 0 is what the detail request then asks for.
		orderid = getIntent().getIntExtra("orderid", 0);

		init();
	}

	/**
	 * Sets the shared order layout's titles for the completed state and binds the views. The
	 * request is sent last so that every field the handler writes is already bound. No button row
	 * is toggled, and there is no cancel action on this screen.
	 */
	private void init() {
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		order_title = (TextView) findViewById(R.id.order_title);
		order_title.setText("已成功");
		user_title = (TextView) findViewById(R.id.user_titleinfo);
		user_title.setText("买家信息");
		nick_title = (TextView) findViewById(R.id.buyer_nick_title);
		nick_title.setText("买家姓名");
		telephone_title = (TextView) findViewById(R.id.tv_bwfh_callbuy);
		telephone_title.setText("联系买家");
		grade_title = (TextView) findViewById(R.id.buyer_grade_title);
		grade_title.setText("买家等级");

		nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
		rating = (TextView) findViewById(R.id.buyer_reputation);

		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category = (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		tv_totalprice = (TextView) findViewById(R.id.total_price);

		// These six views form the order timeline: order number, payment trade number, and the
		// order, payment, shipping and completion times.
		order_code = (TextView) findViewById(R.id.ycg_order_no);
		alipayno = (TextView) findViewById(R.id.ycg_alipaydealno);
		xiadan = (TextView) findViewById(R.id.ycg_xiadantime);
		fukuan_time = (TextView) findViewById(R.id.ycg_fukuantime);
		fahuo_time = (TextView) findViewById(R.id.ycg_fahuotime);
		chengjiao_time = (TextView) findViewById(R.id.ycg_chengjiaotime);

		// Only these three views get listeners, so onClick handles only their ids.
		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);

		// Asynchronous: until onSuccess runs, telphone stays null and target_user_no stays 0, and
		// the click guards below depend on that.
		CommodityApi.getOrderInfoByOrderId(
				UserUtils.getAccessToken(getApplicationContext()), orderid,
				handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_bakebtn:
			onBackPressed();
			break;
		// A tap on the phone icon before the detail response arrives finds telphone null and does
		// nothing.
		case R.id.call_mobilephone:
			// 买家手机号码
			if (telphone != null)
				callPhone(telphone);
			break;
		case R.id.call_chat_to_one:
			Intent intent = new Intent();
			// 0 means the buyer's user number is not known yet, for example a tap before the
			// response arrives, so only a retry toast is shown.
			if (target_user_no == 0) {
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			// 发起聊天人的id
			int current = UserUtils.getCurrentUserNo(getApplicationContext());
			// 对方聊天人的id
			int target = target_user_no;
			// A stored current user number of 0 or one equal to the buyer's number blocks the chat
			// with a toast; otherwise ChatActivity opens with the buyer's number and name.
			if (current == 0 || current == target) {
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			} else {
				intent.putExtra("target_user_no", target);
				intent.putExtra("target_user_name", target_user_name);
				intent.setClass(SyichengGongActivity.this,ChatActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Handles the detail response. Only a true "status" fills anything; a false or missing status
	 * leaves every view and field as it was.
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

				Order item = new Order(orobj);
				
				//买家姓名
				target_user_name = JSONUtils.getString(buyobj, "Receipt_Name", "");
				// Read straight from the raw buyer JSON with default 0. If the buyer object lacks
				// "User_No", the value stays 0 and the chat button keeps showing the retry toast.
				target_user_no =  JSONUtils.getInt(buyobj, "User_No", 0);
				// 买家手机号码
				telphone = buyer.getPhone();
				nick.setText(buyer.getReceipt_Name());
				phone.setText("" + buyer.getPhone());
				rating.setText("" + buyer.getBuyer_Rating());
				//为商品图片加载图片
				if (TextUtils.isEmpty(item.getPhoto_Path())) {
					// 加载默认图片
					ImageLoader.getInstance().displayImage(
							"http://purch.example/upload/tx_pic/t_touxiang.png",
							photo_path);
				}else{
					// 加载从服务器传送过来的图片
					ImageLoader.getInstance().displayImage(
									"http://purch.example/" + item.getPhoto_Path(), photo_path);
				}
				proname.setText(item.getProduct_name());
				beizhu.setText(item.getCommodity_Note());
				category.setText(item.getCategory_Name());
				// 商品单价
				price.setText("¥" + item.getPrice());
				// 商品代购价
				tv_daigou.setText("¥" + item.getPurchasing_Cost());
				// 商品快递价
				tv_kuaidi.setText("¥" + item.getInclude_Freight());
				// 商品个数
				tv_number.setText(item.getProduct_Num() + " 件");
				// 订单总额
				tv_totalprice.setText("¥" + item.getPayment_Amount());

				// The empty-string prefix turns each getter's result into text for setText,
				// whatever its declared type.
				order_code.setText("" + item.getOrder_Code());
				alipayno.setText("" + item.getTrade_no());
				xiadan.setText("" + item.getCreate_time());
				fukuan_time.setText("" + item.getPayment_Time());
				fahuo_time.setText("" + item.getDelivery_time());
				// 成交时间的更新
				chengjiao_time.setText("" + item.getUpdate_time());
			}

		}

		// Only calls the superclass, so a failed request leaves the screen blank and shows no
		// message.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onDestroy() {
		// Closes a dial dialog that is still open, so it does not outlive the activity's window;
		// the dialog field is null if callPhone never ran.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}
}
