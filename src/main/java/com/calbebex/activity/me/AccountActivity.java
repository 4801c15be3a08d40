/*
 * Shows the user's balance and bound withdrawal id, and walks a user with no id through binding
 * one. Each onResume asks CommodityApi.accountShow for the account, and accountHandler fills the
 * labels, either showing the id or making the id label open the binding flow. Binding is a chain
 * of four dialogs, each built by its own method and each dismissing itself as it opens the next or
 * previous step; the typed id lives in pendingAlipay and the two password entries in accountpsw
 * and newaccountpsw across them. Only the last dialog calls accountBind, and bindhandler then
 * refreshes the labels. The withdraw button passes the id and balance to AccountActivitytwo.
 */
package com.calbebex.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.PwdEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 账户余额
 * 
 */
public class AccountActivity extends Activity {
	private TextView tv_tixian;
	private TextView account, title, bill_log, withdraw_log;
	private TextView tv_alipayId;
	/**
	 * Bound id from the latest account query; an empty value means no id is bound, which blocks
	 * the withdraw button.
	 */
	private String alipay;
	/**
	 * Id typed in the first binding dialog, kept so the confirm dialog, every back step and the
	 * final accountBind call all use the same value.
	 */
	private String pendingAlipay;
	private SharedPreferences sp;
	private LayoutInflater inflater;
	/**
	 * A field rather than a local because the next button's listener in bindAlipayNo reads it
	 * after the method returns.
	 */
	private EditText etText;
	/**
	 * Balance from the latest query, passed to the withdrawal screen as the upper limit for the
	 * amount.
	 */
	private double user_money;

	/**
	 * accountpsw holds the first password entry and newaccountpsw the repeat; each is reset to
	 * empty when its dialog opens, so only input given in that dialog counts.
	 */
	private String newaccountpsw, accountpsw;
	/**
	 * 查询支付宝账号和账户余额
	 */
	private JsonHttpResponseHandler accountHandler = new JsonHttpResponseHandler() {
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, org.json.JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		};

