/*
 * Shows one finished order, loaded by the intent's orderid, from the buyer side when isbuyer is 2
 * and from the seller side otherwise. init sets labels from orderstatus and isbuyer, then requests
 * the order. The response handler stores the other party, fills the views through setViewData and
 * adds rows per product with InflaterProductsLayout. onClick relies on the seller, buyer, express
 * and order-code values stored by that response, so most actions do nothing before it arrives. An
 * evaluation that returns RESULT_OK sends a refresh broadcast and closes the screen.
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
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked BindView are assigned directly by the view binder before init reads them, so they
 * must stay non-private and keep the view types the layout uses.
 */
public class WaitEvaluate extends BaseActivity
{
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
    @BindView(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;
    @BindView(R.id.btn_to_evaluate)
    TextView btn_to_evaluate;
    @BindView(R.id.tv_titleorder_status)
    TextView tv_titleorder_status;
    @BindView(R.id.btn_chat_seller)
    TextView btn_chat_seller;
    @BindView(R.id.btn_call_phone)
    TextView btnCallPhone;
    @BindView(R.id.tv_alipay_no)
    TextView tv_alipay_no;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_ship_time)
    TextView tv_ship_time;
    @BindView(R.id.tv_affirm_time)
    TextView tv_affirm_time;
    @BindView(R.id.review_score)
    TextView tv_review_score;
    @BindView(R.id.tr_head_and_name)
    TableRow tv_affirtr_head_and_namem_time;

    private LayoutInflater inflater;

    private int orderid;//订单id
    /**
     * 2 selects the buyer side; any other value is treated as the seller side. It stays 2 when the
     * intent has no extra.
     */
    private int isbuyer = 2;
    /**
     * Only 4 and 5 change the labels and the action of the evaluate button; 0 is used when the
     * extra is absent.
     */
    private int orderstatus = 0;
    /**
     * Set from the response; while null, the chat and call buttons give no response on the buyer
     * side.
     */
    private Seller seller = null;
    private UserItem buyer = null;
    /**
     * Both this and trackingno must be non-empty before the logistics button opens anything.
     */
    private String expresscode = null;
    private String trackingno = null;
    /**
     * A non-null value here is what lets the complaint button start its screen.
     */
    private String order_code = null;//订单号


    @Override
    public int setLayoutId()
    {
        return R.layout.activity_wait_evaluate;
    }

    @Override
    protected void init()
    {
        // The intent is read before any view is touched because every label choice below depends
        // on isbuyer and orderstatus.
        super.init();
        inflater = getLayoutInflater();
        orderid = getIntent().getIntExtra("orderid", 0);
        orderstatus = getIntent().getIntExtra("orderstatus", 0);
        isbuyer = getIntent().getIntExtra("isbuyer", 2);

        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);

        // For a buyer, status 4 gives the evaluate text and status 5 the delete text. Any other
        // status keeps the layout's text, yet the button is still made visible.
        if (isbuyer == 2) {
            if(orderstatus != 0 && orderstatus == 4){
                tv_titleorder_status.setText("待评价");
                btn_to_evaluate.setText("去评价");
            }else if(orderstatus != 0 && orderstatus == 5){
                tv_titleorder_status.setText("已成功");
                btn_to_evaluate.setText("删除订单");
            }
            btn_to_evaluate.setVisibility(View.VISIBLE);
        } else{//自己作为卖家
            // The seller side hides the head-and-name row and shows the buyer's review score. It
            // always uses the success title and the delete text, whatever orderstatus is.
            tv_affirtr_head_and_namem_time.setVisibility(View.GONE);
            btn_chat_seller.setText("联系买家");
            tv_titleorder_status.setText("已成功");
            btn_to_evaluate.setText("删除订单");
            btn_to_evaluate.setVisibility(View.VISIBLE);
            tv_review_score.setVisibility(View.VISIBLE);//评价
        }

