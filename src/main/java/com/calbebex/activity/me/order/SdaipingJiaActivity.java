/*
 * Shows an order that is awaiting a review, with the buyer as the contact, and lets the user
 * choose one of three ratings and submit it. onCreate reads orderid, and init binds the views,
 * relabels the contact section for the buyer, routes every click to this activity and starts the
 * order lookup. handler fills in the buyer and product fields and sets the chat and phone targets.
 * onClick sorts taps by view id: the rating buttons set commentscore to 1, 0 or -1 and repaint
 * through changeCommentScore, and submit sends commentscore with commenthandler, which closes the
 * page on success or shows a toast chosen by error_code.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * Implements the click listener itself, so one onClick switch serves every button registered in
 * init.
 */
public class SdaipingJiaActivity extends Activity implements View.OnClickListener{
    private ImageView photo_path;
    private TextView proname;
    private TextView beizhu;
    private TextView category;
    private TextView price;
    private TextView daigou;
    private TextView kuaidi;
    private TextView number;
    private TextView totalprice;

    private TextView user_title;
    private TextView nick_title;
    private TextView grade_title;
    private TextView telephone_title;

    private TextView nick;
    private TextView phone;
    private ImageView iv_phone;
    private ImageView iv_msg;
    private TextView rating;//信誉度

    private TextView order_title;

    private LinearLayout back;

    private Button best;
    private Button good;
    private Button bad;
    private Button submit_comment;

    private SharedPreferences sp;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Chat and phone targets come from the buyer JSON. target_user_no stays 0 and telphone stays
     * null until the lookup succeeds.
     */
    private String target_user_name;
    private int target_user_no;
    private String telphone;
    private int orderid;

    /**
     * Holds 1, 0 or -1 once a rating button is tapped. It starts at 0, the same value the middle
     * button sets, so submitting without a pick sends 0.
     */
    private int commentscore=0;
    private String token;

