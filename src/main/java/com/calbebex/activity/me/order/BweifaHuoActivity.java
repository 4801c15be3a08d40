/*
 * Shows the details of one order that has not been shipped yet, loaded from the server by order
 * id, and lets the user call or chat with the seller or request a refund. onCreate reads the order
 * id and binds the views in init, which also starts the order lookup. The lookup's handler fills
 * the screen and stores the seller's phone, user number and name, which the phone and chat buttons
 * depend on. Until that response arrives, the phone button does nothing and chat asks the user to
 * retry. The refund button opens a reason dialog that posts the reason, and refundhandler either
 * finishes the activity or shows a toast chosen by the returned error code.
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
import android.util.Log;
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

public class BweifaHuoActivity extends Activity {
	
	private LinearLayout back;
	/**
	 * Seller's user number from the order response. It stays 0 until the lookup succeeds, and the
	 * chat button treats 0 as not loaded yet.
	 */
	private int target_user_no;
	private String target_user_name;
	private TextView tv_nick, tv_phone, tv_number, tv_price, tv_daigou, tv_totalprice,
			proname, beizhu, tv_category, tv_kuaidi, tv_reputation, receipt_Name,
			receipt_address, receipt_phone, receipt_mode, order_code,
			order_create_time, alipayno, paytime;
	private ImageView iv_product, iv_chat, iv_phone;
	/**
	 * Order id from the launching intent's "orderid" extra, or 0 if absent. It is used both to
	 * fetch the details and to file the refund.
	 */
	private int orderid;
	/**
	 * dialog is the call confirmation and dialog2 the refund reason dialog. Each call to call() or
	 * reason() builds a new dialog and replaces the reference.
	 */
	private Dialog dialog,dialog2;
	private LayoutInflater inflater;
	private Button tuikuan;
	/**
	 * Seller's phone, null until the order response arrives. The phone button ignores taps while
	 * it is null.
	 */
	private String telphone;
	private SharedPreferences sp;
	private String token;
	/**
	 * Reason field of the most recently opened refund dialog, read when its confirm button is
	 * tapped.
	 */
	private EditText et;
	private String procontent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature throws once the content
		// has been set.
		requestWindowFeature((Window.FEATURE_NO_TITLE));
		setContentView(R.layout.layout_weifahuo);
		// Registered with the application here and removed again in onDestroy.
		LiveApplication.addActivity(this);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
		token = sp.getString("access_token", "");
		orderid = getIntent().getIntExtra("orderid", 0);
		init();
		listener();
	}

	private void init() {
		((TextView)findViewById(R.id.order_title)).setText("未发货");
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		tv_nick = (TextView) findViewById(R.id.buyer_nick);
		tv_phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_chat = (ImageView) findViewById(R.id.call_chat_to_one);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		tv_reputation = (TextView) findViewById(R.id.buyer_reputation);
		iv_product = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		tv_category = (TextView) findViewById(R.id.tv_order_category);
		tv_price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		tv_totalprice = (TextView) findViewById(R.id.total_price);
		receipt_Name = (TextView) findViewById(R.id.order_receipt_name);
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);
		order_code = (TextView) findViewById(R.id.order_code);
		order_create_time = (TextView) findViewById(R.id.order_create_time);
		alipayno = (TextView) findViewById(R.id.order_alipayno);
		paytime = (TextView) findViewById(R.id.order_alipay_paytime);
		tuikuan = (Button) findViewById(R.id.bwfh_tuikuan);
		// Asynchronous request whose result reaches handler. The views are bound above first
		// because handler writes into them.
		CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid,
				handler);
	}
	
	private void listener() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (telphone != null)
					call(telphone);
			}
		});
		iv_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// target_user_no is filled only by handler, so a tap before the response shows a
				// retry toast instead of opening an empty chat.
				if(target_user_no==0){
					CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
					return;
				}
				Intent intent = new Intent();
				// Chat is refused when the current user number is 0 or equals the seller's number,
				// since that would mean chatting with oneself.
				if (UserUtils.getCurrentUserNo(getApplicationContext()) == 0
						|| UserUtils.getCurrentUserNo(getApplicationContext()) == target_user_no) {
					CommonUtils.showToast(getApplicationContext(),
							"不能与自己聊天.");
				} else {
					intent.putExtra("target_user_no", target_user_no);
					intent.putExtra("target_user_name", target_user_name);
					intent.setClass(BweifaHuoActivity.this, ChatActivity.class);
					startActivity(intent);
				}
			}
		});
		tuikuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reason();
			}
		});
	}
	
	/**
	 * Fills the screen from the order lookup when "status" is true, reading the "buyer", "order"
	 * and "seller" objects. On failure it only runs the default handling, so the views keep their
	 * layout defaults.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			boolean status = JSONUtils.getBoolean(response, "status", false);
			if (status) {
				JSONObject buyerobj = JSONUtils.getJSONObject(response,
						"buyer", null);
				new Buyer(buyerobj);
				JSONObject order = JSONUtils.getJSONObject(response, "order",
						null);
				Log.i("tag","xi" + response.toString());
				Order od = new Order(order);
				JSONObject sellerobj = JSONUtils.getJSONObject(response,
						"seller", null);
				Seller seller = new Seller(sellerobj);
				// Read from the raw seller JSON with defaults "" and 0, so a response without
				// User_No leaves chat blocked.
				target_user_name = JSONUtils.getString(sellerobj, "Ship_Name", "");
				target_user_no = JSONUtils.getInt(sellerobj, "User_No", 0);
				telphone = seller.getPhone();
				tv_nick.setText(seller.getShip_Name());
				tv_phone.setText("" + seller.getPhone());
				tv_reputation.setText("" + seller.getSeller_Rating());
				// A null or empty photo path shows a fixed placeholder image from the server.
				// Otherwise the path is appended to the server base address.
				if (od.getPhoto_Path() == null || od.getPhoto_Path().equals("")) {
				ImageLoader.getInstance().displayImage(
						"http://purch.example/upload/tx_pic/t_touxiang.png",
						iv_product);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://purch.example/" + od.getPhoto_Path(),
							iv_product);
				}
				proname.setText(od.getProduct_name());
				beizhu.setText(od.getCommodity_Note());
				tv_category.setText(od.getCategory_Name());
				order_code.setText(JSONUtils.getString(order, "Order_Code", ""));
				order_create_time.setText(JSONUtils.getString(order,
						"Create_time", ""));
				alipayno.setText(JSONUtils.getString(order, "trade_no", ""));
				paytime.setText(JSONUtils.getString(order, "Payment_Time", ""));
				// Each amount is formatted to two decimals, and a missing key shows 0.00. For
				// example, Price 12.5 becomes "¥  12.50".
				tv_price.setText("¥  "
						+ String.format("%.2f", JSONUtils.getDouble(order,
								"Price", 0)));
				tv_daigou
						.setText("¥  "
								+ String.format("%.2f", JSONUtils.getDouble(order,
										"Purchasing_Cost", 0)));
				tv_kuaidi
						.setText("¥  "
								+ String.format("%.2f", JSONUtils.getDouble(order,
										"Include_Freight", 0)));
				tv_totalprice.setText("¥  "
						+ String.format("%.2f", JSONUtils.getDouble(order,
								"Payment_Amount", 0)));
				// Shown as the count plus a unit suffix, so a missing Product_Num shows "0 件".
				tv_number.setText(JSONUtils.getInt(order, "Product_Num", 0)
						+ " 件");
				receipt_Name.setText( "" + od.getReceipt_Name());
				receipt_address.setText( "" +od.getReceipt_Address());
				receipt_phone.setText("" +od.getReceipt_Phone());
				// Ship type 0 is shown as courier delivery, and any other value as delivery in
				// person.
				if (od.getShip_Type() == 0) {
					receipt_mode.setText("快递");
				} else {
					receipt_mode.setText("亲自送货");
				}
			}
		}

	};
	
	//拨打电话
			private void call(final String tel){
				// Builds the call confirmation dialog. show() comes before setContentView because
				// AlertDialog installs its own content while showing, which would replace a layout
				// set earlier.
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				dialog.getWindow().setContentView(layout);
				TextView strphone = (TextView) layout.findViewById(R.id.dialog_tel_phone_number);
				strphone.setText(tel);
				TextView call = (TextView) layout.findViewById(R.id.dialog_call_btn);
				call.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in, so it needs no
						// call permission.
						Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
						startActivity(intent2);
						// The dialog is cancelled only after the dialer has been launched, so it
						// is gone when the user returns.
						dialog.cancel();
					}
				});
		}
			
			//申请退款
			private void reason() {
				// Opens the refund reason dialog. Like call(), it shows the dialog before swapping
				// in the custom layout.
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_applyfor_reason_dialog, null);
				dialog2 = new AlertDialog.Builder(this).create();
				dialog2.show();
				dialog2.getWindow().setContentView(layout);
				// Clearing these flags lets the EditText inside the custom layout take focus and
				// receive the soft keyboard. Without this, the keyboard might not open for the
				// reason field.
				dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				et = (EditText) layout.findViewById(R.id.order_applyfor_reason);
				TextView tv = (TextView) layout.findViewById(R.id.order_applyfor_reason_queding);
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						procontent = et.getText().toString();
						// An empty reason shows a toast and leaves the dialog open so the user can
						// type one.
						if (procontent.equals("") || procontent.length() ==0 || procontent == null) {
							CommonUtils.showToast(BweifaHuoActivity.this,"申请理由不能为空.");
						}else {
							// The request is sent only when a user is logged in, and the dialog
							// closes in both cases.
							if(UserUtils.isLogin(BweifaHuoActivity.this)) {
								CommodityApi.buyRefund(UserUtils.getAccessToken(BweifaHuoActivity.this), orderid, procontent, refundhandler);
							}
							dialog2.dismiss();
						}
					}
				});
				TextView cancel  = (TextView) layout.findViewById(R.id.order_applyfor_reason_cancel);
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog2.dismiss();
					}
				});
			}
			
			/**
			 * Handles the refund request. A network or HTTP failure shows the general failure
			 * toast.
			 */
			private JsonHttpResponseHandler refundhandler = new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Toast.makeText(BweifaHuoActivity.this, "申请失败，请稍候再试验", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					boolean status = JSONUtils.getBoolean(response, "status", false);
					// On success the activity finishes and the user returns to the previous
					// screen.
					if (status) {
						// The activity finishes before the toast appears. The toast still shows
						// because it is queued independently of the activity window.
						BweifaHuoActivity.this.finish();
						Toast.makeText(BweifaHuoActivity.this, "申请退款成功", Toast.LENGTH_SHORT).show();
					} else {
						// A missing error_code is read as 0, and code 0 shows the general failure
						// message.
						int error_code = JSONUtils.getInt(response, "error_code", 0);
						// Codes 0 and 1 show the general failure message, 401 asks the user to log
						// in again, and any other code reports that the user lacks permission.
						switch (error_code) {
						case 0:
							Toast.makeText(BweifaHuoActivity.this, "申请失败，请稍候再试验", Toast.LENGTH_SHORT).show();
							break;
						case 1:
							
							Toast.makeText(BweifaHuoActivity.this, "申请失败，请稍候再试验", Toast.LENGTH_SHORT).show();
							break;
						case 401:
							Toast.makeText(BweifaHuoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(BweifaHuoActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				
			};

	

	/**
	 * Only delegates to the default behaviour, which finishes the activity. The header back button
	 * also routes through here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	@Override
	public void onDestroy() {
		// The call dialog is dismissed if it is still showing, so its window does not outlive the
		// activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// Unregisters the activity that onCreate added to the application.
		LiveApplication.removeActivity(this);
	}

}