        // With no orderid the default 0 skips the request, and the views keep their layout text.
        if (orderid != 0)
            Api.orderShow(UserUtils.getAccessToken(mActivity), orderid, handler);
    }


    /**
     * When status is false or missing, the response leaves the screen unchanged. onFailure only
     * defers to the superclass, so a failed request shows nothing to the user.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray products = JSONUtils.getJSONArray(response, "products", new JSONArray());
                JSONObject order_info = JSONUtils.getJSONObject(response, "order_info", null);

                // Only the other party is parsed: the seller for a buyer, the buyer for a seller.
                // The unused one stays null.
                if (isbuyer == 2) {
                    JSONObject seller1 = JSONUtils.getJSONObject(response, "seller", null);
                    if (seller1 != null)
                        seller = new Seller(seller1);
                } else {
                    JSONObject buyer1 = JSONUtils.getJSONObject(response, "buyer", null);
                    if (buyer1 != null)
                        buyer = new UserItem(buyer1);
                }

                if (order_info != null) {
                    OrderModel order = new OrderModel(order_info);
                    // This runs after seller is assigned above, because setViewData reads seller
                    // to fill the store name.
                    setViewData(order);
                    OrderProductModel product;
                    // A JSONException skips only the bad entry.
                    for (int i = 0; i < products.length(); i++) {
                        try {
                            product = new OrderProductModel(products.getJSONObject(i));
                            InflaterProductsLayout(product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // With Shipping_Fee 8 the fee line ends in ¥8.00. With three products and an
                    // amount of 120.5, the total line shows 3 items and a subtotal of ¥ 120.50.
                    // The count is products.length(), so entries skipped for bad JSON are still
                    // counted.
                    String str1 = "快递费：¥" + String.format("%.2f", JSONUtils.getDouble(order_info, "Shipping_Fee", 0.00));
                    String str = "共" + products.length() + "件商品\t\t小计：¥ " + String.format("%.2f", order.getOrder_Amount()) + "元";
                    tv_Order_Amount.setText(Utils.strSetstyle(str, "¥"));//设置样式
                    tv_shipping_fee.setText(Utils.strSetstyle(str1, "¥"));//设置样式
                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
        {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };

    private void setViewData(OrderModel order)
    {
        // Saves order_code, expresscode and trackingno for onClick, then copies the order's fields
        // into the views.
        order_code = order.getOrder_Code();//保存订单号

        tv_ReceiverPeople.setText(order.getReceipt_Name());//收货人
        tv_ReceiverPhone.setText(order.getReceipt_Phone());//收货电话
        tv_ReceiverAddress.setText(order.getReceipt_Address());//收货地址
        tv_Order_code.setText(order.getOrder_Code());//订单编号
        tv_Create_time.setText(order.getCreate_Time());//订单创建时间

        tv_remark.setText(order.getPostscript());//备注
        tv_alipay_no.setText(order.getTrade_no());//支付宝流水号
        tv_pay_time.setText(order.getPay_Time());//付款时间
        tv_ship_time.setText(order.getShip_Time());//发货时间
        tv_affirm_time.setText(order.getUpdate_Time());//确认时间

        expresscode = order.getExpress_Code();//快递编码
        trackingno = order.getTracking_No();//快递单号
        // The store name is set only on the buyer side, and only when seller is known and
        // Order_Type is 0; otherwise the layout text stays.
        if (isbuyer == 2) {
            if (seller != null && order.getOrder_Type() == 0) {
                tv_Store_name.setText(seller.getShip_Name());
            }
        } else {
            String review_str;
            // -3, 0 and 1 each get their own label. -1 and any other value, such as 2, show the
            // not-reviewed label.
            switch (order.getReview_Score()){
                case -3:
                    review_str = "差评";
                    break;
                case 0:
                    review_str = "中评";
                    break;
                case 1:
                    review_str = "好评";
                    break;
                case -1:
                    review_str = "买家未评价";
                    break;
                default:
                    review_str = "买家未评价";
                    break;
            }
            tv_review_score.setText(review_str);//买家评价结果
        }
    }

    private void InflaterProductsLayout(OrderProductModel product)
    {
        // Each product adds two children to linearProduct, a product row followed by its remark
        // row, in response order. Inflating with a null parent means the XML root's layout_
        // attributes are not applied.
        View view = inflater.inflate(R.layout.item_order_context, null);
        linearProduct.addView(view);
        View item_remark = inflater.inflate(R.layout.item_order_remark, null);
        linearProduct.addView(item_remark);
        TextView product_name = (TextView) view.findViewById(R.id.tv_intro);//产品名
        TextView product_num = (TextView) view.findViewById(R.id.tv_num);//产品数量
        TextView product_category = (TextView) view.findViewById(R.id.tv_category);//产品类别
        TextView product_price = (TextView) view.findViewById(R.id.tv_price);//产品价格
        TextView tv_kind = (TextView) view.findViewById(R.id.tv_kind);
        ImageView proudct_photo = (ImageView) view.findViewById(R.id.iv_product_photo); //产品图片
        TextView tv_remark = (TextView) item_remark.findViewById(R.id.tv_product_remarks);//产品备注
        tv_remark.setText(product.getProduct_Remarks());//备注
        product_name.setText(product.getProduct_Name());
        product_num.setText("" + product.getBuy_Num());
        product_category.setText("类别：" + product.getCategory_Name());
        // INVISIBLE hides the kind label but keeps its space in the row, unlike GONE.
        tv_kind.setVisibility(View.INVISIBLE);

        product_price.setText("¥\t" + String.format("%.2f", product.getProduct_Price()));
        // Only a non-empty photo path is appended to the fixed image host and loaded; otherwise
        // the image view keeps its layout default.
        if (product.getProduct_Photo().length()>0)
            ImageLoader.getInstance().displayImage("http://purch.shop.example/"+product.getProduct_Photo(), proudct_photo);
    }

    @OnClick({R.id.btn_chat_seller, R.id.btn_call_phone, R.id.btn_look_ogistics_information,R.id.btn_to_evaluate,R.id.right_button})
    public void onClick(View view)
    {
        // Each branch checks the state it needs and does nothing when that state is missing, apart
        // from the toasts shown.
        switch (view.getId()) {
            case R.id.btn_chat_seller:
                if (isbuyer == 2) {
                    if (seller != null && seller.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity) != 0) {
                        // The seller must be someone else than the logged-in user, or the toast is
                        // shown. A seller with User_No 0 or no login gets no response at all.
                        if (UserUtils.getCurrentUserNo(mActivity) != 0 && UserUtils.getCurrentUserNo(getApplicationContext()) != seller.getUser_No()) {
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", seller.getUser_No()).putExtra("target_user_name", seller.getShip_Name()));
                        } else {
                            Utils.showToast(mActivity, "不能与自己聊天.");
                        }

                    }
                } else {
                    if (buyer != null && buyer.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity) != 0) {
                        if (UserUtils.getCurrentUserNo(getApplicationContext()) != buyer.getUser_No()) {
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", buyer.getUser_No()).putExtra("target_user_name", buyer.getUser_Nick_Name()));
                        } else {
                            Utils.showToast(mActivity, "不能与自己聊天.");
                        }
                    }
                }
                break;
            case R.id.btn_call_phone:
                // Only the buyer side can call, and only with a known, non-empty seller phone; on
                // the seller side the tap is ignored.
                if (isbuyer == 2) {
                    if (seller != null && !TextUtils.isEmpty(seller.getPhone())) {
                        callPhone(seller.getPhone());
                    }
                }
                break;
            case R.id.btn_look_ogistics_information:
                // The stored express code and tracking number go into a tracking page address,
                // which is handed to whichever app handles VIEW for it.
                if (!TextUtils.isEmpty(expresscode) && !TextUtils.isEmpty(trackingno)) {
                    String _url = "http://m.kuaidi100.com/index_all.html?type=" + expresscode + "&postid=" + trackingno + "&callbackurl=http://www.shop.example";
                    Uri uri = Uri.parse(_url);
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                break;
            case R.id.btn_to_evaluate:
                // Only a buyer at status 4 goes to evaluation. Status 5 and the seller side just
                // show a toast that deleting is not supported. A buyer with any other status gets
                // no response.
                if (isbuyer == 2) {
                    //跳到去评价界面
                    if(orderstatus == 4){
                        // Request code EVALUTE_SELLER_CODE is the one onActivityResult waits for.
                        startActivityForResult(new Intent(mActivity, OrderEvaluateActivity.class).putExtra("orderid", orderid).putExtra("order_type",0), AppConfig.RequestCode.EVALUTE_SELLER_CODE);

                    }else if(orderstatus == 5){
                        Utils.showToast(mActivity,"该版本暂不支持删除订单功能");
                    }
                }else{
                    Utils.showToast(mActivity,"该版本暂不支持删除订单功能");
                }
                break;
            case R.id.right_button://投诉
                // order_code exists only after the response, so taps made before the order loads
                // are ignored.
                if (orderid != 0 && order_code != null)
                    startActivity(new Intent(mActivity, ComplaintActivity.class).putExtra("order_id", orderid).putExtra("order_code", order_code));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the evaluation request acts. It broadcasts the
        // refresh_buyer_order_data action, then closes this screen. Other results or request codes
        // are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case AppConfig.RequestCode.EVALUTE_SELLER_CODE:
                    sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                    mActivity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void callPhone(final String tel)
    {
        // The number is shown in a custom dialog first, and the dialer only opens from the
        // dialog's call button.
        View view = inflater.inflate(R.layout.set_alipaypsw_dialog9, null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        // The content is set after show, because an AlertDialog builds its own layout when first
        // shown, which would replace content set earlier.
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//显示键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_phone = (TextView) view.findViewById(R.id.dialog_tel_phone_number);
        tv_phone.setText(tel);
        view.findViewById(R.id.dialog_call_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_DIAL opens the dialer with the number filled in, so it needs no call
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                // The dialog is cancelled after the dialer starts, so it is gone when the user
                // comes back.
                dialog.cancel();
            }
        });
    }
}
