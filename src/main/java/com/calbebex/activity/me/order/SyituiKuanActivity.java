/*
 * Shows a seller one refunded order, including the refund reason and time, and lets them reach the
 * buyer by chat or phone. onCreate reads the order id from the launching intent and calls init,
 * which binds the views, reveals the logistics and payment sections, wires clicks and starts an
 * asynchronous order lookup. The response handler fills every view and stores the buyer number,
 * chat name and phone in fields that onClick reads later. Until a successful response arrives, the
 * chat click shows a wait toast and the phone click does nothing. callPhone keeps its dialog in a
 * field so onDestroy can dismiss it.
 */
package com.calbebex.activity.me.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 已退款界面（卖家）
 */
public class SyituiKuanActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	private TextView order_title;
	private TextView user_title;
	private TextView nick_title;
	private TextView grade_title;
	private TextView telephone_title;

	private TextView nick;// 买家昵称
	private TextView phone;// 买家手机号
	private ImageView iv_msg;// 买家消息
	private ImageView iv_phone;// 买家电话

	private TextView rating;// 买家等级
	private ImageView photo_path;// 商品照片路径
	private TextView proname;// 商品名
	private TextView beizhu;// 商品卖家备注
	private TextView category;// 商品类目分类
	private TextView price;// 商品单价
	private TextView tv_daigou;// 代购费
	private TextView tv_kuaidi;// 快递费
	private TextView tv_number;// 购买数量
	private TextView totalprice;// 总价
	private TextView receipt_Name;// 收货人
	private TextView receipt_address;// 收货地址
	private TextView receipt_phone;// 联系电话
	private TextView receipt_mode;// 收货方式
	private TextView order_code;// 订单号
	private TextView order_create_time;// 下单时间
	private TextView alipayno; // 支付宝交易号
	private TextView paytime;// 支付时间

	/**
	 * Refund fields are specific to this screen and are filled from the order bean.
	 */
	private TextView tuikuan_cause;// 退款原因
	private TextView tuikuan_time;// 退款时间

	private SharedPreferences sp;
	private String token;
	/**
	 * Order id from the launching intent; a missing extra gives 0, which is still sent to the
	 * lookup.
	 */
	private int orderid;

	private Dialog dialog;
	private LayoutInflater inflater;
	/**
	 * Null until a successful response, which makes the phone icon a no-op until then.
	 */
	private String telphone;//买家号码
	private String target_user_name;//对方名字
	/**
	 * Stays 0 until a successful response carries User_No, and onClick treats 0 as not yet loaded.
	 */
	private int target_user_no;//对方编号

	/**
	 * Callback for the lookup made in init; failure keeps the library default, so the screen keeps
	 * its layout text.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

			// Everything below runs only when status is present and true.
			boolean status = JSONUtils.getBoolean(response, "status", false);

			if (status) {
				// 买家信息
				JSONObject buyobj = JSONUtils.getJSONObject(response, "buyer", null);
				Buyer buyer = new Buyer(buyobj);

				JSONObject selobj = JSONUtils.getJSONObject(response, "seller", null);
				new Seller(selobj);

				// 订单信息
				JSONObject orobj = JSONUtils.getJSONObject(response, "order", null);
				Order item = new Order(orobj);


				// Read from the buyer JSON with defaults "" and 0, so a missing key leaves chat
				// blocked by the 0 check.
				target_user_name =JSONUtils.getString(buyobj,"Receipt_Name","");
				target_user_no =JSONUtils.getInt(buyobj,"User_No",0);
				// onClick reads these three fields, which are set before the views are filled.
				telphone=buyer.getPhone();

				// 买家信息
				nick.setText(buyer.getReceipt_Name());// 买家昵称名
				// The "" concatenation turns any getter value into a String; a null becomes the
				// text null.
				phone.setText(buyer.getPhone() + "");
				rating.setText(buyer.getBuyer_Rating() + "");

				// Null or empty paths use a fixed placeholder image; otherwise the path is
				// appended to the image host.
				if (item.getPhoto_Path() != null && !item.getPhoto_Path().equals("")) {
					// 商品图片
					ImageLoader.getInstance().displayImage("http://purch.shop.example/" + item.getPhoto_Path(), photo_path);
				} else {
					ImageLoader.getInstance().displayImage("http://purch.shop.example/upload/tx_pic/t_touxiang.png", photo_path);
				}

				proname.setText(item.getProduct_name());// 商品名
				beizhu.setText(item.getCommodity_Note());// 卖家备注
				category.setText(item.getCategory_Name());// 商品类目
				// Amounts are prefixed with a yuan sign and not formatted, so 8 shows as ¥8.
				price.setText("¥" + item.getPrice());// 商品单价
				tv_daigou.setText("¥" + item.getPurchasing_Cost());// 代购费
				tv_kuaidi.setText("¥" + item.getInclude_Freight());// 快递费
				tv_number.setText(item.getProduct_Num() + " 件");// 购买数量
				totalprice.setText("¥" + item.getPayment_Amount());// 总价
				receipt_Name.setText(item.getReceipt_Name() + "");// 收货人
				receipt_address.setText(item.getReceipt_Address() + "");// 收货地址
				receipt_phone.setText(item.getReceipt_Phone() + "");// 联系电话
				// 0 maps to express and 1 to personal delivery; other values keep the layout text.
				if (item.getShip_Type() == 0) {
					receipt_mode.setText("快递");// 收货方式
				} else if (item.getShip_Type() == 1) {
					receipt_mode.setText("亲自送货");// 收货方式
				}
				order_code.setText(item.getOrder_Code());// 订单号
				order_create_time.setText(item.getCreate_time());// 下单时间
				alipayno.setText(item.getTrade_no() + "");// 支付宝交易号
				paytime.setText(item.getPayment_Time() + "");// 支付时间

				// The refund reason comes from getBuy_reason and the refund time from getExpire.
				tuikuan_cause.setText(item.getBuy_reason());// 退款原因
				tuikuan_time.setText(item.getExpire() + "");// 退款时间

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, since features cannot be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无头标
		setContentView(R.layout.layout_yituikuan);

		// Paired with removeActivity in onDestroy.
		LiveApplication.addActivity(this);
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		token = sp.getString("access_token", "");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);// 用于加载对话框布局

		// 接收传来的orderid
		orderid = getIntent().getIntExtra("orderid", 0);

		// Runs after setContentView because it looks up views.
		init();
	}

	private void init() {

		// 布局

		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		order_title = (TextView) findViewById(R.id.order_title);
		// Title and label texts are set in code, so the other party is labelled as the buyer.
		order_title.setText("已退款");// 已退款
		user_title = (TextView) findViewById(R.id.user_titleinfo);
		user_title.setText("买家信息");
		nick_title = (TextView) findViewById(R.id.buyer_nick_title);
		nick_title.setText("买家姓名");
		telephone_title = (TextView) findViewById(R.id.tv_bwfh_callbuy);
		telephone_title.setText("联系买家");
		grade_title = (TextView) findViewById(R.id.buyer_grade_title);
		grade_title.setText("买家等级");

		// Both sections are made visible before any data arrives.
		LinearLayout ll_wuliu = (LinearLayout)findViewById(R.id.ll_order_ytk_wuliuinfo);// 物流信息
		ll_wuliu.setVisibility(View.VISIBLE);

		LinearLayout ll_alipay = (LinearLayout)findViewById(R.id.ll_order_ytk_alipayinfo);// 支付信息
		ll_alipay.setVisibility(View.VISIBLE);

		nick = (TextView) findViewById(R.id.buyer_nick);// 买家昵称名
		phone = (TextView) findViewById(R.id.buyer_mobilephone);// 买家手机号
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);// 买家消息
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);// 买家电话

		rating = (TextView) findViewById(R.id.buyer_reputation);// 买家等级
		photo_path = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);// 商品名名
		beizhu = (TextView) findViewById(R.id.order_remark);// 卖家备注
		category = (TextView) findViewById(R.id.tv_order_category);// 商品类目分类
		price = (TextView) findViewById(R.id.product_price);// 商品单价
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);// 代购费
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);// 快递费
		tv_number = (TextView) findViewById(R.id.buy_number);// 购买数量
		totalprice = (TextView) findViewById(R.id.total_price);// 总价
		receipt_Name = (TextView) findViewById(R.id.order_receipt_name);// 收货人
		receipt_address = (TextView) findViewById(R.id.order_receipt_address);// 收货地址
		receipt_phone = (TextView) findViewById(R.id.order_receipt_phone);// 联系电话
		receipt_mode = (TextView) findViewById(R.id.order_receipt_mode);// 收货方式
		order_code = (TextView) findViewById(R.id.order_code);// 订单号
		order_create_time = (TextView) findViewById(R.id.order_create_time);// 下单时间
		alipayno = (TextView) findViewById(R.id.order_alipayno);// 支付宝交易号
		paytime = (TextView) findViewById(R.id.order_alipay_paytime);// 支付时间

		tuikuan_cause = (TextView) findViewById(R.id.tuikuan_cause);// 退款原因
		tuikuan_time = (TextView) findViewById(R.id.order_tuikuan_time);// 退款时间

		// Clicks are live before the response; the chat and phone branches check their fields
		// first.
		back.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_phone.setOnClickListener(this);

		// 根据订单id获取订单详情
		CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);

	}

	@Override
	public void onClick(View v) {
		// Chat and phone both rely on fields set by the response handler.
		switch (v.getId()) {
		case R.id.order_bakebtn:// 返回
			onBackPressed();
			break;
		case R.id.call_chat_to_one:// 消息
			// 进入会话界面
			Intent intent = new Intent();
			// 0 means the order has not loaded or held no buyer number, so the user is told to
			// retry.
			if (target_user_no == 0) {
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			// A current user number of 0, or one equal to the buyer's, blocks chat; return and
			// break act the same here.
			if (UserUtils.getCurrentUserNo(getApplicationContext())==0 || UserUtils.getCurrentUserNo(getApplicationContext()) == target_user_no) {// 不能和自己聊天
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
				return;
			}

			// The buyer's number and name go to ChatActivity as extras.
			intent.putExtra("target_user_no", target_user_no);
			intent.putExtra("target_user_name", target_user_name);
			intent.setClass(this, ChatActivity.class);
			startActivity(intent);
			break;
		case R.id.call_mobilephone:// 电话
			if (telphone != null)
				callPhone(telphone);
			break;

		default:
			break;
		}

	}

	// 拨打电话
	private void callPhone(final String tel) {
		LinearLayout clayout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);// 用自定义布局搞dia;
		// A new dialog replaces the field on every call, so only the most recent one is dismissed
		// in onDestroy.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Set after show, because the alert dialog installs its own content on first show and
		// would replace anything set before.
		dialog.getWindow().setContentView(clayout);

		// 买家手机号
		TextView strphone = (TextView) clayout.findViewById(R.id.dialog_tel_phone_number);
		strphone.setText(tel);

		// 拨打电话按钮
		TextView call = (TextView) clayout.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				startActivity(intent);
				// The dialog closes once the dialer has been launched.
				dialog.cancel();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Dismissing a showing dialog here keeps its window from leaking after the activity is
		// gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		LiveApplication.removeActivity(this);
	}
}
