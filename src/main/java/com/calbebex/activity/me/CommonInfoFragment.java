/*
 * Lets the user edit profile fields (nickname, name, sex, signature, region) that are prefilled
 * from the user SharedPreferences, then sends them to the server. onCreateView inflates the
 * layout, binds the views, fills them from stored values and attaches listeners. The region comes
 * back from AddressActivity through onActivityResult, and the sex comes from a two-choice dialog.
 * Both are kept in fields that the save button sends. A successful save starts a second request
 * for the user info, and that response is written back to preferences.
 */
package com.calbebex.activity.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.api.UserApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommonInfoFragment extends BaseTabFragment {
	private View view;
	private EditText nickname, username, et_sign;
	private TextView tv_sex, show_city;
	private LinearLayout pick_city, pick_sex;
	private SharedPreferences sp;
	/**
	 * The province, city and county values are held apart from the show_city label because the
	 * save request sends these fields, not the label text. They start from preferences and are
	 * replaced by onActivityResult.
	 */
	private String unick, uname, usex, sign, province, city, county, token;
	private Button btn_save;
	/**
	 * intSex 0 pairs with the label "女" and 1 with "男". initViewDate and the sex dialog always set
	 * the number and the tv_sex text together, and the number is what the save request sends.
	 */
	private int intSex;
	private Dialog dlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_common_info, container, false);
		sp = UserUtils.getUserSharedPreferences(getActivity());
		// The token is read once here, and both the save request and the follow-up user-info
		// request use it.
		token = UserUtils.getAccessToken(getActivity());
		// These steps run in this order because init binds the views that initViewDate writes into
		// and that listener attaches handlers to.
		init();
		initViewDate();
		listener();
		return view;
	}

	private void init() {
		nickname = (EditText) view.findViewById(R.id.cnickname);
		username = (EditText) view.findViewById(R.id.cusername);
		tv_sex = (TextView) view.findViewById(R.id.csex);
		et_sign = (EditText) view.findViewById(R.id.csign);
		pick_city = (LinearLayout) view.findViewById(R.id.comm_pick_city);
		pick_sex = (LinearLayout) view.findViewById(R.id.comm_pick_sex);
		show_city = (TextView) view.findViewById(R.id.comm_show_city);
		btn_save = (Button) view.findViewById(R.id.csave);
	}

	private void initViewDate() {
		province = sp.getString("U_Province", "");
		city = sp.getString("U_City", "");
		county = sp.getString("U_County", "");
		// Nickname, name and signature default to a single space, not an empty string. The trim
		// checks on save still treat such a value as empty.
		nickname.setText(sp.getString("U_Nick", " "));
		username.setText(sp.getString("U_Name", " "));
		et_sign.setText(sp.getString("U_Sign", " "));
		// The label is set only when both city and province are stored, and the county may be
		// blank. Otherwise the layout's own text stays.
		if ((!"".equals(city)) && (!"".equals(province))) {
			show_city.setText(province + "  " + city + "  " + county);
		}
		// Any stored sex value other than 0 is shown as "男" with intSex 1.
		if (sp.getInt("U_Sex", 0) == 0) {
			tv_sex.setText("女");
			intSex = 0;
		} else {
			tv_sex.setText("男");
			intSex = 1;
		}
	}

	public void listener() {
		pick_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexDialog();

			}
		});
		pick_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddressActivity.class);
				// Request code 1 is the one onActivityResult accepts.
				startActivityForResult(intent, 1);

			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unick = nickname.getText().toString();
				uname = username.getText().toString();
				sign = et_sign.getText().toString();
				usex = tv_sex.getText().toString();
				String tempcity = show_city.getText().toString();
				// The checks run in order and stop at the first failure with one toast. Lengths
				// are measured after trimming, so "  abcde  " passes the 5-character nickname
				// limit while "abcdef" fails.
				if (unick.trim().isEmpty()) {
					CommonUtils.showToast(getActivity(), "昵称不能为空");
				} else if (unick.trim().length() > 5) {
					CommonUtils.showToast(getActivity(), "昵称不能超过5位");
				} else if (uname.trim().isEmpty()) {
					CommonUtils.showToast(getActivity(), "姓名不能为空");
				} else if (uname.trim().length() > 6) {
					CommonUtils.showToast(getActivity(), "姓名不能超过6位");
				} else if (usex.isEmpty()) {
					CommonUtils.showToast(getActivity(), "性别未选择");
				} else if (sign.trim().isEmpty()) {
					CommonUtils.showToast(getActivity(), "个性签名未填写");
				} else if (sign.trim().length() > 15) {
					CommonUtils.showToast(getActivity(), "个性签名不能超过15位");
				} else if (StringUtils.isEmpty(tempcity)) {
					CommonUtils.showToast(getActivity(), "所在城市未选择");
				} else {
					UserApi.userCommoninfo(token, unick, uname, intSex, sign,
							province, city, county, handler);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 for request 1 is used. Any other result leaves the region unchanged.
		if (requestCode == 1 && resultCode == 10) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			// A missing or empty county becomes "", so the label ends in two spaces rather than
			// showing null.
			if ((!StringUtils.isEmpty(data.getStringExtra("county")))
					&& (!"".equals(data.getStringExtra("county")))) {
				county = data.getStringExtra("county");
			} else {
				county = "";
			}
			show_city.setText(province + "  " + city + "  " + county);
		}
	}

	/**
	 * 选择性别
	 */
	private void showSexDialog() {
		// The dialog is shown first, and then its window content is replaced with the custom
		// layout. Each row sets tv_sex and intSex together and closes the dialog.
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("性别");
		TextView tv_men = (TextView) window.findViewById(R.id.tv_content1);
		tv_men.setText("男");
		tv_men.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sex.setText("男");
				intSex = 1;
				dlg.cancel();
			}
		});
		TextView tv_women = (TextView) window.findViewById(R.id.tv_content2);
		tv_women.setText("女");
		tv_women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sex.setText("女");
				intSex = 0;
				dlg.cancel();
			}
		});
	}

	/**
	 * A true status does not show success directly. It fetches the user info again, so the success
	 * toast comes only from userhandler.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			Log.i("tag", response.toString());
			boolean status = JSONUtils.getBoolean(response, "status", false);
			if (status) {
				UserApi.showUserInfo(token, userhandler);

			} else {
				CommonUtils.showToast(getActivity(), "保存失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// Transport failures only go to the library's default handling, and no toast is shown.
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
	};
	private JsonHttpResponseHandler userhandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			boolean status = JSONUtils.getBoolean(response, "status", false);
			if (status) {
				// The refreshed response is stored through UserUtils, so the next initViewDate
				// reads the new values.
				UserUtils.putUser(getActivity(), response);
				Log.i("tag", "putuser");
				CommonUtils.showToast(getActivity(), "保存成功");
			} else {
				// A missing error_code reads as 0, which shows the failure text.
				int error_code = JSONUtils.getInt(response, "error_code", 0);
				// Codes 0 and 1 show the same save-failed text. Any other code asks the user to
				// log in again.
				switch (error_code) {
				case 0:
					CommonUtils.showToast(getActivity(), "保存信息失败");
					break;
				case 1:
					CommonUtils.showToast(getActivity(), "保存信息失败");
					break;
				default:
					CommonUtils.showToast(getActivity(), "请重新登录");
					break;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
	};
}
