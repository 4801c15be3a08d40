/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a billing service that cannot be
 * reached here. It holds only what com.calbebex.alipay.AliPayActivity calls, and it answers every
 * payment as not paid: resultStatus 4000 (订单支付失败); nothing is ever charged.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the given order string and returns the SDK's result text,
     * "resultStatus={...};memo={...};result={...}". Here always unpaid.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
