/*
 * Shows one frozen order's details and lets the user cancel its refund request. onCreate reads the
 * order id and status from the launching Intent, then init binds the views and listeners and asks
 * CommodityApi for the order. handler fills the screen from that reply and keeps the seller's
 * phone, name and user number, which onClick later uses for the dial and chat buttons. The cancel
 * button opens a confirm dialog that sends orderAgree, and agrhandler closes the screen when the
 * server reports success.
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
 * 冻结订单详情窗口
 */
public class BdongjieActivity extends Activity implements OnClickListener {

	/**
	 * Registers with LiveApplication here and removes itself in onDestroy, so the two calls stay
	 * paired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dongjie);
		LiveApplication.addActivity(this);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	

		((TextView) findViewById(R.id.order_title)).setText("冻结");

		// The extras must be read before init, because init sends the request using orderid; a
		// missing extra leaves it at 0.
		Intent intent = getIntent();
		orderid = intent.getIntExtra("orderid", 0);
		orderstatus = intent.getIntExtra("orderstatus", 0);
		init();
	}

	/**
	 * Must run after setContentView, since every findViewById here looks in the inflated
	 * layout_dongjie.
	 */
	private void init() {

		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		// 基本信息
		nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		rating = (TextView) findViewById(R.id.buyer_reputation);

		// 订单信息
		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category = (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		totalprice = (TextView) findViewById(R.id.total_price);
		order_code = (TextView) findViewById(R.id.order_code);
		order_create_time = (TextView) findViewById(R.id.order_create_time);
		// 收货信息
		receipt_Name = (TextView) findViewById(R.id.order_receipt_name);
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);
		alipayno = (TextView) findViewById(R.id.order_alipayno);
		paytime = (TextView) findViewById(R.id.order_alipay_paytime);
		// 退款申请
		tuikuan_cause = (TextView) findViewById(R.id.tuikuan_cause);
		tuikuan_time = (TextView) findViewById(R.id.order_tuikuan_time);

		// 不同意的理由
		jujue_cause = (TextView) findViewById(R.id.order_no_cause);
		// 隐藏那个线，显示不同意的理由
		findViewById(R.id.ll_line).setVisibility(View.GONE);
		// Swaps the divider for the disagreement-reason block, which is always shown on this
		// screen.
		findViewById(R.id.ll_dongjie_no_cause)
				.setVisibility(View.VISIBLE);
		cancel_tuikuan = (Button) findViewById(R.id.dj_cancel);

		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		cancel_tuikuan.setOnClickListener(this);

		// Asynchronous: until handler.onSuccess runs, telphone is null and target_user_no is 0,
		// which the guards in onClick rely on.
		CommodityApi.getOrderInfoByOrderId(
				UserUtils.getAccessToken(getApplicationContext()), orderid,
				handler);

	}

	/**
	 * This handler is for the refund-cancel request. A network failure shows the failure toast.
	 */
	private JsonHttpResponseHandler agrhandler = new JsonHttpResponseHandler() {

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(BdongjieActivity.this, "取消退款失败，请稍候再试验",Toast.LENGTH_SHORT).show();
		}

