/*
 * Runs the wallet screen. It shows the balance and bound Alipay account, opens withdrawal and log
 * screens, and walks the user through binding an account with a withdrawal password. On init,
 * accountShow fills the alipay and user_money fields through accountHandler. A finished withdrawal
 * reloads them the same way. When no account is bound, a chain of four dialogs opens (account,
 * confirm, password, repeat password). Each step opens the next and dismisses itself, and they
 * pass data only through pendingAlipay, accountpsw and newaccountpsw. The last step calls
 * accountBind, and bindhandler then refreshes the account through handler.
 */
package com.calbebex.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseActivity;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.PwdEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 钱包
 *         相关操作处理
 */

public class WalletActivity extends BaseActivity {

    private TextView title;
    private TextView account;
    private EditText etText;
    private TextView tv_alipayId;
    private TextView tv_tixian;
    /**
     * Written by both account handlers from "alipay_id", defaulting to an empty string when the
     * key is absent; the withdraw button only proceeds when it is non-empty. bindAlipayNo's
     * first-open branch also writes it when the new dialog field already holds text.
     */
    private String alipay;               //支付宝号
    private String pendingAlipay;        //待绑定的支付宝号
    /**
     * Parsed from "user_money" with 0 as the default, then shown in the balance view and passed as
     * the "money" extra to the withdrawal screen.
     */
    private double user_money;           //用户账户余额
    /**
     * Filled only by the step-three password widget's finish callback. It is reset to an empty
     * string whenever step three opens or is backed out of, so an earlier entry never carries
     * over.
     */
    private String accountpsw;          //密码
    /**
     * Filled by the step-four widget's finish callback and compared with accountpsw before the
     * bind request is sent.
     */
    private String newaccountpsw;      //再次输入一次密码
    private TextView withdraw_log;
    private TextView bill_log;
    private SharedPreferences sp;
    private LayoutInflater inflater;

