/*
 * Shows a refund-pending order from the seller's side and lets the seller agree to or refuse the
 * refund. onCreate reads the order id from the intent, and init binds the views and requests the
 * order details. handler fills the buyer, product, receipt and payment views, and stores the buyer
 * number, name and phone that the chat and call buttons need. Clicking agree or refuse sets op and
 * opens a confirm dialog: confirming agree sends the request at once, while confirming refuse
 * first asks for a reason. Both requests report to agrhandler, which closes the screen when the
 * reply's status is true.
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

/* 退款中订单：卖家同意或拒绝退款 */

public class StuiKuanzhongActivity extends Activity implements OnClickListener {
	private LinearLayout back;
	private TextView user_title, nick_title, telephone_title, grade_title,
			nick, phone, rating, proname, beizhu, category;
	private ImageView call_chat_to_one, call_mobilephone, photo_path;
	private TextView price, tv_daigou, tv_kuaidi, tv_number, totalprice,
			receipt_Name, receipt_address, receipt_phone, receipt_mode,
			order_code, order_create_time, alipayno, paytime, tuikuan_cause,
			tuikuan_time;
	private LayoutInflater inflater;
	private Button agreen;
	private Button disagreen;
	/**
	 * dialog holds whichever confirm or call dialog was opened last, because onClick and callPhone
	 * both assign it; dialog2 holds only the refusal-reason dialog.
	 */
	private Dialog dialog, dialog2;
	/**
	 * Read from the "orderid" intent extra, defaulting to 0; the same id is sent in the info,
	 * agree and refuse requests.
	 */
	private int orderid;
	/**
	 * 3 means no choice yet, 1 means agree and 2 means refuse; a button click sets it and the
	 * confirm listener reads it later.
	 */
	private int op = 3;
	private SharedPreferences sp;
	private String token;
	private EditText et;
	private String procontent;
	/**
	 * Stays 0 until the order info arrives, which the chat button uses as its not-loaded-yet
	 * signal.
	 */
	private int target_user_no;
	private String target_user_name;
	/**
	 * Stays null until the order info arrives, so call-button clicks before then do nothing.
	 */
	private String telphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_tuikuanzhong);
		LiveApplication.addActivity(this);
		sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		token = sp.getString("access_token", "");
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must be set before init runs, because init sends the info request with this id.
		orderid = this.getIntent().getIntExtra("orderid", 0);
		init();
	}

	/**
	 * Binds every view, relabels the shared order layout for the buyer's side, wires the click
	 * listeners, and then starts the asynchronous order-info request.
	 */
	private void init() {
		// 标题与返回按钮
		TextView order_title = (TextView) findViewById(R.id.order_title);
		order_title.setText("退款中");
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		user_title = (TextView) findViewById(R.id.user_titleinfo);
		user_title.setText("买家信息");
		nick_title = (TextView) findViewById(R.id.buyer_nick_title);
		nick_title.setText("买家姓名");
		telephone_title = (TextView) findViewById(R.id.tv_bwfh_callbuy);
		telephone_title.setText("联系买家");
		grade_title = (TextView) findViewById(R.id.buyer_grade_title);
		grade_title.setText("买家等级");
		// 物流信息
		LinearLayout ll_wuliu = (LinearLayout) findViewById(R.id.ll_tuikuanzhong_wuliu_info);
		// The layout is shared, so these sections are made visible here rather than assumed
		// visible.
		ll_wuliu.setVisibility(View.VISIBLE);
		// 交易信息
		LinearLayout ll_alipay = (LinearLayout) findViewById(R.id.ll_tuikuanzhong_alipay_info);
		ll_alipay.setVisibility(View.VISIBLE);
		LinearLayout btn = (LinearLayout) findViewById(R.id.ll_tuikuanzhong_btn_status);
		btn.setVisibility(View.VISIBLE);

		nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		call_chat_to_one = (ImageView) findViewById(R.id.call_chat_to_one);
		call_mobilephone = (ImageView) findViewById(R.id.call_mobilephone);
		rating = (TextView) findViewById(R.id.buyer_reputation);
		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category = (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		totalprice = (TextView) findViewById(R.id.total_price);

		receipt_Name = (TextView) findViewById(R.id.order_receipt_name);
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);
		order_code = (TextView) findViewById(R.id.order_code);
		order_create_time = (TextView) findViewById(R.id.order_create_time);
		alipayno = (TextView) findViewById(R.id.order_alipayno);
		paytime = (TextView) findViewById(R.id.order_alipay_paytime);
		tuikuan_cause = (TextView) findViewById(R.id.tuikuan_cause);
		tuikuan_time = (TextView) findViewById(R.id.order_tuikuan_time);
		agreen = (Button) findViewById(R.id.btn_tkz_yes);
		disagreen = (Button) findViewById(R.id.btn_tkz_no);

		back.setOnClickListener(this);
		call_chat_to_one.setOnClickListener(this);
		call_mobilephone.setOnClickListener(this);
		agreen.setOnClickListener(this);
		disagreen.setOnClickListener(this);
		// The reply comes later through handler, so the views stay empty and the buyer fields keep
		// their defaults until then.
		CommodityApi.getOrderInfoByOrderId(
				UserUtils.getAccessToken(getApplicationContext()), orderid,
				handler);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Only records the choice here; the confirm dialog is built after the switch.
		case R.id.btn_tkz_yes:
			op = 1;
			break;
		case R.id.btn_tkz_no:
			op = 2;
			break;
		case R.id.order_bakebtn:
			this.onBackPressed();
			break;
		case R.id.call_chat_to_one:
			// 0 means the order info has not arrived yet, so the user is asked to retry instead of
			// opening an empty chat.
			if (target_user_no == 0) {
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			// Chat is blocked when the current user number is 0 or equals the buyer's number.
			if (UserUtils.getCurrentUserNo(getApplicationContext()) == 0
					|| UserUtils.getCurrentUserNo(getApplicationContext()) == target_user_no) {
				CommonUtils
						.showToast(getApplicationContext(), "不能与自己聊天.");
			} else {
				intent.putExtra("target_user_no", target_user_no);
				intent.putExtra("target_user_name", target_user_name);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.call_mobilephone:
			if (telphone != null)
				callPhone(telphone);
			break;
		}
		// The id check matters because op stays 1 or 2 after the first choice; without it, later
		// back, chat or call clicks would also open the confirm dialog.
		if ((op == 1 || op == 2)
				&& (v.getId() == R.id.btn_tkz_yes || v.getId() == R.id.btn_tkz_no)) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.set_alipaypsw_dialog8, null);
			dialog = new AlertDialog.Builder(StuiKuanzhongActivity.this)
					.create();
			dialog.show();
			// The content is swapped only after show(), because AlertDialog builds its own default
			// content when it is first shown and would overwrite a view set earlier.
			dialog.getWindow().setContentView(layout);
			TextView title = (TextView) layout
					.findViewById(R.id.dialog_title);
			title.setText("是否确认此操作？          ");
			TextView confirm = (TextView) layout
					.findViewById(R.id.tv_again_set_accountpsw);
			confirm.setText("确认");
			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// op is read when confirm is pressed, so it reflects the button that opened
					// this dialog.
					if (op == 1) {
						// If the user is not logged in, no request is sent and the dialog simply
						// closes.
						if (UserUtils.isLogin(getApplicationContext()))
							CommodityApi.orderSellerAgree(
									UserUtils
											.getAccessToken(getApplicationContext()),
									orderid, agrhandler);
					} else if (op == 2) {
						// Refusal needs a text reason, so a second dialog opens instead of sending
						// a request.
						reason();
					}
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
	}

	/**
	 * Shows a dialog with the number and a call button; tel is copied into a final local so the
	 * anonymous listener can capture it.
	 */
	private void callPhone(String tel) {
		final String phone = tel;
		LinearLayout clayout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);
		dialog = new AlertDialog.Builder(StuiKuanzhongActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(clayout);
		TextView strphone = (TextView) clayout
				.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);
		TextView call = (TextView) clayout
				.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
				dialog.cancel();
			}
		});
	}

	/**
	 * Collects the seller's refusal text and sends it with the order id; success or failure then
	 * goes through agrhandler, as it does for agree.
	 */
	private void reason() {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_applyfor_reason_dialog, null);
		dialog2 = new AlertDialog.Builder(StuiKuanzhongActivity.this).create();
		dialog2.show();
		dialog2.getWindow().setContentView(layout);
		// AlertDialog blocks the soft keyboard when it is built without an editable field, so
		// these flags are cleared to let the EditText take focus and input.
		dialog2.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog2.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		et = (EditText) layout.findViewById(R.id.order_applyfor_reason);
		et.setHint("理由：");
		TextView title = (TextView) layout
				.findViewById(R.id.stkz_reason_title);
		title.setText("请输入您不同意的理由！");
		TextView tv = (TextView) layout
				.findViewById(R.id.order_applyfor_reason_queding);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				procontent = et.getText().toString();
				// Only an empty string is rejected; text made only of spaces is sent as the
				// reason.
				if (procontent.equals("") || procontent.length() == 0)
					CommonUtils.showToast(StuiKuanzhongActivity.this,
							"请填写不同意的理由.");
				else {
					if (UserUtils.isLogin(getApplicationContext())) {
						CommodityApi
								.orderSellerNoAgree(
										UserUtils
												.getAccessToken(getApplicationContext()),
										orderid, procontent, agrhandler);
					}
					// The dismiss is inside the else branch, so the dialog stays open after an
					// empty submit and the user can type again.
					dialog2.dismiss();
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 数据请求返回处理
	 */
	private JsonHttpResponseHandler agrhandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(StuiKuanzhongActivity.this, "操作失败,请稍候再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A true status finishes the activity, returning to the previous screen.
			if (JSONUtils.getBoolean(response, "status", false)) {
				StuiKuanzhongActivity.this.finish();
			} else {
				// A missing error_code reads as 0. For example, {"status":false,"error_code":401}
				// shows the re-login toast, and any code other than 0, 1 or 401 shows the
				// no-permission toast.
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				case 0:
					Toast.makeText(StuiKuanzhongActivity.this, "同意失败,请稍候再试验",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(StuiKuanzhongActivity.this, "同意失败,请稍候再试验",
							Toast.LENGTH_SHORT).show();
					break;
				case 401:
					Toast.makeText(StuiKuanzhongActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(StuiKuanzhongActivity.this, "您没权限进行该操作",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	/**
	 * Fills the screen from the order-info reply, which has "buyer", "seller" and "order" objects.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// Network or server failures show nothing, so the views keep their empty layout
			// values.
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				JSONObject buyobj = JSONUtils.getJSONObject(response, "buyer",
						null);
				Buyer buyer = new Buyer(buyobj);
				JSONObject selobj = JSONUtils.getJSONObject(response, "seller",
						null);
				new Seller(selobj);
				JSONObject orobj = JSONUtils.getJSONObject(response, "order",
						null);
				Order item = new Order(orobj);
				// The chat partner's name comes from the raw buyer JSON, while the nick view uses
				// the same field through Buyer.
				target_user_name = JSONUtils.getString(buyobj, "Receipt_Name",
						"");
				// Defaults to 0 when User_No is missing, which keeps the chat button blocked.
				target_user_no = JSONUtils.getInt(buyobj, "User_No", 0);
				telphone = buyer.getPhone();
				nick.setText(buyer.getReceipt_Name());
				phone.setText("" + buyer.getPhone());
				rating.setText("" + buyer.getBuyer_Rating());
				// A null or empty photo path falls back to a fixed default image on the same host.
				if (item.getPhoto_Path() == null || item.getPhoto_Path().equals("")) {
					ImageLoader.getInstance().displayImage(
							"http://shop.example/"
									+ "upload/tx_pic/t_touxiang.png",
							photo_path);
				}
				else 
					ImageLoader.getInstance().displayImage(
						"http://shop.example/" + item.getPhoto_Path(),
						photo_path);
				proname.setText(item.getProduct_name());
				beizhu.setText(item.getCommodity_Note());
				category.setText(item.getCategory_Name());
				price.setText("¥" + item.getPrice());
				tv_daigou.setText("¥" + item.getPurchasing_Cost());
				tv_kuaidi.setText("¥" + item.getInclude_Freight());
				tv_number.setText(item.getProduct_Num() + " 件");
				totalprice.setText("¥" + item.getPayment_Amount());

				receipt_Name.setText("" + item.getReceipt_Name());
				receipt_address.setText("" + item.getReceipt_Address());
				receipt_phone.setText("" + item.getReceipt_Phone());
				// Ship type 0 shows express delivery and 1 shows personal delivery; any other
				// value leaves the view's layout text unchanged.
				if (item.getShip_Type() == 0)
					receipt_mode.setText("快递");
				else if (item.getShip_Type() == 1)
					receipt_mode.setText("亲自送货");
				order_code.setText(item.getOrder_Code());
				order_create_time.setText(item.getCreate_time());
				alipayno.setText("" + item.getTrade_no());
				paytime.setText("" + item.getPayment_Time());
				tuikuan_cause.setText(item.getBuy_reason());
				tuikuan_time.setText("" + item.getUpdate_time());
			}
		}

	};

	/**
	 * Dismissing a still-showing dialog before destruction avoids a leaked-window error. The
	 * activity is then removed from the LiveApplication list it joined in onCreate.
	 */
	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}

}
