/*
 * Sends the buyer's rating of one order. The submit click turns the checked radio button into a
 * score and sends it with the order id through Api.orderBuyerEvaluation. The handler returns
 * RESULT_OK and closes on success, or shows a toast for the kind of failure.
 */
package com.calbebex.activity.me.orderdetails;

import android.view.View;
import android.widget.RadioGroup;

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
 * 买家评价订单（"orderid"）：好评 1、中评 0、差评 -3（即 Review_Score），经 Api.orderBuyerEvaluation
 * 提交，成功返回 RESULT_OK
 */
public class OrderEvaluateActivity extends BaseActivity {

    private RadioGroup rg_Evaluate;
    private int orderid;

    @Override
    public int setLayoutId() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.evaluate_title);
        orderid = getIntent().getIntExtra("orderid", 0);
        rg_Evaluate = (RadioGroup) findViewById(R.id.rg_order_evaluate);
        findViewById(R.id.btn_evaluate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = rg_Evaluate.getCheckedRadioButtonId();
                // Any button other than good or neutral maps to the lowest score. That includes no
                // selection at all, where the id is -1, so an untouched group submits -3.
                int number = checked == R.id.rb_evaluate_good ? 1 : checked == R.id.rb_evaluate_neutral ? 0 : -3;
                // An order id of 0 (extra missing), or no login, sends nothing and shows nothing.
                if (orderid != 0 && UserUtils.isLogin(mActivity)) {
                    Api.orderBuyerEvaluation(UserUtils.getAccessToken(mActivity), orderid, number, handler);
                }
            }
        });
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "评价成功");
                // RESULT_OK lets the calling screen know the rating went through. Failures do not
                // finish, so the user can pick again and retry.
                mActivity.setResult(RESULT_OK);
                mActivity.finish();
            } else if (JSONUtils.getInt(response, "error_code", 1) == 401) {
                Utils.showToast(mActivity, "用户已失效,请退出后重新登录.");
            } else {
                Utils.showToast(mActivity, "评价失败");
            }
        }
    };
}
