/*
 * Shows a seller the details of a frozen order that carries a refund request, and lets the seller
 * agree to the refund. onCreate reads the order id from the launching intent, and init relabels
 * the shared layout for the buyer side before requesting the order details. The response handler
 * fills the views and stores the buyer's user number, name and phone, which the chat and dial
 * actions in onClick depend on. Agreeing goes through a confirmation dialog and a second request,
 * whose handler closes the screen on success or shows a toast for the error code.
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
 * 卖家：冻结订单界面
 */
public class SdongjieActivity extends Activity implements  View.OnClickListener{
	private ImageView photo_path,iv_phone,iv_msg;	 //商品照片
	
	private Button cancel_tuikuan,agree;		  //取消申请退款;
	
	private TextView nick,phone,alipayno,rating,proname,beizhu,price,category,totalprice,order_code,order_title;
	private TextView tv_daigou,tv_kuaidi,tv_number;
	private TextView receipt_Name,receipt_address,receipt_phone,receipt_mode,order_create_time,jujue_cause,tuikuan_cause,tuikuan_time;
	private TextView paytime;
	
	/**
	 * Buyer phone taken from the detail response; while it is still null, tapping the dial icon
	 * does nothing.
	 */
	private String telphone;
	/**
	 * orderid falls back to 0 when the intent has no extra and is still sent to the server;
	 * target_user_no stays 0 until the detail response fills it, and onClick treats 0 as "not
	 * loaded yet".
	 */
	private int orderid,target_user_no;
	private LinearLayout back;
	private int orderstatus;
	private String target_user_name;
	/**
	 * Holds whichever dialog was created last, so onDestroy can dismiss it.
	 */
	private Dialog dialog;
	private LayoutInflater inflater;
	private SharedPreferences sp;
	private String token;
	private TextView user_title,nick_title,telephone_title,grade_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dongjie);
		LiveApplication.addActivity(this);
		sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token=sp.getString("access_token", "");
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		((TextView)findViewById(R.id.order_title)).setText("冻结");
		orderid = getIntent().getIntExtra("orderid", 0);
		// init looks views up by id, so it must run after setContentView.
		init();
	}
	
	private void init() {
		user_title=(TextView) findViewById(R.id.user_titleinfo);
		// The layout is shared with other order screens, so the section titles are switched to
		// buyer wording here.
		user_title.setText("买家信息");
		nick_title=(TextView) findViewById(R.id.buyer_nick_title);
		nick_title.setText("买家姓名");
		telephone_title=(TextView) findViewById(R.id.tv_bwfh_callbuy);
		telephone_title.setText("联系买家");
		grade_title=(TextView) findViewById(R.id.buyer_grade_title);
		grade_title.setText("买家等级");
		// Shows the logistics and payment sections and swaps the cancel button for the agree
		// button, the only action a seller has on this screen.
		LinearLayout wuliu_info=(LinearLayout) findViewById(R.id.ll_dongjie_wuliu_info);
		wuliu_info.setVisibility(View.VISIBLE);
		LinearLayout alipay_info=(LinearLayout) findViewById(R.id.ll_dongjie_alipay_info);
		alipay_info.setVisibility(View.VISIBLE);
		LinearLayout ll_cancel=(LinearLayout) findViewById(R.id.btn_dongjie_cancel);
		ll_cancel.setVisibility(View.GONE);
		LinearLayout ll_agree=(LinearLayout) findViewById(R.id.btn_dongjie_agree);
		ll_agree.setVisibility(View.VISIBLE);  
		agree=(Button)  findViewById(R.id.dj_agree);
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		nick = (TextView) findViewById(R.id.buyer_nick);
		phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		rating = (TextView) findViewById(R.id.buyer_reputation);
		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category= (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		tv_daigou=(TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi=(TextView) findViewById(R.id.kuaidi_price);
		tv_number=(TextView) findViewById(R.id.buy_number);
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

		tuikuan_time= (TextView) findViewById(R.id.order_tuikuan_time);
		jujue_cause= (TextView) findViewById(R.id.order_no_cause);
		
		
		findViewById(R.id.ll_line).setVisibility(View.GONE);
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll_dongjie_no_cause);
		ll.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		agree.setOnClickListener(this);
		// Sent last, once every view reference and listener is in place, because the asynchronous
		// handler writes straight into those views.
		CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dj_agree://同意退款
			showAgreeRefundDialog();
			break;
		case R.id.order_bakebtn:
			onBackPressed();
			break;
		case R.id.call_chat_to_one:
			Intent intent = new Intent();
			// The detail response has not filled the buyer number yet, so the user is asked to
			// retry instead of opening a chat with user 0.
			if (target_user_no == 0) {
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			// A current user number of 0, or one equal to the buyer's, both lead to the "cannot
			// chat with yourself" toast.
			if (UserUtils.getCurrentUserNo(getApplicationContext()) != 0
					&& UserUtils.getCurrentUserNo(getApplicationContext()) != target_user_no) {
				intent.putExtra("target_user_no", target_user_no);
				intent.putExtra("target_user_name", target_user_name);
				intent.setClass(SdongjieActivity.this, ChatActivity.class);
				startActivity(intent);
			} else {
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			}
			break;
		case R.id.call_mobilephone:
			if (telphone != null)
				callPhone(telphone);
			break;
		default:
			break;
		}
	}
	
	
	private void callPhone(final String tel){
		LinearLayout clayout=(LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
		// Shares the dialog field with showAgreeRefundDialog, so each listener closes whichever dialog was
		// created last.
		dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is set after show(), so the AlertDialog's own content, set up when it
		// is shown, does not replace it.
		dialog.getWindow().setContentView(clayout);
		TextView strphone=(TextView) clayout.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);
		TextView call=(TextView) clayout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent2=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
				startActivity(intent2);
				// cancel() acts on the shared field, which still refers to this dialog unless
				// another was opened in the meantime.
				dialog.cancel();
			}
		});
		
	}
	
	//同意退款
	private void  showAgreeRefundDialog(){
		LinearLayout layout= (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog8, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView theme=(TextView) layout.findViewById(R.id.dialog_title);
		theme.setText("是否同意退款？          ");
		TextView confirm= (TextView) layout.findViewById(R.id.tv_again_set_accountpsw);
		confirm.setText("同意");
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the user is not logged in, the dialog just closes: no request is sent and no
				// message is shown.
				if (UserUtils.isLogin(SdongjieActivity.this)) {
					CommodityApi.orderSellerAgree(UserUtils.getAccessToken(SdongjieActivity.this),orderid, agrhandler);
				}
				// Dismissed right away; the outcome arrives later through agrhandler.
				dialog.dismiss();
			}
		});
		
		TextView cancel= (TextView) layout.findViewById(R.id.tv_forget_accountpsw);
		cancel.setText("不同意");
		cancel.setOnClickListener(new View.OnClickListener() {
			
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
	/**
	 * Handles the reply to the agree-refund request; network or HTTP failures show the generic
	 * failure toast.
	 */
	private JsonHttpResponseHandler agrhandler = new JsonHttpResponseHandler() {
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(SdongjieActivity.this, "同意失败,请稍候再试验", Toast.LENGTH_SHORT).show();
		};
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		{
			// A missing status field reads as false, so a malformed reply is handled like a
			// refused one.
			if (JSONUtils.getBoolean(response, "status", false)) 
			{
				// On success the screen closes, since the order is no longer frozen and needs no
				// further action here.
				finish();
			}
			else
			{
				// A missing error_code reads as 0. Codes 0 and 1 both give the generic retry toast
				// and 401 asks the user to log in again. Any other code, for example 403, reports
				// that the user lacks permission.
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				case 0:
					Toast.makeText(SdongjieActivity.this, "同意失败,请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(SdongjieActivity.this, "同意失败,请稍候再试验", Toast.LENGTH_SHORT).show();
					break;
				case 401:
					Toast.makeText(SdongjieActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(SdongjieActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
					break;
				}
				
			}
			
		};
	};
	
	/**
	 * Handles the order-detail reply; on failure nothing is shown, so the views keep their layout
	 * defaults and chat and dial stay inert.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		};

		public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		{
			if (JSONUtils.getBoolean(response, "status", false)) 
			{
				// Each section is read with a null default, so a missing "buyer" or "order" object
				// is passed on as null.
				JSONObject buyerobj = JSONUtils.getJSONObject(response, "buyer", null);
				Buyer buyer = new Buyer(buyerobj);
				
				JSONObject sellerobj = JSONUtils.getJSONObject(response, "seller", null);
				new Seller(sellerobj);
				
				JSONObject orderobj = JSONUtils.getJSONObject(response, "order", null);
				Order item = new Order(orderobj);
				// The buyer's receipt name doubles as the chat partner's display name.
				target_user_name = JSONUtils.getString(buyerobj, "Receipt_Name","");
				// Defaults to 0 when User_No is absent, which keeps the chat action blocked.
				target_user_no = JSONUtils.getInt(buyerobj, "User_No", 0);
				telphone=buyer.getPhone();
				nick.setText(buyer.getReceipt_Name());
				phone.setText(buyer.getPhone()+"");
				rating.setText(buyer.getBuyer_Rating()+"");
				// A null or empty photo path falls back to the default image on the same host.
				if (item.getPhoto_Path() != null && !item.getPhoto_Path().isEmpty()) {
					ImageLoader.getInstance().displayImage("http://images.example/"+item.getPhoto_Path(), photo_path);
				} else {
					ImageLoader.getInstance().displayImage("http://images.example/upload/tx_pic/t_touxiang.png", photo_path);
				}
				proname.setText(item.getProduct_name());
				beizhu.setText(item.getCommodity_Note());
				category.setText(item.getCategory_Name());
				// Amounts are shown as the getters return them, prefixed with ¥, e.g. a price of
				// 25.5 displays "¥25.5".
				price .setText("¥"+item.getPrice());
				tv_daigou.setText("¥"+item.getPurchasing_Cost());
				tv_kuaidi.setText("¥"+item.getInclude_Freight());
				// The quantity is followed by the unit character, e.g. 3 becomes "3 件".
				tv_number.setText(item.getProduct_Num()+" 件");
				totalprice.setText("¥"+item.getPayment_Amount());
				receipt_Name.setText(""+item.getReceipt_Name());
				receipt_address.setText(""+item.getReceipt_Address());
				receipt_phone.setText(""+item.getReceipt_Phone());
				// Ship type 0 means courier delivery; any other value, including unexpected ones,
				// is shown as personal delivery.
				if (item.getShip_Type() == 0) {
					receipt_mode.setText("快递");// 0 快递，其他 亲自送货
				} else {
					receipt_mode.setText("亲自送货");
				}
				alipayno.setText(""+item.getTrade_no());
				paytime.setText(""+item.getPayment_Time());
				
				order_code.setText(item.getOrder_Code());
				order_create_time.setText(item.getCreate_time());
				tuikuan_cause.setText(item.getBuy_reason());
				// The refund-time row is filled from the order's expire value.
				tuikuan_time.setText(""+item.getExpire());
				// Shows the seller's stated reason for rejecting the refund, in the section made
				// visible in init.
				jujue_cause.setText(item.getSel_reason());
			}
		};
	};
	@Override
	public void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// Pairs with the addActivity call in onCreate, so the application's activity list drops
		// this screen.
		LiveApplication.removeActivity(this);
	};
}
