/*
 * Collects complaint text for one order and submits it. init reads the order id and code from the
 * intent and wires the submit button. A click validates the text and calls Api.orderContact_us,
 * and the shared handler reports the outcome, closing the screen only on success.
 */
package com.calbebex.activity.me.orderdetails;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单投诉："order_id"、"order_code"，内容经 Api.orderContact_us 提交，成功后关闭
 */
public class ComplaintActivity extends BaseActivity {

    private EditText et_Content;
    private int orderid;

    @Override
    public int setLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.complaint_title);
        // 0 means no order id was passed; submit then sends nothing.
        orderid = getIntent().getIntExtra("order_id", 0);
        ((TextView) findViewById(R.id.tv_complaint_order_code)).setText("订单号：" + getIntent().getStringExtra("order_code"));
        et_Content = (EditText) findViewById(R.id.et_complaint_content);
        findViewById(R.id.btn_complaint_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_Content.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty and gets
                // this toast.
                if (TextUtils.isEmpty(content)) {
                    Utils.showToast(mActivity, "请填写投诉内容");
                } else if (orderid != 0 && UserUtils.isLogin(mActivity)) {
                    // Reached only with a non-zero order id and a logged-in user; otherwise the
                    // click gives no feedback at all.
                    Api.orderContact_us(UserUtils.getAccessToken(mActivity), orderid, content, handler);
                }
            }
        });
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // On any failure the screen stays open with the text intact, so the user can resend.
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "投诉已提交");
                mActivity.finish();
            } else if (JSONUtils.getInt(response, "error_code", 1) == 401) {
                // A missing error_code defaults to 1, so it falls through to the generic failure
                // toast rather than this one.
                Utils.showToast(mActivity, "用户已失效,请退出后重新登录.");
            } else {
                Utils.showToast(mActivity, "提交失败");
            }
        }
    };
}
