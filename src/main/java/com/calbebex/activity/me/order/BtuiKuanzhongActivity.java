/*
 * Shows the buyer's view of one order that is in refund: it loads the order by the id passed in
 * the intent, fills the seller, product and order fields, and lets the buyer chat with or dial the
 * seller or withdraw the refund request. onCreate reads the id and calls init, which binds the
 * views and listeners and sends the order request. The response handler stores the seller's user
 * number, name and phone in fields that the chat and phone clicks read, so until the response has
 * arrived those clicks only show a toast or do nothing. Withdrawing goes through a confirm dialog
 * to the order-agree request, and a successful reply closes the page.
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
 * 买家订单详情页(退款中)
 * */
public class BtuiKuanzhongActivity extends Activity implements View.OnClickListener {
	private String token;
	private SharedPreferences sp;
	/**
	 * Order id from the "orderid" intent extra, 0 when the extra is absent; both the order-info
	 * request and the order-agree request send it.
	 */
	private int orderid;
	private LinearLayout back;
//	商家信息
	private TextView alipayno,nick,phone,rating;
//	商品信息
	private ImageView photo_path;	//商品图片
	private TextView proname,beizhu,category,price,tv_daigou,tv_kuaidi,tv_number,totalprice;
//	订单信息
	private TextView order_code,order_create_time,paytime,
	tuikuan_cause,tuikuan_time,receipt_Name,receipt_mode,receipt_phone,receipt_address;
	private Button cancel_tuikuan,agree,disagree;
	
	private LayoutInflater inflater;
	/**
	 * dialog holds the dial dialog and dialog1 the withdraw-confirm dialog; each open builds a new
	 * dialog and overwrites the field, and the button listeners close whichever dialog the field
	 * holds at that moment.
	 */
	private Dialog dialog,dialog1;
	private int orderstatus;
	private ImageView iv_msg,iv_phone;
	private String target_user_name;
	/**
	 * Seller's User_No from the order response; 0 means not loaded yet or absent, and the chat
	 * click treats 0 as not ready.
	 */
	private int target_user_no;
	private String telphone;
	
	/** (onCreate)初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_tuikuanzhong);
		// Registered with LiveApplication here and removed again at the end of onDestroy.
		LiveApplication.addActivity(this);
		sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		TextView ordertitle=(TextView)findViewById(R.id.order_title);
		ordertitle.setText("退款中");
		orderid = getIntent().getIntExtra("orderid", 0);
		// init sends the order request, so the id must be read before it runs.
		init();
	}
	

	/** (init)控件初始化 */
	private void init() {
		LinearLayout ll_undeliver_share = (LinearLayout) findViewById(R.id.ll_tuikuanzhong_cancel_order);
		LinearLayout ll_line = (LinearLayout) findViewById(R.id.ll_line);
		ll_line.setVisibility(View.GONE);
		ll_undeliver_share.setVisibility(View.VISIBLE);
		
		back=(LinearLayout) findViewById(R.id.order_bakebtn);
		
//		买家信息
		nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);	
		rating = (TextView) findViewById(R.id.buyer_reputation);
		
//		商品信息
		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category = (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		totalprice = (TextView) findViewById(R.id.total_price);
		
//		订单信息
		order_code = (TextView) findViewById(R.id.order_code);
		order_create_time = (TextView) findViewById(R.id.order_create_time);
		tuikuan_cause = (TextView) findViewById(R.id.tuikuan_cause);
		tuikuan_time = (TextView) findViewById(R.id.order_tuikuan_time);
		cancel_tuikuan=(Button) findViewById(R.id.btn_tkz_cancel);
		
		
		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		cancel_tuikuan.setOnClickListener(this);
		//获取订单信息
		CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
	}
	
