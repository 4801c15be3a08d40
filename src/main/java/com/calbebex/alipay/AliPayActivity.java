/*
 * init reads the order to pay from a serialized Order extra, which wins when present, or else from
 * three separate extras, and then fills the three text views. The pay button builds the order
 * string and runs the blocking PayTask on a new thread. That thread posts the SDK's result string
 * to payHandler, which toasts, sets the result code and finishes.
 */
package com.calbebex.alipay;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calbebex.R;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.Order;
import com.calbebex.utils.Utils;

/**
 * 支付宝支付：付 "order_code"（"order_name"、"totalprice"）或旧流程的 "order"（Order）。
 * 付款成功返回 RESULT_OK（旧流程 BweifuKuanActivity 为 16），未付款提示后返回 RESULT_CANCELED。
 */
public class AliPayActivity extends BaseActivity {

    private String order_code, order_name;
    private double totalprice;

    @Override
    public int setLayoutId() {
        return R.layout.activity_ali_pay;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.alipay_title);
        Order order = (Order) getIntent().getSerializableExtra("order");
        if (order != null) {
            order_code = order.getOrder_Code();
            order_name = order.getProduct_name();
            // A missing payment amount shows and pays as 0.00 instead of failing on unboxing.
            totalprice = order.getPayment_Amount() == null ? 0 : order.getPayment_Amount();
        } else {
            order_code = getIntent().getStringExtra("order_code");
            order_name = getIntent().getStringExtra("order_name");
            totalprice = getIntent().getDoubleExtra("totalprice", 0);
        }
        ((TextView) findViewById(R.id.tv_alipay_order_code)).setText("订单号：" + order_code);
        ((TextView) findViewById(R.id.tv_alipay_order_name)).setText(order_name);
        ((TextView) findViewById(R.id.tv_alipay_total_price)).setText("¥ " + String.format("%.2f", totalprice));
        findViewById(R.id.btn_alipay_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so a second tap cannot start a second payment; it
                // is never re-enabled, because the handler finishes the activity in both branches.
                v.setEnabled(false);
                // Example: code A1, name Tea and 12.5 give
                // out_trade_no="A1"&subject="Tea"&total_fee="12.50".
                final String orderInfo = "out_trade_no=\"" + order_code + "\"&subject=\"" + order_name
                        + "\"&total_fee=\"" + String.format("%.2f", totalprice) + "\"";
                // 支付宝 SDK 不能在主线程调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = new PayTask(AliPayActivity.this).pay(orderInfo, true);
                        payHandler.obtainMessage(0, result).sendToTarget();
                    }
                }).start();
            }
        });
    }

    /**
     * The handler is created during construction on the main thread with the default constructor,
     * so its messages run there and may toast and finish. Only a result containing status 9000
     * counts as paid; any other string is reported as a failure.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (((String) msg.obj).contains("resultStatus={9000}")) {
                Utils.showToast(mActivity, "支付成功");
                setResult(getIntent().hasExtra("order") ? 16 : RESULT_OK);
            } else {
                Utils.showToast(mActivity, "支付失败");
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    };
}
