/*
 * Shows the details of a refunded order. onCreate reads the "orderid" extra, init binds the views
 * and starts one order lookup, and the response handler later fills in the seller, product, price
 * and refund fields. The chat and phone buttons depend on target_user_no, target_user_name and
 * telphone, which keep their defaults (0 and null) until that lookup succeeds, so a tap before
 * then shows a retry toast or does nothing. The dial dialog is kept in a field so that onDestroy
 * can dismiss it if it is still showing.
 */
package com.calbebex.activity.me.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.chat.ChatActivity;
import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.Buyer;
import com.calbebex.bean.Order;
import com.calbebex.bean.Seller;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class ByituiKuanActivity extends Activity {
    private TextView tuikuan_cause;
    private TextView order_create_time;
    private TextView order_code;
    private TextView receipt_mode;
    private TextView receipt_address;
    private TextView receipt_phone;
    private TextView receipt_Name;
    private TextView tuikuan_time;
    private TextView paytime;
    private TextView alipayno;
    private TextView tv_number;

    private TextView totalprice;
    private TextView price;
    private TextView tv_daigou;
    private TextView tv_kuaidi;
    private TextView category;

    private TextView beizhu;
    private TextView proname;
    private TextView nick;
    private TextView phone;
    private TextView rating;

    private ImageView iv_msg;
    private ImageView iv_phone;
    private ImageView photo_path;

    private SharedPreferences sp;
    private String token;
    private LinearLayout back;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Chat target copied from the seller JSON. A value of 0 means the lookup has not succeeded or
     * gave no number, because 0 is the default passed to getInt.
     */
    private String target_user_name;
    private int target_user_no;
    private String telphone;
    /**
     * Taken from the intent extra. It is 0 when the extra is absent, and that 0 is still sent to
     * the lookup.
     */
    private int orderid;

    /**
     * onFailure only passes the call to super, so a failed lookup leaves the views empty and the
     * contact fields at their defaults.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A false or missing "status" (the default is false) leaves everything unchanged.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject buyobj = JSONUtils.getJSONObject(response, "buyer", null);
                new Buyer(buyobj);
                JSONObject selobj = JSONUtils.getJSONObject(response, "seller", null);
                Seller seller = new Seller(selobj);
                JSONObject orobj = JSONUtils.getJSONObject(response, "order", null);
                Order item = new Order(orobj);
                // The chat name and number are read straight from the seller JSON, while the phone
                // number and nickname come through the Seller bean built from that same object.
                target_user_name = JSONUtils.getString(selobj, "Ship_Name", "");
                target_user_no = JSONUtils.getInt(selobj, "User_No", 0);
                telphone = seller.getPhone();
                nick.setText(seller.getShip_Name());
                // Concatenating with "" turns the value into a String, so the CharSequence
                // overload of setText is used. A null phone shows as the text "null".
                phone.setText(seller.getPhone() + "");
                rating.setText(seller.getSeller_Rating() + "");


                // A null or empty path shows the fixed default image. Otherwise the path is
                // appended to the fixed host prefix, so "upload/a.jpg" becomes prefix +
                // "upload/a.jpg".
                if (null != item.getPhoto_Path() && !"".equals(item.getPhoto_Path())) {
                    ImageLoader.getInstance().displayImage("http://purch.example/" + item.getPhoto_Path(), photo_path);//订单子商品图片
                } else {
                    ImageLoader.getInstance().displayImage("http://purch.example/upload/tx_pic/t_touxiang.png", photo_path);//订单子商品图片----缺省图片
                }
                proname.setText(item.getProduct_name());
                beizhu.setText(item.getCommodity_Note());

                category.setText(item.getCategory_Name());
                // Each amount is shown as the currency sign followed by the getter's value in its
                // default string form, for example 12.5 shows as ¥12.5.
                price.setText("¥" + item.getPrice());
                tv_daigou.setText("¥" + item.getPurchasing_Cost());
                tv_kuaidi.setText("¥" + item.getInclude_Freight());
                tv_number.setText(item.getProduct_Num() + " 件");
                totalprice.setText("¥" + item.getPayment_Amount());
                order_code.setText(item.getOrder_Code());
                order_create_time.setText(item.getCreate_time());
                tuikuan_cause.setText(item.getBuy_reason());
                // The expire value, in its string form, is shown in the refund-time field.
                tuikuan_time.setText(item.getExpire()+"");

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_yituikuan);
        // Paired with removeActivity in onDestroy.
        LiveApplication.addActivity(this);
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        token = sp.getString("access_token", "");
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        TextView order_title = (TextView) findViewById(R.id.order_title);
        order_title.setText("已退款");

        Intent intent = getIntent();
        // Read before init() because init sends this id with the lookup.
        orderid = intent.getIntExtra("orderid", 0);
        // init() has to run first: listener() attaches click handlers to views that init()
        // assigns, and would hit null fields if called earlier.
        init();
        listener();

    }

    private void init() {
        back = (LinearLayout) findViewById(R.id.order_bakebtn);
        nick = (TextView) findViewById(R.id.buyer_nick);
        phone = (TextView) findViewById(R.id.buyer_mobilephone);
        iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
        iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
        rating = (TextView) findViewById(R.id.buyer_reputation);
        // The courier section is hidden for refunded orders.
        LinearLayout ll_line = (LinearLayout) findViewById(R.id.ll_line);//快递容器 ---- 已退款不显示
        ll_line.setVisibility(View.GONE);
        photo_path = (ImageView) findViewById(R.id.order_productphoto);
        proname = (TextView) findViewById(R.id.product_title);
        beizhu = (TextView) findViewById(R.id.order_remark);
        category = (TextView) findViewById(R.id.tv_order_category);
        price = (TextView) findViewById(R.id.product_price);
        tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
        tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
        tv_number = (TextView) findViewById(R.id.buy_number);
        totalprice = (TextView) findViewById(R.id.total_price);
        order_code = (TextView) findViewById(R.id.order_code);
        order_create_time = (TextView) findViewById(R.id.order_create_time);
        tuikuan_cause = (TextView) findViewById(R.id.tuikuan_cause);
        tuikuan_time = (TextView) findViewById(R.id.order_tuikuan_time);

        // Asynchronous call. The views stay empty until the handler's onSuccess runs.
        CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
    }

    private void listener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(target_user_no==0){
                    CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
                    return;
                }
                Intent intent = new Intent();
                // A current user number of 0 (not signed in) and a number equal to the target both
                // end up in the same can't-chat-with-yourself toast.
                if(UserUtils.getCurrentUserNo(getApplicationContext()) != 0 && UserUtils.getCurrentUserNo(getApplicationContext()) != target_user_no) {
                    intent.putExtra("target_user_no", target_user_no);
                    intent.putExtra("target_user_name", target_user_name);

                    //跳转传递参数在intent.setClass()这一步上边设好
                    intent.setClass(ByituiKuanActivity.this, ChatActivity.class);
                    startActivity(intent);//两个activity的启动

                }else{
                    CommonUtils.showToast(getApplicationContext(),"不能与自己聊天.");
                }
            }
        });

        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // telphone stays null until the lookup has succeeded.
                if (telphone != null)
                    call(telphone);
            }
        });


    }

    /**
     * Builds a dialog that shows the number and a call button. show() comes before setContentView
     * because AlertDialog installs its own content when first shown, which would replace a layout
     * set earlier.
     */
    private void call(final String tel) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        // Every call creates a new dialog and overwrites the field, so the field refers only to
        // the most recent one.
        dialog = new AlertDialog.Builder(ByituiKuanActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView strphone = (TextView) layout.findViewById(R.id.dialog_tel_phone_number);
        strphone.setText(tel);
        TextView call = (TextView) layout.findViewById(R.id.dialog_call_btn);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, so it needs no call
                // permission. cancel() closes whichever dialog the field holds at that moment.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                dialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, because a dialog still showing when its activity is
        // destroyed is reported as a leaked window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        LiveApplication.removeActivity(this);
    }
}
