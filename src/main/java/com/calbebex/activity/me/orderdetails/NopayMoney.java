/*
 * Shows one order's details to either the buyer (isbuyer 2) or the seller (any other value) and
 * lets them act on it. init reads the role, order id and status from the launching Intent, sets
 * the status text and which rows and buttons are visible, and, when the id is non-zero, requests
 * the order. handler fills the views, the product list and the seller or buyer, along with the
 * order code, name, count and total that are later used for payment. onClick dispatches each
 * button on its view id and on the role/status pair to payment, cancel, refund, chat, call or
 * complaint actions, whose replies go to refundhandler, cancelOrderhandler or cancelRefundhandler.
 * The labels and the buttons' behavior follow the Intent's orderstatus, not the status the server
 * returns.
 */
package com.calbebex.activity.me.orderdetails;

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
import com.calbebex.bean.Seller;
import com.calbebex.bean.UserItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity and btnRight are not declared in this class and come from BaseActivity, which also
 * calls setLayoutId and init.
 */
public class NopayMoney extends BaseActivity {

    /**
     * The bound fields are package-private because NopayMoney$$ViewBinder, in the same package,
     * assigns them; they are null again after unbind.
     */
    @BindView(R.id.linear_product)
    LinearLayout linearProduct;
    @BindView(R.id.ll_boottom_button)
    LinearLayout ll_boottom_button;
    @BindView(R.id.tv_receiver_people)
    TextView tv_ReceiverPeople;
    @BindView(R.id.tv_receiver_phone)
    TextView tv_ReceiverPhone;
    @BindView(R.id.tv_receiver_address)
    TextView tv_ReceiverAddress;
    @BindView(R.id.tv_order_code)
    TextView tv_Order_code;
    @BindView(R.id.tv_create_time)
    TextView tv_Create_time;
    @BindView(R.id.tv_order_Amount)
    TextView tv_Order_Amount;
    @BindView(R.id.tv_store_name)
    TextView tv_Store_name;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_order_status)
    TextView tv_Order_status;
    @BindView(R.id.tr_alipay_no)
    TableRow tr_alipay_no;
    @BindView(R.id.tr_pay_time)
    TableRow tr_pay_time;
    @BindView(R.id.tr_refund_time)
    TableRow tr_refund_time;
    @BindView(R.id.tr_reund_cause)
    TableRow tr_reund_cause;
    @BindView(R.id.tv_alipay_no)
    TextView tv_alipay_no;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_refund_time)
    TextView tv_refund_time;
    @BindView(R.id.tv_refund_cause)
    TextView tv_refund_cause;
    @BindView(R.id.btn_cancel_order)
    TextView btn_cancel_order;
    @BindView(R.id.btn_topay_money)
    TextView btn_topay_money;
    @BindView(R.id.tv_refund_agree_time)
    TextView tv_refund_agree_time;
    @BindView(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;
    @BindView(R.id.btn_chat_seller)
    TextView btn_chat_seller;
    @BindView(R.id.tr_head_and_name)
    TableRow tr_head_and_name;
    @BindView(R.id.tr_refund_agree_time)
    TableRow tr_refund_agree_time;

    /**
     * Set in init and used by InflaterProductsLayout, callPhone and cancelRefund, so those must
     * not run before init.
     */
    private LayoutInflater inflater;
    /**
     * 2 marks the buyer; any other value takes the seller branches, though the seller cancel and
     * refund actions in onClick test for 0 specifically.
     */
    private int isbuyer = 2;
    /**
     * 0 means no order: no request is sent, and the pay and complaint buttons do nothing.
     */
    private int orderid;
    /**
     * Status taken from the Intent and never updated from the server reply; init and onClick both
     * branch on it.
     */
    private int orderstatus;
    /**
     * Only one of seller and buyer is filled, depending on isbuyer, and both stay null until a
     * successful reply.
     */
    private Seller seller = null;
    private UserItem buyer = null;
    /**
     * Filled by handler; payment needs order_code and order_name non-empty and buynum non-zero, so
     * the pay button has no effect before the reply arrives.
     */
    private String order_code = null;
    private String order_name = null;
    private int buynum = 0;
    /**
     * Boxed Double, passed to the payment screen as the order total.
     */
    private Double totalprice = 0.00;


    @Override
    public int setLayoutId() {
        // Layout resource that must contain every id bound by the view binder, or binding fails.
        return R.layout.activity_no_pay_money;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        // A missing extra defaults to 2, so the screen then treats the viewer as the buyer.
        isbuyer = getIntent().getIntExtra("isbuyer", 2);
        orderid = getIntent().getIntExtra("orderid", 0);
        orderstatus = getIntent().getIntExtra("orderstatus", 0);
        // The request runs asynchronously; the status text and visibility below are set before any
        // reply arrives.
        if (orderid != 0) {
            Api.orderShow(UserUtils.getAccessToken(mActivity), orderid, handler);
        }
        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);
        // Statuses not listed in either switch leave the layout's default texts and visibility
        // unchanged.
        if (isbuyer == 2) {
            switch (orderstatus) {
                case 0:
                    tv_Order_status.setText("待付款");
                    btn_cancel_order.setText("取消订单");
                    btn_topay_money.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    tv_Order_status.setText("退款申请中，待卖家确认");
                    btn_cancel_order.setText("取消退款");
                    tv_Order_status.setBackgroundColor(getResources().getColor(R.color.grey_color3));
                    tr_alipay_no.setVisibility(View.VISIBLE);
                    tr_pay_time.setVisibility(View.VISIBLE);
                    tr_refund_time.setVisibility(View.GONE);
                    tr_reund_cause.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_Order_status.setText("卖家已同意退款，请耐心等待");
                    btn_cancel_order.setVisibility(View.GONE);
                    tv_Order_status.setBackgroundColor(getResources().getColor(R.color.grey_color3));
                    tr_alipay_no.setVisibility(View.VISIBLE);
                    tr_pay_time.setVisibility(View.VISIBLE);
                    tr_refund_time.setVisibility(View.VISIBLE);
                    tr_reund_cause.setVisibility(View.VISIBLE);
                    tr_refund_agree_time.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    tv_Order_status.setText("退款成功");
                    tv_Order_status.setBackgroundColor(getResources().getColor(R.color.color_refund_success));
                    tr_alipay_no.setVisibility(View.VISIBLE);
                    tr_pay_time.setVisibility(View.VISIBLE);
                    tr_refund_time.setVisibility(View.VISIBLE);
                    tr_reund_cause.setVisibility(View.VISIBLE);
                    tr_refund_agree_time.setVisibility(View.VISIBLE);
                    btn_topay_money.setText("删除订单");
                    btn_cancel_order.setVisibility(View.GONE);
                    btn_topay_money.setVisibility(View.GONE);
                    break;

                // A closed order hides the whole bottom bar, not only its two buttons.
                case 9:

                    tv_Order_status.setText("订单已关闭");
                    btn_cancel_order.setVisibility(View.GONE);
                    btn_topay_money.setVisibility(View.GONE);
                    ll_boottom_button.setVisibility(View.GONE);

                    break;
            }
        } else {
            // Seller view: the head-and-name row is hidden and the chat button is relabelled to
            // contact the buyer.
            tr_head_and_name.setVisibility(View.GONE);
            btn_chat_seller.setText("联系买家");
            switch (orderstatus) {
                case 0:
                    tv_Order_status.setText("待付款");
                    btn_cancel_order.setText("取消订单");
                    break;

                // A pending refund request gives the seller two buttons: the cancel button becomes
                // reject and the pay button becomes agree, both handled in onClick for status 4.
                case 4:
                    tv_Order_status.setText("退款申请");
                    btn_cancel_order.setText("拒绝");
                    btn_cancel_order.setVisibility(View.VISIBLE);
                    btn_topay_money.setText("同意退款");
                    tv_Order_status.setBackgroundColor(getResources().getColor(R.color.grey_color3));
                    btn_topay_money.setVisibility(View.VISIBLE);
                    tr_alipay_no.setVisibility(View.VISIBLE);
                    tr_pay_time.setVisibility(View.VISIBLE);
                    tr_refund_time.setVisibility(View.VISIBLE);
                    tr_reund_cause.setVisibility(View.GONE);
                    break;
                case 5:
                    tv_Order_status.setBackgroundColor(getResources().getColor(R.color.grey_color3));
                    tv_Order_status.setText("交易关闭");
                    tr_alipay_no.setVisibility(View.VISIBLE);
                    tr_pay_time.setVisibility(View.VISIBLE);
                    tr_refund_time.setVisibility(View.VISIBLE);
                    tr_reund_cause.setVisibility(View.VISIBLE);
                    tr_refund_agree_time.setVisibility(View.VISIBLE);
                    btn_cancel_order.setVisibility(View.GONE);
                    btn_topay_money.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Reply to the order request. Failures only reach the superclass, so the screen keeps the
     * state init gave it.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing or false status leaves every view and payment field unchanged.
            if (JSONUtils.getBoolean(response, "status", false)) {
                // Missing products default to an empty array, so the loops below are skipped and
                // the count shows 0.
                JSONArray products = JSONUtils.getJSONArray(response, "products", new JSONArray());
                JSONObject order_info = JSONUtils.getJSONObject(response, "order_info", null);
                OrderModel order = new OrderModel(order_info);
                // Seller or buyer is parsed before setViewData, because setViewData reads seller
                // to fill the store name.
                if (isbuyer == 2) {
                    JSONObject seller_object = JSONUtils.getJSONObject(response, "seller", null);
                    if (seller_object != null) {
                        seller = new Seller(seller_object);
                    }
                } else {
                    JSONObject buyer_object = JSONUtils.getJSONObject(response, "buyer", null);
                    if (buyer_object != null) {
                        buyer = new UserItem(buyer_object);
                    }
                }
                // Views and payment fields are filled only when order_info is present in the
                // reply.
                if (order_info != null) {
                    setViewData(order);
                    try {
                        // Each product adds two views to linearProduct, its item row and then its
                        // remark row, in reply order.
                        for (int j = 0; j < products.length(); j++) {
                            OrderProductModel productModel = new OrderProductModel(products.getJSONObject(j));
                            InflaterProductsLayout(productModel);
                        }
                        // Example: three products with the first named A give order_name "A等3件商品"
                        // and buynum 3; a single product gives just its name.
                        if (products.length() > 0) {
                            OrderProductModel productModel = new OrderProductModel(products.getJSONObject(0));
                            order_name = productModel.getProduct_Name();
                            if (products.length() > 1) {
                                order_name = order_name + "等" + products.length() + "件商品";
                            }
                            buynum = products.length();
                            // The total comes from the order amount, not from a sum of product
                            // prices.
                            totalprice = order.getOrder_Amount();
                        }

                    } catch (JSONException e) {
                        // A JSONException stops the loop partway; rows already added stay, and the
                        // payment fields may remain unset.
                        e.printStackTrace();
                    }
                    // Example: 2 products and an amount of 12.5 give "共2件商品\t\t小计：¥ 12.50元"; the
                    // amount is always shown with two decimals.
                    String product_sum = "共" + products.length() + "件商品\t\t" + "小计：¥ " +
                            String.format("%.2f", order.getOrder_Amount()) + "元";
                    String shipping_fee = "快递费：¥ " + String.format("%.2f", order.getShipping_Fee()) + "元";
                    tv_Order_Amount.setText(Utils.strSetstyle(product_sum, "¥"));
                    tv_shipping_fee.setText(Utils.strSetstyle(shipping_fee, "¥"));
                }
            }
        }
    };

    private void setViewData(OrderModel order) {
        // The stored order_code is what payment and complaint send later.
        order_code = order.getOrder_Code();
        tv_ReceiverPeople.setText(order.getReceipt_Name());//order_detail收货人姓名
        tv_ReceiverPhone.setText(order.getReceipt_Phone());//order_detail收货人手机
        tv_ReceiverAddress.setText(order.getReceipt_Address());//order_detail收货人地址
        tv_Order_code.setText(order.getOrder_Code());//order_detail订单号
        tv_Create_time.setText(order.getCreate_Time());//order_detail下单时间
        tv_remark.setText(order.getPostscript());
        int order_status = order.getOrder_Status();
        // Payment and refund texts are filled only for statuses 4 to 8 from the reply; whether
        // their rows are visible was already decided by init from the Intent's status.
        if (order_status == 5 || order_status == 6 || order_status == 4 || order_status == 7 || order_status == 8) {
            tv_alipay_no.setText(order.getTrade_no());//order_detail支付宝交易号
            tv_pay_time.setText(order.getPay_Time());//order_detail支付时间
            tv_refund_time.setText(order.getRefund_Time());//order_detail申请退款时间
            tv_refund_cause.setText(order.getRefund_comment());//order_detail申请退款原因
            tv_refund_agree_time.setText(order.getRefund_agree_time());//同意退款时间
        }
        // The store name is set only for the buyer, when the seller is known and the order type is
        // 0; otherwise the layout's default stays.
        if (isbuyer == 2) {
            if (seller != null) {
                if (order.getOrder_Type() == 0) {
                    tv_Store_name.setText(seller.getShip_Name());
                }
            }
        }
    }

    /**
     * 根据商品数量动态生成商品布局
     */
    private void InflaterProductsLayout(OrderProductModel product) {
        // Inflated with no parent, so the root's layout attributes are not applied and addView
        // uses default params.
        final View view = inflater.inflate(R.layout.item_order_context, null);
        linearProduct.addView(view);
        final View item_remark = inflater.inflate(R.layout.item_order_remark, null);
        linearProduct.addView(item_remark);
        TextView product_remarks = (TextView) item_remark.findViewById(R.id.tv_product_remarks);
        product_remarks.setText(product.getProduct_Remarks());
        TextView product_name = (TextView) view.findViewById(R.id.tv_intro);
        TextView product_num = (TextView) view.findViewById(R.id.tv_num);
        TextView product_category = (TextView) view.findViewById(R.id.tv_category);
        TextView tv_kind = (TextView) view.findViewById(R.id.tv_kind);
        TextView product_price = (TextView) view.findViewById(R.id.tv_price);
        ImageView proudct_photo = (ImageView) view.findViewById(R.id.iv_product_photo);

        product_name.setText(product.getProduct_Name());
        product_num.setText(product.getBuy_Num() + "");
        product_category.setText("类别：" + product.getCategory_Name());
        // INVISIBLE rather than GONE, so the kind field still takes its space in the row.
        tv_kind.setVisibility(View.INVISIBLE);
        // Example: a price of 9.5 shows as "¥\t9.50".
        product_price.setText("¥" + "\t" + String.format("%.2f", product.getProduct_Price()));
        // The photo is loaded only for a non-empty path, which is appended to a fixed base URL.
        if (product.getProduct_Photo().length() > 0) {
            ImageLoader.getInstance().displayImage("http://images.example/" + product.getProduct_Photo(), proudct_photo);
        }
    }

    /**
     * The same five ids that the view binder listens on; every click arrives here and is
     * dispatched on getId.
     */
    @OnClick({R.id.btn_call_phone, R.id.btn_cancel_order, R.id.btn_topay_money, R.id.btn_chat_seller,R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            // Chat needs the counterpart from the reply; before it arrives, seller or buyer is
            // null and the click is ignored.
            case R.id.btn_chat_seller:
                if (isbuyer == 2) {//我是买家
                    if (seller != null) {
                        if (seller.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity) != 0) {
                            // Chat needs a logged-in user (non-zero number) who is not the seller.
                            // A seller number of 0 or no login makes the click do nothing.
                            if (UserUtils.getCurrentUserNo(mActivity) != 0 &&
                                    UserUtils.getCurrentUserNo(getApplicationContext()) != seller.getUser_No()) {
                                startActivity(new Intent(mActivity, ChatActivity.class)
                                        .putExtra("target_user_no", seller.getUser_No())
                                        .putExtra("target_user_name", seller.getShip_Name()));
                            } else {
                                Utils.showToast(mActivity, "不能与自己聊天");
                            }
                        }
                    }
                } else {//我是卖家
                    if (buyer != null) {
                        // Only chatting with oneself shows the toast.
                        if (buyer.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity) != 0) {
                            if (UserUtils.getCurrentUserNo(getApplicationContext()) != buyer.getUser_No()) {
                                startActivity(new Intent(mActivity, ChatActivity.class)
                                        .putExtra("target_user_no", buyer.getUser_No())
                                        .putExtra("target_user_name", buyer.getUser_Nick_Name()));
                            } else {
                                Utils.showToast(mActivity, "不能与自己聊天.2");
                            }
                        }
                    }
                }
                break;

            case R.id.btn_call_phone:
                // The buyer can call only when the seller is known and has a non-empty phone; the
                // seller side only shows a toast.
                if (isbuyer == 2) {//我是买家
                    if (seller != null) {
                        if (!TextUtils.isEmpty(seller.getPhone())) {
                            callPhone(seller.getPhone());
                        }
                    }
                } else {//我是卖家
                    Utils.showToast(mActivity, "该版本暂不支持联系买家");
                }
                break;

            // Four role/status pairs act here; any other combination makes the button do nothing.
            case R.id.btn_cancel_order://取消订单
                if (isbuyer == 2 && orderstatus == 0) {
                    new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("选择操作")
                            .setMessage("确认取消这个订单？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reply goes to cancelOrderhandler, which keeps this screen open.
                            Api.orderBuyerCancel(UserUtils.getAccessToken(mActivity), orderid, cancelOrderhandler);
                        }
                    }).show();
                } else if (isbuyer == 2 && orderstatus == 6) {//取消退款
                    cancelRefund();
                } else if (isbuyer == 0 && orderstatus == 0) {//取消订单
                    new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("选择操作")
                            .setMessage("确认取消这个订单？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Api.orderSellerCancel(UserUtils.getAccessToken(mActivity), orderid, cancelOrderhandler);
                        }
                    }).show();
                } else if (isbuyer == 0 && orderstatus == 4) {
                    new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("选择操作")
                            .setMessage("拒绝对此订单的退款？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Api.orderSellerReject_refund(UserUtils.getAccessToken(mActivity), orderid, "", refundhandler);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
                break;

            case R.id.btn_topay_money://付款
                // Without an order id, none of the branches below run.
                if (orderid != 0) {
                    if (isbuyer == 2 && orderstatus == 0) {
                        // These fields are set only by handler, so a click before a successful
                        // reply does nothing.
                        if (!TextUtils.isEmpty(order_code) && !TextUtils.isEmpty(order_name)
                                && buynum != 0) {
                            // Request code ALI_PAY_REQUEST_CODE must match the case in onActivityResult, which
                            // closes this screen after a successful payment.
                            startActivityForResult(new Intent(mActivity, AliPayActivity.class)
                                    .putExtra("order_code", order_code)//商品的订单号
                                    .putExtra("order_name", order_name)//商品的名称
                                    .putExtra("buynum", buynum)//购买的数量
                                    .putExtra("totalprice", totalprice), AppConfig.RequestCode.ALI_PAY_REQUEST_CODE);//商品的总价格
                        }
                    } else if (isbuyer == 0 && orderstatus == 4) {
                        new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("选择操作")
                                .setMessage("同意对此订单退款？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Agree and reject share refundhandler, so both show the
                                        // same toast and close the screen on success.
                                        Api.orderSellerAgreeRefund(UserUtils.getAccessToken(mActivity), orderid, "", refundhandler);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    } else if (isbuyer == 0 && orderstatus == 11) {//删除订单
                        Utils.showToast(mActivity, "该版本暂不支持删除订单");
                    } else if (isbuyer == 2 && orderstatus == 11) {
                        Utils.showToast(mActivity, "该版本暂不支持删除订单");
                    }
                }
                break;
            case R.id.right_button:
                if (orderid != 0) {
                    // The complaint screen opens only after the reply has supplied the order code.
                    if (order_code != null) {
                        startActivity(new Intent(mActivity, ComplaintActivity.class)
                                .putExtra("order_id", orderid)
                                .putExtra("order_code", order_code));
                    }
                }
                break;
        }
    }

    /**
     * Reply to the seller's agree or reject action. Success needs status true and error_code
     * exactly 0, where a missing code counts as 1; a failed request only reaches the superclass.
     */
    private JsonHttpResponseHandler refundhandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response, "status", false)
                    && JSONUtils.getInt(response, "error_code", 1) == 0) {

                Utils.showToast(mActivity, "操作成功");
                // Notifies any receiver registered for this action before the screen closes.
                sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                mActivity.finish();

            } else {
                Utils.showToast(mActivity, "操作失败");
            }
        }
    };

    /**
     * Reply to a cancel by either role. Unlike the refund handlers, it leaves the screen open.
     */
    private JsonHttpResponseHandler cancelOrderhandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Both branches send the same broadcast action.
            if (JSONUtils.getBoolean(response, "status", false)) {
                if (isbuyer == 2) {
                    sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                } else {
                    sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                }
                Utils.showToast("订单取消成功！");
            }
            // error_code is checked separately from status; a missing code counts as 0, and only 1
            // shows the failure toast.
            switch (JSONUtils.getInt(response, "error_code", 0)) {
                case 1:
                    Utils.showToast("订单取消失败！");
                    break;
            }
        }
    };

    /**
     * 调用手机的电话
     */
    private void callPhone(final String tel) {
        // show is called before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        final View view = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // Clearing these flags lets views in the custom content take focus and bring up the soft
        // keyboard, and SOFT_INPUT_STATE_VISIBLE asks for it to open.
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
     * 取消退款
     */
    private void cancelRefund() {
        // Uses the same show, setContentView and window-flag order as callPhone so the reason
        // field can receive typing.
        final View view = inflater.inflate(R.layout.set_applyfor_reason_dialog, null);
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
                // If the user is not logged in, the click does nothing and the dialog stays open.
                if (UserUtils.isLogin(mActivity)) {
                    // An empty reason keeps the dialog open with a toast; the text is read again
                    // for the request.
                    if (!TextUtils.isEmpty(refund_text.getText().toString())) {
                        // With an order id of 0, the dialog is dismissed without sending a
                        // request.
                        if (orderid != 0) {
                            Api.orderBuyerCancelRefund(UserUtils.getAccessToken(mActivity), orderid,
                                    refund_text.getText().toString(), cancelRefundhandler);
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
     * Reply to the buyer's refund cancellation. Success closes the screen after broadcasting; on
     * failure, only error codes 1 and 2 show a toast, and other codes are silent.
     */
    private JsonHttpResponseHandler cancelRefundhandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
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
     * Only a RESULT_OK from the payment request acts: it posts an EventBus event rather than a
     * broadcast, then closes the screen. A cancelled payment leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == mActivity.RESULT_CANCELED) {

        } else if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case AppConfig.RequestCode.ALI_PAY_REQUEST_CODE:
                    EventBus.getDefault().post(new EventBusBean("refresh_buyer_order_data"));
                    mActivity.finish();
                    break;
            }
        }
    }


}
