/*
 * Shows one order waiting for shipment. init() reads the order id from the launching intent and
 * requests the order, and the response handler fills the receiver, payment, store, runner and
 * product views. The store object and order code taken from that response are kept in fields and
 * read later by onClick, so the chat, call and complaint actions have no effect until a successful
 * response has arrived. Products are added as inflated rows to linearProduct, and calling the
 * store opens a confirmation dialog before the dialer.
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
import com.calbebex.bean.Runner;
import com.calbebex.bean.StoreItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitshipGoodstore extends BaseActivity {

    @BindView(R.id.runner_head)
    CircleImageView iv_runner_head;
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
    @BindView(R.id.tv_runner_receive_order_time)
    TextView tv_runner_receive_order_time;
    @BindView(R.id.tv_runner_notake_good)
    TextView tv_runner_notake_good;
    @BindView(R.id.tv_runner_name)
    TextView tv_runner_name;
    @BindView(R.id.tv_runner_ship_time)
    TextView tv_runner_ship_time;
    @BindView(R.id.btn_chat_seller)
    TextView btnChatSeller;
    @BindView(R.id.btn_call_phone)
    TextView btnCallPhone;

    @BindView(R.id.iv_runnergrade)
    ImageView iv_runnergrade;
    //传递过来的order_id
    private int orderid;
    /**
     * Set in init() and used both for product rows and for the call dialog, so it is null before
     * init() runs.
     */
    private LayoutInflater inflater;
    /**
     * Assigned on every response whose status is true, even when the store object is absent;
     * onClick checks it for null before chat or call.
     */
    private StoreItem storeItem = null;
    /**
     * Set only by setViewData, so it stays null unless the response had both order_info and store;
     * the complaint action requires it.
     */
    private String order_code = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_wait_ship_goods_store;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        // An intent without "orderid" yields 0, which skips the request and leaves every view at
        // its layout defaults.
        orderid = getIntent().getIntExtra("orderid", 0);
        if (orderid != 0) {
            String token = UserUtils.getAccessToken(mActivity);
            Api.orderShow(token, orderid, handler);
        }

        // Relabels and shows the base screen's right button as the complaint action.
        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the order request; onFailure only delegates to the parent, so a failed request
     * leaves the screen unfilled.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing or false status skips every view update; a missing products array becomes
            // empty, and missing objects become null.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray products = JSONUtils.getJSONArray(response, "products", new JSONArray());
                JSONObject order_info = JSONUtils.getJSONObject(response, "order_info", null);
                JSONObject store = JSONUtils.getJSONObject(response, "store", null);
                JSONObject runnerInfo = JSONUtils.getJSONObject(response, "runner", null);
                storeItem = new StoreItem(store);
                OrderModel order = new OrderModel(order_info);
                // Order and product views need both order_info and store, while the runner section
                // below is checked on its own and can appear without them.
                if (order_info != null && store != null) {
                    setViewData(order, storeItem);
                    // A JSONException skips only that entry; the total line below counts every
                    // array entry.
                    for (int i = 0; i < products.length(); i++) {
                        try {
                            OrderProductModel item = new OrderProductModel(products.getJSONObject(i));
                            InflaterProductsLayout(inflater, item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Example: three product entries and an amount of 12.5 give a line with the
                    // count 3 and the subtotal 12.50; the ¥ sign is passed to Utils.strSetstyle as
                    // its second argument.
                    String text = "共" + products.length() + "件商品" + "\t\t" + "小计：¥ " + String.format("%.2f", order.getOrder_Amount()) + "元";
                    tv_Order_Amount.setText(Utils.strSetstyle(text, "¥"));
                }
                if (runnerInfo != null) {
                    Runner runner = new Runner(runnerInfo);
                    // An empty nickname falls back to the runner's real name; a null nickname does
                    // not equal "" and is passed to setText as is.
                    tv_runner_name.setText("".equals(runner.getRunner_Nick_Name()) ? runner.getRunner_Name() : runner.getRunner_Nick_Name());
                    if (!TextUtils.isEmpty(runner.getRunner_Photo())) {
                        // The photo value is appended to a fixed host prefix, so it is treated as
                        // a path relative to that host.
                        ImageLoader.getInstance().displayImage("http://files.example:3333/" + runner.getRunner_Photo(), iv_runner_head);
                    }
                    setFlyGrade(runner);
                }
            }
        }
    };

    private void setFlyGrade(Runner runner) {

        // Maps the rating to one of five heart images for the ranges up to 10, 11–20, 21–30, 31–50
        // and 51–70; for example, 35 selects bg_heart_32x140. Ratings above 70 match no branch and
        // leave the view's current image.
        int flyGrade = runner.getRunner_Rating();
        if (flyGrade <= 10) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32px));
        } else if (flyGrade > 10 && flyGrade <= 20) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x68));
        } else if (flyGrade > 20 && flyGrade <= 30) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x104));
        } else if (flyGrade > 30 && flyGrade <= 50) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x140));
        } else if (flyGrade > 50 && flyGrade <= 70) {
            iv_runnergrade.setImageDrawable(getResources().getDrawable(R.mipmap.bg_heart_32x176));
        }

    }

    private void setViewData(OrderModel order, StoreItem store) {
        // Caching the order code here is what enables the complaint action in onClick.
        order_code = order.getOrder_Code();
        tv_ReceiverPeople.setText(order.getReceipt_Name());
        tv_ReceiverPhone.setText(order.getReceipt_Phone());
        tv_ReceiverAddress.setText(order.getReceipt_Address());
        tv_Order_code.setText(order.getOrder_Code());
        tv_Create_time.setText(order.getCreate_Time());
        tv_remark.setText(order.getPostscript());
        tv_apipay_no.setText(order.getTrade_no());
        tv_pay_time.setText(order.getPay_Time());
        tv_runner_receive_order_time.setText(order.getTake_Time());
        tv_runner_ship_time.setText("飞人最晚发货时间:" + order.getLast_Ship_Time());
        // The pickup label depends only on whether Take_Time is empty.
        tv_runner_notake_good.setText(TextUtils.isEmpty(order.getTake_Time()) ? "飞人未取货" : "飞人已取货，待飞人发货");
        // The store name is filled only for order type 1; other types keep the layout's default
        // text.
        if (order.getOrder_Type() == 1) {
            tv_Store_name.setText(store.getStore_Name());
        }
    }

    private void InflaterProductsLayout(LayoutInflater inflater, OrderProductModel orderProductModel) {
        // Each call appends a new row, so a second successful response would add the products
        // again after the first set.
        View viewproduct = inflater.inflate(R.layout.item_order_context, null);
        linearProduct.addView(viewproduct);
        TextView product_name = (TextView) viewproduct.findViewById(R.id.tv_intro);
        TextView product_num = (TextView) viewproduct.findViewById(R.id.tv_num);
        TextView product_category = (TextView) viewproduct.findViewById(R.id.tv_category);
        TextView tv_kind = (TextView) viewproduct.findViewById(R.id.tv_kind);
        TextView product_price = (TextView) viewproduct.findViewById(R.id.tv_price);
        ImageView proudct_photo = (ImageView) viewproduct.findViewById(R.id.iv_product_photo);
        product_name.setText(orderProductModel.getProduct_Name());
        product_num.setText("" + orderProductModel.getBuy_Num());
        product_category.setText("类别：" + orderProductModel.getCategory_Name());
        // The price arrives as a string and is parsed to a double, then shown with two decimals;
        // for example, "8.5" becomes ¥ 8.50.
        product_price.setText("¥\t" + String.format("%.2f", Double.valueOf(orderProductModel.getRmb_product_price())));
        // Without kinds, the colour is also left out and a default model label is shown.
        if (!TextUtils.isEmpty(orderProductModel.getProduct_Kinds())) {
            tv_kind.setText("型号：" + orderProductModel.getProduct_Kinds() + "\t\t" + orderProductModel.getProduct_Color());
        } else {
            tv_kind.setText("型号：默认");
        }
        // An empty photo path skips loading and leaves the row's default image.
        if (orderProductModel.getProduct_Photo().length() > 0) {
            ImageLoader.getInstance().displayImage("http://products.example/" + orderProductModel.getProduct_Photo(), proudct_photo);
        }
    }

    @OnClick({R.id.btn_chat_seller, R.id.btn_call_phone, R.id.right_button})
    public void onClick(View view) {
        // Each branch checks the state the response handler stored before acting, so a tap made
        // before the response arrives does nothing or only shows a toast.
        switch (view.getId()) {
            case R.id.btn_chat_seller:
                // Chat needs a loaded store with a nonzero user number; the toast about chatting
                // with yourself also appears when the current user number is 0.
                if (storeItem != null && storeItem.getUser_No() != 0) {
                    if (UserUtils.getCurrentUserNo(mActivity) != 0 && UserUtils.getCurrentUserNo(getApplicationContext()) != storeItem.getUser_No()) {
                        startActivity(new Intent(mActivity, ChatActivity.class)
                                .putExtra("target_user_no", storeItem.getUser_No())
                                .putExtra("target_user_name", storeItem.getStore_Name()));
                    } else {
                        Utils.showToast(mActivity, "不能与自己聊天.");
                    }
                }
                break;
            case R.id.btn_call_phone:
                // Nothing happens without a loaded store or a store phone number.
                if (storeItem != null) {
                    if (!TextUtils.isEmpty(storeItem.getStore_Tell())) {
                        callPhone(storeItem.getStore_Tell());
                    }
                }
                break;
            case R.id.right_button:
                // Both values must be present, and order_code is non-null only after setViewData
                // has run.
                if (orderid != 0 && order_code != null) {
                    startActivity(new Intent(mActivity, ComplaintActivity.class).putExtra("order_id", orderid)
                            .putExtra("order_code", order_code));
                }
                break;
        }
    }

    /**
     * Shows the number first and opens the dialer only when the call button is tapped. ACTION_DIAL
     * fills in the number and needs no call permission.
     */
    private void callPhone(final String tel) {
        View view = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // Clearing these flags lets the dialog window take focus and input-method interaction, so
        // the soft keyboard requested next can appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_phone = (TextView) view.findViewById(R.id.dialog_tel_phone_number);
        tv_phone.setText(tel);
        View dialog_call_btn = view.findViewById(R.id.dialog_call_btn);
        dialog_call_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                // cancel() closes the dialog after the dialer is launched; because the dialog is
                // cancelable, back or an outside tap also dismisses it without dialing.
                dialog.cancel();
            }
        });
    }
}