	/** 响应点击事件 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {									
		case R.id.btn_tkz_cancel:															//取消退款	
			refund();
			break;
		case R.id.order_bakebtn:															//返回
			onBackPressed();
			break;
		case R.id.call_chat_to_one:															//和卖家对话
			// target_user_no stays 0 until the order response sets it, so a tap before then only
			// asks to try again later.
			if(target_user_no==0){
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			Intent intent = new Intent();
		// A current user number of 0 also takes this branch, so an unknown current user gets the
		// cannot-chat-with-self toast instead of opening the chat.
		if (UserUtils.getCurrentUserNo(getApplicationContext()) == 0
				|| UserUtils.getCurrentUserNo(getApplicationContext()) == target_user_no) {
			CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
		} else {
			intent.putExtra("target_user_no",target_user_no);
			intent.putExtra("target_user_name",target_user_name);
			intent.setClass(this, ChatActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.call_mobilephone:															//打电话
			// telphone is null until the order-info response has been handled.
			if (telphone != null)
				call(telphone);
			break;
			
		default:
			break;
		}
		}
	/** 打电话 */
	private void call(final String tel) {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// setContentView runs after show() because an AlertDialog installs its own content when it
		// is first shown, which would replace a view set earlier.
		dialog.getWindow().setContentView(layout);
		TextView strphone = (TextView) layout
				.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);
		TextView call = (TextView) layout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ tel));
				startActivity(intent);
				dialog.cancel();
			}
		});
	}
	/** 取消退款确认对话框 */
	private void refund() {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog8, null);
		dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();
		Window window = dialog1.getWindow();
		window.setContentView(layout);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		title.setText("是否确认操作？          ");
		TextView tv_one = (TextView) layout
				.findViewById(R.id.tv_again_set_accountpsw);
		tv_one.setText("确认");
		tv_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login the confirm button sends nothing but still closes the dialog.
				if (UserUtils.isLogin(BtuiKuanzhongActivity.this)) {
					// orderAgree is the request that withdraws the refund; its reply goes to
					// agrhandler.
					CommodityApi.orderAgree(UserUtils
							.getAccessToken(BtuiKuanzhongActivity.this),orderid, agrhandler);
				}
				dialog1.dismiss();
			}
		});
		TextView tv_two = (TextView) layout
				.findViewById(R.id.tv_forget_accountpsw);
		tv_two.setText("取消");
		tv_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
	}
	
	//点击撤销退款后的操作接口
	private JsonHttpResponseHandler agrhandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// A failure shows the failure text and the page stays as it was.
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(BtuiKuanzhongActivity.this, "取消退款失败，请稍候再试验",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A true status closes the page. Otherwise error_code picks the toast, and a missing
			// error_code reads as 0, which shows the failure text.
			boolean status = JSONUtils.getBoolean(response, "status", false);
			if (status) {
				// finish() closes the page; when the screen underneath is BuyerOrderFragment's
				// list, its onResume reloads that list from page 1.
				BtuiKuanzhongActivity.this.finish();
			} else {
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				case 0:
					Toast.makeText(BtuiKuanzhongActivity.this, "取消退款失败，请稍候再试验",Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(BtuiKuanzhongActivity.this, "取消退款失败，请稍候再试验",Toast.LENGTH_SHORT).show();
					break;
				// Example: error_code 401 asks the user to log in again, while 403 or any other
				// code besides 0, 1 and 401 falls to the no-permission text.
				case 401:
					Toast.makeText(BtuiKuanzhongActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					break;										
				default:
					Toast.makeText(BtuiKuanzhongActivity.this, "您没权限进行该操作",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
	/** 获取订单信息 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		// handler is an instance field initialized when the activity is constructed, so it already
		// exists when init passes it to the request.
		@Override
		public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
			// A false or missing status leaves every view empty and the chat and phone targets at
			// their defaults.
			boolean status = JSONUtils.getBoolean(response, "status", false);
			// Any exception in this block is caught and printed, so views filled before it keep
			// their text and later ones stay empty.
			try {
				if(status){
						JSONObject buyobj = JSONUtils.getJSONObject(response, "buyer", null);
						//买家信息
						Buyer buyer = new Buyer(buyobj);
						
						JSONObject selobj = JSONUtils.getJSONObject(response, "seller", null);
						//卖家信息
						Seller seller = new Seller(selobj);

						JSONObject orobj = JSONUtils.getJSONObject(response, "order", null);
						//订单信息
						Order order = new Order(orobj);
						 // The chat and phone targets are stored before any view is filled, so
						 // they can be used even if a later setText throws; the name comes
						 // straight from the seller JSON with "" as default.
						 target_user_name = JSONUtils.getString(selobj, "Ship_Name", "");//卖家名
					     target_user_no = JSONUtils.getInt(selobj, "User_No", 0);		//卖家号		 
					     telphone = seller.getPhone();

						nick.setText(seller.getShip_Name());					//用户名
						phone.setText(seller.getPhone()+"");					//手机号						
						rating.setText(seller.getSeller_Rating()+"");			//星级		
						// A non-empty Photo_Path is appended to the image host prefix; a null or
						// empty one shows the default picture from the same host.
						if(order.getPhoto_Path() != null && !order.getPhoto_Path().isEmpty()){
							ImageLoader.getInstance().displayImage("http://images.example/"+order.getPhoto_Path(), photo_path);
						} else {
							ImageLoader.getInstance().displayImage("http://images.example/upload/tx_pic/t_touxiang.png", photo_path);
						}														//商品图片						
								
						proname.setText(order.getProduct_name());				//商品名
						beizhu.setText(order.getCommodity_Note());				//买家留言
						category.setText(order.getCategory_Name());				//商品类别
						// Amounts are shown as returned with a ¥ prefix, e.g. a price of 12.5
						// shows ¥12.5, and the count gets a 件 suffix.
						price.setText("¥"+order.getPrice());					//商品单价 
						tv_daigou.setText("¥"+order.getPurchasing_Cost());		//代购费用
						tv_kuaidi.setText("¥"+order.getInclude_Freight());		//快递费用
						tv_number.setText(order.getProduct_Num()+" 件");		//商品个数
						totalprice.setText("¥"+order.getPayment_Amount());		//总共支付金额
					    
						order_code.setText(order.getOrder_Code());				//订单编号
						order_create_time.setText(order.getCreate_time());		//创建订单时间
						
						tuikuan_cause.setText(order.getBuy_reason());			//申请退款原因
						tuikuan_time.setText(order.getUpdate_time()+"");		//申请退款时间
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 系统键点击事件 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/** 活动被销毁 */
	@Override
	public void onDestroy() {
		// The dial dialog is closed first so its window is not left attached to a finishing
		// activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}

}