    /**
     * Receives the answer to a submitted rating. onFailure only passes the call to super, so a
     * network failure shows nothing.
     */
    private JsonHttpResponseHandler commenthandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                // On success the activity closes and the previous screen returns.
                SdaipingJiaActivity.this.finish();
            }else{
                // A missing error_code counts as 0. Codes 0 and 1 share the same failure toast,
                // 401 gets its own toast, and every other code falls to the default toast.
                switch (JSONUtils.getInt(response, "error_code", 0)) {
                    case 0:
                        Toast.makeText(SdaipingJiaActivity.this, "评论失败，请稍候再试验", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(SdaipingJiaActivity.this, "评论失败，请稍候再试验", Toast.LENGTH_SHORT).show();
                        break;
                    case 401:
                        Toast.makeText(SdaipingJiaActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(SdaipingJiaActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        }
    };
    /**
     * Order lookup handler. It does nothing when "status" is false or missing, and onFailure only
     * passes the call to super.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject buyobj = JSONUtils.getJSONObject(response, "buyer", null);
                Buyer buyer = new Buyer(buyobj);
                JSONObject selobj = JSONUtils.getJSONObject(response, "seller", null);
                new Seller(selobj);
                JSONObject orobj = JSONUtils.getJSONObject(response, "order", null);
                Order item = new Order(orobj);

                // Name and number come straight from the buyer JSON, and the phone, nickname and
                // rating come through the Buyer bean built from the same object.
                target_user_name = JSONUtils.getString(buyobj, "Receipt_Name", "");
                target_user_no = JSONUtils.getInt(buyobj, "User_No", 0);
                telphone= buyer.getPhone();
                nick.setText(buyer.getReceipt_Name());
                // Concatenating with "" gives a String, so the CharSequence overload of setText is
                // used. A null value shows as "null".
                phone.setText(buyer.getPhone() + "");
                rating.setText(buyer.getBuyer_Rating() + "");

                // A null or empty photo path falls back to the fixed default image. Otherwise the
                // path is appended to the fixed host prefix.
                if (null != item.getPhoto_Path() && !"".equals(item.getPhoto_Path())) {
                    ImageLoader.getInstance().displayImage("http://purch.example/" + item.getPhoto_Path(), photo_path);//订单子商品图片
                } else {
                    ImageLoader.getInstance().displayImage("http://purch.example/upload/tx_pic/t_touxiang.png", photo_path);//订单子商品图片----缺省图片
                }
                proname.setText(item.getProduct_name());
                beizhu.setText(item.getCommodity_Note());

                category.setText(item.getCategory_Name());
                // Money fields are the currency sign followed by the getter's value in its default
                // string form.
                price.setText("¥" + item.getPrice());
                daigou.setText("¥" + item.getPurchasing_Cost());
                kuaidi.setText("¥" + item.getInclude_Freight());
                number.setText(item.getProduct_Num() + " 件");
                totalprice.setText("¥" + item.getPayment_Amount());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_daipingjia);
        // Paired with removeActivity in onDestroy.
        LiveApplication.addActivity(this);
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        token = sp.getString("access_token", "");
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, and that 0 is used for both the lookup and the
        // submission.
        orderid = intent.getIntExtra("orderid",0);
        init();
    }

    private void init(){
        // The section titles are set in code so that the contact block is labelled for the buyer.
        order_title = (TextView) findViewById(R.id.order_title);
        order_title.setText("待评价");
        back = (LinearLayout) findViewById(R.id.order_bakebtn);//返回退出按钮

        user_title = (TextView)findViewById(R.id.user_titleinfo);
        user_title.setText("买家信息");//用户信息标题
        nick_title = (TextView) findViewById(R.id.buyer_nick_title);
        nick_title.setText("买家姓名");//头像昵称标题
        telephone_title = (TextView) findViewById(R.id.tv_bwfh_callbuy);
        telephone_title.setText("联系买家");//电话或消息按钮
        grade_title = (TextView) findViewById(R.id.buyer_grade_title);
        grade_title.setText("买家等级");//买家等级

        nick = (TextView) findViewById(R.id.buyer_nick);
        phone = (TextView) findViewById(R.id.buyer_mobilephone);//用户手机号
        iv_phone = (ImageView)findViewById(R.id.call_mobilephone);//电话
        iv_msg = (ImageView)findViewById(R.id.call_chat_to_one);//海聊
        rating = (TextView) findViewById(R.id.buyer_reputation);//信誉度
        photo_path = (ImageView) findViewById(R.id.order_productphoto);//订单商品图片

        proname = (TextView) findViewById(R.id.product_title);//订单商品名称
        beizhu = (TextView) findViewById(R.id.order_remark);//订单备注
        category = (TextView) findViewById(R.id.tv_order_category);//订单分类
        price = (TextView) findViewById(R.id.product_price);//订单单价
        daigou = (TextView) findViewById(R.id.tv_order_daigou_price);//订单代购价
        kuaidi = (TextView) findViewById(R.id.kuaidi_price);//订单快递
        number = (TextView) findViewById(R.id.buy_number);//数量
        totalprice = (TextView)findViewById(R.id.total_price);//总价

        best = (Button) findViewById(R.id.pingjia_best);
        good = (Button) findViewById(R.id.pingjia_good);
        bad = (Button) findViewById(R.id.pingjia_bad);
        submit_comment = (Button) findViewById(R.id.submit_comment);

        // Every clickable view uses this activity as its listener, so adding a button means
        // registering it here and adding a case to onClick.
        back.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_phone.setOnClickListener(this);

        best.setOnClickListener(this);
        good.setOnClickListener(this);
        bad.setOnClickListener(this);
        submit_comment.setOnClickListener(this);

        // Asynchronous call. The chat and phone taps stay inert until handler succeeds.
        CommodityApi.getOrderInfoByOrderId(UserUtils.getAccessToken(getApplicationContext()),orderid,handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pingjia_best:
                commentscore=1;
                changeCommentScore();
                break;
            case R.id.pingjia_good:
                commentscore=0;
                changeCommentScore();
                break;
            case R.id.pingjia_bad:
                commentscore=-1;
                changeCommentScore();
                break;
            case R.id.submit_comment:
                // When the user is not signed in, a tap on submit does nothing and shows no
                // message.
                if(UserUtils.isLogin(this)){
                    CommodityApi.sellerOrderComment(UserUtils.getAccessToken(this),orderid,commentscore,commenthandler);
                }
                break;
            case R.id.order_bakebtn:
                onBackPressed();
                break;
            case R.id.call_chat_to_one:
                Intent intent = new Intent();
                // Chat is allowed only for a signed-in user (number not 0) talking to someone
                // else. Before the lookup returns, target_user_no is 0 and the tap asks to retry.
                if (target_user_no == 0) {
                    CommonUtils.showToast(getApplicationContext(),"请稍候再试！");
                    break;
                }
                // A current user number of 0 (not signed in) and a number equal to the target both
                // get the same can't-chat-with-yourself toast.
                if(UserUtils.getCurrentUserNo(getApplicationContext()) != 0 && UserUtils.getCurrentUserNo(getApplicationContext()) != target_user_no) {
                    intent.putExtra("target_user_no", target_user_no);
                    intent.putExtra("target_user_name", target_user_name);

                    //跳转传递参数在intent.setClass()这一步上边设好
                    intent.setClass(this, ChatActivity.class);
                    startActivity(intent);//两个activity的启动
                }else{
                    CommonUtils.showToast(getApplicationContext(),"不能与自己聊天.");
                }
                break;
            case R.id.call_mobilephone://电话
                // Null until the lookup succeeds, so an early tap does nothing.
                if (telphone != null)
                    callPhone(telphone);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the chosen rating: its button gets the highlighted drawable and empty text, and the
     * other two get their normal drawable and label. For example, with commentscore -1, bad shows
     * the highlighted icon with no text while best and good show their labels. Any value outside
     * 1, 0 and -1 resets all three buttons to normal.
     */
    public void changeCommentScore(){
        if(commentscore==1){
            best.setBackgroundResource(R.drawable.icon_com_bests);
            good.setBackgroundResource(R.drawable.good);
            bad.setBackgroundResource(R.drawable.bad);
            best.setText("");
            good.setText("中评");
            bad.setText("差评");
        }
        else if(commentscore==0){
            best.setBackgroundResource(R.drawable.comment_best_btn);
            good.setBackgroundResource(R.drawable.icon_com_goods);
            bad.setBackgroundResource(R.drawable.bad);
            best.setText("好评");
            good.setText("");
            bad.setText("差评");
        }
        else if(commentscore==-1){
            best.setBackgroundResource(R.drawable.comment_best_btn);
            good.setBackgroundResource(R.drawable.good);
            bad.setBackgroundResource(R.drawable.icon_com_bads);
            best.setText("好评");
            good.setText("中评");
            bad.setText("");
        }
        else{
            best.setBackgroundResource(R.drawable.comment_best_btn);
            good.setBackgroundResource(R.drawable.good);
            bad.setBackgroundResource(R.drawable.bad);
            best.setText("好评");
            good.setText("中评");
            bad.setText("差评");
        }
    }

    /**
     * Builds a dialog that shows the number and a call button. show() comes before setContentView
     * because AlertDialog installs its own content when first shown, which would replace a layout
     * set earlier.
     */
    private void callPhone(final String tel) {
        LinearLayout clayout = (LinearLayout) inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        // Each call creates a new dialog and overwrites the field, so cancel() and onDestroy reach
        // only the most recent one.
        dialog = new AlertDialog.Builder(SdaipingJiaActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(clayout);
        TextView strphone = (TextView) clayout.findViewById(R.id.dialog_tel_phone_number);
        strphone.setText(tel);
        TextView call = (TextView) clayout.findViewById(R.id.dialog_call_btn);
        call.setOnClickListener(new View.OnClickListener() {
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
