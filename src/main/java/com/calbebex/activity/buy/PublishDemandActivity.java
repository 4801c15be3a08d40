/*
 * A form for publishing a new demand: the user picks a purchase origin and a category in child
 * activities, enters a maximum price and the demand text, and sets three yes/no toggles. listener
 * wires every control, and onActivityResult stores the picked OriginItem and CategoryItem and
 * shows their names. The publish click validates the form and, for a logged-in user, sends it
 * through CommodityApi.createDemand. The shared handler closes the screen on success and otherwise
 * shows a message chosen by error_code.
 */
package com.calbebex.activity.buy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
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
import com.calbebex.bean.OriginItem;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublishDemandActivity extends ActionBarActivity {

	private TextView purchase;
	private TextView ship;
	private EditText maxprice;
	private EditText tv_demandcontent;
	private RelativeLayout back;
	private TextView tv_directmail;
	private TextView tv_invoice;
	private TextView tv_publise;
	private ToggleButton tg_directmail;
	private ToggleButton tg_ship;
	private ToggleButton tg_invoice;
	private TextView category;
	private TextView demand_publish;
	/**
	 * Each toggle flag is 0 or 1, set by its ToggleButton listener and sent as is with the demand;
	 * all three stay 0 until the user flips a toggle.
	 */
	private int directmail = 0;
	private int shiptype = 0;
	private int invoice = 0;
	private SharedPreferences sp;
	private String token;
	private String categoryname;
	private String categoryid;
	private CategoryItem categoryitem;
	private OriginItem origin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_demand);
		LiveApplication.addActivity(this);
		sp = UserUtils.getUserSharedPreferences(getApplicationContext());
		token = UserUtils.getAccessToken(getApplicationContext());
		back = (RelativeLayout) findViewById(R.id.titlebar_back);
		demand_publish = (TextView) findViewById(R.id.titlebar_center);
		demand_publish.setText("编辑需求");
		purchase = (TextView) findViewById(R.id.publish_purchase);
		category = (TextView) findViewById(R.id.publish_category);	
		maxprice= (EditText) findViewById(R.id.publish_maxprice);	
		// moneyFilter limits what can be typed into the price field; the trimmed text is sent as
		// the price string.
		maxprice.setFilters(StringUtils.moneyFilter);
		tv_demandcontent = (EditText) findViewById(R.id.text_demandcontent);
		tv_directmail = (TextView) findViewById(R.id.publise_zhiyou);
		ship = (TextView) findViewById(R.id.publise_ship);
		tv_invoice = (TextView) findViewById(R.id.publise_invoice);
		tg_directmail = (ToggleButton) findViewById(R.id.publise_zhiyou_tg);
		tg_ship = (ToggleButton) findViewById(R.id.publise_ship_tg);
		tg_invoice = (ToggleButton) findViewById(R.id.publise_invoice_tg);
		tv_publise = (TextView) findViewById(R.id.confirm_publise);
		tv_publise.setText("确认发布");
		// Every view must be found before listener() runs, because it attaches listeners to these
		// fields.
		listener();
	}
	//设置监听
	private void listener(){
		purchase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PublishDemandActivity.this, PickOriginActivity.class);
				// Request code 7 pairs with RESULT_OK from PickOriginActivity;
				// onActivityResult checks both.
				startActivityForResult(intent, 7);
			}
		});	
		category.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PublishDemandActivity.this, PickCategoryActivity.class);
				// Request code 5 is accepted only together with RESULT_OK and a "category"
				// extra.
				startActivityForResult(intent, 5);
			}
		});
		tv_publise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String price = maxprice.getText().toString().trim();
				String demandcontent = tv_demandcontent.getText().toString();
				// Checks run in order and stop at the first failure with a toast: origin label,
				// category label, price, content, then login. If the user is not logged in,
				// nothing is sent and no toast is shown here.
				if(purchase.getText().toString().trim().isEmpty()){
					CommonUtils.showToast(PublishDemandActivity.this, "采购地不能为空");
				}else if(category.getText().toString().trim().isEmpty()){
					CommonUtils.showToast(PublishDemandActivity.this, "类别还未选择");
				}else if(maxprice.getText().toString().trim().isEmpty()){
					CommonUtils.showToast(PublishDemandActivity.this, "价格不能为空");
				}else if(demandcontent.trim().length() == 0){
					CommonUtils.showToast(PublishDemandActivity.this, "请填写需求内容");
				}else if(UserUtils.isLogin(PublishDemandActivity.this)){
					// origin and categoryitem are assigned only in onActivityResult. The content
					// is sent untrimmed, while the price was trimmed.
					CommodityApi.createDemand(UserUtils.getAccessToken(PublishDemandActivity.this), origin.getOrigin_ID(), categoryitem.getCategory_ID(), price, shiptype, directmail, invoice, demandcontent, handler);
				}
			}
		});
		tg_directmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The label and the flag change together, so the screen always shows the value
				// that will be sent.
				if (isChecked){
					tv_directmail.setText("需要");
					directmail = 1;
				}else{
					tv_directmail.setText("不需要");
					directmail = 0;
				}
			}
		});
		tg_ship.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked){
					ship.setText("需要");
					shiptype = 1;
				}else{
					ship.setText("不需要");
					shiptype = 0;
				}
			}
		});
		tg_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked){
					tv_invoice.setText("需要");
					invoice = 1;
				}else{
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with RESULT_OK are used, so a cancelled picker leaves the earlier choice
		// and label unchanged. Code 5 carries a CategoryItem under category, and code 7 an
		// OriginItem under origin.
		if(requestCode == 5 && resultCode == RESULT_OK){
			categoryitem = (CategoryItem) data.getSerializableExtra("category");
			category.setText(categoryitem.getProduct_Name().toString());
		}else if(requestCode == 7 && resultCode==RESULT_OK){
			origin = (OriginItem) data.getSerializableExtra("origin");
			purchase.setText(origin.getOrigin_Name().toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// A true status means the demand was created, so the toast is shown and this screen
			// finishes.
			if(JSONUtils.getBoolean(response, "status", false)){
				CommonUtils.showToast(PublishDemandActivity.this, "发布成功");
				finish();
			}else{
				// A missing error_code reads as 0 and gets the same message as 1. Codes 2 and 3
				// have their own messages, and any other code, for example 4 or -1, falls to the
				// default message.
				switch (JSONUtils.getInt(response, "error_code", 0)) {
				case 0:
					CommonUtils.showToast(PublishDemandActivity.this, "新建需求失败");
					break;
					
				case 1:
					CommonUtils.showToast(PublishDemandActivity.this, "新建需求失败");
					break;
					
				case 2:
					CommonUtils.showToast(PublishDemandActivity.this, "价格信息错误");
					break;
					
				case 3:
					CommonUtils.showToast(PublishDemandActivity.this, "价格不能为负数");
					break;
					
				default:
					CommonUtils.showToast(PublishDemandActivity.this, "请重新登录");
					break;
				}
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		// Pairs with LiveApplication.addActivity in onCreate.
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.publish_demand, menu);
		// Returning true shows the inflated publish_demand menu.
		return true;
	}
}
