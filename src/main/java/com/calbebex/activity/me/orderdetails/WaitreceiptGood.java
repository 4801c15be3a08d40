/*
 * Shows one order that is waiting to be received, seen either from the buyer side (isbuyer 2) or
 * the other side. init reads the order id and side from the intent, adjusts which controls are
 * visible and requests the order. The response handler stores the seller or buyer, fills the
 * header through setViewData and adds one row pair per product. Later clicks use that stored data
 * to open chat, a phone dialog, a tracking page or the complaint screen, or to send the receipt
 * confirmation. A confirmed receipt broadcasts a refresh action and closes the screen.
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
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitreceiptGood extends BaseActivity {

    /**
     * WaitreceiptGood$$ViewBinder sets these bound fields and nulls them again in its unbind, so
     * they hold views only while the binding is active.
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
    @BindView(R.id.btn_chat_seller)
    TextView btnChatSeller;
    @BindView(R.id.btn_confirmation_goods_receipt)
    TextView btn_confirmation_goods_receipt;
    @BindView(R.id.tv_alipayno)
    TextView tvAlipayno;
    @BindView(R.id.tv_alipay_time)
    TextView tvAlipayTime;
    @BindView(R.id.tv_ship_time)
    TextView tvShipTime;
    @BindView(R.id.btn_call_phone)
    TextView btnCallPhone;
    @BindView(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;
    @BindView(R.id.tr_head_and_name)
    TableRow tr_head_and_name;

    private LayoutInflater inflater;
    /**
     * 0 means no order was passed; init then skips the load, and onClick skips confirmation and
     * the complaint screen.
     */
    private int orderid;
    /**
     * 2 selects the buyer side, with seller info, the confirm button and phone calls. Any other
     * value takes the other branch, and the intent default is also 2.
     */
    private int isbuyer = 2;
    /**
     * Both stay null until the order response supplies them, so chat and calling do nothing before
     * the load finishes. Only one of them is ever filled, depending on isbuyer.
     */
    private UserItem buyer = null;
    private Seller seller = null;
    /**
     * Filled only by setViewData, so the logistics and complaint buttons stay inactive until the
     * order has loaded.
     */
    private String expresscode = null;
    private String trackingno = null;
    private String order_code = null;

    @Override
    public int setLayoutId() {

        return R.layout.activity_wait_receipt_goods;
    }


    /**
     * The extras are read before any view is touched because the visibility choices depend on
     * isbuyer. The order request runs asynchronously, and its result arrives in handler.
     */
    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        orderid = getIntent().getIntExtra("orderid",0);
        isbuyer = getIntent().getIntExtra("isbuyer",2);
        btnRight.setText("投诉");
        btnRight.setVisibility(View.VISIBLE);
        // Buyer side shows the confirm button and relabels the chat button; any other side hides
        // the tr_head_and_name row instead.
        if(isbuyer == 2){
            btn_confirmation_goods_receipt.setVisibility(View.VISIBLE);
            btnChatSeller.setText("联系卖家");
        }
        else {
            tr_head_and_name.setVisibility(View.GONE);
        }
        if(orderid != 0)
            Api.orderShow( UserUtils.getAccessToken(mActivity), orderid  , handler);

    }

    /**
     * Routes the five bound controls by view id. Chat, buyer-side calling, logistics and complaint
     * all depend on data stored by handler, so they do nothing if tapped before the order loads.
     */
    @OnClick({R.id.btn_chat_seller,R.id.btn_call_phone,R.id.btn_look_ogistics_information,R.id.btn_confirmation_goods_receipt,R.id.right_button})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_chat_seller:
                // The buyer chats with the seller and the other side chats with the buyer. A
                // current user number of 0 skips silently, and matching user numbers show a toast
                // instead of opening a chat with oneself.
                if(isbuyer == 2){
                    if(seller != null && seller.getUser_No() != 0 && UserUtils.getCurrentUserNo(mActivity) != 0) {
                        if (UserUtils.getCurrentUserNo(mActivity)  != 0
                                && UserUtils.getCurrentUserNo(getApplicationContext()) != (seller.getUser_No())) {
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", seller.getUser_No()).putExtra("target_user_name", seller.getShip_Name()));
                        } else {
                            Utils.showToast(mActivity, "不能与自己聊天.");
                        }
                    }
                }
                else {
                    if (buyer != null && buyer.getUser_No() != 0
                            && UserUtils.getCurrentUserNo(mActivity)  != 0) {
                        if (UserUtils.getCurrentUserNo(getApplicationContext()) != (buyer.getUser_No())) {
                            startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target_user_no", buyer.getUser_No()).putExtra("target_user_name", buyer.getUser_Nick_Name()));
                        } else {
                            Utils.showToast(mActivity, "不能与自己聊天.");
                        }
                    }
                }
                break;
            case R.id.btn_call_phone:
                // Only the buyer side can call, and only once a seller with a non-empty phone has
                // loaded; the other side always gets a toast.
                if(isbuyer == 2){
                    if(seller != null && !TextUtils.isEmpty(seller.getPhone()))
                        callPhone(seller.getPhone());
                }else {
                    Utils.showToast(mActivity,"该版本暂不支持拨打电话");
                }
                break;
            case R.id.btn_look_ogistics_information:
                // Both the express code and the tracking number go into the page's query string,
                // so the page opens only when both are present. The page is handed to whatever app
                // handles ACTION_VIEW for it.
                if(!TextUtils.isEmpty(expresscode) && !TextUtils.isEmpty(trackingno)){
                    String url= "http://m.kuaidi100.com/index_all.html?type="+expresscode+"&postid="+trackingno+"&callbackurl=http://www.orders.example";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case R.id.btn_confirmation_goods_receipt:
                // The result is handled asynchronously by receipthandler, which closes the screen
                // on success.
                if(isbuyer == 2 && orderid != 0)
                    Api.orderBuyerReceipt( UserUtils.getAccessToken(mActivity), orderid , receipthandler );
                break;
            case R.id.right_button:
                // order_code is set only by setViewData, so this opens the complaint screen only
                // after a successful order load.
                if(orderid != 0 && order_code != null)
                    startActivity(new Intent(mActivity,ComplaintActivity.class).putExtra("order_id", orderid).putExtra("order_code", order_code));
                break;
            default:break;
        }
    }

    /**
     * handler calls this after storing seller, because the store name needs it. The name is shown
     * only on the buyer side, with a seller present and order type 0; otherwise the label is left
     * unchanged.
     */
    private void setViewData(OrderModel order) {
        order_code =  order.getOrder_Code();
        tv_ReceiverPeople.setText(order.getReceipt_Name());
        tv_ReceiverPhone.setText(order.getReceipt_Phone());
        tv_ReceiverAddress.setText(order.getReceipt_Address());
        tv_Order_code.setText(order.getOrder_Code());
        tv_Create_time.setText(order.getCreate_Time());
        tv_remark.setText(order.getPostscript());
        tvAlipayno.setText(order.getTrade_no());
        tvAlipayTime.setText(order.getPay_Time());
        tvShipTime.setText(order.getShip_Time());
        expresscode =  order.getExpress_Code();
        trackingno =  order.getTracking_No();
        if(isbuyer == 2 && seller != null) {
            if(order.getOrder_Type() == 0)
                tv_Store_name.setText(seller.getShip_Name());
        }
    }
    /**
     * Each call appends two children to linearProduct, the product row and then its remark row, so
     * rows pile up and are never cleared here. The photo is loaded only for a non-empty path,
     * which is appended to the image host.
     */
    private void InflaterProductsLayout(OrderProductModel product){
        View view = inflater.inflate(R.layout.item_order_context,null);
        linearProduct.addView(view);
        View item_remark = inflater.inflate(R.layout.item_order_remark,null);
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
        // Appending "" turns the count into a String, so setText(CharSequence) is used and the
        // number is not taken as a resource id.
        product_num.setText(product.getBuy_Num() + "");
        product_category.setText("类别："+product.getCategory_Name());
        tv_kind.setVisibility(View.INVISIBLE);
        // %.2f always prints two decimals in the default locale; for example a price of 12.5
        // becomes "12.50".
        product_price.setText("¥\t"+String.format("%.2f",product.getProduct_Price()));
        if(product.getProduct_Photo().length() > 0) {
            ImageLoader.getInstance().displayImage("http://img.orders.example/"+product.getProduct_Photo(),proudct_photo);
        }
    }
    /**
     * Shows a dialog with the number and a call button; tapping the button opens the dialer and
     * closes the dialog.
     */
    private void callPhone(final String tel){
        View view = inflater.inflate(R.layout.set_alipaypsw_dialog9,null);
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setCancelable(true);
        // The content is set after show, because an AlertDialog installs its own content when
        // first shown and would replace a view set earlier.
        dialog.setContentView(view);
        // Clearing these flags lets the dialog window take focus and input, which the soft-input
        // request on the next line needs.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_phone = (TextView)view.findViewById(R.id.dialog_tel_phone_number);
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
     * Loads the order screen's data. Nothing happens unless status is true. A missing products
     * array counts as empty. If order_info is missing, seller or buyer is still stored but no view
     * changes.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(JSONUtils.getBoolean(response, "status",false)){
                JSONArray products = JSONUtils.getJSONArray(response,"products",null);
                if (products == null)
                    products = new JSONArray();
                JSONObject order_info = JSONUtils.getJSONObject(response,"order_info",null);
                OrderModel order = new OrderModel(order_info);
                // This has to run before setViewData, which reads seller to decide the store name.
                if(isbuyer == 2) {
                    JSONObject sellerJson = JSONUtils.getJSONObject(response, "seller", null);
                    if(sellerJson != null)
                        seller = new Seller(sellerJson);
                }
                else {
                    JSONObject buyerJson = JSONUtils.getJSONObject(response, "buyer", null);
                    if(buyerJson != null)
                        buyer = new UserItem(buyerJson);
                }
                if(order_info != null) {
                    setViewData(order);
                    // A bad product entry is skipped; the others are still shown.
                    for (int i = 0; i < products.length(); i++) {
                        try {
                            OrderProductModel product = new OrderProductModel(products.getJSONObject(i));
                            InflaterProductsLayout(product);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    // For example, a shipping fee of 8 gives "快递费：¥ 8.00元"; the same "¥" marker is
                    // passed to strSetstyle for both the fee and total lines.
                    String shipping_fee =  "快递费：¥ " + String.format("%.2f",order.getShipping_Fee()) +"元";
                    tv_shipping_fee.setText(Utils.strSetstyle(shipping_fee, "¥"));
                    // The count is the array length, which also includes entries that failed to
                    // parse. For example, 3 products and an amount of 99.5 give "共3件商品", two tabs
                    // and "小计：¥ 99.50元".
                    String ordertext = "共" + products.length() + "件商品"+"\t\t"+"小计：¥ "  + String.format("%.2f",order.getOrder_Amount())+"元";
                    tv_Order_Amount.setText(Utils.strSetstyle(ordertext, "¥"));
                }

            }

        }
    };
    /**
     * Success needs status true and error_code 0; a missing error_code defaults to 1 and counts as
     * failure. On success it shows a toast, broadcasts "refresh_buyer_order_data" so order lists
     * can reload, and finishes this screen. A failure shows nothing.
     */
    private JsonHttpResponseHandler receipthandler = new JsonHttpResponseHandler(){

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(JSONUtils.getBoolean(response,"status",false) && JSONUtils.getInt(response,"error_code",1) == 0){
                Utils.showToast(mActivity,"确认收货成功");
                sendBroadcast(new Intent().setAction("refresh_buyer_order_data"));
                mActivity.finish();
            }
        }
    };
}
