/*
 * Takes a withdrawal amount for the id and balance given in the starting intent, checks it against
 * that balance, asks for the withdrawal password and sends the request. The next button's checks
 * lead to inputPswAccount, whose password widget calls CommodityApi.withdrawAccount as soon as
 * input finishes; handler then closes the screen on success or maps error_code to a toast or a
 * follow-up dialog. The password-error dialog can reopen the password dialog or open a support
 * dialog that dials a number read from its own layout. The amount travels as the typed string in
 * money.
 */
package com.calbebex.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.PwdEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 余额提现
 * 
 */
public class AccountActivitytwo extends Activity {
	private TextView alipay_no;
	private EditText et_account;
	private TextView next;
	private SharedPreferences sp;
	/**
	 * Read from the intent with a default of 0, so if the extra is missing any positive amount
	 * exceeds the balance.
	 */
	double user_money;
	/**
	 * Kept as fields so listeners created in other methods can dismiss them.
	 */
	Dialog dialog, dialog2, forgotdig;
	/**
	 * money holds the amount exactly as typed; teltxt holds the digits of the support number.
	 */
	String money, teltxt;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_two);
		LiveApplication.addActivity(this);
		sp = UserUtils.getUserSharedPreferences(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		((TextView) findViewById(R.id.titlebar_center)).setText("余额提现");
		
		alipay_no = ((TextView) findViewById(R.id.account_two_alipayno));
		et_account = (EditText) findViewById(R.id.et_me_tixian_account);
		et_account.setFilters(StringUtils.moneyFilter);
		next = ((TextView) findViewById(R.id.btn_account_two_next));
		Intent intent = getIntent();
		user_money = intent.getDoubleExtra("money", 0);
		alipay_no.setText(intent.getStringExtra("alipay_no"));
		// Shows the balance rounded to two places, e.g. 12.5 gives "当前余额为12.50元".
		et_account.setHint("当前余额为"
				+ String.format("%.2f", Double.valueOf(user_money)) + "元");
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				money = et_account.getText().toString();

				// Checks run in order: empty, zero, not a number, then above the balance.
				if (money.length() < 1) {
					CommonUtils.showToast(AccountActivitytwo.this, "提现金额不能为空");
				} else if ("0".equals(money) || "0.00".equals(money)) {
					CommonUtils.showToast(AccountActivitytwo.this, "提现金额不能为0");
				} else if (StringUtils.isDouble(money)) {
					// A positive difference means the amount exceeds the balance, e.g. 12.5
					// against 10.0 gives 2.5 and shows the over-balance toast; an amount equal to
					// the balance passes.
					double m = Double.parseDouble(money) - user_money;
					if (m > 0) {
						CommonUtils.showToast(AccountActivitytwo.this, "超出账户余额,请修改后再试");
					} else {
						inputPswAccount();
					}
				} else {
					CommonUtils.showToast(AccountActivitytwo.this, "无效的提现金额");
				}
			}
		});
		findViewById(R.id.titlebar_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}
	/**
	 * Each call builds a new dialog and stores it in dialog, replacing any earlier one.
	 */
	private void inputPswAccount() {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog6, null);
		dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		dialog.getWindow().setContentView(ll);
		dialog.getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		TextView tv_account = (TextView) ll
				.findViewById(R.id.tv_show_accountnum);
		tv_account.setText("¥ " + money);
		ImageView delete = (ImageView) ll.findViewById(R.id.iv_input_psw_back);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		PwdEditText psw = (PwdEditText) ll.findViewById(R.id.input_psw);
		//交易密码
		psw.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
			@Override
			public void onInputFinish(String password) {
				// With no login nothing is sent, yet the dialog still closes below.
				if(UserUtils.isLogin(AccountActivitytwo.this)){
					CommodityApi.withdrawAccount(UserUtils.getAccessToken(AccountActivitytwo.this), 
							money, password, handler);
				}
				// Closes as soon as input finishes, before any response comes back.
				dialog.dismiss();			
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
			boolean success = JSONUtils.getBoolean(response, "status", false);
			if (success) {
				// The dialog closes before the response arrives, so success closes the screen with
				// RESULT_OK: AccountActivity re-queries the balance in onResume, WalletActivity on the result.
				Log.i("TAG", "======" + response.toString());
				CommonUtils.showToast(AccountActivitytwo.this, "提现成功");
				setResult(RESULT_OK);
				AccountActivitytwo.this.finish();
			} else {
				// A missing error_code reads as 0, which falls into the silent case below.
				int errorCode = JSONUtils.getInt(response, "error_code", 0);
				// 1 and 4 show a toast, 2 opens the password-error dialog, 3 opens the notice
				// dialog, and any other nonzero value shows the daily-limit toast.
				switch (errorCode) {
				case 0:
					break;
				case 1:
					CommonUtils.showToast(AccountActivitytwo.this, "提现金额错误");
					break;
				case 2:
					accountPswError();
					break;
				case 3:
					thanAccount();
					break;
				case 4:
					CommonUtils.showToast(AccountActivitytwo.this, "提现失败");
					break;
				default:
					CommonUtils.showToast(AccountActivitytwo.this,"超出每日三次提现次数");
				}
			}
		}
	};

	/**
	 * A notice dialog with a single button that only closes it.
	 */
	private void thanAccount() {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog7, null);
		final Dialog dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();
		dialog1.getWindow().setContentView(ll);
		TextView cancel = (TextView) ll.findViewById(R.id.than_account_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}

	/**
	 * Stored in dialog2 so both buttons can close it before moving on.
	 */
	private void accountPswError() {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog8, null);
		dialog2 = new AlertDialog.Builder(this).create();
		dialog2.show();
		dialog2.getWindow().setContentView(ll);
		TextView again = (TextView) ll
				.findViewById(R.id.tv_again_set_accountpsw);
		again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog2.dismiss();
				// Reopens the password dialog for the same typed amount.
				inputPswAccount();
			}
		});
		TextView forget = (TextView) ll.findViewById(R.id.tv_forget_accountpsw);
		forget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog2.dismiss();
				forgotPasswordCallservice();
			}
		});
	}

	private void forgotPasswordCallservice() {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog9, null);
		forgotdig = new AlertDialog.Builder(this).create();
		forgotdig.show();
		forgotdig.getWindow().setContentView(ll);
		// 获取联系电话
		TextView calltel = (TextView) ll.findViewById(R.id.dialog_tel_phone_number);
		// Removes every non-digit from the number shown in the layout, e.g. "12-34 56" becomes
		// "123456".
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		teltxt = p.matcher(calltel.getText().toString().trim()).replaceAll("").trim();
		TextView call = (TextView) ll.findViewById(R.id.dialog_call_btn);
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call
				// permission.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + teltxt));
				startActivity(intent);
				// Closes the support dialog once the dialer has been started.
				forgotdig.cancel();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		LiveApplication.removeActivity(this);
	}
}
