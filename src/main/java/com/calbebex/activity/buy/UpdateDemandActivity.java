/*
 * Edits an existing demand. It opens with a DemandItem passed under "demanditem", fills the
 * publish-demand form with its values and sends the changes through CommodityApi.updateDemand. The
 * ids and 0/1 flags that get sent live in fields seeded from the DemandItem, so anything the user
 * leaves alone goes back unchanged. Tapping the origin or category label opens a picker for a
 * result, and onActivityResult writes the choice into both the field and the label. The three
 * toggles keep each label and flag in step, and the response handler either closes the screen or
 * shows a message chosen by error_code.
 */
package com.calbebex.activity.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.activity.sell.PickCategoryActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.CategoryItem;
import com.calbebex.bean.DemandItem;
import com.calbebex.bean.OriginItem;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 编辑我的需求
 * 
 */
public class UpdateDemandActivity extends Activity {

	/** 保存用户token信息 */
	private SharedPreferences sp;
	/** 用户验证授权token */
	private String token;
	/**
	 * Origin id that gets sent. It starts from the demand and is replaced only by a picker result
	 * with request code 9.
	 */
	private int origin_id = 0;
	/**
	 * Works like origin_id, but for the category picker with request code 10.
	 */
	private int category_id = 0;
	/** 直邮=1 */
	private int directmail = 0;
	/** 快递 == 1 */
	private int shiptype = 0;
	/** 需要发票=1 */
	private int invoice = 0;
	private EditText maxprice, tv_demandcontent;
	private RelativeLayout back;
	private TextView tv_invoice, tv_category, purchase, demand_publish,
			tv_directmail, ship, update_save;
	private ToggleButton tg_directmail, tg_ship, tg_invoice;
	private CategoryItem category;
	private OriginItem origin;
	/**
	 * The demand being edited; its Demand_ID tells the update which record to change.
	 */
	private DemandItem Di;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_demand);
		LiveApplication.addActivity(this);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		// The caller must supply this extra, because every following line reads from Di.
		Di = (DemandItem) getIntent().getSerializableExtra("demanditem");
		origin_id = Di.getOrigin_ID();
		category_id = Di.getCategory_ID();
		directmail = Di.getDirect_Mail();
		shiptype = Di.getShip_Type();
		invoice = Di.getInvoice();
		back = (RelativeLayout) findViewById(R.id.titlebar_back);
		// The publish layout is reused, so the title and the submit button are relabelled for
		// editing.
		demand_publish = (TextView) findViewById(R.id.titlebar_center);
		demand_publish.setText("修改需求信息");
		update_save = (TextView) findViewById(R.id.confirm_publise);
		update_save.setText("确认修改");
		purchase = (TextView) findViewById(R.id.publish_purchase);
		purchase.setText(Di.getOrigin_Name());
		tv_category = (TextView) findViewById(R.id.publish_category);
		tv_category.setText(Di.getProduct_Name());
		maxprice = (EditText) findViewById(R.id.publish_maxprice);
		maxprice.setFilters(StringUtils.moneyFilter);
		maxprice.setText(Di.getMax_Price() + "");
		tv_demandcontent = (EditText) findViewById(R.id.text_demandcontent);
		tv_demandcontent.setText(Di.getDemand_Content() + "");
		tv_directmail = (TextView) findViewById(R.id.publise_zhiyou);
		tg_directmail = (ToggleButton) findViewById(R.id.publise_zhiyou_tg);
		tg_ship = (ToggleButton) findViewById(R.id.publise_ship_tg);
		tg_invoice = (ToggleButton) findViewById(R.id.publise_invoice_tg);
		// These checks run before listener() registers the toggle listeners, so setChecked does
		// not trigger them; the flags were already set from Di above.
		if (Di.getDirect_Mail() == 1) {
			tv_directmail.setText("需要");
			tg_directmail.setChecked(true);
		} else {
			tv_directmail.setText("不需要");
		}
		ship = (TextView) findViewById(R.id.publise_ship);
		if (Di.getShip_Type() == 1) {
			ship.setText("需要");
			tg_ship.setChecked(true);
		} else {
			ship.setText("不需要");
		}
		tv_invoice = (TextView) findViewById(R.id.publise_invoice);
		if (Di.getInvoice() == 1) {
			tv_invoice.setText("需要");
			tg_invoice.setChecked(true);
		} else {
			tv_invoice.setText("不需要");
		}
		listener();
	}

	private void listener() {
		purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UpdateDemandActivity.this,
						PickOriginActivity.class);
				// Request code 9 pairs with RESULT_OK in onActivityResult.
				startActivityForResult(intent, 9);
			}
		});
		tv_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UpdateDemandActivity.this,
						PickCategoryActivity.class);
				// Request code 10 pairs with RESULT_OK in onActivityResult.
				startActivityForResult(intent, 10);
			}
		});
		update_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked, in this order: origin label, category label, price.
				// The first empty one shows its toast and nothing is sent.
				String price = maxprice.getText().toString().trim();
				String demandcontent = tv_demandcontent.getText().toString();
				if (purchase.getText().toString().trim().isEmpty()) {
					CommonUtils.showToast(UpdateDemandActivity.this, "采购地不能为空");
				} else if (tv_category.getText().toString().trim().isEmpty()) {
					CommonUtils.showToast(UpdateDemandActivity.this, "类别还未选择");
				} else if (maxprice.getText().toString().trim().isEmpty()) {
					CommonUtils.showToast(UpdateDemandActivity.this, "价格不能为空");
				} else {
					// If the user is not logged in, the click ends here with no request and no
					// message.
					if (UserUtils.isLogin(UpdateDemandActivity.this)) {
						// The token is fetched from UserUtils at click time, and origin_id,
						// category_id and the three flags are sent as they stand now.
						CommodityApi.updateDemand(UserUtils
								.getAccessToken(UpdateDemandActivity.this), Di
								.getDemand_ID(), origin_id, category_id, price,
								shiptype, directmail, invoice, demandcontent,
								handler);
					}
				}
			}
		});
		tg_directmail
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Uses the same encoding that onCreate reads from Di: 1 when checked, 0
						// when not.
						if (isChecked) {
							tv_directmail.setText("需要");
							directmail = 1;
						} else {
							tv_directmail.setText("不需要");
							directmail = 0;
						}
					}
				});

		tg_ship.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ship.setText("需要");
					shiptype = 1;
				} else {
					ship.setText("不需要");
					shiptype = 0;
				}

			}
		});

		tg_invoice
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							tv_invoice.setText("需要");
							invoice = 1;
						} else {
							tv_invoice.setText("不需要");
							invoice = 0;
						}
					}
				});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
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
			if (JSONUtils.getBoolean(response, "status", false)) {
				CommonUtils.showToast(UpdateDemandActivity.this, "需求修改成功");
				// Closes the screen without passing a result back to the caller.
				finish();
			} else {
				// A missing error_code reads as 0 and shows the generic failure message. Codes 1
				// to 3 have their own messages, and any other code asks the user to log in again.
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				case 0:
					CommonUtils.showToast(UpdateDemandActivity.this, "需求修改失败");
					break;
				case 1:
					CommonUtils.showToast(UpdateDemandActivity.this, "新建需求失败");
					break;
				case 2:
					CommonUtils.showToast(UpdateDemandActivity.this, "价格信息错误");
					break;
				case 3:
					CommonUtils.showToast(UpdateDemandActivity.this, "价格不能为负数");
					break;
				default:
					CommonUtils.showToast(UpdateDemandActivity.this, "请重新登录");
					break;
				}
			}
		}
	};

	/** 选择类别或采购地后的回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled picker, leaves the previous id and label in
		// place. For example, choosing a category in the picker started with code 10 sets
		// category_id to that item's id, and the next save sends it.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			category = (CategoryItem) data.getSerializableExtra("category");
			category_id = category.getCategory_ID();
			tv_category.setText(category.getProduct_Name().toString());

		} else if (requestCode == 9 && resultCode == RESULT_OK) {
			origin = (OriginItem) data.getSerializableExtra("origin");
			origin_id = origin.getOrigin_ID();
			purchase.setText(origin.getOrigin_Name().toString());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}
}