		// A reply counts as success only if it carries status true; then the activity finishes,
		// and no toast is shown.
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				finish();

			} else {
				// A missing error_code reads as 0. Codes 0 and 1 show the generic failure toast,
				// 401 asks the user to log in again, and any other code reports a lack of
				// permission.
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				case 0:
					Toast.makeText(BdongjieActivity.this, "取消退款失败，请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(BdongjieActivity.this, "取消退款失败，请稍候再试验",Toast.LENGTH_SHORT).show();
					break;
				case 401:
					Toast.makeText(BdongjieActivity.this, "请重新登录",Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(BdongjieActivity.this, "您没权限进行该操作",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	/**
	 * Handles the order-detail reply. A failure or a false status leaves the views empty, and the
	 * chat and call guards stay active.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A reply without status true is ignored, so the fields stay as init left them.
			if (JSONUtils.getBoolean(response, "status", false)) {

				final JSONObject buyerobj = JSONUtils.getJSONObject(response,
						"buyer", null);
				final Buyer buyer = new Buyer(buyerobj);

				final JSONObject sellerobj = JSONUtils.getJSONObject(response,
						"seller", null);
				final Seller seller = new Seller(sellerobj);
				final JSONObject orderobj = JSONUtils.getJSONObject(response,
						"order", null);
				final Order item = new Order(orderobj);
				
				// These three fields are read only by onClick; they stay at their defaults until
				// this reply arrives.
				target_user_name = JSONUtils.getString(sellerobj, "Ship_Name", "");
				target_user_no  = JSONUtils.getInt(sellerobj, "User_No", 0);
				telphone = seller.getPhone();
				
				nick.setText(seller.getShip_Name());
				phone.setText(seller.getPhone() + "");
				rating.setText(seller.getSeller_Rating() + "");
				// An empty or null photo path falls back to the site's default avatar image under
				// the same base address.
				if (item.getPhoto_Path() != null && !item.getPhoto_Path().equals("")) {
					ImageLoader.getInstance().displayImage(
							"http://purch.example/" + item.getPhoto_Path(),
							photo_path);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://purch.example/"
									+ "upload/tx_pic/t_touxiang.png", photo_path);
				}

				proname.setText(item.getProduct_name());
				beizhu.setText(item.getCommodity_Note());
				category.setText(item.getCategory_Name());
				// Amounts are concatenated as returned, so a price of 12.5 shows as "¥12.5".
				price.setText("¥" + item.getPrice());
				tv_daigou.setText("¥" + item.getPurchasing_Cost());
				tv_kuaidi.setText("¥" + item.getInclude_Freight());
				tv_number.setText(item.getProduct_Num() + " 件");
				totalprice.setText("¥" + item.getPayment_Amount());
				// Receipt and payment fields are filled only when orderstatus is 11; for any other
				// status they keep the layout's text.
				if (orderstatus == 11) {
					receipt_Name.setText(item.getReceipt_Name() + "");
					receipt_address.setText(item.getReceipt_Address() + "");
					receipt_phone.setText(item.getReceipt_Phone() + "");
					// Ship type 0 shows courier delivery, and any other value shows delivery in
					// person.
					if (item.getShip_Type() == 0) {
						receipt_mode.setText("快递");
					} else {
						receipt_mode.setText("亲自送货");
					}
					alipayno.setText(item.getTrade_no() + "");
					paytime.setText(item.getPayment_Time() + "");

				}

				order_code.setText(item.getOrder_Code());
				order_create_time.setText(item.getCreate_time());

				tuikuan_cause.setText(item.getBuy_reason());
				tuikuan_time.setText(item.getExpire() + "");

				jujue_cause.setText(item.getSel_reason());

			}

		}

	};

	@Override
	public void onClick(View v) {
		// Dispatches on view id; each case matches a listener set in init.
		switch (v.getId()) {
		case R.id.dj_cancel:
			refund();
			break;
		case R.id.order_bakebtn:
			this.onBackPressed();
			break;
		case R.id.call_mobilephone:
			// Null until the order reply arrives, so tapping earlier does nothing.
			if (telphone != null)
				call(telphone);
			break;
		case R.id.call_chat_to_one:
			// A value of 0 means the order reply has not arrived or had no User_No, so chat is
			// refused with a retry toast.
			if(target_user_no==0){
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			Intent intent = new Intent();
			// Chat opens only when the user is logged in (non-zero number) and is not the seller.
			// For example, current user 5 and target 5 falls to the "cannot chat with yourself"
			// toast, as does current user 0.
			if(UserUtils.getCurrentUserNo(getApplicationContext()) != 0 &&UserUtils.getCurrentUserNo(getApplicationContext()) != target_user_no){
				intent.putExtra("target_user_no", target_user_no);
				intent.putExtra("target_user_name", target_user_name);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
			}else{
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Filled from the launching Intent's extras in onCreate.
	 */
	private int orderid;
	private int orderstatus;

	private LinearLayout back;
	private SharedPreferences sp;
	private String token;
	/**
	 * dialog is the call prompt from call, and dialog1 is the confirm prompt from refund.
	 */
	private Dialog dialog, dialog1;
	private String telphone;
	private LayoutInflater inflater;
	/**
	 * Seller's User_No from the order reply; it is passed to ChatActivity as target_user_no.
	 */
	private int target_user_no;
	private String target_user_name;

	// 基本信息
	private TextView nick, phone, rating;
	private ImageView iv_msg, iv_phone;

	// 订单信息
	private ImageView photo_path;
	private TextView proname, beizhu, category, price, tv_daigou, tv_kuaidi,
			tv_number, totalprice;

	private TextView order_code, order_create_time;
	// 收货信息
	private TextView receipt_Name, receipt_address, receipt_phone,
			receipt_mode, alipayno, paytime;

	// 退款申请
	private TextView tuikuan_cause, tuikuan_time;
	private Button cancel_tuikuan;

	// 不同意的理由
	private TextView jujue_cause;

	/**
	 * 电话号码
	 * 
	 * @param tel
	 */
	private void call(final String tel) {
		// Shows an AlertDialog and only then replaces its window content with this layout, so the
		// custom view fills the whole dialog window.
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);

		dialog = new AlertDialog.Builder(BdongjieActivity.this).create();
		dialog.show();
		/** 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局 */

		dialog.getWindow().setContentView(layout);
		TextView strphone = (TextView) layout
				.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);

		TextView call = (TextView) layout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent2 = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				startActivity(intent2);
				dialog.cancel();
			}
		});

	}

	/**
	 * 退款
	 */
	private void refund() {
		// Builds the confirm dialog the same way as call: show first, then set the window's
		// content view.
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog8, null);

		dialog1 = new AlertDialog.Builder(BdongjieActivity.this).create();
		dialog1.show();
		/** 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局 */

		dialog1.getWindow().setContentView(layout);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		title.setText("是否确认操作？          ");
		TextView confirm = (TextView) layout
				.findViewById(R.id.tv_again_set_accountpsw);
		confirm.setText("确认");
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the user is not logged in, no request is sent and the dialog simply closes.
				if (UserUtils.isLogin(BdongjieActivity.this)) {
					CommodityApi.orderAgree(
							UserUtils.getAccessToken(BdongjieActivity.this),
							orderid, agrhandler);
				}
				// Dismisses right away, without waiting for the reply; the result arrives later
				// through agrhandler.
				dialog1.dismiss();

			}
		});
		TextView cancel = (TextView) layout
				.findViewById(R.id.tv_forget_accountpsw);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
	}

	// 返回
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dismisses the call dialog if it is still showing before the activity is torn down.
	 */
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// Pairs with addActivity in onCreate, so LiveApplication stops tracking this screen.
		LiveApplication.removeActivity(this);
	}

}
