/*
 * Shows and edits a buyer's shipping details: name, phone, postcode, region and street address. On
 * creation it reads the private "userinfo" preferences and fills the form from the stored B_*
 * values. Tapping the region row opens AddressActivity, and its result overwrites the province,
 * city and county fields and the region label. Save checks the inputs in order and, if the user is
 * logged in, sends them through CommodityApi.addBuyerInfo. A successful save triggers
 * showBuyerInfo, whose handler stores the returned record with UserUtils.putBuyer.
 */
package com.calbebex.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.R;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class BuyerInfoFragment extends BaseTabFragment{

	private EditText et_name;
	private EditText et_phone;
	private EditText et_zipcode;
	private EditText address;
	private TextView show_city;
	private Button btn_save;

	private String name;
	private String phone;
	private String zipcode;
	private String citys;
	private String token;
	private String province;
	private String city;
	private String county;

	private LinearLayout pick_city;
	
	private SharedPreferences sp;
	private View view;

	
	/**
	 * String.matches tests the whole string: 11 digits, the first 1 and the second 3, 5 or 8. For
	 * example, "13812345678" passes and "12812345678" fails.
	 */
	private String telRegex = "[1][358]\\d{9}";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_buyer_info, container, false);
		// The same preference store supplies the access token and the B_* keys read in
		// initViewDate.
		sp = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		token = sp.getString("access_token", "");
		// initView must run first, because initViewDate and addListener use the views it looks up.
		initView();
		initViewDate();
		addListener();
		return view;
	}

	private void initView(){
		et_name = (EditText) view.findViewById(R.id.b_uname);
		et_phone = (EditText) view.findViewById(R.id.b_uphone);
		et_zipcode = (EditText) view.findViewById(R.id.b_zipcode);
		pick_city = (LinearLayout) view.findViewById(R.id.buyer_pick_city);
		show_city = (TextView) view.findViewById(R.id.buyer_show_city);
		address = (EditText) view.findViewById(R.id.et_b_citys);
		btn_save = (Button) view.findViewById(R.id.b_save);
	}
	
	private void initViewDate(){
		et_name.setText(sp.getString("B_Name", ""));
		et_phone.setText(sp.getString("B_Phone", ""));
		et_zipcode.setText(sp.getString("B_Code", ""));
		province = sp.getString("B_Province", "");
		city = sp.getString("B_City", "");
		county = sp.getString("B_County", "");
		// The label is set only when both province and city are stored; an empty county leaves two
		// trailing spaces.
		if(!"".equals(city) && !"".equals(province) ){
			show_city.setText(province + "  " + city + "  " + county);
		}
		address.setText(sp.getString("B_Address", ""));
	}
	
	
	private void addListener(){
		pick_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddressActivity.class);
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The values are read when the button is clicked, so they reflect the latest
				// edits.
				name = et_name.getText().toString();
				phone = et_phone.getText().toString();
				zipcode = et_zipcode.getText().toString();
				citys = address.getText().toString();
				String tempstr = show_city.getText().toString();
				// The checks run in order and the first failure shows a toast and sends nothing;
				// for example, a 7-character name stops here even if the phone is empty.
				if(name.trim().isEmpty()){
					CommonUtils.showToast(getActivity(), "收货姓名不能为空");
				}else if(name.trim().length()>6){
					CommonUtils.showToast(getActivity(), "收货姓名长度不能超过6位");
				}else if(phone.trim().isEmpty()){
					CommonUtils.showToast(getActivity(), "号码不能为空");
				}else if(phone.trim().length()>11){
					CommonUtils.showToast(getActivity(), "号码不能超过11位");
				}
				else if (!phone.matches(telRegex)) {
					CommonUtils.showToast(getActivity(), "手机格式不合法");
				}
				else if(zipcode.trim().length()!=6){
					CommonUtils.showToast(getActivity(), "邮编为6位字符");
				}else if(zipcode.trim().length()>6){
					CommonUtils.showToast(getActivity(), "邮政编码长度不能超过6位");
				}else if(StringUtils.isEmpty(tempstr)){
					CommonUtils.showToast(getActivity(), "收货地址未选择");
				}
				else if(citys.trim().isEmpty()){
					CommonUtils.showToast(getActivity(), "详细地址不能为空");
				}
				else {
					// When the user is not logged in, valid input produces no request and no
					// message.
					if(UserUtils.isLogin(getActivity())){
						// province, city and county come from the fields set by initViewDate or
						// onActivityResult, not from the label text.
						CommodityApi.addBuyerInfo(UserUtils.getAccessToken(getActivity()), name, citys, zipcode, phone, 
								province, city, county, addBuyerhandler);
					}
				}
				
			}
		});
		
	}
	
	/**
	 * Handles the save response, where a true "status" counts as success.
	 */
	private JsonHttpResponseHandler addBuyerhandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				JSONObject jo_buy = JSONUtils.getJSONObject(response, "buyer", null);
				// The buyer record is reloaded through handler after the save; the success toast
				// appears at once, without waiting for that reload.
				CommodityApi.showBuyerInfo(UserUtils.getAccessToken(getActivity()), handler);
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
			}else{
				// A missing error_code reads as 0 and shows the failure message. Codes not listed
				// show nothing.
				int error_code = JSONUtils.getInt(response,"error_code",0);
				switch (error_code) {
				case 0:
					Toast.makeText(getActivity(),"保存失败",Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(getActivity(),"保存失败",Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getActivity(),"信息不全",Toast.LENGTH_SHORT).show();
					break;
				case 401:
					Toast.makeText(getActivity(),"请重新登录",Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		}
		
	};
	
	/**
	 * Handles the showBuyerInfo response and stores the whole response when "status" is true; a
	 * failure only reaches the superclass.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				JSONObject jo_buyer = JSONUtils.getJSONObject(response, "buyer", null);
				UserUtils.putBuyer(getActivity(), response);
			}
		}
		
	};
	
	// Result of the city picker started with request code 1
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 with request code 1 is accepted; any other result leaves the fields
		// and label unchanged.
		if(requestCode ==1 && resultCode==10){
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			// If either check is true, county is set to the empty string; otherwise the extra is
			// stored as given.
			if(StringUtils.isEmpty(data.getStringExtra("county")) || "".equals(data.getStringExtra("county"))){
				county = "";
			}else{
				county = data.getStringExtra("county");
			}
			// The label uses the same two-space layout as initViewDate, so the save check sees it
			// as filled.
			show_city.setText(province + "  " + city + "  " + county);
		}
	}

}
