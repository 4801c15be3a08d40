/*
 * Shows a full-screen purchase dialog for one product and turns the chosen quantity into an order.
 * onCreate reads the product id from the launching intent, wires the views and listeners, then
 * asks CommodityApi to verify the product. The verify handler caches stock, unit price, purchasing
 * cost, courier cost, purchase limit and ship type, and shows a quantity of 1. The plus and minus
 * buttons then recompute the shown totals from those cached values through setBuyViewData. Payment
 * sends the quantity, comment and ship type to addOrder, whose handler opens BweifuKuanActivity
 * with the returned order id.
 */
package com.calbebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calbebex.activity.me.order.BweifuKuanActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyPopWindow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_buy_pop_window);
		// Paired with removeActivity in onDestroy, so the application's activity list drops this
		// screen when it closes.
		LiveApplication.addActivity(BuyPopWindow.this);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Falls back to 0 when the intent carries no product id.
		productid = getIntent().getIntExtra("Product_ID", 0);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		initLayout();
		listener();
		// Asynchronous; until handler receives the reply, every cached product field is still
		// zero.
		CommodityApi.verifyProduct(UserUtils.getAccessToken(this), productid,
				handler);
	}

	private void initLayout() {
		btn_payment = (TextView) findViewById(R.id.btn_payment);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		tv_product_count = (TextView) findViewById(R.id.tv_product_count);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_courier_cost = (TextView) findViewById(R.id.tv_courier_cost);
		tv_purchasing_cost = (TextView) findViewById(R.id.tv_purchasing_cost);
		tv_limition_title = (TextView) findViewById(R.id.tv_limition_title);
		tv_buy_minus = (TextView) findViewById(R.id.tv_buy_minus);
		tv_buy_num = (TextView) findViewById(R.id.tv_buy_number);
		tv_buy_add = (TextView) findViewById(R.id.tv_buy_add);
		swt_ship_type = (ToggleButton) findViewById(R.id.swt_ship_type);
		et_comment = (EditText) findViewById(R.id.et_comment);
	}

	private void listener() {
		btn_payment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int buynum = Integer.parseInt((String) tv_buy_num.getText());
				if (buynum == 0) {
					CommonUtils.showToast(getApplicationContext(), "请选择需要购买的商品数量");
				} else {
					// Toggle checked sends ship type 1, unchecked sends 0.
					int shiptype = 0;
					if (swt_ship_type.isChecked()) {
						shiptype = 1;
					} else {
						shiptype = 0;
					}
					// When the user is not logged in, nothing is sent and the click has no visible
					// effect.
					if (UserUtils.isLogin(BuyPopWindow.this)) {
						CommodityApi.addOrder(
								UserUtils.getAccessToken(BuyPopWindow.this),
								productid, "" + et_comment.getText(), buynum,
								shiptype, addOrderHandler);
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_buy_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int buynum = Integer.parseInt((String) tv_buy_num.getText());
				// Stops the quantity at zero rather than going negative.
				if (buynum > 0) {
					buynum -= 1;
					if (buynum == 0) {
						buy_purchasing_cost = purchasing_cost;
						buy_product_price = product_price;
					}
					setBuyViewData(buynum);
				}
			}
		});
		tv_buy_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int buynum = Integer.parseInt((String) tv_buy_num.getText());
				// With a purchase limit, the quantity is capped by both the limit and the stock;
				// for example, with limit 2 and stock 5, presses go 1 to 2, and the next press
				// shows the limit toast. Without a limit, only the stock caps it.
				if (limitation == 1) {
					if (buynum < limitation_number) {
						if (buynum < product_count) {
							buynum += 1;
						}
					} else {
						CommonUtils.showToast(getApplicationContext(), "每人只能购买" + limitation_number +"件");
					}
				} else {
					if (buynum < product_count) {
						buynum += 1;
					}
				}
				setBuyViewData(buynum);
			}
		});
		swt_ship_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The toggle only has an effect when the product's ship type is 1, and checking it
				// zeroes the courier fee. For any other ship type it is forced back off and a
				// toast is shown.
				if(ship_type == 1) {
					if(isChecked) {
						tv_courier_cost.setText("¥ 0.00");
					} else {
						tv_courier_cost.setText("¥ " + String.format("%.2f",courier_cost));
					}
				} else {
					swt_ship_type.setChecked(false);
					CommonUtils.showToast(getApplicationContext(), "卖家不支持亲自送货");
				}
			}
		});
	}

	/**
	 * The courier fee is a flat amount, not multiplied by quantity, and it shows as zero when
	 * nothing is bought or the toggle is on. The other two totals are unit value times quantity;
	 * for example, a price of 12.5 and a quantity of 3 display as "¥ 37.50".
	 */
	private void setBuyViewData(int buynum) {
		if (buynum == 0 || swt_ship_type.isChecked()) {
			tv_courier_cost.setText("¥ 0.00");
		} else {
			tv_courier_cost.setText("¥ " + String.format("%.2f", courier_cost));
		}
		tv_buy_num.setText("" + buynum);
		buy_purchasing_cost = purchasing_cost * buynum;
		tv_purchasing_cost.setText("¥ "
				+ String.format("%.2f", buy_purchasing_cost));
		buy_product_price = product_price * buynum;
		tv_product_price.setText("¥ "
				+ String.format("%.2f", buy_product_price));
	}

	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A missing or false "status" counts as failure.
			if (JSONUtils.getBoolean(response, "status", false)) {
				try {
					JSONObject obj = response.getJSONObject("product");
					product_count = JSONUtils.getInt(obj, "Product_Num",0);
					tv_product_count.setText(""+product_count);
					product_price = JSONUtils.getDouble(obj, "Price", 0.00);
					buy_product_price = product_price;
					purchasing_cost = JSONUtils.getDouble(obj,"Purchasing_Cost", 0.00);
					buy_purchasing_cost = purchasing_cost;
					courier_cost = JSONUtils.getDouble(obj, "Courier_Cost", 0.00);
					// Sets the starting quantity of 1 before the limit fields below are read.
					setBuyViewData(1);
					
					limitation = JSONUtils.getInt(obj, "Limitation", 0);
					limitation_number = JSONUtils.getInt(obj, "Limitation_number", 0);
					// The limit label stays hidden unless the limit flag is 1 and the limit count
					// is positive.
					if(limitation == 1 && limitation_number > 0) {
						tv_limition_title.setVisibility(View.VISIBLE);
						tv_limition_title.setText("每人限购 "+limitation_number+" 件");
					}
					
					ship_type = JSONUtils.getInt(obj, "Ship_Type", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Code 401 gets a login message. Other codes index the message array, and
				// out-of-range codes fall back to index 1; for example, code 2 picks the third
				// message and code 9 picks the second. The dialog closes on every failure status.
				int _err_code = JSONUtils.getInt(response,"error_code", 1);
				if(_err_code == 401) {
					CommonUtils.showToast(getApplicationContext(), "用户信息错误,请重新登录.");
				} else {
					String[] _errs = { "请求成功", "请求失败", "不可以购买自己的商品","未找到运费信息,请稍候再试" };
					CommonUtils.showToast(getApplicationContext(),_errs[(_err_code >= 0 && _err_code < _errs.length) ? _err_code : 1]);
				}
				BuyPopWindow.this.finish();
			}
		}
	};
	private JsonHttpResponseHandler addOrderHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				// Defaults to order id 0 when the reply has no "order" value.
				int orderid = JSONUtils.getInt(response, "order", 0);
				Intent intent = new Intent();
				intent.putExtra("orderid", orderid);
				intent.setClass(BuyPopWindow.this, BweifuKuanActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Unlike the verify handler, a failed order leaves the dialog open so the quantity
				// can be changed and payment tried again.
				int _err_code = JSONUtils.getInt(response,"error_code", 1);
				if(_err_code == 401) {
					CommonUtils.showToast(getApplicationContext(), "用户信息错误,请重新登录.");
				} else {
					String[] _errs = { "请求成功", "未获取到商品信息,请稍候再试",
							"商品数量错误,请修改数量后再试", "未获取到卖家信息,请稍候再试",
							"未获取到买家信息,请稍候再试", "未找到运费模板,稍候再试",
							"超出购买数量,请修改数量后再试", "超出限购数量,请修改数量后再试" };
					CommonUtils.showToast(getApplicationContext(),_errs[(_err_code >= 0 && _err_code < _errs.length) ? _err_code : 1]);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LiveApplication.removeActivity(BuyPopWindow.this);
	}

	private SharedPreferences sp;
	private int productid;
	private TextView tv_buy_minus, tv_buy_num, tv_buy_add,tv_product_count;
	private ToggleButton swt_ship_type;
	private TextView tv_product_price, tv_courier_cost, tv_purchasing_cost,tv_limition_title;
	private EditText et_comment;
	private TextView btn_payment, btn_cancel;
	/**
	 * Stock from the verify reply, used as the upper bound for the quantity.
	 */
	private int product_count;
	/**
	 * Per-unit values from the verify reply, which setBuyViewData multiplies by the quantity.
	 */
	private double product_price, courier_cost, purchasing_cost;
	/**
	 * Totals last shown for the current quantity.
	 */
	private double buy_purchasing_cost, buy_product_price;
	/**
	 * Value 1 enables the shipping toggle in the ship-type listener.
	 */
	private int ship_type;
	/**
	 * Value 1 turns on the purchase-limit check in the plus button.
	 */
	private int limitation;
	private int limitation_number;
}
