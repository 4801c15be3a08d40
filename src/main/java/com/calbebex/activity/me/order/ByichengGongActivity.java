/*
 * Shows the details of one completed order. onCreate reads the order id from the launching intent,
 * and init binds the views, wires the click listeners and requests the order from the server
 * through CommodityApi with the shared handler. On success, the handler fills the views from the
 * seller and order JSON. It also stores the seller's name, user number and phone, which onClick
 * later uses to open a chat or offer a dial dialog. The dialog field links call() and onDestroy,
 * which dismisses a dialog that is still open.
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
import android.util.Log;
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

/**
 * 已成功订单
 */
public class ByichengGongActivity extends Activity implements View.OnClickListener {

    // 返回
    private LinearLayout back;
    //用户昵称
    private TextView nick;
    //手机号
    private TextView phone;
    //信誉值
    private TextView rating;
    //照片
    private ImageView  photo_path;
    //详情
    private TextView proname;
    //备注
    private TextView beizhu;
    //分类
    private TextView category;
    //价格
    private TextView price;
    //代购费
    private TextView tv_daigou;
    //快递费
    private TextView tv_kuaidi;
    //数量
    private TextView tv_number;
    //总计
    private TextView tv_totalprice;
    //支付宝交易号
    private TextView alipayno;
    //订单号
    private TextView order_code;
    //下单时间
    private TextView xiadan;
    //付款时间
    private TextView fukuan_time;
    //成交时间
    private TextView chengjiao_time;
    //发货时间
    private TextView fahuo_time;
    //信息
    private ImageView iv_msg;
    //电话
    private ImageView iv_phone;
    /**
     * Taken from the "orderid" intent extra, 0 when the extra is absent, and sent unchanged in the
     * order request.
     */
    private int orderid;                  // 订单编号
    private SharedPreferences sp;         // 帐户信息
    private String token;                 // 令牌
    private LayoutInflater inflater;
    private String telphone;
    /**
     * Holds the last dial dialog built by call(); onDestroy dismisses it if it is still showing
     * when the activity goes away.
     */
    private Dialog dialog;
    /**
     * This and target_user_no are set only by a successful response; until then the number stays
     * 0, which onClick reads as "not loaded yet".
     */
    private String target_user_name;
    private int target_user_no;
    /**
     * Handles the single order request made in init; its callbacks write straight into the view
     * fields, so init must bind them before the request is sent.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            CommonUtils.showToast(getApplicationContext(), "获取订单信息失败.");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i("ee", response.toString());
            // When "status" is false or missing, nothing is written: the views stay empty, the
            // chat button keeps showing the retry toast and the phone button does nothing.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject buyerobj = JSONUtils.getJSONObject(response, "buyer",
                        null);
                Buyer buyer = new Buyer(buyerobj);
                JSONObject sellerobj = JSONUtils.getJSONObject(response, "seller",
                        null);
                Seller seller = new Seller(sellerobj);
                JSONObject orderobj = JSONUtils.getJSONObject(response, "order",
                        null);
                Order item = new Order(orderobj);
                // Name and number come straight from the raw seller JSON rather than the Seller
                // bean, falling back to "" and 0 when the keys are absent.
                target_user_name =  JSONUtils.getString(sellerobj, "Ship_Name", "");
                target_user_no = JSONUtils.getInt(sellerobj, "User_No", 0);
                // Kept for the phone button, which only reacts when this is non-null and
                // non-empty.
                telphone = seller.getPhone();
                nick.setText(seller.getShip_Name());
                phone.setText(""+seller.getPhone());
                rating.setText(""+seller.getSeller_Rating());

                if(item.getPhoto_Path()!=null&& !item.getPhoto_Path().isEmpty()){
                    ImageLoader.getInstance().displayImage(
                            "http://server.example/" + item.getPhoto_Path(),
                            photo_path);
                }else{
                    ImageLoader.getInstance().displayImage(
                            "http://server.example/upload/tx_pic/t_touxiang.png",
                            photo_path);
                }
                proname.setText(item.getProduct_name());
                beizhu.setText(item.getCommodity_Note());
                category.setText(item.getCategory_Name());
                // Each amount is turned into text by string concatenation with a ¥ prefix, so it
                // shows in whatever form the Order getter returns.
                price.setText("¥"+item.getPrice());
                tv_daigou.setText("¥"+item.getPurchasing_Cost());
                tv_kuaidi.setText("¥"+item.getInclude_Freight());
                tv_number.setText(item.getProduct_Num()+" 件");
                tv_totalprice.setText("¥"+item.getPayment_Amount());
                order_code.setText(""+item.getOrder_Code());
                alipayno.setText(""+item.getTrade_no());
                xiadan.setText(""+item.getCreate_time());
                fukuan_time.setText(""+item.getPayment_Time());
                fahuo_time.setText(""+item.getDelivery_time());
                // The completion time shown is the order's update time.
                chengjiao_time.setText(""+item.getUpdate_time());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_yichenggong);
        // Registers with the application's activity list; onDestroy removes it again.
        LiveApplication.addActivity(this);
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE); // 读取用户保存的数据
        token = sp.getString("access_token", "");
        ((TextView) findViewById(R.id.order_title)).setText("已成功");
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orderid = getIntent().getIntExtra("orderid", 0);
        init();
    }

    private void init() {
        back = (LinearLayout) findViewById(R.id.order_bakebtn);
        //掌柜昵称
        nick = (TextView) findViewById(R.id.buyer_nick);

        //掌柜手机号
        phone= (TextView) findViewById(R.id.buyer_mobilephone);

        iv_phone = (ImageView) findViewById(R.id.call_mobilephone);
        iv_msg = (ImageView) findViewById(R.id.call_chat_to_one);
        //信誉值
        rating = (TextView) findViewById(R.id.buyer_reputation);
        //照片
        photo_path = (ImageView) findViewById(R.id.order_productphoto);
        //详情
        proname = (TextView) findViewById(R.id.product_title);
        //备注
        beizhu = (TextView) findViewById(R.id.order_remark);
        //分类
        category = (TextView) findViewById(R.id.tv_order_category);
        //价格
        price = (TextView) findViewById(R.id.product_price);
        //代购费
        tv_daigou = (TextView) findViewById(R.id.tv_order_daigou_price);
        //快递费
        tv_kuaidi = (TextView) findViewById(R.id.kuaidi_price);
        //数量
        tv_number = (TextView) findViewById(R.id.buy_number);
        //总计
        tv_totalprice = (TextView) findViewById(R.id.total_price);
        //订单号
        order_code = (TextView) findViewById(R.id.ycg_order_no);
        //支付宝交易号
        alipayno =(TextView) findViewById(R.id.ycg_alipaydealno);
        //下单时间
        xiadan = (TextView) findViewById(R.id.ycg_xiadantime);
        //付款时间
        fukuan_time= (TextView) findViewById(R.id.ycg_fukuantime);
        //发货时间
        fahuo_time  = (TextView) findViewById(R.id.ycg_fahuotime);
        //成交时间
        chengjiao_time = (TextView) findViewById(R.id.ycg_chengjiaotime);

        back.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        // Sent last, after every view and listener is in place, so the response can fill the views
        // whenever it arrives.
        CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()), orderid, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_bakebtn:
                this.onBackPressed();
                break;
            case R.id.call_chat_to_one:
                // A 0 here means the order info has not arrived, or the seller JSON had no
                // User_No, so the user is asked to try later.
                if(target_user_no==0){
                    CommonUtils.showToast(getApplicationContext(), "请稍候再试！");
                    break;
                }
                Intent intent = new Intent();
                // Chat opens only when the current user number is non-zero and differs from the
                // seller's. For example, current 12 and seller 12 gives the "cannot chat with
                // yourself" toast, and so does a current number of 0.
                if(UserUtils.getCurrentUserNo(getApplicationContext())!=0&&UserUtils.getCurrentUserNo(getApplicationContext())!=target_user_no){
                    intent.putExtra("target_user_no", target_user_no);
                    intent.putExtra("target_user_name",target_user_name);
                    intent.setClass(this, ChatActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showToast(getApplicationContext(), "不能与自己聊天.");
                }
                break;
            case R.id.call_mobilephone:
                // Before the response arrives, telphone is null, so a tap does nothing.
                if (telphone != null && !telphone.isEmpty()) {
                    call(telphone);
                }
                break;
        }
    }

    /**
     * Builds a custom dialog showing the number, with a button that hands it to the system dialer.
     */
    private void call(final String tel) {
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.set_alipaypsw_dialog9, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The layout is set on the window after show(), so it replaces the content the dialog
        // installs when it is first shown.
        dialog.getWindow().setContentView(layout);
        TextView strphone = (TextView) layout
                .findViewById(R.id.dialog_tel_phone_number);
        strphone.setText(tel);
        TextView call = (TextView) layout.findViewById(R.id.dialog_call_btn);
        // 打开拨号盘
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + tel));
                startActivity(intent);
                // Closes the dialog once the dialer has been launched.
                dialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back button in onClick routes here; this only delegates to the default behaviour,
        // which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Dismissed first, so an open dial dialog does not outlive its activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Unregisters after the framework teardown, matching the addActivity call in onCreate.
        LiveApplication.removeActivity(this);
    }
}
