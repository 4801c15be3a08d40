/*
 * Shows one order that is waiting for receipt, and lets the buyer chat with or call the seller,
 * see how many people took the order, file a complaint or apply for a refund. init reads the order
 * id from the intent and, if it is nonzero, requests the order. The response handler fills the
 * text fields, the store or seller name, the product rows and the total, and stores order, store,
 * order_code and specifypersoncount. Four of the five click actions check these fields, so they do
 * nothing until that response has arrived. The refund dialog posts a reason, and a second handler
 * shows the result, sends a refresh broadcast and finishes the activity.
 */
package com.calbebex.activity.me.orderdetails;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.OrderModel;
import com.calbebex.bean.OrderProductModel;
import com.calbebex.bean.Seller;
import com.calbebex.bean.StoreItem;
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

public class WaitreceiptOrderstore extends BaseActivity {

    /**
     * Filled by the generated ViewBinder and set to null again when it unbinds.
     */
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
    TextView tv_Store_name;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_apipay_no)
    TextView tv_apipay_no;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    /**
     * A TextView bound to the refund button id and used as a button.
     */
    @BindView(R.id.btn_refund_money)
    TextView tv_Refund_money;
    @BindView(R.id.tv_show_order_receiving_person)
    TextView tv_total_receiving_person;


    private LayoutInflater inflater;
    /**
     * 0 means no id was passed; each action that needs the id checks for 0.
     */
    private int orderid;
    /**
     * Stays null until the order response has been parsed.
     */
    private OrderModel order = null;
    /**
     * Set only for orders of type 1, so it stays null for other types.
     */
    private StoreItem store = null;
    /**
     * Set in setViewData; the complaint action requires it.
     */
    private String order_code = null;
    /**
     * Count read from the response's take_count; 0 until then.
     */
    private int specifypersoncount = 0;

    @Override
    public int setLayoutId() {
        return R.layout.activity_wait_receipt_order_store;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        // The default of 0 applies when the extra is missing, and then no request is made.
        orderid = getIntent().getIntExtra("orderid", 0);
        if (orderid != 0) {
            // The request is asynchronous; handler updates the screen later.
            Api.orderShow(UserUtils.getAccessToken(mActivity), orderid, handler);
        }

        // The base class's right button becomes the complaint entry, and its click reaches onClick
        // through the right_button case.
        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);
        /**
         * 显示退款按钮
         */
        tv_Refund_money.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_chat_seller, R.id.btn_specifytheair, R.id.btn_call_seller, R.id.btn_refund_money, R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chat_seller:
                //聊天
                if (order != null) {
                    // Chat is offered only for type 1 orders, where the counterpart is the store;
                    // for other types the click does nothing.
                    if (order.getOrder_Type() == 1) {
                        // A missing store or user number 0 on either side is ignored; only the store
                        // owner being the current user shows the toast.
                        if (store != null && store.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity) != 0) {
                            // If the current user is not the store owner, ChatActivity opens with
                            // the store owner's user number and the store name.
                            if (UserUtils.getCurrentUserNo(getApplicationContext()) != store.getUser_No()) {
                                startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", store.getUser_No()).putExtra("target_user_name", store.getStore_Name()));
                            } else {
                                Utils.showToast(mActivity, "不能与自己聊天.");
                            }
                        }
                    }
                }
                break;
            case R.id.btn_specifytheair:
                //飞人接单
                if (orderid != 0) {
                    // The list of takers opens only when at least one take has been reported.
                    if (specifypersoncount > 0) {
                        startActivity(new Intent(mActivity, SpecifytheAirListActivity.class).putExtra("orderid", orderid));
                    }
                }
                break;
            case R.id.btn_call_seller:
                // The call action runs only once a store with a non-empty phone number has loaded,
                // so for non-store orders it is a no-op.
                if (store != null && !TextUtils.isEmpty(store.getStore_Tell())) {
                    callPhone(store.getStore_Tell());
                }
                break;
            case R.id.btn_refund_money:
                refundMoney();
                break;
            case R.id.right_button:
                // The complaint needs both the id and the code, and the code exists only after the
                // order response.
                if (orderid != 0 && order_code != null) {
                    startActivity(new Intent(mActivity, ComplaintActivity.class).putExtra("order_id", orderid).putExtra("order_code", order_code));
                }
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone(String tel) {
        // The dialog is shown before setContentView so that the custom view replaces the
        // AlertDialog's own content.
        View view = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // Clearing these flags makes the window focusable and lets it use the input method, and
        // the soft input mode asks for the keyboard.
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
     * 申请退款
     */
    private void refundMoney() {
        // Builds the refund-reason dialog the same way as callPhone.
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
                // If the user is not logged in, the confirm click does nothing and the dialog
                // stays open.
                if (UserUtils.isLogin(mActivity)) {
                    // An empty reason shows a toast and keeps the dialog open for another try.
                    if (!TextUtils.isEmpty(refund_text.getText().toString())) {
                        if (orderid != 0) {
                            // The result is handled by refundMoneyhandler.
                            Api.orderBuyerApplyRefund(UserUtils.getAccessToken(mActivity), orderid, refund_text.getText().toString(), refundMoneyhandler);
                        }
                        // The dialog closes even when orderid is 0 and no request was sent.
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
     * Parses the order response into the fields and views.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            // If status is false or missing, nothing on screen changes.
            if (JSONUtils.getBoolean(response, "status", false)) {
                // take_count is an object that holds an int under the same key; a missing int
                // reads as 0.
                JSONObject tackeObj = JSONUtils.getJSONObject(response, "take_count", null);
                if (tackeObj != null) {
                    specifypersoncount = JSONUtils.getInt(tackeObj, "take_count", 0);
                    tv_total_receiving_person.setText(specifypersoncount == 0 ? "还没有飞人接单，请耐心等待" : "已有" + specifypersoncount + "人接单，请尽快选择确认");
                }

                // Defaults to an empty array so the loop and the item count below still work when
                // products is absent.
                JSONArray products = JSONUtils.getJSONArray(response, "products", new JSONArray());
                JSONObject order_info = JSONUtils.getJSONObject(response, "order_info", null);
                if (order_info != null) {
                    // The order fields are shown before the store or seller name is chosen below.
                    order = new OrderModel(order_info);
                    setViewData(order);

                    // Type 1 reads the store block; any other type shows the seller's ship name
                    // and leaves store null.
                    if (order.getOrder_Type() == 1) {
                        JSONObject store1 = JSONUtils.getJSONObject(response, "store", null);
                        if (store1 != null) {
                            store = new StoreItem(store1);
                        }
                        if (store != null) {
                            tv_Store_name.setText(store.getStore_Name());
                        }
                    } else {
                        Seller seller = null;
                        JSONObject seller1 = JSONUtils.getJSONObject(response, "seller", null);
                        if (seller1 != null) {
                            seller = new Seller(seller1);
                        }
                        if (seller != null) {
                            tv_Store_name.setText(seller.getShip_Name());
                        }
                    }

                    // Each product row is appended to linearProduct, which is never cleared
                    // here. A JSONException skips only that entry.
                    for (int i = 0; i < products.length(); i++) {
                        try {
                            JSONObject jsonObject = products.getJSONObject(i);
                            OrderProductModel product = new OrderProductModel(jsonObject);
                            InflaterProductsLayout(inflater, product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The count includes entries that failed to parse; for example, 3 products and
                    // an amount of 12.5 give "共3件商品\t\t小计：¥ 12.50元".
                    String str = "共" + products.length() + "件商品"
                            + "\t\t" + "小计：\u00A5 " + String.format("%.2f", order.getOrder_Amount()) + "元";
                    tv_Order_Amount.setText(Utils.strSetstyle(str, "\u00A5"));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };

    /**
     * Handles the result of the refund request.
     */
    private JsonHttpResponseHandler refundMoneyhandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            // On success it shows a toast, sends a broadcast and closes this screen.
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "退款申请成功！");

                // The broadcast has no extras; receivers can tell it apart only by its action
                // string.
                sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));

                mActivity.finish();
            } else {
                // Only codes 1 and 2 show a message; any other code, including a missing one read
                // as 0, shows nothing.
                int error_code = JSONUtils.getInt(response, "error_code", 0);
                switch (error_code) {
                    case 1:
                        Utils.showToast(mActivity, "退款申请失败！");
                        break;
                    case 2:
                        Utils.showToast(mActivity, "申请理由不能为空！");
                        break;
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

        }
    };

    /**
     * Copies the order's text fields to the views and keeps order_code for the complaint action.
     */
    private void setViewData(OrderModel order) {
        order_code = order.getOrder_Code();
        tv_ReceiverPeople.setText(order.getReceipt_Name());
        tv_ReceiverPhone.setText(order.getReceipt_Phone());
        tv_ReceiverAddress.setText(order.getReceipt_Address());
        tv_Order_code.setText(order.getOrder_Code());
        tv_Create_time.setText(order.getCreate_Time());
        tv_remark.setText(order.getPostscript());
        tv_apipay_no.setText(order.getTrade_no());
        tv_pay_time.setText(order.getPay_Time());
    }

    /**
     * 填充订单
     */
    private void InflaterProductsLayout(LayoutInflater inflater, OrderProductModel product) {
        // With a null parent the item root's layout attributes are not applied, and addView gives
        // the row default LinearLayout params.
        View view = inflater.inflate(R.layout.item_order_context, null);
        linearProduct.addView(view);

        TextView product_name = (TextView) view.findViewById(R.id.tv_intro);
        TextView product_num = (TextView) view.findViewById(R.id.tv_num);
        TextView product_category = (TextView) view.findViewById(R.id.tv_category);
        TextView tv_kind = (TextView) view.findViewById(R.id.tv_kind);
        TextView product_price = (TextView) view.findViewById(R.id.tv_price);
        ImageView proudct_photo = (ImageView) view.findViewById(R.id.iv_product_photo);

        product_name.setText(product.getProduct_Name());
        // Concatenating with "" passes a String, so setText does not treat the number as a
        // resource id.
        product_num.setText("" + product.getBuy_Num());
        product_category.setText("类别：" + product.getCategory_Name());
        // For example, a price of 8 shows as "¥\t8.00".
        product_price.setText("\u00A5" + "\t" + String.format("%.2f", product.getRmb_product_price()));
        // Without kinds the row shows a default model label and leaves out the color.
        if (!TextUtils.isEmpty(product.getProduct_Kinds())) {
            tv_kind.setText("型号：" + product.getProduct_Kinds() + "\t\t" + product.getProduct_Color());
        } else {
            tv_kind.setText("型号：默认");
        }
        // The photo loads only when a photo name is present; the name is appended to a fixed image
        // host.
        if (product.getProduct_Photo().length() > 0) {
            ImageLoader.getInstance().displayImage("http://images.example/" + product.getProduct_Photo(), proudct_photo);
        }
    }
}
