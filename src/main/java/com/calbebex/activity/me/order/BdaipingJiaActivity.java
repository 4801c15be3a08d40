/*
 * Shows one order waiting for the buyer's rating and sends that rating. onCreate reads orderid
 * from the launching intent, and init binds the views and requests the order details. The details
 * handler fills in the seller's contact and the product and price fields, and records the seller's
 * user number, name and phone for the chat and call buttons. Three buttons set commentscore to 1,
 * 0 or -1 and redraw which one is highlighted. Submit sends the current score with
 * buyOrderComment; a successful reply closes the screen, and otherwise a toast chosen from
 * error_code is shown.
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

public class BdaipingJiaActivity extends Activity implements OnClickListener {

	private Button bad;
	private Button good;
	private Button best;
	private LayoutInflater inflater;
	private SharedPreferences sp;
	private String token;
	private int orderid;
	private Button submit_comment;

	private TextView tv_nick; // 昵称
	private TextView tv_phone; // 电话
	private ImageView iv_phone; // 打电话图标
	private ImageView iv_msg; // 发信息图标
	private TextView tv_reputation; // 会员等级

	private TextView order_title; // 页面名称
	private LinearLayout back;

	private ImageView iv_product; // 商品图片
	private TextView proname; // 商品名称
	private TextView beizhu; // 商品备注
	private TextView category; // 商品类别
	private TextView price; // 商品售价
	private TextView tv_daigou;
	private TextView tv_kuaidi;
	private TextView tv_number;
	private TextView tv_totalprice; // 付款合计

	/**
	 * Submitting without tapping a rating button sends this default of 0, the middle rating.
	 */
	private int commentscore = 0;
	private Dialog dialog;
	private JsonHttpResponseHandler commenthandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// On success the activity finishes right away, so the rating is sent once per opening
			// of the screen.
			if (JSONUtils.getBoolean(response, "status", false)) {
				Toast.makeText(BdaipingJiaActivity.this, "评论成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// A missing error_code reads as 0, which asks to retry and keeps the
				// screen open. Code 1 asks to retry, 401 asks to log in again, and any other code
				// shows the permission message.
				int error_code = JSONUtils.getInt(response, "error_code", 0);
				switch (error_code) {
				case 0:
					Toast.makeText(BdaipingJiaActivity.this, "评论失败，请稍候再试验",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(BdaipingJiaActivity.this, "评论失败，请稍候再试验",
							Toast.LENGTH_SHORT).show();
					break;

				case 401:
					Toast.makeText(BdaipingJiaActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					Toast.makeText(BdaipingJiaActivity.this, "您没权限进行该操作",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

	};

	/**
	 * Fills the screen from the order-details reply; when status is false, every field keeps its
	 * layout default and target_user_no stays 0.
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
			if (JSONUtils.getBoolean(response, "status", false)) {
				JSONObject buyerobj = JSONUtils.getJSONObject(response,
						"buyer", null);
				Buyer buyer = new Buyer(buyerobj);
				JSONObject sellerobj = JSONUtils.getJSONObject(response,
						"seller", null);
				Seller seller = new Seller(sellerobj);
				JSONObject orderobj = JSONUtils.getJSONObject(response,
						"order", null);
				Order order = new Order(orderobj);

				// The name is read from the raw seller JSON with "" as default; a missing User_No
				// leaves target_user_no at 0, which keeps the chat button blocked.
				target_user_name = JSONUtils.getString(sellerobj, "Ship_Name", "");
				target_user_no = JSONUtils.getInt(sellerobj, "User_No", 0);
				// A null phone leaves the call icon inert, because onClick checks telphone before
				// dialing.
				telphone = seller.getPhone();

				tv_nick.setText(seller.getShip_Name());
				// Appending "" makes a String, so if a getter returns a number, setText shows it
				// rather than reading it as a resource id.
				tv_phone.setText(seller.getPhone() + "");
				tv_reputation.setText(seller.getSeller_Rating() + "");

				// A null or empty photo path shows a placeholder picture; otherwise the relative
				// path is appended to the image host.
				if (order.getPhoto_Path() == null
						|| order.getPhoto_Path().length() == 0) {
					ImageLoader
							.getInstance()
							.displayImage(
									"http://purch.example/upload/tx_pic/t_touxiang.png",
									iv_product);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://purch.example/" + order.getPhoto_Path(), iv_product);
				}
				proname.setText(order.getProduct_name());
				beizhu.setText(order.getCommodity_Note());
				category.setText(order.getCategory_Name());
				// Each amount is shown with a ¥ prefix; the quantity is followed by its count
				// unit.
				price.setText("¥" + order.getPrice() + "");
				tv_daigou.setText("¥" + order.getPurchasing_Cost() + "");
				tv_kuaidi.setText("¥" + order.getInclude_Freight() + "");
				tv_number.setText(order.getProduct_Num() + " 件");
				tv_totalprice.setText("¥" + order.getPayment_Amount() + "");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_daipingjia);
		LiveApplication.addActivity(this);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		inflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// A missing extra gives 0, and the details request is still sent with that id.
		orderid = getIntent().getIntExtra("orderid", 0);
		init();
	}

	private void init() {
		order_title = (TextView) findViewById(R.id.order_title);
		order_title.setText("待评价");
		back = (LinearLayout) findViewById(R.id.order_bakebtn);
		back.setOnClickListener(this);
		tv_nick = (TextView) findViewById(R.id.buyer_nick);
		tv_phone = (TextView) findViewById(R.id.buyer_mobilephone);
		iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
		iv_phone.setOnClickListener(this);
		iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
		iv_msg.setOnClickListener(this);
		tv_reputation = (TextView) findViewById(R.id.buyer_reputation);

		iv_product = (ImageView) findViewById(R.id.order_productphoto);
		proname = (TextView) findViewById(R.id.product_title);
		beizhu = (TextView) findViewById(R.id.order_remark);
		category = (TextView) findViewById(R.id.tv_order_category);
		price = (TextView) findViewById(R.id.product_price);
		tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
		tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
		tv_number = (TextView) findViewById(R.id.buy_number);
		tv_totalprice = (TextView) findViewById(R.id.total_price);

		best = (Button) findViewById(R.id.pingjia_best);
		good = (Button) findViewById(R.id.pingjia_good);
		bad = (Button) findViewById(R.id.pingjia_bad);
		submit_comment = (Button) findViewById(R.id.submit_comment);

		best.setOnClickListener(this);
		good.setOnClickListener(this);
		bad.setOnClickListener(this);
		submit_comment.setOnClickListener(this);

		// This request is asynchronous, so until handler runs the fields are empty and the chat
		// button asks the user to retry.
		CommodityApi.getOrderInfoByOrderId(
				UserUtils.getAccessToken(getApplicationContext()), orderid,
				handler);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pingjia_best:
			commentscore = 1;
			changeCommentScore();
			break;
		case R.id.pingjia_good:
			commentscore = 0;
			changeCommentScore();
			break;
		case R.id.pingjia_bad:
			commentscore = -1;
			changeCommentScore();
			break;
		case R.id.submit_comment:
			// When the user is not logged in, the tap does nothing here.
			if(UserUtils.isLogin(this)){
			CommodityApi.buyOrderComment(UserUtils.getAccessToken(this),
					orderid, commentscore, commenthandler);
			}
			break;
		case R.id.order_bakebtn:
			onBackPressed();
			break;
		case R.id.call_chat_to_one:
			// Still 0 until the details load, or if the reply had no User_No, so the user is told
			// to try again later.
			if(target_user_no==0){
				CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
				break;
			}
			Intent intent = new Intent();
			// A current user number of 0, or one equal to the seller's, is refused with the
			// no-self-chat toast; otherwise ChatActivity opens with the seller's number and name.
			if((UserUtils.getCurrentUserNo(getApplicationContext()) == 0)||
					(UserUtils.getCurrentUserNo(getApplicationContext()) == target_user_no)){
				CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
			}else{
				intent.putExtra("target_user_no", target_user_no);
				intent.putExtra("target_user_name",target_user_name);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.call_mobilephone:
			if (telphone != null)
				call(telphone);
			break;
		default:
			break;
		}

	}

	private int target_user_no;
	private String target_user_name;
	private String telphone;

	/**
	 * Highlights the chosen button by giving it its selected drawable and empty text, while the
	 * other two show their normal drawable and label. For example, commentscore 0 gives the middle
	 * button icon_com_goods with no text. Any value outside -1..1 resets all three to normal.
	 */
	public void changeCommentScore() {
		if (commentscore == 1) {
			best.setBackgroundResource(R.drawable.icon_com_bests);
			good.setBackgroundResource(R.drawable.good);
			bad.setBackgroundResource(R.drawable.bad);
			best.setText("");
			good.setText("中评");
			bad.setText("差评");
		} else if (commentscore == 0) {
			best.setBackgroundResource(R.drawable.comment_best_btn);
			good.setBackgroundResource(R.drawable.icon_com_goods);
			bad.setBackgroundResource(R.drawable.bad);
			best.setText("好评");
			good.setText("");
			bad.setText("差评");
		} else if (commentscore == -1) {
			best.setBackgroundResource(R.drawable.comment_best_btn);
			good.setBackgroundResource(R.drawable.good);
			bad.setBackgroundResource(R.drawable.icon_com_bads);
			best.setText("好评");
			good.setText("中评");
			bad.setText("");
		} else {
			best.setBackgroundResource(R.drawable.comment_best_btn);
			good.setBackgroundResource(R.drawable.good);
			bad.setBackgroundResource(R.drawable.bad);
			best.setText("好评");
			good.setText("中评");
			bad.setText("差评");
		}
	}

	/**
	 * Builds a new confirmation dialog on each call; the field keeps the latest one so onDestroy
	 * can dismiss it.
	 */
	private void call(final String tel) {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);
		dialog = new AlertDialog.Builder(this).create();
		// The content view is set after show because the dialog's window content is only set up
		// when it is shown.
		dialog.show();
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
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ tel));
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
	public void onDestroy() {
		// Dismissing a dialog that is still showing before the activity is destroyed avoids a
		// leaked-window error.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// Paired with addActivity in onCreate.
		LiveApplication.removeActivity(this);
	}

}
