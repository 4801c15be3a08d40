/*
 * Shows a buyer's order detail screen for the statuses init handles (0, 7, 8 and 9). From it the
 * buyer can cancel, pay, cancel a refund, contact the store or runner, and file a complaint. init
 * reads the order id and status from the intent, sets up the screen for that status and requests
 * the order. handler then fills the views through setViewData and InflaterProductsLayout and
 * stores order_code, order_name, buynum, totalprice, storeItem and runner. onClick reads that
 * stored state, so paying, chatting, calling and complaining do nothing until the order has
 * loaded.
 */
package com.calbebex.activity.me.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.alipay.AliPayActivity;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.EventBusBean;
import com.calbebex.bean.OrderModel;
import com.calbebex.bean.OrderProductModel;
import com.calbebex.bean.Runner;
import com.calbebex.bean.StoreItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NopayMoneystore extends BaseActivity {

    @BindView(R.id.linear_product)
    LinearLayout linearProduct;//商品内容布局
    @BindView(R.id.ll_store_bootton_status)
    LinearLayout ll_store_bootton_status; //底部按钮布局
    @BindView(R.id.ll_runner_layout)
    LinearLayout ll_runner_layout;
    @BindView(R.id.tv_receiver_people)
    TextView tv_ReceiverPeople; //收货人名字
    @BindView(R.id.tv_receiver_phone)
    TextView tv_ReceiverPhone;//收货人联系电话
    @BindView(R.id.tv_receiver_address)
    TextView tv_ReceiverAddress;//收货地址
    @BindView(R.id.tv_order_code)
    TextView tv_Order_code;//订单编号
    @BindView(R.id.tv_create_time)
    TextView tv_Create_time;//下单时间
    @BindView(R.id.tv_order_Amount)
    TextView tv_Order_Amount;//订单价格
    @BindView(R.id.tv_store_name)
    TextView tv_Store_name;//商铺名称
    @BindView(R.id.tv_remark)
    TextView tv_remark;//消费者备注订单
    @BindView(R.id.tv_order_status)
    TextView tv_Order_status;//订单状态

    @BindView(R.id.tr_alipay_no)
    TableRow tr_alipay_no;//支付宝流水号
    @BindView(R.id.tr_pay_time)
    TableRow tr_pay_time;//消费者付款时间
    @BindView(R.id.tr_refund_time)
    TableRow tr_refund_time;//申请退款时间
    @BindView(R.id.tr_reund_cause)
    TableRow tr_reund_cause;//退款理由
    @BindView(R.id.tr_cancel_time)
    TableRow tr_cancel_time;
    @BindView(R.id.tv_alipay_no)
    TextView tv_alipay_no;//支付宝流水号
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;//消费者付款时间
    @BindView(R.id.tv_refund_time)
    TextView tv_refund_time;//申请退款时间
    @BindView(R.id.tv_refund_cause)
    TextView tv_refund_cause;//退款理由

    @BindView(R.id.btn_cancel_order)
    TextView btn_cancel_order;//取消订单
    @BindView(R.id.btn_topay_money)
    TextView btn_topay_money;//去支付订单

    @BindView(R.id.tv_refund_time_title)
    TextView tv_refund_time_title;
    @BindView(R.id.tv_refund_cause_title)
    TextView tv_refund_cause_title;
    @BindView(R.id.tv_cancel_time)
    TextView tv_cancel_time;
    @BindView(R.id.btn_chat_store)
    TextView btn_chat_store;
    @BindView(R.id.tv_runner_name)
    TextView tv_runner_name;
    @BindView(R.id.runner_head)
    CircleImageView runner_head;
    @BindView(R.id.iv_runnergrade)
    ImageView iv_runnergrade;
    @BindView(R.id.tv_runner_ship_time)
    TextView tv_runner_ship_time;


    private LayoutInflater inflater;
    /**
     * Rebuilt from the response's store object on each successful load, even when that object is
     * absent. The chat and call buttons read it while chat_runner_tag is true.
     */
    private StoreItem storeItem = null;
    /**
     * Stays null unless a response carries a runner object. The chat button uses it once
     * chat_runner_tag is false.
     */
    private Runner runner = null;
    /**
     * Both values come from the intent with a default of 0. An orderid of 0 skips the load, cancel
     * and refund requests, and orderstatus picks the initial layout and what the cancel button
     * does.
     */
    private int orderid;//订单id
    private int orderstatus;

    /**
     * order_code, order_name, buynum and totalprice are filled after a load and passed to
     * AliPayActivity. order_code also gates the complaint button.
     */
    private String order_code = null;
    private String order_name = null;
    /**
     * Holds the number of products in the order, not the sum of units bought.
     */
    private int buynum = 0;
    private Double totalprice = 0.00;
    /**
     * While true, the chat and call buttons target the store. setViewData sets it false when the
     * order has a take time, which points chat at the runner instead.
     */
    private Boolean chat_runner_tag = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_no_pay_money_store;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        orderid = getIntent().getIntExtra("orderid", 0);
        orderstatus = getIntent().getIntExtra("orderstatus", 0);
        // The request is asynchronous, so the status setup below shows first and handler fills the
        // views later.
        if (orderid != 0) {
            Api.orderShow(UserUtils.getAccessToken(mActivity), orderid, handler);
        }
        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);

        // Sets the initial layout from the intent status, before server data arrives. setViewData
        // later adjusts statuses 7 and 8 again from the server's own status, and values other than
        // 0, 7, 8 and 9 leave the layout as inflated.
        switch (orderstatus) {
            case 0:
                tv_Order_status.setText("待付款");
                btn_cancel_order.setText("取消订单");
                btn_topay_money.setVisibility(View.VISIBLE);
                break;
            // Status 7 sets no status text here; setViewData supplies it once the order loads.
            case 7:
                tv_Order_status.setBackgroundColor(getResources().getColor(R.color.grey_color3));
                tr_alipay_no.setVisibility(View.VISIBLE);
                tr_pay_time.setVisibility(View.VISIBLE);
                tr_refund_time.setVisibility(View.VISIBLE);
                tr_reund_cause.setVisibility(View.VISIBLE);
                btn_cancel_order.setVisibility(View.GONE);
                break;
            case 8:
                tv_Order_status.setText("退款成功");
                btn_cancel_order.setText("取消退款");
                ll_store_bootton_status.setVisibility(View.GONE);
                tv_Order_status.setBackgroundColor(getResources().getColor(R.color.color_refund_success));
                tr_alipay_no.setVisibility(View.VISIBLE);
                tr_pay_time.setVisibility(View.VISIBLE);
                tr_refund_time.setVisibility(View.VISIBLE);
                tr_reund_cause.setVisibility(View.VISIBLE);
                btn_cancel_order.setVisibility(View.GONE);
                break;
            case 9:
                tv_Order_status.setText("订单已关闭");
                ll_store_bootton_status.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Handles the orderShow result. onFailure adds nothing to the library default, so a failed
     * load leaves the initial layout in place and the stored order state empty.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing or false status ignores the whole response.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray products = JSONUtils.getJSONArray(response, "products", null);
                JSONObject order_info = JSONUtils.getJSONObject(response, "order_info", null);
                JSONObject store = JSONUtils.getJSONObject(response, "store", null);
                JSONObject runner = JSONUtils.getJSONObject(response, "runner", null);
                // OrderModel and StoreItem are built even from null objects, so the check below
                // relies on order_info itself. The runner field keeps its previous value when the
                // response has no runner.
                OrderModel order = new OrderModel(order_info);
                storeItem = new StoreItem(store);
                if (runner != null) {
                    NopayMoneystore.this.runner = new Runner(runner);
                }

                if (order_info != null && order != null && storeItem != null) {
                    setViewData(order, storeItem, NopayMoneystore.this.runner);
                    if (products != null) {
                        try {
                            for (int i = 0; i < products.length(); i++) {
                                OrderProductModel orderProductModel = new OrderProductModel(products.getJSONObject(i));
                                InflaterProductsLayout(orderProductModel);
                            }
                            // Example: 3 products with an order amount of 12.5 give a title
                            // containing 共3件商品 and 小计：¥ 12.50元. The ¥ sign is passed to
                            // Utils.strSetstyle along with the text.
                            String order_product_title = "共" + products.length() + "件商品" + "\t\t" + "小计：¥ " + String.format("%.2f", order.getOrder_Amount()) + "元";
                            tv_Order_Amount.setText(Utils.strSetstyle(order_product_title, "¥"));

                            // Example: if the first product is named A and there are 3 products,
                            // order_name becomes A等3件商品 and buynum becomes 3; a single product
                            // keeps its name alone. With an empty array these fields stay unset,
                            // which keeps the pay button inert.
                            if (products.length() > 0) {
                                OrderProductModel orderProductModel = new OrderProductModel(products.getJSONObject(0));
                                order_name = orderProductModel.getProduct_Name();
                                if (products.length() > 1) {
                                    order_name += "等" + products.length() + "件商品";
                                }
                                buynum = products.length();
                                totalprice = order.getOrder_Amount();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Fills the receiver, order and store views. For server statuses 7 and 8 it picks between the
     * plain refund view and the runner view, depending on whether a take time is present; other
     * statuses get no extra changes.
     */
    private void setViewData(OrderModel orderModel, StoreItem storeItem, Runner runner) {//赋值
        order_code = orderModel.getOrder_Code();
        tv_ReceiverPeople.setText(orderModel.getReceipt_Name());
        tv_ReceiverPhone.setText(orderModel.getReceipt_Phone());
        tv_ReceiverAddress.setText(orderModel.getReceipt_Address());
        tv_Order_code.setText(orderModel.getOrder_Code());
        tv_Create_time.setText(orderModel.getCreate_Time());
        tv_remark.setText(orderModel.getPostscript());
        // The store name is shown only for order type 1; otherwise the view keeps its layout text.
        if (orderModel.getOrder_Type() == 1) {
            tv_Store_name.setText(storeItem.getStore_Name());
        }

        switch (orderModel.getOrder_Status()) {//7:退款中,8:退款成功
            case 8:
            case 7:
                // With no take time, only the payment and refund rows are filled, and both the
                // bottom buttons and the runner card are hidden.
                if (TextUtils.isEmpty(orderModel.getTake_Time())) {
                    if (orderModel.getOrder_Status() == 7) {
                        tv_Order_status.setText("退款中，请耐心等待");
                    }
                    tv_alipay_no.setText(orderModel.getTrade_no());
                    tv_pay_time.setText(orderModel.getPay_Time());
                    // An empty refund time hides its row, but the text is still set.
                    if (TextUtils.isEmpty(orderModel.getRefund_Time())) {
                        tr_refund_time.setVisibility(View.GONE);
                    }
                    tv_refund_time.setText(orderModel.getRefund_Time());
                    tv_refund_cause.setText(orderModel.getRefund_comment());

                    ll_store_bootton_status.setVisibility(View.GONE);
                    ll_runner_layout.setVisibility(View.GONE);
                } else {
                    if (runner != null) {
                        ll_runner_layout.setVisibility(View.VISIBLE);
                        // An empty nick name falls back to the runner's name. A null nick name
                        // does not equal "" and is passed through as is.
                        tv_runner_name.setText("".equals(runner.getRunner_Nick_Name()) ? runner.getRunner_Name() : runner.getRunner_Nick_Name());
                        if (!TextUtils.isEmpty(runner.getRunner_Photo())) {
                            ImageLoader.getInstance().displayImage("http://files.example:3333/" + runner.getRunner_Photo(), runner_head);
                        }
                        setFlyGrade(runner);
                        tv_runner_ship_time.setText("飞人最晚发货时间:" + orderModel.getLast_Ship_Time());
                    }

                    // From here on, the chat button targets the runner and the call button only
                    // shows a toast.
                    chat_runner_tag = false;

                    if (orderModel.getOrder_Status() == 7) {
                        tv_Order_status.setText("飞人取消订单，退款中");
                    }
                    tv_alipay_no.setText(orderModel.getTrade_no());
                    tv_pay_time.setText(orderModel.getPay_Time());
                    tv_refund_cause.setText(orderModel.getRefund_comment());
                    tv_refund_time_title.setText("飞人接单时间：");
                    tv_refund_time.setText(orderModel.getTake_Time());

                    tv_refund_cause_title.setText("飞人取消原因：");
                    // Overwrites the refund comment set a few lines above, so this row ends up
                    // showing the cancel reason.
                    tv_refund_cause.setText(orderModel.getCancel_reson());

                    tv_cancel_time.setText(orderModel.getCancel_time());
                    tr_cancel_time.setVisibility(View.VISIBLE);

                    ll_store_bootton_status.setVisibility(View.VISIBLE);
                    btn_chat_store.setText("联系飞人");
                }

                break;
        }
    }

    /**
     * Inflates one product row, appends it to linearProduct and fills it from the model. Rows
     * appear in call order, which follows the products array.
     */
    private void InflaterProductsLayout(OrderProductModel orderProductModel) {
        View view = inflater.inflate(R.layout.item_order_context, null);
        linearProduct.addView(view);

        TextView product_name = (TextView) view.findViewById(R.id.tv_intro);
        TextView product_num = (TextView) view.findViewById(R.id.tv_num);
        TextView product_category = (TextView) view.findViewById(R.id.tv_category);
        TextView tv_kind = (TextView) view.findViewById(R.id.tv_kind);
        TextView product_price = (TextView) view.findViewById(R.id.tv_price);
        ImageView proudct_photo = (ImageView) view.findViewById(R.id.iv_product_photo);
        product_name.setText(orderProductModel.getProduct_Name());
        product_num.setText(orderProductModel.getBuy_Num() + "");
        product_category.setText("类别：" + orderProductModel.getCategory_Name());
        // Example: a price of 9.9 is shown as ¥, a tab, then 9.90.
        product_price.setText("¥\t" + String.format("%.2f", orderProductModel.getRmb_product_price()));
        // Without product kinds, the row shows a default model label and no colour.
        if (!TextUtils.isEmpty(orderProductModel.getProduct_Kinds())) {
            tv_kind.setText("型号：" + orderProductModel.getProduct_Kinds() + "\t\t" + orderProductModel.getProduct_Color());
        } else {
            tv_kind.setText("型号：默认");
        }

        // The image is requested only for a non-empty photo path, which is appended to a fixed
        // base address.
        if (orderProductModel.getProduct_Photo().length() > 0) {
            ImageLoader.getInstance().displayImage("http://products.example/"
                    + orderProductModel.getProduct_Photo(), proudct_photo);
        }
    }


    /**
     * Handles the orderBuyerCancelRefund result. On success it sends a refresh_buyer_order_data
     * broadcast and closes the screen. Error codes 1 and 2 show a toast, while any other code, or
     * a failed request, shows nothing.
     */
    private JsonHttpResponseHandler cancelRefundhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "取消退款成功！");
                sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                mActivity.finish();
            } else {
                switch (JSONUtils.getInt(response, "error_code", 0)) {
                    case 1:
                        Utils.showToast(mActivity, "取消退款成功失败！");
                        break;
                    case 2:
                        Utils.showToast(mActivity, "取消理由不能为空！");
                        break;
                }
            }
        }
    };


    /**
     * A single handler serves all five bound click targets and tells them apart by view id.
     */
    @OnClick({R.id.btn_cancel_order, R.id.btn_topay_money, R.id.btn_chat_store, R.id.btn_call_store, R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_order:
                // The branch follows the intent's orderstatus, not the status loaded from the
                // server.
                if (orderstatus == 0) {//待支付订单，买家取消订单。
                    new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("选择操作")
                            .setMessage("确认取消这个订单")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (orderid != 0) {
                                        Api.orderBuyerCancel(UserUtils.getAccessToken(mActivity), orderid, cancelhandler);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {//取消退款
                    // Any other status opens a confirmation whose positive button opens the reason
                    // dialog in cancelRefund. The request is sent only from that dialog.
                    new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("选择操作")
                            .setMessage("是否确认退款？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelRefund();
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                break;
            case R.id.btn_topay_money:
                // All three values are set only after a successful load with at least one product,
                // so the button does nothing before then. The payment result arrives in
                // onActivityResult.
                if (!TextUtils.isEmpty(order_code) && !TextUtils.isEmpty(order_name) && buynum != 0) {
                    startActivityForResult(new Intent(mActivity, AliPayActivity.class)
                            .putExtra("order_code", order_code)
                            .putExtra("order_name", order_name)
                            .putExtra("buynum", buynum)
                            .putExtra("totalprice", totalprice), AppConfig.RequestCode.ALI_PAY_REQUEST_CODE);
                }
                break;

            case R.id.btn_chat_store:
                // Example: after the take-time branch of setViewData, chat_runner_tag is false, so
                // the runner's user number is used instead of the store's.
                if (chat_runner_tag) {
                    if (storeItem != null && storeItem.getUser_No() != 0) {
                        // A current user number of 0 also lands in the else branch, so that case
                        // shows the same toast as trying to chat with oneself.
                        if (UserUtils.getCurrentUserNo(mActivity) != 0 && UserUtils.getCurrentUserNo(getApplicationContext()) != storeItem.getUser_No()) {
                            startActivity(new Intent(mActivity, ChatActivity.class)
                                    .putExtra("target_user_no", storeItem.getUser_No())
                                    .putExtra("target_user_name", storeItem.getStore_Name()));
                        } else {
                            Utils.showToast(mActivity, "不能与自己聊天.");
                        }
                    }
                } else {
                    if (runner != null && runner.getUser_No() != 0) {
                        if (UserUtils.getCurrentUserNo(mActivity) != 0 && UserUtils.getCurrentUserNo(getApplicationContext()) != runner.getUser_No()) {
                            startActivity(new Intent(mActivity, ChatActivity.class)
                                    .putExtra("target_user_no", runner.getUser_No())
                                    .putExtra("target_user_name", runner.getRunner_Name()));
                        } else {
                            Utils.showToast(mActivity, "不能与自己聊天.");
                        }
                    }
                }
                break;


            case R.id.btn_call_store:
                // Only the store's phone can be dialled; in runner mode the button just shows a
                // toast.
                if (chat_runner_tag) {
                    if (storeItem != null && !TextUtils.isEmpty(storeItem.getStore_Tell())) {
                        callPhone(storeItem.getStore_Tell());
                    }
                } else {
                    Utils.showToast(mActivity, "当前版本暂不支持此功能");
                }
                break;
            case R.id.right_button:
                // order_code is null until setViewData runs, so filing a complaint needs a loaded
                // order.
                if (orderid != 0 && order_code != null) {
                    startActivity(new Intent(mActivity, ComplaintActivity.class)
                            .putExtra("order_id", orderid)
                            .putExtra("order_code", order_code));
                }

                break;
        }
    }

    /**
     * Handles the orderBuyerCancel result. The error_code switch runs after the success branch as
     * well; a missing code reads as 0 and shows nothing, so only code 1 shows the failure toast.
     */
    private JsonHttpResponseHandler cancelhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response, "status", false)) {
                sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                mActivity.finish();
                Utils.showToast("订单取消成功！");
            }
            switch (JSONUtils.getInt(response, "error_code", 0)) {
                case 1:
                    Utils.showToast("订单取消失败！");
                    break;
            }
        }
    };

    /**
     * Shows a custom dialog with the phone number. Its call button opens the dialer and closes the
     * dialog; closing the dialog any other way starts nothing.
     */
    private void callPhone(final String tel) {
        View view = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        // show runs before setContentView because an AlertDialog builds its own layout when first
        // shown. Setting the view afterwards replaces that layout with the custom one.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // Clearing these flags lets the window take focus and show the soft keyboard, which
        // SOFT_INPUT_STATE_VISIBLE then requests.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_phone = (TextView) view.findViewById(R.id.dialog_tel_phone_number);
        tv_phone.setText(tel);

        view.findViewById(R.id.dialog_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, so it needs no call
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                dialog.cancel();
            }
        });
    }

    /**
     * Asks for a reason and sends orderBuyerCancelRefund with it; cancelRefundhandler handles the
     * outcome.
     */
    private void cancelRefund() {
        View view = inflater.inflate(R.layout.set_applyfor_reason_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText refund_text = (EditText) view.findViewById(R.id.order_applyfor_reason);

        view.findViewById(R.id.order_applyfor_reason_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the tap does nothing and the dialog stays open.
                // An empty reason keeps it open with a toast, and with orderid 0 the dialog closes
                // without sending a request.
                if (UserUtils.isLogin(mActivity)) {
                    if (!TextUtils.isEmpty(refund_text.getText().toString())) {
                        if (orderid != 0) {
                            Api.orderBuyerCancelRefund(UserUtils.getAccessToken(mActivity)
                                    , orderid, refund_text.getText().toString(), cancelRefundhandler);
                        }
                        dialog.dismiss();
                    } else {
                        Utils.showToast(mActivity, "申请理由不能为空.");
                    }
                }
            }
        });

        view.findViewById(R.id.order_applyfor_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the runner rating to one of five heart images, using upper bounds of 10, 20, 30, 50 and
     * 70. Example: a rating of 25 falls in (20, 30] and uses bg_heart_32x104. Ratings up to 10,
     * negatives included, use the first image, and ratings above 70 leave the image unchanged.
     */
    private void setFlyGrade(Runner runner) {
        int grade = runner.getRunner_Rating();
        if (grade <= 10) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32px));
        } else if (grade > 10 && grade <= 20) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x68));
        } else if (grade > 20 && grade <= 30) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x104));
        } else if (grade > 30 && grade <= 50) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x140));
        } else if (grade > 50 && grade <= 70) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x176));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled payment keeps the screen open. Only RESULT_OK for ALI_PAY_REQUEST_CODE posts
        // the refresh event on EventBus, with the same action name the broadcasts use, and then
        // closes the activity.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConfig.RequestCode.ALI_PAY_REQUEST_CODE:
                    EventBus.getDefault().post(new EventBusBean("refresh_buyer_order_data"));
                    mActivity.finish();
                    break;

            }
        }
    }
}
