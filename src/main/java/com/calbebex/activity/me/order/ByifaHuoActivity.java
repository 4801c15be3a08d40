/*
 * Shows the details of a shipped order, identified by the "orderid" intent extra, and lets the
 * user track the parcel, confirm receipt, request a refund, or chat with or call the seller.
 * onCreate reads the stored token and the order id, then init binds the views and sends one
 * order-detail request. That request's handler fills the views and stores the seller's phone, name
 * and user number, plus the express code and tracking number, in fields. The click handlers read
 * those fields, so tracking, chat and phone do nothing useful until the details have arrived.
 * Confirm-receipt and refund each open a dialog whose confirm button sends a request, and a
 * successful response closes the activity.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 已发货订单
 */
public class ByifaHuoActivity extends Activity implements OnClickListener {
	private String token;
	private SharedPreferences sp;
	private LinearLayout btn_back;

	private TextView order_title, tv_nick, tv_phone, Rating;

	/**
	 * orderid comes from the intent and is 0 when the extra is missing. target_user_no stays 0
	 * until the detail response sets it, and the chat button treats 0 as not loaded yet.
	 */
	@SuppressWarnings("unused")
	private int orderid,target_user_no;

	private String trackingno;

	private String expresscode;

	private ImageView iv_product, iv_chat, iv_phone;
	private TextView tv_title, tv_category, tv_remark, order_no,
			order_createtime, alipayno, paytime;
	private TextView tv_price, tv_daigou, tv_kuaidi, tv_number, tv_totalprice;
	private TextView receipt_name, receipt_phone, receipt_address,
			receipt_mode;
	/**
	 * The seller's phone from the detail response; while it is null, taps on the phone icon are
	 * ignored without any message.
	 */
	private String telphone;
	private LayoutInflater inflater;
	private EditText et;
	private String procontent;
	/**
	 * dialog2 holds the refund-reason dialog, dialog holds the confirm-receipt dialog, and dialog1
	 * holds the call dialog; each is replaced whenever its dialog is opened again.
	 */
	private Dialog dialog2;
	private Dialog dialog;
	private Dialog dialog1;
	private Button look_wuliu,tuikuan,queren_shouhuo;
	private String target_user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the framework rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_yifahuo);
		LiveApplication.addActivity(this); // 添加Activity到Application，以便于在任意Activity都可以直接关闭应用程序

		sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// The id is sent to the server as-is, so a missing extra requests order 0.
		orderid = getIntent().getIntExtra("orderid", 0);
		init();
	}

	/**
	 * Binds every view, makes this activity the click listener for back, chat, phone and the three
	 * action buttons, then starts the asynchronous detail request. The views keep their layout
	 * defaults until the response arrives.
	 */
	private void init() {
		btn_back = (LinearLayout) findViewById(R.id.order_bakebtn);
		btn_back.setOnClickListener(this);
		order_title = (TextView) findViewById(R.id.order_title);
		order_title.setText("已发货");
		tv_nick = (TextView) findViewById(R.id.buyer_nick);
		tv_phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_chat = (ImageView) findViewById(R.id.call_chat_to_one);
		iv_chat.setOnClickListener(this);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		iv_phone.setOnClickListener(this);
		Rating = (TextView) findViewById(R.id.buyer_reputation);

		iv_product = (ImageView) findViewById(R.id.order_productphoto);

		tv_title = (TextView) findViewById(R.id.product_title);
		tv_remark = (TextView) findViewById(R.id.order_remark);
		tv_category = (TextView) findViewById(R.id.tv_order_category);
		tv_price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		tv_totalprice = (TextView) findViewById(R.id.total_price);

		receipt_name = (TextView) findViewById(R.id.order_receipt_name);
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);

		order_no = (TextView) findViewById(R.id.order_code);
		order_createtime = (TextView) findViewById(R.id.order_create_time);

		alipayno = (TextView) findViewById(R.id.order_alipayno);
		paytime = (TextView) findViewById(R.id.order_alipay_paytime);
		
		look_wuliu=(Button)findViewById(R.id.byfh_look_ogistics);
		look_wuliu.setOnClickListener(this);
		queren_shouhuo=(Button)findViewById(R.id.byfh_btn_consignee);
		queren_shouhuo.setOnClickListener(this);
		tuikuan=(Button)findViewById(R.id.byfh_btn_tuikuan);
		tuikuan.setOnClickListener(this);

		// 获取订单详情数据
		CommodityApi.getOrderInfoByOrderId(UserUtils
				.getAccessToken(getApplicationContext()), orderid, handler);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Until the order details arrive, both fields are null and no page is opened.
		case R.id.byfh_look_ogistics:
			if (expresscode == null || trackingno == null) {
				CommonUtils.showToast(getApplicationContext(), "物流信息尚未加载.");
				break;
			}
			//跳转网页
			String _url = "http://m.kuaidi100.com/index_all.html?"
					+ "type=" + expresscode + "&postid=" + trackingno 
							+ "&callbackurl=http://www.shop.example";
		    // The tracking URL is built by plain concatenation without encoding, so the
		    // server-supplied values go into the query unchanged. The view intent then opens it in
		    // a browser.
		    Uri uri = Uri.parse(_url);
		    Intent intent = new Intent("android.intent.action.VIEW", uri);
		    startActivity(intent);
			break;
		case R.id.byfh_btn_consignee:
			consignee();
			break;
		case R.id.byfh_btn_tuikuan:
			reason();
			break;
		case R.id.order_bakebtn:
			onBackPressed();
			break;
		case R.id.call_chat_to_one:
			if(target_user_no==0){
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			Intent intent2 = new Intent();
			// A current user number of 0 is handled like chatting with oneself: only the toast is
			// shown.
			if(UserUtils.getCurrentUserNo(getApplicationContext())==0 || 
					UserUtils.getCurrentUserNo(getApplicationContext())==target_user_no){
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			}else{
				intent2.putExtra("target_user_no", target_user_no);
				intent2.putExtra("target_user_name", target_user_name);
				intent2.setClass(this, ChatActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.call_mobilephone:
			// The call dialog only opens once the seller's phone has loaded.
			if (telphone != null)
				call(telphone);
			break;
		}
	}

	// 申请退款
	private void reason() {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_applyfor_reason_dialog, null);
		dialog2 = new AlertDialog.Builder(this).create();
		dialog2.show();

		// The custom layout is set after show(), because AlertDialog installs its own content when
		// it is first shown and would replace a view set earlier.
		dialog2.getWindow().setContentView(layout);

		// Clearing these flags lets the EditText in the custom view take focus and receive the
		// soft keyboard. The next call then shows the keyboard at once.
		dialog2.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog2.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		et = (EditText) layout.findViewById(R.id.order_applyfor_reason);

		TextView tv = (TextView) layout
				.findViewById(R.id.order_applyfor_reason_queding);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登录判断
				if (UserUtils.isLogin(ByifaHuoActivity.this)) {

					// 申请理由
					procontent = et.getText().toString();

					// 判断申请理由是否为空
					if (procontent.equals("") || procontent.length() == 0) {
						// A reason made only of spaces passes this check and is sent.
						CommonUtils.showToast(ByifaHuoActivity.this, "申请理由不能为空.");
					} else {

						// 申请退款
						CommodityApi.buyRefund(
								UserUtils.getAccessToken(ByifaHuoActivity.this),
								orderid, procontent, refundhandler);
						// The dialog closes only after the request is sent. When isLogin is false
						// or the reason is empty, it stays open.
						dialog2.dismiss();
					}

				}

			}
		});
		TextView cancel = (TextView) layout
				.findViewById(R.id.order_applyfor_reason_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
	}

	// 申请退款(handler)
	private JsonHttpResponseHandler refundhandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			// Network or HTTP failures show the same text as a refused request.
			Toast.makeText(ByifaHuoActivity.this, "申请失败，请稍候再试验", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A true status closes the screen with no toast. When the status is false and
			// error_code is missing, the code reads as 0 and the failure toast is shown.
			boolean status = JSONUtils.getBoolean(response, "status", false);
            if(status){
				ByifaHuoActivity.this.finish();
			}else{
				// Codes 0 and 1 share the generic failure toast, 401 asks for a new login, and any
				// other code reports missing permission.
				int code = JSONUtils.getInt(response, "error_code", 0);
				switch(code){
				case 0:
					Toast.makeText(ByifaHuoActivity.this, "申请失败，请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(ByifaHuoActivity.this, "申请失败，请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 401:
					Toast.makeText(ByifaHuoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(ByifaHuoActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	//确认收货
	private void consignee() {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog8, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		// The same two-button layout is reused here, with the title and both button texts
		// replaced.
		title.setText("是否确认操作？          ");

		TextView confirm = (TextView) layout
				.findViewById(R.id.tv_again_set_accountpsw);
		confirm.setText("确定");
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登录判断
				if(UserUtils.isLogin(ByifaHuoActivity.this)){
					CommodityApi.VerifyReceipt(UserUtils
							.getAccessToken(ByifaHuoActivity.this), orderid,
							receipthandler);
				}
				// The dialog closes whether or not the request was sent.
				dialog.dismiss();

			}
		});

		TextView cancel = (TextView) layout
				.findViewById(R.id.tv_forget_accountpsw);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 确认收货(handler)
	private JsonHttpResponseHandler receipthandler = new JsonHttpResponseHandler() {
		// Overrides the library callback even without the annotation, showing a toast when the
		// request fails.
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(ByifaHuoActivity.this, "确认收获失败,请稍候再试验", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			boolean status = JSONUtils.getBoolean(response, "status", false);
            if(status){
	        	   // finish() only schedules the close, so the toast after it is still shown.
	        	   ByifaHuoActivity.this.finish();
				Toast.makeText(ByifaHuoActivity.this, "收货成功", Toast.LENGTH_SHORT).show();
			}else{
				int code = JSONUtils.getInt(response, "error_code", 0);
				// The mapping differs from the refund handler: 0 and 1 share the generic failure
				// toast, 2 reports missing permission, and every other code, 401 included, asks
				// for a new login.
				switch(code){
				case 0:
					Toast.makeText(ByifaHuoActivity.this, "确认收获失败,请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(ByifaHuoActivity.this, "确认收获失败,请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(ByifaHuoActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(ByifaHuoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 获取订单详情(handler)
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		// A failed detail request only runs the default handling. The screen stays unfilled, and
		// the phone, chat and tracking fields stay null or 0.
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A false status is ignored in the same way as a failure.
			boolean status = JSONUtils.getBoolean(response, "status", false);
			if (status) {
				JSONObject buyerobj = JSONUtils.getJSONObject(response,
						"buyer", null);
				new Buyer(buyerobj);

				JSONObject item = JSONUtils.getJSONObject(response, "order",
						null);
				Order order = new Order(item);

				JSONObject sellerobj = JSONUtils.getJSONObject(response,
						"seller", null);
				Seller seller = new Seller(sellerobj);
				
				// Storing these values enables the phone, chat and tracking actions in onClick. If
				// User_No is missing, it reads as 0 and chat stays disabled.
				telphone = seller.getPhone();
				target_user_name = JSONUtils.getString(sellerobj, "Ship_Name", "");
				target_user_no = JSONUtils.getInt(sellerobj, "User_No", 0);

				expresscode = order.getExpress_Code();
				trackingno = order.getTracking_No();

				receipt_name.setText(order.getReceipt_Name());
				receipt_address.setText(order.getReceipt_Address());
				// Appending "" passes a String, so a numeric phone value cannot be taken as a
				// resource id by setText.
				receipt_phone.setText(order.getReceipt_Phone() + "");

				// Ship type 0 shows express delivery; any other value shows personal delivery.
				if (order.getShip_Type() == 0) {
					receipt_mode.setText("快递");

				} else {
					receipt_mode.setText("亲自送货");

				}

				if ("".equals(order.getPhoto_Path())) {
					ImageLoader.getInstance().displayImage(
							"http://api.shop.example/upload/tx_pic/t_touxiang.png",
							iv_product);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://api.shop.example/" + order.getPhoto_Path(),
							iv_product);
				}

				tv_title.setText(order.getProduct_name());
				tv_remark.setText(order.getCommodity_Note());
				tv_category.setText(order.getCategory_Name());
				// Each amount gets a "¥" prefix, and appending "" makes it a String; a price of
				// 12.5 shows as "¥12.5".
				tv_price.setText("\u00a5" + order.getPrice() + "");
				tv_daigou.setText("\u00a5" + order.getPurchasing_Cost() + "");
				tv_kuaidi.setText("\u00a5" + order.getInclude_Freight() + "");
				tv_number.setText(order.getProduct_Num() + "件");
				tv_totalprice.setText("\u00a5" + order.getPayment_Amount() + "");

				order_no.setText(order.getOrder_Code());
				order_createtime.setText(order.getCreate_time());
				alipayno.setText(order.getTrade_no());
				paytime.setText(order.getPayment_Time());

				// The seller's details go into the views named for the buyer.
				tv_nick.setText(seller.getShip_Name());
				tv_phone.setText(seller.getPhone());
				Rating.setText(seller.getSeller_Rating()+"");

			}
		}
	};

	// 拨打号码
	private void call(final String tel) {
		// Only the dial button is wired here. It opens the dialer with the number filled in rather
		// than placing the call, then cancels the dialog.
		LinearLayout clayout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);
		dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();
		dialog1.getWindow().setContentView(clayout);

		TextView strphone = (TextView) clayout
				.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);

		TextView call = (TextView) clayout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拨打号码
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + tel));
				startActivity(intent);
				dialog1.cancel();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Dismisses the call dialog if it is still open, so its window does not outlive the
		// activity.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		super.onDestroy();
		LiveApplication.removeActivity(this); // 从Application中移除该Activity
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

}
