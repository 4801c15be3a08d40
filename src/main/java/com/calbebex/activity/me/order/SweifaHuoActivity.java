/*
 * Shows one not-yet-shipped order from the seller's side and lets the seller ship it. onCreate
 * takes the order id from the launching intent, and init binds the views and requests the order
 * details. The response handler fills in the buyer, product, receipt and payment fields, and it
 * stores the ship type, buyer number, buyer name and phone in fields that onClick reads later. The
 * ship button opens PickSetexpressActivity for courier orders, and this screen closes when that
 * activity returns result code 10. For in-person orders it asks for confirmation in a dialog and
 * then posts the shipment.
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

public class SweifaHuoActivity extends Activity implements OnClickListener {
	private LayoutInflater inflater;
	/**
	 * dialog holds the call dialog and dialog1 the in-person confirmation; each new dialog
	 * replaces the previous reference.
	 */
	private Dialog dialog,dialog1;

	private LinearLayout back;
	private ImageView  photo_path,iv_phone, iv_msg;
	private TextView nick, phone, rating, receipt_name, receipt_address,
			receipt_phone, receipt_mode, proname, category, beizhu, price,
			daigou, kuaidi, number, totalprice, order_code, order_create_time,
			alipayno, paytime;

	/**
	 * Comes from the "orderid" intent extra and is 0 when that extra is missing; the same id goes
	 * to the detail request, the express screen and the ship call.
	 */
	private int orderid;
	
	private TextView user_title, order_title, nick_title, phone_title,
	grade_title;
	
	private SharedPreferences sp;
	
	private String token;
	
	/**
	 * Nothing in this class assigns these, so personShip always sends them empty.
	 */
	private String expresscode="",expresscompany="",trackingno="";
	
	/**
	 * Stays 0 until a successful detail response sets it; the chat click treats 0 as "not loaded
	 * yet".
	 */
	private int target_user_no;

	private String target_user_name;

	private Button btn_fahuo;

	/**
	 * 0 means courier and 1 means in-person delivery. It defaults to 0, so a ship tap made before
	 * the response arrives opens the express screen.
	 */
	private int ship_type_statu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_weifahuo);

		LiveApplication.addActivity(this);
		
		sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token=sp.getString("access_token", "");
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		// A missing extra gives 0, and that 0 is sent on as the order id unchanged.
		orderid = getIntent().getIntExtra("orderid", 0);

		init();

	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		order_title=(TextView)findViewById(R.id.order_title);
		order_title.setText("未发货");
		user_title=(TextView)findViewById(R.id.user_titleinfo);
		user_title.setText("买家信息");
		nick_title=(TextView)findViewById(R.id.buyer_nick_title);
		nick_title.setText("买家姓名");
		phone_title=(TextView)findViewById(R.id.tv_bwfh_callbuy);
		phone_title.setText("联系买家");
		grade_title=(TextView)findViewById(R.id.buyer_grade_title);
		grade_title.setText("买家等级");		
		// The layout holds two button bars; this screen shows the unshipped-order bar and hides
		// the other one.
		findViewById(R.id.order_bwfh_btn).setVisibility(View.GONE);
		findViewById(R.id.order_wfh_btn).setVisibility(View.VISIBLE);

		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_phone = (ImageView)findViewById(R.id.call_mobilephone);
		iv_msg = (ImageView)findViewById(R.id.call_chat_to_one);
		rating = (TextView) findViewById(R.id.buyer_reputation);

		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category = (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		number = (TextView) findViewById(R.id.buy_number);
		totalprice = (TextView) findViewById(R.id.total_price);
		receipt_name = (TextView) findViewById(R.id.order_receipt_name);
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);
		order_code = (TextView) findViewById(R.id.order_code);
		order_create_time = (TextView) findViewById(R.id.order_create_time);
		alipayno = (TextView) findViewById(R.id.order_alipayno);
		paytime = (TextView) findViewById(R.id.order_alipay_paytime);
		btn_fahuo = (Button)findViewById(R.id.wfh_fahuo);
		// 设置点击事件
		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		btn_fahuo.setOnClickListener(this);
		
		// The request is asynchronous; the views keep their layout text until handler.onSuccess
		// runs.
		CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
	}

	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		// Failure only delegates to the library, so the screen stays unfilled and the stored
		// fields keep their defaults.
		public void onFailure(
				int statusCode,
				org.apache.http.Header[] headers,
				Throwable throwable,
				org.json.JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		};

		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			
			Log.i("tag", "信心      "+response.toString());
			// A missing or false "status" skips every update below, so no view or field changes.
			boolean success = JSONUtils.getBoolean(response, "status", false);
			if(success){   
				JSONObject buyob = JSONUtils.getJSONObject(response,"buyer", null);
				Buyer buyer = new Buyer(buyob);
				JSONObject sellerob = JSONUtils.getJSONObject(response, "seller", null);
				// The seller is parsed but not kept, because nothing on this screen uses it.
				new Seller(sellerob);
				JSONObject orderob = JSONUtils.getJSONObject(response,"order", null);
				Order order = new Order(orderob);
				// Name and number are read straight from the buyer JSON and used only to open the
				// chat.
				target_user_name=JSONUtils.getString(buyob, "Receipt_Name", "");
				target_user_no=JSONUtils.getInt(buyob, "User_No", 0);	
				telphone=buyer.getPhone();
				nick.setText(buyer.getReceipt_Name());
				phone.setText(buyer.getPhone() + "");
				rating.setText(buyer.getBuyer_Rating() + "");
				// An empty photo path shows a fixed default avatar; any other path is appended to
				// the media host base to form the image address.
				if("".equals(order.getPhoto_Path()))
				{
					ImageLoader.getInstance().displayImage("http://media.example/upload/tx_pic/t_touxiang.png", photo_path);
				}
				else
				{
					ImageLoader.getInstance().displayImage("http://media.example/"+order.getPhoto_Path(), photo_path);
				}
				proname.setText(order.getProduct_name());
				beizhu.setText(order.getCommodity_Note());
				category.setText(order.getCategory_Name());
				price.setText("¥" + order.getPrice());
				daigou.setText("¥" + order.getPurchasing_Cost());
				kuaidi.setText("¥" + order.getInclude_Freight());
				number.setText(order.getProduct_Num() + "件");
				totalprice.setText("¥" + order.getPayment_Amount());
				receipt_name.setText(order.getReceipt_Name());
				receipt_address.setText(order.getReceipt_Address());
				receipt_phone.setText(order.getReceipt_Phone());

				// Stored for the ship button. Any type other than 0 or 1 leaves the mode text
				// unchanged, and a ship tap then does nothing.
				ship_type_statu = order.getShip_Type();
				if (order.getShip_Type() == 0) { //0 快递
					receipt_mode.setText("快递");
				} else if(order.getShip_Type() == 1){ //1 亲自送货
					receipt_mode.setText("亲自送货");
				}

				order_code.setText(order.getOrder_Code());
				order_create_time.setText(order.getCreate_time());
				alipayno.setText(order.getTrade_no() + "");
				paytime.setText("" + order.getPayment_Time());
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_bakebtn:
			onBackPressed();
			break;
		case R.id.wfh_fahuo:


			// For example, type 0 opens the express picker with this order id, and type 1 shows
			// the in-person confirmation dialog.
			if(ship_type_statu==0)
			{
				Intent setExpressIntent = new Intent();
				setExpressIntent.setClass(this, PickSetexpressActivity.class);
				setExpressIntent.putExtra("orderid", orderid);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(setExpressIntent, 1);
				
			}else if(ship_type_statu==1){
				personShip();
			}

			
			break;
		case R.id.call_chat_to_one:
			Intent intent = new Intent();
			// 0 means the detail response has not arrived or had no User_No, so chat is refused
			// with a retry toast.
			if (target_user_no == 0) {
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			// A current user number of 0 and the buyer's own number both fall into the else branch
			// and show the self-chat toast.
			if(UserUtils.getCurrentUserNo(getApplicationContext())!=0&&UserUtils.getCurrentUserNo(getApplicationContext())!=target_user_no){
				intent.putExtra("target_user_no",target_user_no);
				intent.putExtra("target_user_name",target_user_name);
				intent.setClass(SweifaHuoActivity.this, ChatActivity.class);
				startActivity(intent);
			}else{
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			}
			break;
		case R.id.call_mobilephone:
			// telphone is null until a successful response, so earlier taps are ignored.
			if (telphone != null)
				callPhone(telphone);
		break;

		default:
			break;
		}

	}
	
	private String telphone;
	/**
	 * Builds a dialog with the number and a call button. The dialog is shown first and then its
	 * window content is replaced with the inflated layout.
	 */
	private void callPhone(String tel) {
		LinearLayout clayout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(clayout);
		TextView strphone = (TextView) clayout.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);
		TextView call = (TextView) clayout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent callIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				startActivity(callIntent);
				// The dialog is closed after the dialer starts, so returning to this screen shows
				// the order again.
				dialog.cancel();
			}
		});

	}
	/**
	 * Asks the seller to confirm handing the goods over in person. Confirm posts the shipment with
	 * the empty express fields, and cancel only closes the dialog.
	 */
	private void personShip() {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog8, null);
		dialog1= new AlertDialog.Builder(this).create();
		dialog1.show();
		dialog1.getWindow().setContentView(layout);
		TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
		dialog_title.setText("请自行联系买家并确保交接商品！");
		TextView confirm = (TextView) layout.findViewById(R.id.tv_again_set_accountpsw);
		confirm.setText("确认");
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not logged in, no request is sent, but the dialog still closes.
				if(UserUtils.isLogin(SweifaHuoActivity.this)){
					CommodityApi.successShip(UserUtils.getAccessToken(SweifaHuoActivity.this),orderid, expresscode, expresscompany, trackingno,shiphandler);
				}
				dialog1.dismiss();
			}
		});
		TextView cancel = (TextView) layout.findViewById(R.id.tv_forget_accountpsw);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

	}
	/**
	 * Handles the ship call. Success finishes the activity; otherwise a toast chosen by error_code
	 * is shown and the screen stays open.
	 */
	private JsonHttpResponseHandler shiphandler=new JsonHttpResponseHandler(){
		public void onFailure(int statusCode, org.apache.http.Header[] headers,
				Throwable throwable, org.json.JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(SweifaHuoActivity.this, "发货失败", Toast.LENGTH_SHORT).show();
		};

		public void onSuccess(int statusCode, org.apache.http.Header[] headers,
				org.json.JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				// Finishing drops this unshipped-order screen once the server accepts the
				// shipment.
				finish();
			}else{
				// A failed response without error_code falls to 0 and shows the failure message.
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				// 401 asks the user to log in again; codes 1 and 0 show the generic shipping
				// failure.
				case 401:
					Toast.makeText(SweifaHuoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(SweifaHuoActivity.this, "发货失败", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(SweifaHuoActivity.this, "发货失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					// Any other error code, such as 403, shows the no-permission message.
					Toast.makeText(SweifaHuoActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result of 10 from the express picker (request 1) closes this screen; any other
		// result leaves the order shown.
		if(requestCode==1&&resultCode==10)
		{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the call dialog if it is still open, so its window does not outlive the
		// activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// The activity is unregistered from the application's list after the base teardown.
		LiveApplication.removeActivity(this);
	}
}
