/*
 * Shows one order at the evaluation stage. init reads the order id and status from the starting
 * Intent, adjusts the title and rows for status 4 or 5, and requests the order details. The
 * response handler fills the shared fields order, storeItem, order_code, expresscode and
 * trackingno and the bound views, inflating one row per product. onClick then reads those fields
 * to open tracking, chat, the dialer, evaluation or a complaint, so each button does nothing until
 * a reply with the parts it needs has arrived.
 */
package com.calbebex.activity.me.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.OrderModel;
import com.calbebex.bean.OrderProductModel;
import com.calbebex.bean.Runner;
import com.calbebex.bean.StoreItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitEvaluatestore  extends BaseActivity{

	/**
	 * Captured in init and reused by the response handler and callPhone, so init must run before
	 * either of them.
	 */
	private LayoutInflater inflater;
	/**
	 * Taken from the Intent; 0 means no id was passed, in which case no request is sent and the
	 * complaint button stays inert.
	 */
	private int orderid;
	/**
	 * Defaults to 5 when the Intent carries no status; only the values 4 and 5 change the layout.
	 */
	private int orderstatus;
	/**
	 * Filled by setViewData; both this and trackingno must be non-empty for the logistics button
	 * to act.
	 */
	private String expresscode = null;
	private String trackingno = null;
	/**
	 * Set only in setViewData, so it stays null until order_info and store both arrive; the
	 * complaint button checks it.
	 */
	private String order_code = null;
	@BindView(R.id.tv_runner_take_time)
	TextView tv_runner_take_time;
	@BindView(R.id.tr_runner_take_time)
    TableRow tr_runner_take_time;//商家取货时间所在布局
	@BindView(R.id.btn_toevaluate)
	TextView btn_toevaluate;
	@BindView(R.id.affirm_time_title)
	TextView affirm_time_title;
	@BindView(R.id.tv_order_title_status)
	TextView tv_order_title_status;//订单状态：等待付款/等待发货...等
	//.....................................bind商家收货信息　
	@BindView(R.id.tv_receiver_people)
	TextView tv_ReceiverPeople;// 姓名
	@BindView(R.id.tv_receiver_phone)
	TextView tv_ReceiverPhone;// 电话
	@BindView(R.id.tv_receiver_address)
	TextView tv_ReceiverAddress;// 地址
	// ......................................bind我的商品详情
	@BindView(R.id.linear_product)
	LinearLayout linearProduct;
	@BindView(R.id.tv_order_code)
	TextView tv_Order_code;//　订单编号
	@BindView(R.id.tv_create_time)
	TextView tv_Create_time;// 创建时间
	@BindView(R.id.tv_order_Amount)
	TextView tv_Order_Amount;// 订单金额
	@BindView(R.id.tv_store_name)
	TextView tv_Store_name;// 商家名字
	@BindView(R.id.tv_remark)
	TextView tv_remark;
	@BindView(R.id.iv_runner_photo)
	CircleImageView iv_runnerPhoto;
	@BindView(R.id.iv_runnergrade)
	ImageView iv_runnergrade;//跑男评级图标
	@BindView(R.id.tv_runner_name)
	TextView tv_runnerName;
	@BindView(R.id.tv_runner_last_shiptime)
	TextView tv_runnerLastShiptime;
	@BindView(R.id.tv_apipay_no)
	TextView tv_ApipayNo;//api支付流水号
	@BindView(R.id.tv_pay_time)
	TextView tv_PayTime;//支付完成时间
	@BindView(R.id.tv_ship_time)
	TextView tv_ShipTime;//商品发货时间
	@BindView(R.id.tv_affirm_time)
	TextView tv_AffirmTime;//确认货时间
	/**
	 * order and storeItem are set together in the response handler, and only when the reply holds
	 * both order_info and store.
	 */
	private OrderModel order=null;
	private StoreItem storeItem=null;

	/**
	 * 加载布局
	 */
	@Override
	public int setLayoutId() {
		return R.layout.activity_wait_evaluate_store;
	}

	/**
	 * 初始化
	 */
	@Override
	protected void init() {
		super.init();
		inflater = getLayoutInflater();
		orderid = getIntent().getIntExtra("orderid", 0);
		orderstatus=getIntent().getIntExtra("orderstatus", 5);
		btnRight.setText("投诉");
		btnRight.setVisibility(View.VISIBLE);
		// Status 4 shows the evaluate button and the pick-up row, status 5 hides them, and any
		// other value leaves the layout's own visibility.
		if(orderstatus==4){//订单为待评价状态
			tv_order_title_status.setText("交易成功，待买家评价");
			btn_toevaluate.setVisibility(View.VISIBLE);
			tr_runner_take_time.setVisibility(View.VISIBLE);//显示取货时间行
			affirm_time_title.setText("收货时间：");
		}
		if(orderstatus==5){//订单已完成，已评价
			tv_order_title_status.setText("已成功");
			btn_toevaluate.setVisibility(View.GONE);
			tr_runner_take_time.setVisibility(View.GONE);//隐藏取货时间行
		}
		// The request runs asynchronously, and handler fills the views when the reply arrives.
		if (orderid != 0)
			Api.orderShow(UserUtils.getAccessToken(mActivity), orderid, handler);	
	}
	
	/**根据评分设置【跑男评分图标】
	 * @param runner 跑男实体类
	 */
	private void setFlyGrade(Runner runner) {
		// Picks the icon by rating band: up to 10, 11 to 20, 21 to 30, 31 to 50 and 51 to 70. A
		// rating of 25, for example, fails the first two tests and takes the third branch,
		// bg_heart_32x104. A rating above 70 matches no branch and leaves the current icon
		// unchanged.
		int grade=runner.getRunner_Rating();
		if(grade<=10){
			iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32px));
        }else if(grade>10&&grade<=20){
        	iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x68));
        }else if(grade>20&&grade<=30){
        	iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x104));
        }else if(grade>30&&grade<=50){
        	iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x140));
        }else if(grade>50&&grade<=70){
        	iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x176));
        }
		
	}

	/**
	 * 为各控件附上数据
	 * @param order
	 * @param store
	 */
	private void setViewData(OrderModel order , StoreItem store) {
		// order_code is kept for the complaint button, and this is the only place that sets it.
		order_code=order.getOrder_Code();
		tv_ReceiverPeople.setText(order.getReceipt_Name());
		tv_ReceiverPhone.setText(order.getReceipt_Phone());
		tv_ReceiverAddress.setText(order.getReceipt_Address());
		tv_Order_code.setText(order.getOrder_Code());//订单编号
		tv_Create_time.setText(order.getCreate_Time());
		tv_ApipayNo.setText(order.getTrade_no());//支付流水号
		tv_PayTime.setText(order.getPay_Time());//支付完成时间
		tv_runner_take_time.setText(order.getTake_Time());//商品取货时间
		tv_ShipTime.setText(order.getShip_Time());//商家发货时间
		tv_AffirmTime.setText(order.getConfirm_ship_time());//自定义的确认收货时间
		// The store name is shown only for order type 1; other types leave that view as it was,
		// even though store is always passed.
		if (order.getOrder_Type() == 1) {
			tv_Store_name.setText(store.getStore_Name());//获取商店名字
		}								

		// Kept for the logistics button, which builds its tracking query from these two values.
		expresscode = order.getExpress_Code();//快递编号
		trackingno = order.getTracking_No();//运单号
		tv_remark.setText(order.getPostscript());

	}
	
	
	//－－－－－－－－－－－－－－－－－－－－－－－网络请求－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failure only reaches the superclass, so the screen keeps whatever init set.
			super.onFailure(statusCode, headers, responseString, throwable);
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			if (JSONUtils.getBoolean(response, "status", false)) {				
				JSONArray products = JSONUtils.getJSONArray(response, "products",
						null);
				JSONObject order_info=JSONUtils.getJSONObject(response, "order_info", null);
				JSONObject store=JSONUtils.getJSONObject(response, "store", null);
				JSONObject runnerJson=JSONUtils.getJSONObject(response, "runner", null);
				// The models are built before the runner section because that section reads order
				// for the latest ship time.
				if(order_info!=null&&store!=null){
					order = new OrderModel(order_info);
					storeItem = new StoreItem(store);
					setViewData(order , storeItem);		
				}
				if(runnerJson!=null){
					Runner runner=new Runner(runnerJson);//实例化跑男类
					tv_runnerName.setText(runner.getRunner_Name());
					if(order!=null){
						tv_runnerLastShiptime.setText("飞人最晚发货时间"+order.getLast_Ship_Time());
						tv_runnerLastShiptime.setVisibility(View.VISIBLE);//设置飞人最晚发货时间可见
					}
					// An empty photo path skips loading and leaves the layout's default image.
					if (!"".equals(runner.getRunner_Photo())) {
						ImageLoader.getInstance().displayImage("http://www.shop.example:3333/"+runner.getRunner_Photo(), iv_runnerPhoto);
					}
					if(runner!=null)
					setFlyGrade(runner);
				}
				// Products are inflated only when order_info is present, and each item becomes one
				// row appended to linearProduct.
				if(order_info!=null&&products!=null){
					for (int i = 0; i < products.length(); i++) {
						// A malformed item is logged and skipped, and the remaining products are
						// still added.
						try {
							OrderProductModel product = new OrderProductModel(products.getJSONObject(i));
							InflaterProductsLayout(inflater, product);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// 共x件商品      => 小记：￥00.00
					if(order!=null){
						// With 3 products and an amount of 12.5 the text reads 共3件商品, two tabs,
						// then 小计：¥ 12.50元; %.2f rounds to two decimals, and the count is the
						// array length, not the summed buy quantities.
						String str_productCountNPrice ="共" + products.length() + "件商品" + "\t\t"+"小计："+"¥ " + String.format("%.2f", order.getOrder_Amount()) +"元";
						tv_Order_Amount.setText(Utils.strSetstyle(str_productCountNPrice, "¥"));
					}
				}
			}
		};
	};

	/**
	 * 动态生成商品集合
	 * @param inflater
	 * @param product
	 */
	private void InflaterProductsLayout(LayoutInflater inflater, OrderProductModel product) {
		// Inflated with a null parent and then added, so the item root's XML layout parameters are
		// not applied against linearProduct; rows appear in call order.
		View view = inflater.inflate(R.layout.item_order_context, null);
		linearProduct.addView(view);

		TextView product_name = (TextView) view.findViewById(R.id.tv_intro);
		TextView product_num = (TextView) view.findViewById(R.id.tv_num);
		TextView product_category = (TextView) view
				.findViewById(R.id.tv_category);
		TextView tv_kind = (TextView) view.findViewById(R.id.tv_kind);
		TextView product_price = (TextView) view.findViewById(R.id.tv_price);
		ImageView proudct_photo = (ImageView) view
				.findViewById(R.id.iv_product_photo);
		
		product_name.setText(product.getProduct_Name());
		product_num.setText(product.getBuy_Num() + "");
		product_category.setText("类别：" + product.getCategory_Name());
		product_price.setText("¥\t"+String.format("%.2f", product.getRmb_product_price()));
		// Without kinds, the color is also left out and 默认 is shown.
		if (!TextUtils.isEmpty(product.getProduct_Kinds())) {
			tv_kind.setText("型号：" + product.getProduct_Kinds() + "\t\t"+ product.getProduct_Color());
		} else {
			tv_kind.setText("型号：" + "默认");
		}
		// Only a non-empty photo path starts an image load.
		if (product.getProduct_Photo().length() > 0) {
			ImageLoader.getInstance().displayImage("http://images.shop.example/" + product.getProduct_Photo(), proudct_photo);
		}
	}

	/**
	 * 响应点击事件
	 * @param v
	 */
	@OnClick({R.id.btn_look_ogistics_information,R.id.btn_chat_store,
		R.id.btn_call_store,R.id.btn_toevaluate,R.id.right_button})
	public void onClick(View v) {
		// Each case re-checks the data it needs, since a tap can come before the reply or after
		// only part of it was filled.
		switch (v.getId()) {
		case R.id.btn_look_ogistics_information://查看物流信息
			// Without both codes the tap is ignored, because they are only known after
			// setViewData.
			if (TextUtils.isEmpty(expresscode) || TextUtils.isEmpty(trackingno))
				return;
			// Builds a web tracking query from the carrier code and waybill number and hands it to
			// whatever app handles ACTION_VIEW.
			String _url = "http://m.kuaidi100.com/index_all.html?" + "type="
					+ expresscode + "&postid=" + trackingno
					+ "&callbackurl=http://www.shop.example";
			Uri uri = Uri.parse(_url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.btn_chat_store://跳到聊天
			// Chat is offered only for type 1 orders whose store has loaded.
			if (order != null&&order.getOrder_Type() == 1 && storeItem != null) {
				// No login or a store user number of 0 is ignored; only the buyer's own store shows
				// the toast.
				if (UserUtils.getCurrentUserNo(mActivity) != 0 && storeItem.getUser_No() != 0) {
					if (UserUtils.getCurrentUserNo(getApplicationContext()) != storeItem.getUser_No()) {
						startActivity(new Intent(mActivity, ChatActivity.class)
								.putExtra("target_user_no", storeItem.getUser_No())
								.putExtra("target_user_name",
										storeItem.getStore_Name()));
					} else
						Utils.showToast(mActivity, "不能与自己聊天.");
				}
			}
			break;
		case R.id.btn_call_store://打给商店
			//弹出拨号面板给商家打电话
			if(storeItem!=null&&!TextUtils.isEmpty(storeItem.getStore_Tell()))
				callPhone(storeItem.getStore_Tell());
			break;
		case R.id.btn_toevaluate:
			//跳到去评价界面
			if (order == null)
				break;
			// Opens evaluation with the id and type of the loaded order rather than the Intent's
			// orderid.
			startActivityForResult(new Intent(mActivity,OrderEvaluateActivity.class)
					                       .putExtra("orderid", order.getOrder_ID())
					                       .putExtra("order_type", order.getOrder_Type())
					      ,1016);
			break;
			
		case R.id.right_button:// 投诉
			// Needs both the Intent id and the loaded order code.
			if(orderid!=0&&order_code!=null)
				startActivity(new Intent(mActivity, ComplaintActivity.class)
						      .putExtra("order_id", orderid)
						      .putExtra("order_code", order_code));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED) {

		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			}
		}

	}

	/**
	 * 弹出拨号对话框
	 * @param tel
	 */
	private void callPhone(String tel) {
		// The content is set after show() because AlertDialog installs its own layout when first
		// shown, which would replace a view set earlier.
		View view = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
		Dialog dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		dialog.setCancelable(true);
		dialog.setContentView(view);

		// Clearing these flags lets the dialog window take focus and the keyboard appear, and the
		// soft input mode then asks for the keyboard to be visible.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		TextView tv_phone=(TextView)view.findViewById(R.id.dialog_tel_phone_number);
		tv_phone.setText(tel);
		view.findViewById(R.id.dialog_call_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in, so it needs no
						// call permission.
						Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
						startActivity(mIntent);
						// The prompt is closed after the dialer starts, so returning to this
						// screen does not show it again.
						dialog.cancel();
					}

				});
	}
}