		public void onSuccess(int statusCode, Header[] headers,
				org.json.JSONObject response) {
			// A false or missing status leaves every label and listener as it was.
			if (JSONUtils.getBoolean(response, "status", false)) {
				alipay = JSONUtils.getString(response, "alipay_id", "");
				DecimalFormat dformat = new DecimalFormat("#.00");
				user_money = JSONUtils.getDouble(response, "user_money", 0);
				// %.2f rounds to two places, e.g. a balance of 12.5 shows as "￥12.50".
				account.setText("￥"
						+ String.format("%.2f", Double.valueOf(user_money)));
				if (alipay == "" || alipay == null || alipay.length() == 0) {
					tv_alipayId.setText("绑定支付宝帐号");
					tv_alipayId.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// firstOpen is passed here, so this entry into the flow does not
							// prefill the field with pendingAlipay.
							bindAlipayNo(firstOpen);
						}
					});
				} else {
					tv_alipayId.setText("提现到：" + alipay);
				}
			}
		};
	};
	/**
	 * Stays 0 in the shown code; it marks the entry into bindAlipayNo from the id label, as
	 * opposed to backLog from the confirm dialog.
	 */
	private int firstOpen = 0;
	/**
	 * Runs after accountBind succeeds. It re-queries the account through handler, so the label
	 * shows the newly bound id.
	 */
	private JsonHttpResponseHandler bindhandler = new JsonHttpResponseHandler() {
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, org.json.JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(AccountActivity.this, "绑定失败，请重试", Toast.LENGTH_LONG).show();
		};

		public void onSuccess(int statusCode, Header[] headers,
				org.json.JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				// The refresh goes to handler, not accountHandler, so after a successful bind the
				// id label is rewritten with the new id.
				CommodityApi.accountShow(UserUtils.getAccessToken(AccountActivity.this), 
						handler);
				Toast.makeText(AccountActivity.this, "提现密码设置成功！！！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AccountActivity.this, "绑定失败，请重试", Toast.LENGTH_LONG).show();
			}
		};
	};
	/**
	 * Any nonzero value makes bindAlipayNo prefill the field with pendingAlipay. It is used when
	 * stepping back from the confirm dialog.
	 */
	private int backLog = 1;
	/**
	 * The balance is read through getDouble and shown as a raw double, without the two-decimal
	 * format, e.g. 12.5 shows as "￥12.5". The click listener set by accountHandler stays attached.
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
			boolean success = JSONUtils.getBoolean(response, "status", false);
			if (success) {
				alipay = JSONUtils.getString(response, "alipay_id", "");
				user_money = JSONUtils.getDouble(response, "user_money", 0);
				account.setText("￥" + user_money);
				tv_alipayId.setText("提现到：" + alipay);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		// Registered with LiveApplication here and removed again in onDestroy.
		LiveApplication.addActivity(this);
		sp = UserUtils.getUserSharedPreferences(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		title = (TextView) findViewById(R.id.titlebar_center);
		bill_log = (TextView) findViewById(R.id.titlebar_right);
		bill_log.setText("账单");
		title.setText("我的余额");
		account = ((TextView) findViewById(R.id.tv_me_withdrawal_amount));
		withdraw_log = (TextView) findViewById(R.id.withdraw_log);
		tv_alipayId = (TextView) findViewById(R.id.tv_accountpage_bind_alipyid);
		tv_tixian = ((TextView) findViewById(R.id.tv_me_tixianyue));
		// Called last because the listeners it sets reference views looked up just above.
		init();
	}

	private void init() {
		// 立即提现
		tv_tixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Withdrawal needs a bound id; the balance from the latest query goes along so the
				// next screen can check the amount against it.
				if (alipay != "" && alipay != null && alipay.length() != 0) {
					Intent intent = new Intent();
					intent.putExtra("alipay_no", alipay);
					intent.putExtra("money", user_money);
					intent.setClass(getApplicationContext(),
							AccountActivitytwo.class);
					startActivity(intent);
				} else {
					CommonUtils.showToast(AccountActivity.this, "请先绑定支付宝帐号");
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
		// 账单
		bill_log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AccountActivity.this, BillLogActivity.class);
				startActivity(intent);
			}
		});
		withdraw_log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AccountActivity.this,
						WithdrawLogActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Step 1 of the binding flow: account, then confirm, then password, then repeat password, then
	 * accountBind.
	 */
	private void bindAlipayNo(int backlog) {
		// Each call inflates a fresh layout and dialog, so nothing carries over between openings
		// except the fields.
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipayno_dialog1, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		etText = ((EditText) ll.findViewById(R.id.et_user_bindalipay_no));
		// backlog 0 leaves the field as inflated; any other value refills it with pendingAlipay,
		// so stepping back from the confirm dialog keeps what was typed.
		if (backlog == 0) {
			if (etText.getText().toString().length() >= 1) {
				alipay = etText.getText().toString();
			}
		}
		else{
			etText.setText(pendingAlipay);
		}
		// The custom layout is set on the window after show; clearing these flags lets its
		// EditText take focus and raise the soft keyboard, which an AlertDialog without its own
		// EditText otherwise blocks.
		dialog.show();

		dialog.getWindow().setContentView(ll);
		dialog.getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ImageView delete = (ImageView) ll.findViewById(R.id.iv_bind_alipay_back);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout next = (LinearLayout) ll.findViewById(R.id.tv_bind_alipayno);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only emptiness is checked; any non-empty text is accepted as the id.
				if (etText.getText().toString().length() < 1) {
					CommonUtils.showToastWithCenter(AccountActivity.this, "帐号不能为空");
				}
				else{
					// Saved before opening the confirm dialog so later steps and back navigation
					// can reuse it.
					pendingAlipay = etText.getText().toString();
					bindAlipayNoNext(pendingAlipay);
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Step 2: shows the typed id for confirmation; back returns to step 1 prefilled, next goes on
	 * to the password.
	 */
	private void bindAlipayNoNext(String alipayno) {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipayno_dialog2, null);
		final Dialog dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();

		dialog1.getWindow().setContentView(ll);
		TextView tv = (TextView) ll.findViewById(R.id.tv_binduseralipayno);
		tv.setText(alipayno);
		ImageView delete = (ImageView) ll.findViewById(R.id.iv_bind_alipay2_back);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.cancel();
			}
		});
		TextView back = (TextView) ll.findViewById(R.id.tv_bind_alipaynotwo);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog1.dismiss();
				// backLog is 1, so the reopened first dialog shows the id typed before.
				bindAlipayNo(backLog);
			}
		});
		TextView next2 = (TextView) ll.findViewById(R.id.bind_alipaynotwo_next);
		next2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setTiXianPsw();
				dialog1.dismiss();
			}
		});
	}

	private void setTiXianPsw() {
		// Cleared so a password from an earlier pass through this step cannot satisfy the check
		// below.
		accountpsw = "";
		final LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog3, null);
		final Dialog dialog2 = new AlertDialog.Builder(this).create();
		dialog2.show();
		dialog2.getWindow().setContentView(ll);
		dialog2.getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog2.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ImageView delete = (ImageView) ll.findViewById(R.id.iv_set_psw_back);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		TextView back = (TextView) ll
				.findViewById(R.id.tv_set_accountpsw_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog2.dismiss();
				accountpsw = "";
				// Back returns to the confirm dialog with the same pending id.
				bindAlipayNoNext(pendingAlipay);
			}
		});
		PwdEditText psw = (PwdEditText) ll.findViewById(R.id.pet_pwd);
		psw.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
			@Override
			public void onInputFinish(String password) {
				// The value is only stored here; the next button does the validation.
				accountpsw = password;
			}
		});
		TextView next = (TextView) ll.findViewById(R.id.tv_set_accountpsw_next);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Requires at least 6 characters; e.g. a 4-character entry shows the
				// invalid-password toast and keeps this dialog open.
				if (accountpsw != "" && accountpsw != null
						&& accountpsw.length() >= 6) {
					againSetTixianPsw();
					dialog2.dismiss();
				} else {
					Toast.makeText(AccountActivity.this, "密码不合法", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void againSetTixianPsw() {
		// Cleared so the repeat check only sees input given in this dialog.
		newaccountpsw = "";
		final LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.set_alipaypsw_dialog4, null);
		final Dialog dialog3 = new AlertDialog.Builder(this).create();
		dialog3.show();
		dialog3.getWindow().setContentView(ll);
		dialog3.getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog3.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ImageView delete = (ImageView) ll
				.findViewById(R.id.iv_set_psw_backs);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog3.dismiss();
			}
		});
		PwdEditText psw = (PwdEditText) ll
				.findViewById(R.id.pet_pwds);
		psw.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
			@Override
			public void onInputFinish(String password) {
				newaccountpsw = password;
			}
		});
		TextView back = (TextView) ll
				.findViewById(R.id.tv_set_accountpsw_backs);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				accountpsw = "";
				// Back clears the first entry and reopens step 3, so both passwords are entered
				// again.
				setTiXianPsw();
				dialog3.dismiss();
			}
		});
		TextView queding = (TextView) ll
				.findViewById(R.id.tv_set_accountpsw_nexts);
		queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (newaccountpsw != "" && newaccountpsw != null
						&& newaccountpsw.length() >= 6) {
					// A matching pair sends the pending id with the password; a mismatch keeps
					// this dialog open for another try.
					Boolean is = newaccountpsw.equals(accountpsw);
					if (is) {
						CommodityApi.accountBind(UserUtils.
								getAccessToken(AccountActivity.this), 
								pendingAlipay, newaccountpsw, bindhandler);
						// The dialog closes before the response arrives; a failed bind only shows
						// a toast and the user must start the flow again from the id label.
						dialog3.dismiss();
					} else {
						Toast.makeText(AccountActivity.this, "两次密码不一致，重新确认",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AccountActivity.this, "密码不合法", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		LiveApplication.removeActivity(this);
	}

	protected void onResume() {
		// Queried on every resume rather than once in onCreate, so returning to this screen shows
		// current values.
		CommodityApi.accountShow(UserUtils.getAccessToken(this), 
				accountHandler);
		super.onResume();
	}
}
