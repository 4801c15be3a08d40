/*
 * Shows the details of one order that is waiting for the buyer to confirm receipt, and lets the
 * buyer act on it. init reads the order id from the intent and, when it is nonzero, requests the
 * order; handler then fills the receiver, order, store and runner views, adds one inflated row per
 * product, and stores the tracking values, order code and runner that later clicks depend on.
 * onClick chooses an action by view id: open a logistics page, chat with the runner, show a
 * not-supported notice, confirm receipt through a dialog and receipthandler, or open a complaint
 * screen. A confirmed receipt posts a refresh event on EventBus and closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.EventBusBean;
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

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitreceiptGoodstore extends BaseActivity {


    /**
     * The view binder fills these fields at bind time and sets them back to null on unbind.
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
    @BindView(R.id.tv_apipay_no)
    TextView tv_apipay_no;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_runner_receive_order_time)
    TextView tv_runner_receive_order_time;
    @BindView(R.id.tv_order_Amount)
    TextView tv_Order_Amount;
    @BindView(R.id.tv_store_name)
    TextView tv_Store_name;
    @BindView(R.id.tv_runner_ship_time)
    TextView tv_runner_ship_time;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_runner_name)
    TextView tv_runner_name;
    @BindView(R.id.tv_ship_time)
    TextView tv_ship_time;
    @BindView(R.id.runner_head)
    CircleImageView iv_runner_head;
    @BindView(R.id.iv_runnergrade)
    ImageView iv_runnergrade;

    /**
     * Set in init and used both for product rows and for the phone dialog layout.
     */
    private LayoutInflater inflater;
    /**
     * Zero is the default that getIntExtra returns when no id was passed, and every request or
     * complaint is skipped while it is zero.
     */
    private int orderid;
    /**
     * Both stay null until the order loads, and the logistics button does nothing while either one
     * is empty.
     */
    private String expresscode=null;
    private String trackingno=null;
    private OrderModel order=null;
    /**
     * Null until a response includes runner data; chat does nothing while it is null.
     */
    private Runner runner=null;
    /**
     * Set by setViewData; the complaint button needs it to be non-null.
     */
    private String order_code=null;

    /**
     * Callback for the order details request. onFailure only calls super, so a failed load leaves
     * every view with its layout text.
     */
    private JsonHttpResponseHandler handler=new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response,"status",false)){
                // A missing products key gives an empty array, so the row loop below runs zero
                // times.
                JSONArray products=JSONUtils.getJSONArray(response,"products",new JSONArray());
                JSONObject order_info=JSONUtils.getJSONObject(response,"order_info",null);
                JSONObject store=JSONUtils.getJSONObject(response,"store",null);
                JSONObject runnerJson=JSONUtils.getJSONObject(response,"runner",null);
                // The order fields, the product rows and the tracking values need both store and
                // order_info; when either is missing they are all skipped, but the runner block
                // below still runs.
                if (store!=null&&order_info!=null){
                    StoreItem storeItem=new StoreItem(store);
                    order=new OrderModel(order_info);
                    setViewData(order,storeItem);
                    // A product entry that fails to parse is skipped.
                    for (int i=0;i<products.length();i++){
                        try {
                            OrderProductModel opm=new OrderProductModel(products.getJSONObject(i));
                            InflaterProductsLayout(inflater,opm);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    expresscode=order.getExpress_Code();
                    trackingno=order.getTracking_No();
                    // The count is products.length(), so a product entry that failed to parse is
                    // still counted. Example: 3 products and an amount of 12.5 give "共3件商品\t\t小计：¥
                    // 12.50元".
                    String amountText="共"+products.length()+"件商品"+"\t\t"+"小计：¥ "+String.format("%.2f", order.getOrder_Amount())+"元";
                    tv_Order_Amount.setText(Utils.strSetstyle(amountText,"¥"));
                }
                if (runnerJson!=null){
                    runner=new Runner(runnerJson);
                    // An empty nickname falls back to the runner's name.
                    tv_runner_name.setText("".equals(runner.getRunner_Nick_Name())?runner.getRunner_Name():runner.getRunner_Nick_Name());
                    // A photo is loaded only when its path is non-empty; the relative path is
                    // appended to the server base address.
                    if (runner.getRunner_Photo().length()>0){
                        ImageLoader.getInstance().displayImage("http://www.shop.example:3333/"+runner.getRunner_Photo(),iv_runner_head);
                    }
                    setFlyGrade(runner);
                }
            }
        }
    };

    private JsonHttpResponseHandler receipthandler=new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // On success the event string is posted for other screens to reload their order data,
            // then a toast is shown and this activity closes.
            if (JSONUtils.getBoolean(response,"status",false)){
                //返回刷新数据
                EventBus.getDefault().post(new
                        EventBusBean("refresh_buyer_order_data"));
                Utils.showToast(mActivity,"确认收货成功！");
                finish();
            }else {
                // Only error_code 1 shows a failure toast; any other code, including a missing one
                // that reads as 0, shows nothing.
                switch (JSONUtils.getInt(response,"error_code",0)){
                    case 1:
                        Utils.showToast(mActivity,"确认收货失败！");
                        break;
                }

            }

        }
    };


    @Override
    public int setLayoutId() {
        return R.layout.activity_wait_receipt_goods_store;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        orderid=getIntent().getIntExtra("orderid",0);

        // With no order id the request is skipped, and the screen keeps its layout text.
        if (0!=orderid){
            Api.orderShow(UserUtils.getAccessToken(mActivity),orderid,handler);
        }

        // The inherited right button becomes the complaint entry point.
        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);

    }

    /**
     * Copies the order's fields into the text views and records order_code for the complaint
     * button.
     */
    private void setViewData(OrderModel order,StoreItem store){
        order_code=order.getOrder_Code();
        tv_ReceiverPeople.setText(order.getReceipt_Name());
        tv_ReceiverPhone.setText(order.getReceipt_Phone());
        tv_ReceiverAddress.setText(order.getReceipt_Address());
        tv_Order_code.setText(order.getOrder_Code());
        tv_Create_time.setText(order.getCreate_Time());
        tv_remark.setText(order.getPostscript());
        tv_apipay_no.setText(order.getTrade_no());
        tv_pay_time.setText(order.getPay_Time());
        tv_runner_ship_time.setText(order.getShip_Time());
        tv_runner_receive_order_time.setText(order.getTake_Time());
        tv_ship_time.setText(order.getShip_Time());
        // This replaces the ship time written above, so the view ends up showing the label with
        // the latest ship time.
        tv_runner_ship_time.setText("飞人最晚发货时间:"+order.getLast_Ship_Time());
        //商店
        if (order.getOrder_Type()==1){
            tv_Store_name.setText(store.getStore_Name());
        }

    }
    /**
     * 按飞人评分显示对应等级图标
     */
    private void setFlyGrade(Runner runner){
        // The rating picks one icon by range: up to 10, 11 to 20, 21 to 30, 31 to 50, or 51 to 70.
        // For example, 25 selects bg_heart_32x104; a rating above 70 matches no branch and leaves
        // the current image unchanged.
        int grade=runner.getRunner_Rating();
        if (grade<=10){
            iv_runnergrade.setImageDrawable(this.getResources().getDrawable(R.mipmap.bg_heart_32px));
        }else if (grade>10&&grade<=20){
            iv_runnergrade.setImageDrawable(this.getResources().getDrawable(R.mipmap.bg_heart_32x68));
        }else if (grade>20&&grade<=30){
            iv_runnergrade.setImageDrawable(this.getResources().getDrawable(R.mipmap.bg_heart_32x104));
        }else if (grade>30&&grade<=50){
            iv_runnergrade.setImageDrawable(this.getResources().getDrawable(R.mipmap.bg_heart_32x140));
        }else if (grade>50&&grade<=70){
            iv_runnergrade.setImageDrawable(this.getResources().getDrawable(R.mipmap.bg_heart_32x176));
        }
    }


    /**
     * 初始化商品列表
     */

    private void InflaterProductsLayout(LayoutInflater inflater,OrderProductModel opm){
        // Each row is added as soon as it is inflated, so rows appear in the order of the products
        // array.
        View view=inflater.inflate(R.layout.item_order_context,null);
        linearProduct.addView(view);

        TextView product_name=(TextView)view.findViewById(R.id.tv_intro);
        TextView product_num=(TextView)view.findViewById(R.id.tv_num);
        TextView product_category=(TextView)view.findViewById(R.id.tv_category);
        TextView tv_kind=(TextView)view.findViewById(R.id.tv_kind);
        TextView product_price=(TextView)view.findViewById(R.id.tv_price);
        ImageView proudct_photo=(ImageView)view.findViewById(R.id.iv_product_photo);

        product_name.setText(opm.getProduct_Name());
        // Concatenating an empty string makes the argument a String, so setText treats it as text.
        product_num.setText(opm.getBuy_Num()+"");
        product_category.setText("类别："+opm.getCategory_Name());
        // Without product kinds, the model label shows the default text and no color.
        if (!TextUtils.isEmpty(opm.getProduct_Kinds()))
            tv_kind.setText("型号："+opm.getProduct_Kinds()+"\t\t"+opm.getProduct_Color());
        else
            tv_kind.setText("型号："+"默认");
        // The price is formatted with exactly two decimals, e.g. 8 gives "¥\t8.00".
        product_price.setText("¥\t"+String.format("%.2f",opm.getRmb_product_price()));
        if(opm.getProduct_Photo().length()>0){
            ImageLoader.getInstance().displayImage("http://media.shop.example/"+opm.getProduct_Photo(),proudct_photo);
        }

    }

    /**
     * The binder also attaches this method to the same five ids, so any button added here needs a
     * case below.
     */
    @OnClick({R.id.btn_look_ogistics_information,R.id.btn_chat_runer,R.id.btn_call_runer,R.id.btn_confirm_receipt,R.id.right_button})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_look_ogistics_information://查看物流信息
                // Both express code and tracking number are required; they go into the query
                // string of a URL that ACTION_VIEW hands to whichever app can open it.
                if (!TextUtils.isEmpty(expresscode)&&!TextUtils.isEmpty(trackingno)){
                    final String _url="http://m.kuaidi100.com/index_all.html?type="+expresscode+"&postid="+trackingno+"&callbackurl=http://www.shop.example";
                    Uri uri = Uri.parse(_url);
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }

                break;
            case R.id.btn_chat_runer:
                // Chat needs a loaded runner with a nonzero user number. A current user number of
                // 0, or one equal to the runner's, shows the self-chat toast instead.
                if (runner!=null&&runner.getUser_No()!=0){
                    if (!(0==UserUtils.getCurrentUserNo(mActivity)|| UserUtils.getCurrentUserNo(getApplicationContext())==runner.getUser_No())){
                        startActivity(new Intent(mActivity,ChatActivity.class).putExtra("target_user_no",runner.getUser_No()).putExtra("target_user_name",runner.getRunner_Name()));
                    }else {
                        Utils.showToast(mActivity,"不能与自己聊天.");
                    }
                }
                break;
            case R.id.btn_call_runer://拨打飞人电话
                Utils.showToast("本版本暂不支持");
                break;
            case R.id.btn_confirm_receipt://确认收货
                confirmReceipt();
                break;
            case R.id.right_button:
                // A complaint needs both a nonzero order id and an order code from a successful
                // load.
                if(!(0==orderid)&&!(null==order_code)){
                    startActivity(new Intent(mActivity,ComplaintActivity.class).putExtra("order_id",orderid).putExtra("order_code",order_code));
                }
                break;
        }

    }

    /**
     * 拨打电话
     */
    private void callPhonetoRunner(final String tel){
        // The dialog is shown before its content is replaced with the custom layout, and the focus
        // flags are cleared so views in that layout can take focus and bring up the soft keyboard.
        View view=inflater.inflate(R.layout.set_alipaypsw_dialog9,null);
        final Dialog dialog=new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tv_phone=(TextView)view.findViewById(R.id.dialog_tel_phone_number);
        tv_phone.setText(tel);

        view.findViewById(R.id.dialog_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, so it needs no call
                // permission.
                Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
                startActivity(intent);
                dialog.cancel();
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(){

        // The receipt request is sent only after the user confirms, is logged in and has a nonzero
        // order id; its result goes to receipthandler. The cancel button only dismisses the
        // dialog.
        new AlertDialog.Builder(mActivity).setMessage("是否确认收货?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (UserUtils.isLogin(mActivity)){
                    if (0!=orderid){
                        Api.orderBuyerReceipt(UserUtils.getAccessToken(mActivity),
                                orderid,receipthandler);
                    }
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

}