    /**
     * Used for the initial load and after a successful withdrawal. A response whose "status" is
     * false or missing leaves every view unchanged, and a failed request only defers to the
     * library's default handling.
     */
    private JsonHttpResponseHandler accountHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            if (JSONUtils.getBoolean(jsonObject, "status", false)) {
                alipay = JSONUtils.getString(jsonObject, "alipay_id", "");
                user_money = JSONUtils.getDouble(jsonObject, "user_money", 0);
                // Formats to two decimals, so a user_money of 12.5 shows as "¥12.50".
                account.setText("¥" + String.format("%.2f", user_money));
                // Any empty id, including the default from a missing "alipay_id", takes the else
                // branch and turns the label into the entry point for binding.
                if (alipay != "" && alipay != null && alipay.length() != 0) {
                    tv_alipayId.setText("提现到：" + alipay);
                } else {
                    tv_alipayId.setText("绑定支付宝帐号");
                    tv_alipayId.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // firstOpen is 0, so step one opens in first-entry mode without
                            // pre-filling pendingAlipay.
                            bindAlipayNo(firstOpen);
                        }
                    });
                }
            }
        }
    };
    /**
     * Passed as the backlog argument of bindAlipayNo: 0 opens step one fresh, 1 re-opens it
     * pre-filled when the user steps back from step two.
     */
    private int firstOpen = 0;
    private int backLog = 1;

    @Override
    public int setLayoutId() {

        return R.layout.activity_account;
    }

    @Override
    protected void init() {
        super.init();
        sp = UserUtils.getUserSharedPreferences(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The right-hand header button, provided by BaseActivity, is relabelled and shown here;
        // inits gives it the click that opens BillLogActivity.
        btnRight.setText("账单");
        btnRight.setVisibility(View.VISIBLE);
        account = (TextView) findViewById(R.id.tv_me_withdrawal_amount);
        withdraw_log = (TextView) findViewById(R.id.withdraw_log);
        tv_alipayId = (TextView) findViewById(R.id.tv_accountpage_bind_alipyid);
        tv_tixian = (TextView) findViewById(R.id.tv_me_tixianyue);

        // The views the handlers write to are looked up first, because the response may arrive at
        // any time after this call. Until it does, alipay is still null and a withdraw click only
        // shows the bind-first toast.
        CommodityApi.accountShow(UserUtils.getAccessToken(mActivity), accountHandler);
        inits();
    }

    private void inits() {
        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提现
                if (alipay != "" && alipay != null && alipay.length() != 0) {
                    // Request code WITHDRAW_CASH must match the case in onActivityResult, which reloads the
                    // balance after a withdrawal.
                    startActivityForResult(new Intent(mActivity,
                                    AccountActivitytwo.class)
                                    .putExtra("alipay_no", alipay).putExtra("money", user_money)
                            , AppConfig.RequestCode.WITHDRAW_CASH);

                } else {
                    CommonUtils.showToast(WalletActivity.this, "请先绑定支付宝帐号");
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //账单日志
                Intent intent = new Intent();
                intent.setClass(WalletActivity.this, BillLogActivity.class);
                startActivity(intent);
            }
        });
        withdraw_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提现日志
                Intent intent = new Intent();
                intent.setClass(WalletActivity.this, WithdrawLogActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Used only after a successful bind. Unlike accountHandler, it prints the raw double with a
     * full-width currency sign (12.5 shows as "￥12.5"). It always writes the "提现到：" label and does
     * not touch the label's click listener.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            if (JSONUtils.getBoolean(jsonObject, "status", false)) {
                alipay = JSONUtils.getString(jsonObject, "alipay_id", "");
                user_money = JSONUtils.getDouble(jsonObject, "user_money", 0);
                account.setText("￥" + user_money);
                tv_alipayId.setText("提现到：" + alipay);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers the reload; a cancelled withdrawal leaves the shown balance as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConfig.RequestCode.WITHDRAW_CASH:
                    CommodityApi.accountShow(UserUtils.getAccessToken(mActivity), accountHandler);
                    break;
            }
        }

    }

    /**
     * Step one of four chained dialogs: account, confirm account, password, repeat password. With
     * backlog 1 the field is pre-filled from pendingAlipay so the user can edit the earlier entry.
     */
    private void bindAlipayNo(final int backlog) {     //backlog 0是首次进入，1是返回
        // Each call inflates a fresh layout and rebinds the etText field, so the next-button
        // listener below always reads the field of the dialog currently shown.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipayno_dialog1, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        etText = (EditText) layout.findViewById(R.id.et_user_bindalipay_no);
        // In first-entry mode the freshly inflated field is only read, never filled; in back mode
        // it is pre-filled so the earlier entry can be edited.
        if (backlog == 0) {
            if (etText.getText().toString().length() >= 1) {
                alipay = etText.getText().toString();
            }
        } else {
            etText.setText(pendingAlipay);

        }

        // show() comes before setContentView because AlertDialog builds its own content when it is
        // first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // AlertDialog blocks the input method when its own content has no text field. Clearing
        // these flags lets the field in the custom layout take focus and raise the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);      //显示输入法

        ImageView delete = (ImageView) layout.findViewById(R.id.iv_bind_alipay_back);      //返回
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here abandons the flow; pendingAlipay keeps whatever was last confirmed
                // with next.
                dialog.dismiss();
            }
        });
        LinearLayout next = (LinearLayout) layout.findViewById(R.id.tv_bind_alipayno);    //下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty text is accepted as an account.
                if (etText.getText().toString().length() < 1) {
                    CommonUtils.showToastWithCenter(WalletActivity.this, "帐号不能为空");
                } else {
                    // pendingAlipay holds the entry until the server confirms the bind; the later
                    // steps read this field, the withdraw button reads alipay.
                    pendingAlipay = etText.getText().toString();
                    bindAlipayNoNext(pendingAlipay);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 绑定支付宝帐号并提现密码
     */
    private void bindAlipayNoNext(final String alipayno) {
        // Step two only displays the entered account for confirmation; it takes no input.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipayno_dialog2, null);
        final Dialog dialog1 = new AlertDialog.Builder(this).create();
        dialog1.show();
        dialog1.getWindow().setContentView(layout);
        TextView tv = (TextView) layout.findViewById(R.id.tv_binduseralipayno);
        tv.setText(alipayno);
        ImageView delete = (ImageView) layout.findViewById(R.id.iv_bind_alipay2_back);      //返回
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });

        TextView back = (TextView) layout.findViewById(R.id.tv_bind_alipaynotwo);    //上一步
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back passes backLog (1), so step one re-opens with pendingAlipay already
                // in the field.
                dialog1.dismiss();
                bindAlipayNo(backLog);
            }
        });
        TextView next2 = (TextView) layout.findViewById(R.id.bind_alipaynotwo_next);    //下一步
        next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*下一步，设置提现密码，提现密码和确认密码一致*/
                setTiXianPsw();
                dialog1.dismiss();
            }
        });


    }

    /**
     * 设置提现密码
     */
    private void setTiXianPsw() {
        // Cleared on every entry so that pressing next without completing the widget fails the
        // check below.
        accountpsw = "";
        PwdEditText psw;
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog3, null);
        final Dialog dialog2 = new AlertDialog.Builder(this).create();
        dialog2.show();
        dialog2.getWindow().setContentView(layout);
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);          //显示输入法
        ImageView delete = (ImageView) layout.findViewById(R.id.iv_set_psw_back);      //返回
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        TextView back = (TextView) layout.findViewById(R.id.tv_set_accountpsw_back);    //上一步
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                accountpsw = "";
                bindAlipayNoNext(pendingAlipay);
            }
        });
        psw = (PwdEditText) layout.findViewById(R.id.pet_pwd);
        // accountpsw changes only when the widget reports a finished entry; a partial entry leaves
        // it at the value set above.
        psw.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                accountpsw = password;
            }
        });

        TextView next = (TextView) layout.findViewById(R.id.tv_set_accountpsw_next);    //再次输入密码
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty value or one shorter than six characters is rejected and the dialog
                // stays open, for example "12345" shows the invalid-password toast.
                if (accountpsw != "" && accountpsw != null && accountpsw.length() >= 6) {  //密码至少6位
                    againSetTixianPsw();        //密码验证通过后验证两次密码是否一致
                    dialog2.dismiss();
                } else {
                    Toast.makeText(WalletActivity.this, "密码不合法", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 再次输入提现密码，验证两次是否一致
     */
    private void againSetTixianPsw() {
        // Cleared on every entry so a repeat password from an earlier visit cannot match by
        // accident.
        newaccountpsw = "";
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog4, null);
        final Dialog dialog3 = new AlertDialog.Builder(this).create();
        dialog3.show();
        dialog3.getWindow().setContentView(layout);
        dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);          //显示输入法
        ImageView delete = (ImageView) layout.findViewById(R.id.iv_set_psw_backs);      //返回
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        final PwdEditText psw = (PwdEditText) layout.findViewById(R.id.pet_pwds);
        psw.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                newaccountpsw = password;
            }
        });

        TextView back = (TextView) layout.findViewById(R.id.tv_set_accountpsw_backs);    //设置提现密码
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out drops the first password and reopens step three, which clears it
                // again and waits for a fresh entry.
                accountpsw = "";
                setTiXianPsw();
                dialog3.dismiss();
            }
        });

        TextView queding = (TextView) layout.findViewById(R.id.tv_set_accountpsw_nexts);    //确定
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the length rule and the match are checked. "123456" against an accountpsw
                // of "123457" shows the mismatch toast and keeps this dialog open for another try.
                if (newaccountpsw != "" && newaccountpsw != null && newaccountpsw.length() >= 6) {  //密码至少6位
                    Boolean is = newaccountpsw.equals(accountpsw);
                    if (is) {
                        //两次密码相同，确定设置密码，完成绑定提现帐号，请求服务器接口,并关闭所有弹出框
                        CommodityApi.accountBind(UserUtils.getAccessToken(WalletActivity.this), pendingAlipay, newaccountpsw, bindhandler);
                        // The dialog closes as soon as the request is sent; the outcome is
                        // reported later by bindhandler's toast.
                        dialog3.dismiss();
                    } else {
                        /*弹出提示两次密码不一致*/
                        Toast.makeText(WalletActivity.this, "两次密码不一致，重新确认", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WalletActivity.this, "密码不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any network failure or unsuccessful status yields the same retry toast; the dialogs are
     * already closed, so the user restarts from the bind label.
     */
    private JsonHttpResponseHandler bindhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Toast.makeText(WalletActivity.this, "绑定失败，请重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            // A false status or a failed request shows a bind failure message.
            if (JSONUtils.getBoolean(jsonObject, "status", false)) {
                // The refresh uses handler, not accountHandler, so the balance is shown without
                // two-decimal formatting.
                CommodityApi.accountShow(UserUtils.getAccessToken(WalletActivity.this), handler);
                // The success toast appears right away, but alipay and the labels change only when
                // handler receives the refreshed account. The withdraw button still asks for
                // binding until then.
                Toast.makeText(WalletActivity.this, "提现密码设置成功！！！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WalletActivity.this, "绑定失败，请重试", Toast.LENGTH_LONG).show();
            }
        }
    };
}
