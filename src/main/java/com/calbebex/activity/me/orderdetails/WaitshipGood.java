/*
 * Shows one order's details to either the buyer or the seller and offers actions that depend on
 * that side. init reads the order id and the side flag from the launching Intent, adjusts the
 * buttons for the seller side and requests the order; the response handler fills the header views,
 * inflates rows for each product and records the seller or buyer and the order code that later
 * clicks need. onClick then routes each button to chat, a dial dialog, a refund flow, the shipping
 * screen or the complaint screen. Refund replies arrive in their own handlers, and an OK or 10
 * result from shipping closes the screen.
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
import com.calbebex.activity.me.order.PickSetexpressActivity;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.OrderModel;
import com.calbebex.bean.OrderProductModel;
import com.calbebex.bean.Seller;
import com.calbebex.bean.UserItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity and btnRight come from BaseActivity. The annotated fields must not be private, because
 * the generated binder in this package assigns them directly.
 */
public class WaitshipGood extends BaseActivity {

    @BindView(R.id.linear_product)
    LinearLayout linearProduct;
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
    TextView tv_Store_name;//店铺名称
    @BindView(R.id.tv_remark)
    TextView tv_remark;//备注
    @BindView(R.id.btn_chat_seller)
    TextView btnChatSeller;
    @BindView(R.id.btn_call_seller)
    TextView btnCallSeller;
    @BindView(R.id.btn_refund_money)
    TextView btnRefundMoney;
    @BindView(R.id.tv_alipay_no)
    TextView tv_alipay_no;//支付宝交易号
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;//付款时间
    @BindView(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;//运费
    @BindView(R.id.btn_gotothe_delivery)
    TextView btnGototheDelivery;
    @BindView(R.id.tr_head_and_name)
    TableRow tr_head_and_name;//名字这一行
    private LayoutInflater inflater;

    private int orderid;//订单ID

    /**
     * The code tests only for 2 (buyer) and 0 (seller). Any other value takes the seller branch
     * when parsing the response and for chat, but the buyer branch for refund.
     */
    private int isbuyer = 2;//是否是买家（订单列表）

    /**
     * seller1 is filled only on the buyer side and buyer only on the seller side, each after the
     * details arrive; until then both are null, and the click paths that need them do nothing.
     */
    private Seller seller1 = null;//卖家

    private UserItem buyer = null;//买家

    /**
     * Set in setViewData, so the complaint button stays inactive until the details have loaded.
     */
    private String order_code = null;//订单编码

    @Override
    public int setLayoutId() {
        return R.layout.activity_wait_ship_goods;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        // A missing extra gives 0, in which case no request is made and the views keep their
        // layout defaults.
        orderid = getIntent().getIntExtra("orderid", 0);//获取订单ID
        isbuyer = getIntent().getIntExtra("isbuyer", 2);//0为卖家端，2为买家端
        // Only the seller side rearranges the buttons; the buyer side keeps the texts and
        // visibility from the layout.
        if(isbuyer == 0){
            btnChatSeller.setText("联系买家");
            btnRefundMoney.setVisibility(View.GONE);
            btnGototheDelivery.setText("去发货");
            btnGototheDelivery.setVisibility(View.VISIBLE);
            tr_head_and_name.setVisibility(View.GONE);
        }
        btnRight.setText("投诉");//右边按钮
        btnRight.setVisibility(View.VISIBLE);
        if (orderid != 0)
            Api.orderShow(UserUtils.getAccessToken(mActivity), orderid, handler);//获取订单详情
    }

    /**
     * Being a field initialiser, it exists before init runs and can be passed to the request
     * there.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing or false status leaves every view unchanged and shows no message.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray products = JSONUtils.getJSONArray(response, "products", new JSONArray());//商品
                JSONObject order_info = JSONUtils.getJSONObject(response, "order_info", null);
                // Only the party on the other side of the order is parsed: the seller for a buyer,
                // the buyer for a seller.
                if(isbuyer == 2) {
                    JSONObject seller = JSONUtils.getJSONObject(response, "seller", null);
                    seller1 = new Seller(seller);
                }else{
                    JSONObject buyer1 = JSONUtils.getJSONObject(response,"buyer",null);
                    if(buyer1 != null)
                        buyer = new UserItem(buyer1);
                }
                // Header fields are filled before product rows are added. A JSONException on one
                // product skips only that row, and the summary line below is still set.
                if (order_info != null) {
                    OrderModel order = new OrderModel(order_info);
                    setViewData(order);
                    for (int i = 0; i < products.length(); i++) {
                        try {
                            OrderProductModel product = new OrderProductModel(products.getJSONObject(i));
                            InflaterProductsLayout(product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The count is products.length(), so rows skipped by a JSONException are still
                    // counted. For 3 products and an amount of 12.5, the text holds 3 and 12.50
                    // with the ¥ sign, which is also passed to strSetstyle.
                    String str = "共" + products.length() + "件商品" + "\t\t小计：\u00A5 " + String.format("%.2f", order.getOrder_Amount())+"元";
                    tv_Order_Amount.setText(Utils.strSetstyle(str, "\u00A5"));
                }
            }
        }
    };

    /**
     * Runs before any product rows are inflated and also stores order_code for the complaint
     * button. The store name is set only on the buyer side, when a seller was parsed and the order
     * type is 0; otherwise the view keeps its layout text.
     */
    private void setViewData(OrderModel order) {
        order_code = order.getOrder_Code();//订单编码
        tv_ReceiverPeople.setText(order.getReceipt_Name());//收货人
        tv_ReceiverPhone.setText(order.getReceipt_Phone());//联系方式
        tv_ReceiverAddress.setText(order.getReceipt_Address());//收货地址
        tv_Order_code.setText(order.getOrder_Code());//订单号
        tv_Create_time.setText(order.getCreate_Time());//成交时间
        tv_alipay_no.setText(!TextUtils.isEmpty(order.getTrade_no()) ? order.getTrade_no() : "");//交易号
        tv_pay_time.setText(order.getPay_Time());//付款时间
        // Formatted to two decimals, so a fee of 8 appears as 8.00 after the ¥ sign.
        String str = "快递费：\u00A5 " + String.format("%.2f", order.getShipping_Fee())+"元";
        tv_shipping_fee.setText(Utils.strSetstyle(str,"\u00A5"));//运费
        tv_remark.setText(!TextUtils.isEmpty(order.getPostscript())?order.getPostscript():"");
        if (isbuyer == 2 && seller1 != null){
            if(order.getOrder_Type() == 0)
                tv_Store_name.setText(seller1.getShip_Name());//店铺名称
        }
    }

    /**
     * Adds two views per product to linearProduct, the item row and then its remark row, so
     * products appear in response order with each remark under its item. Inflating with a null
     * parent means the roots get no layout params from linearProduct.
     */
    private void InflaterProductsLayout(OrderProductModel product) {
        View view = inflater.inflate(R.layout.item_order_context, null);//新布局
        linearProduct.addView(view);
        View item_remark = inflater.inflate(R.layout.item_order_remark,null);
        linearProduct.addView(item_remark);
        TextView product_remarks = (TextView) item_remark.findViewById(R.id.tv_product_remarks);
        product_remarks.setText(product.getProduct_Remarks());
        TextView product_name, product_num, product_category, product_price,tv_kind;
        ImageView proudct_photo;
        product_name = (TextView) view.findViewById(R.id.tv_intro);
        product_num = (TextView) view.findViewById(R.id.tv_num);
        product_category = (TextView) view.findViewById(R.id.tv_category);
        tv_kind = (TextView) view.findViewById(R.id.tv_kind);
        product_price = (TextView) view.findViewById(R.id.tv_price);
        proudct_photo = (ImageView) view.findViewById(R.id.iv_product_photo);
        product_name.setText(product.getProduct_Name());//产品名称
        // The empty-string prefix turns the count into a String, so setText shows the number
        // instead of resolving it as a resource id.
        product_num.setText("" + product.getBuy_Num());//件数
        product_category.setText("类别：" + product.getCategory_Name());//分类
        product_price.setText("¥\t" + String.format("%.2f", product.getProduct_Price()));//价格
        tv_kind.setVisibility(View.INVISIBLE);//不显示
        // An empty photo path leaves the image view as inflated; a non-empty one is appended to a
        // fixed base address and loaded asynchronously by ImageLoader.
        if(product.getProduct_Photo().length()>0)
            ImageLoader.getInstance().displayImage("http://shop.example/" + product.getProduct_Photo(), proudct_photo);//图片
    }

    /**
     * The binder routes clicks from all five views here, and the view id picks the action. Most
     * branches check their own preconditions, such as the side, a loaded order or a non-zero id,
     * instead of relying on which buttons are visible.
     */
    @OnClick({R.id.btn_chat_seller, R.id.btn_call_seller, R.id.btn_refund_money, R.id.btn_gotothe_delivery, R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chat_seller://买家，联系卖家，卖家，联系买家
                if(isbuyer == 2)
                {
                    // Returns quietly when the seller is unknown, has user number 0, or no user is
                    // logged in, so the test below only chooses between opening the chat and the
                    // self-chat toast.
                    if(seller1 == null || seller1.getUser_No() == 0 || UserUtils.getCurrentUserNo(mActivity) == 0)
                        return;
                    // A current user number equal to the seller's shows the "can't chat with
                    // yourself" toast.
                    if(UserUtils.getCurrentUserNo(mActivity)!=0 && UserUtils.getCurrentUserNo(getApplicationContext())!=seller1.getUser_No())
                        startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", seller1.getUser_No()).putExtra("target_user_name", seller1.getShip_Name()));
                    else
                        Utils.showToast(mActivity,"不能与自己聊天.");
                }
                else
                {
                    // On the seller side, a missing buyer or login is ignored; only chatting with
                    // oneself shows the toast.
                    if(buyer != null && buyer.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity)!=0) {
                        if(UserUtils.getCurrentUserNo(getApplicationContext())!=buyer.getUser_No())
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", buyer.getUser_No()).putExtra("target_user_name", buyer.getUser_Nick_Name()));
                        else
                            Utils.showToast(mActivity,"不能与自己聊天.");
                    }
                }
                break;
            case R.id.btn_call_seller:
                // Only the buyer side can dial, using the seller's phone number; on the seller
                // side, or when the number is empty, the button does nothing.
                if(isbuyer == 2 && seller1 != null && !TextUtils.isEmpty(seller1.getPhone()))
                    callPhone(seller1.getPhone());
                break;
            case R.id.btn_refund_money://买家，申请退款，卖家，退款
                // The seller side asks for confirmation and then requests the refund agreement
                // with an empty reason; any other side value opens the buyer's reason dialog
                // instead.
                if(isbuyer == 0 && orderid != 0)
                {
                    new AlertDialog.Builder(mActivity).setCancelable(true).setTitle("退款操作").setMessage("确认需要退款？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Api.orderSellerAgreeRefund(UserUtils.getAccessToken(mActivity),orderid,"",refundhandler);//退款操作
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
                else
                    refundMoney();
                break;
            case R.id.btn_gotothe_delivery://卖家：去发货
                if(isbuyer == 0)
                {
                    if(orderid != 0)
                        startActivityForResult(new Intent(mActivity,PickSetexpressActivity.class).putExtra("orderid",orderid),1015);
                }
                break;
            case R.id.right_button:
                // Needs a loaded order, because order_code is set only after the details response
                // has been shown.
                if(orderid != 0 && order_code!=null)
                    startActivity(new Intent(mActivity, ComplaintActivity.class).putExtra("order_id", orderid).putExtra("order_code", order_code));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK or 10 (shipped, from PickSetexpressActivity) for request 1015 finishes the
        // screen. Cancelled or other results leave it
        // open.
        if(resultCode == RESULT_CANCELED)
            return;
        if(resultCode == RESULT_OK || resultCode == 10){
            switch (requestCode){
                case 1015:
                    mActivity.finish();
                    break;
            }
        }
    }

    private void callPhone(final String tel) {
        View view9 = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        // show comes before setContentView, so the dialog's window exists and the custom layout
        // replaces the AlertDialog's own content.
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view9);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_phone = (TextView) view9.findViewById(R.id.dialog_tel_phone_number);
        tv_phone.setText(tel);
        // tel is final so this listener can still read it after callPhone has returned.
        view9.findViewById(R.id.dialog_call_btn).setOnClickListener(new View.OnClickListener() {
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
    //申请退款处理的dialog
    private void refundMoney() {
        View view22 = inflater.inflate(R.layout.set_applyfor_reason_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view22);
        // AlertDialog sets these window flags when it has no text field of its own, which would
        // keep the soft keyboard away from the EditText added by setContentView; clearing them and
        // requesting visible soft input lets the reason be typed straight away.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText refund_text = (EditText) view22.findViewById(R.id.order_applyfor_reason);
        view22.findViewById(R.id.order_applyfor_reason_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user logged in, the tap does nothing and the dialog stays open. An empty
                // reason shows a toast and keeps the dialog; otherwise the dialog closes, even
                // when orderid is 0 and no request is sent.
                if(UserUtils.isLogin(mActivity)) {
                    if (!TextUtils.isEmpty(refund_text.getText().toString())) {
                        if (orderid != 0)
                            Api.orderBuyerApplyRefund(UserUtils.getAccessToken(mActivity), orderid, refund_text.getText().toString(), refundMoneyhandler);
                        dialog.dismiss();
                    } else {
                        Utils.showToast(mActivity, "申请理由不能为空.");
                    }
                }
            }
        });
        view22.findViewById(R.id.order_applyfor_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    //申请退款返回
    private JsonHttpResponseHandler refundMoneyhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // error_code defaults to 1 here but to 0 in the switch below, so a reply with a true
            // status and no error_code fails this test and then matches no case, showing nothing.
            if(JSONUtils.getBoolean(response,"status",false) && JSONUtils.getInt(response,"error_code",1) == 0) {

                Utils.showToast(mActivity, "退款申请成功！");
                // Sent before finishing, so other screens registered for this action can reload
                // the buyer's order data.
                sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                mActivity.finish();
            }
            else{
                switch (JSONUtils.getInt(response,"error_code",0)){
                    case 1:
                        Utils.showToast(mActivity,"退款申请失败！");
                        break;
                    case 2:
                        Utils.showToast(mActivity, "申请理由不能为空！");
                        break;
                    default:break;
                }
            }
        }
    };
    private JsonHttpResponseHandler refundhandler = new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Only success is reported; a failed or unsuccessful reply shows nothing and leaves
            // the screen as it is.
            if(JSONUtils.getBoolean(response,"status",false) && JSONUtils.getInt(response,"error_code",1) == 0)
                Utils.showToast(mActivity, "订单取消成功");
        }
    };
}
