/*
 * Shows an order confirmation for buying one product now, then submits the order and hands off to
 * payment. init reads the product, model, quantity and store flag from the Intent and asks the
 * server for an order preview. The preview response fills in the address rows and passes the order
 * data to setViewData, which renders the product, price, shipping and seller. Choosing an address
 * re-requests the preview with that address id. Tapping pay submits using the order_token saved
 * from the preview, and a successful submit opens the payment screen. isStore selects between two
 * display modes: 0 adds a remark editor and shows courier cost, and 1 shows a rate row and fixed
 * shipping text.
 */
package com.calbebex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.activity.me.ReceiverAddressManageActivity;
import com.calbebex.alipay.AliPayActivity;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.AddressItem;
import com.calbebex.bean.ProductItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreBuyNowActivity extends BaseActivity {

    @BindView(R.id.iv_product_photo)
    ImageView iv_ProductPhoto;
    @BindView(R.id.tv_product_name)
    TextView tv_ProductName;
    @BindView(R.id.tv_price)
    TextView tv_Price;
    @BindView(R.id.tv_kind)
    TextView tv_Kind;
    @BindView(R.id.tv_num)
    TextView tv_Num;
    @BindView(R.id.et_remark)
    EditText et_Remark;
    @BindView(R.id.tv_count_price)
    TextView tv_CountPrice;
    @BindView(R.id.tv_total_price)
    TextView tv_TotalPrice;
    @BindView(R.id.tv_receiver_address)
    TextView tv_Receiver_address;
    @BindView(R.id.tv_rate)
    TextView tv_Rate;
    @BindView(R.id.tv_hintrate)
    TextView tv_hintrate;
    @BindView(R.id.tv_shipping_method)
    TextView tv_shipping_method;

    @BindView(R.id.tr_rate)
    TableRow tr_Rate;
    @BindView(R.id.store_head)
    CircleImageView iv_storeHead;
    @BindView(R.id.tv_receiver_people)
    TextView tv_ReceiverPeople;
    @BindView(R.id.tv_receiver_phone)
    TextView tv_ReceiverPhone;
    @BindView(R.id.tv_store_name)
    TextView tv_StoreName;

    @BindView(R.id.ll_remark_edit)
    LinearLayout ll_remark_edit;
    @BindView(R.id.tr_receiver_people)
    TableRow tr_receiver_people;//收件人行

    @BindView(R.id.btn_add_receiver_address)
    Button btn_add_receiver_address;//添加收件地址的按钮

    private int paramid=0;
    /**
     * Quantity taken from the Intent and sent with each preview request.
     */
    private int num = 0;
    private int productid = 0;
    /**
     * Quantity reported back by the server for the first product, and passed on to payment.
     */
    private int buynum = 0;
    private String addressid = "";//地址的ID
    private int isStore = 0;
    /**
     * Set to 1 once an address has been picked, so that the re-render after the new preview does
     * not inflate a second remark editor.
     */
    private int option = 0;
    /**
     * Total from the latest preview, forwarded to the payment screen.
     */
    private Double totalprice;
    /**
     * Stays null until a preview succeeds. Submitting is skipped while it is empty.
     */
    private String order_token = null;

    private String remark = null;

    private ArrayList<ProductItem> mData;//商品
    private LayoutInflater inflater;

    @Override
    public int setLayoutId() {
        return R.layout.activity_store_buy_now;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        // Each missing extra defaults to 0.
        productid = getIntent().getIntExtra("Product_ID", 0);
        paramid = getIntent().getIntExtra("paramid", 0);//型号ID
        num = getIntent().getIntExtra("num", 0);
        isStore = getIntent().getIntExtra("isStore", 0);
        if (isStore == 1) {
            tr_Rate.setVisibility(View.VISIBLE);
            tv_hintrate.setVisibility(View.VISIBLE);
            tv_shipping_method.setText("飞人配送");
        }
        // The preview is requested only when both the product id and the quantity are non-zero,
        // and no address has been picked yet. Otherwise the views keep their layout defaults.
        if (productid != 0 && num != 0)
            Api.cartBuyNow(UserUtils.getAccessToken(mActivity), productid, paramid,num, addressid, handler);

    }

    /**
     * Parses every product, skipping entries that throw JSONException, but only the first product
     * is displayed.
     */
    private void setViewData(JSONObject order_data, JSONObject seller, JSONArray products) {
        mData = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            try {
                ProductItem item = new ProductItem(products.getJSONObject(i));
                mData.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //填充商品信息
        if (mData.size() > 0) {
            tv_ProductName.setText(mData.get(0).getProduct_Name());
            // Store mode shows the RMB price and the other mode shows the plain price, both to two
            // decimals, for example 12.5 becomes "¥\t12.50".
            tv_Price.setText(isStore == 1 ? "¥\t" + String.format("%.2f", mData.get(0).getRMB_Price()) : "¥\t" + String.format("%.2f", mData.get(0).getPrice()));
            buynum = mData.get(0).getBuy_Num();
            tv_Num.setText("数量：" + buynum);
            if (!"".equals(mData.get(0).getProduct_Photo().toString())) {
                String str="http://shop.example/";
                ImageLoader.getInstance().displayImage(str+mData.get(0).getProduct_Photo(), iv_ProductPhoto);
            }
        }
        //总价
        totalprice = JSONUtils.getDouble(order_data, "total_price", 0.00);
        tv_TotalPrice.setText("¥\t" + String.format("%.2f", totalprice));
        // Counts the products that parsed successfully, for example 2 products with a total of 30
        // gives "共2件商品\t\t小计：¥ 30.00元".
        String countstr = "共" + mData.size() + "件商品\t\t小计：¥ " + String.format("%.2f", JSONUtils.getDouble(order_data, "total_price", 0.00)) + "元";
        tv_CountPrice.setText(Utils.strSetstyle(countstr, "¥"));

        if (isStore == 0)//原产地购买
        {

            // option is checked here because setViewData runs again after each address pick, and
            // ll_remark_edit would otherwise gain a duplicate editor.
            if (mData != null && mData.size() > 0 && option!=1) {//商品信息不为空并且没选择过地址
                View remarkview=inflater.inflate(R.layout.item_order_remark_edit, null);
                ll_remark_edit.addView(remarkview);//添加留言编辑组件
                TableRow tr_remark=(TableRow) remarkview.findViewById(R.id.tr_remark_edit);//根据ID取得控件中的TableRow
                // Assumes the EditText is the second child of the row. Any other child would make
                // this cast throw.
                EditText et=(EditText)tr_remark.getChildAt(1);
                // 以商品ID作为留言输入框的ID，提交订单时据此取回留言
                et.setId(mData.get(0).getProduct_id());
            }

            String shippingstr="快递费：¥" + String.format("%.2f", JSONUtils.getDouble(order_data, "courier_cost", 0.00));
            tv_shipping_method.setText(Utils.strSetstyle(shippingstr,"¥"));
            tv_Kind.setText("类别：" + mData.get(0).getCategory());
            if(!"".equals(JSONUtils.getString(seller, "Seller_Photo_Path", ""))){
                String str="http://img.example:3333/";
                ImageLoader.getInstance().displayImage(str+JSONUtils.getString(seller, "Seller_Photo_Path", ""), iv_storeHead);
            }

        } else {
            // A non-empty color adds both color and kinds to the model text; otherwise the model
            // shows "默认".
            if(!"".equals(mData.get(0).getColor()))
                tv_Kind.setText("类别：" + mData.get(0).getCategory() + " \t型号：" + mData.get(0).getColor()+"\t"+mData.get(0).getKinds());
            else
                tv_Kind.setText("类别：" + mData.get(0).getCategory() + " \t型号：" + "默认");
            // The rate is shown to three decimals, for example 6.8 becomes "6.800".
            tv_Rate.setText(String.format("%.3f", JSONUtils.getDouble(order_data, "rate", 0.00)));
            if(!"".equals(JSONUtils.getString(seller, "Seller_Photo_Path", "")))
            {
                String str="http://shop.example/";
                ImageLoader.getInstance().displayImage(str+JSONUtils.getString(seller, "Seller_Photo_Path", ""), iv_storeHead);
            }
        }

        tv_StoreName.setText(JSONUtils.getString(seller, "Seller_Name", ""));
    }

    /**
     * Handles the order-submit response.
     */
    private JsonHttpResponseHandler payhandler=new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {

            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            super.onSuccess(statusCode, headers, response);
            boolean status = JSONUtils.getBoolean(response, "status", false);
            // error_code defaults to 1, so a response missing the field counts as a failure even
            // when status is true.
            int error_code = JSONUtils.getInt(response, "error_code", 1);
            if (status&&error_code==0) {

                String order_code=JSONUtils.getString(response, "order_code", "");
                String order_name=JSONUtils.getString(response, "order_name", "");
                Utils.showToast(mActivity, "提交订单成功");
                // Payment starts only when an order code came back. Request code ALI_PAY_REQUEST_CODE is handled
                // in onActivityResult.
                if(!TextUtils.isEmpty(order_code))
                    startActivityForResult(new Intent(mActivity,AliPayActivity.class)//跳转到支付页面
                            .putExtra("order_code", order_code)
                            .putExtra("order_name", order_name)
                            .putExtra("buynum", buynum)
                            .putExtra("totalprice",totalprice)
                            , AppConfig.RequestCode.ALI_PAY_REQUEST_CODE);

            } else {
                // This re-read defaults to 0, so the failure toast appears only when the server
                // explicitly sends 1. Other codes fail without any message.
                switch (JSONUtils.getInt(response, "error_code", 0)) {
                    case 1:
                        Utils.showToast(mActivity, "提交订单失败");
                        break;
                }
            }
        }
    };

    /**
     * Handles the preview response from both init and an address pick, and drives all rendering.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {

            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            super.onSuccess(statusCode, headers, response);
            boolean status = JSONUtils.getBoolean(response, "status", false);
            int error_code = JSONUtils.getInt(response, "error_code", 1);
            if (status&&error_code==0) {

                // Saved so that tapping pay can submit this exact preview.
                order_token = JSONUtils.getString(response, "order_token", "");
                JSONObject order_data = JSONUtils.getJSONObject(response, "order_data", null);
                // Without order_data nothing is rendered and the previous contents stay.
                if (order_data != null) {

                    JSONObject address = JSONUtils.getJSONObject(order_data,
                            "address", null);
                    JSONObject seller = JSONUtils.getJSONObject(order_data,
                            "seller", null);
                    JSONArray products = JSONUtils.getJSONArray(order_data,
                            "products", null);
                    // With an address present, the receiver rows are shown and the add button is
                    // hidden. Without one, the reverse happens, leaving the button as the only way
                    // to pick an address.
                    if (address != null) {
                        //填充地址信息
                        AddressItem addressItem = new AddressItem(address);
                        btn_add_receiver_address.setVisibility(View.GONE);
                        tr_receiver_people.setVisibility(View.VISIBLE);
                        tv_Receiver_address.setVisibility(View.VISIBLE);
                        tv_ReceiverPeople.setText(addressItem.getReceipt_Name());
                        tv_ReceiverPhone.setText(addressItem.getTellphone());
                        // The address parts are joined without separators.
                        tv_Receiver_address.setText(addressItem.getProvince() + addressItem.getCity() + addressItem.getCounty() + addressItem.getAddress());
                    } else {
                        tr_receiver_people.setVisibility(View.GONE);
                        tv_Receiver_address.setVisibility(View.GONE);
                        btn_add_receiver_address.setVisibility(View.VISIBLE);
                    }

                    setViewData(order_data, seller, products);
                }
            }
        }
    };

    @OnClick({R.id.tv_receiver_address, R.id.tv_go_to_pay,R.id.btn_add_receiver_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_to_pay://提交订单
            {
                //判断是原产地购买才取得备注内容
                if(isStore==0&&mData!=null&&mData.size()>0)
                {
                    // Gets the remark editor through the product id that setViewData assigned as
                    // its view id. The result is null if no editor was inflated.
                    EditText remarkEdit=(EditText) mActivity.findViewById(mData.get(0).getProduct_id());
                    if (remarkEdit != null)
                        remark=remarkEdit.getText().toString();
                }
                if(!TextUtils.isEmpty(order_token)){

                    // Builds the products JSON by hand. JSONObject.quote escapes the remark, for
                    // example id 15 with remark hi gives [{"productid":"15","remark":"hi"}].
                    String productsinfo="[{\"productid\":\""+productid+"\",\"remark\":"+JSONObject.quote(String.valueOf(remark))+"}]";
                    // The text of the fixed et_Remark field is sent separately from the
                    // per-product remark.
                    Api.orderSubmit(UserUtils.getAccessToken(mActivity), order_token, et_Remark.getText().toString(),productsinfo,payhandler);

                }
            }
            break;

            case R.id.btn_add_receiver_address://添加收货地址
                // Uses the same request as tapping the address text. The chosen address returns
                // under request code PICK_RECEIVER_ADDRESS.
                startActivityForResult(new Intent(mActivity, ReceiverAddressManageActivity.class).putExtra("option", 0), AppConfig.RequestCode.PICK_RECEIVER_ADDRESS);
                break;

            case R.id.tv_receiver_address: {

                // Opens the same address picker as the add button, so either path comes back
                // through PICK_RECEIVER_ADDRESS.
                startActivityForResult(new Intent(mActivity, ReceiverAddressManageActivity.class).putExtra("option", 0), AppConfig.RequestCode.PICK_RECEIVER_ADDRESS);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen leaves the page unchanged.
        if (resultCode == mActivity.RESULT_CANCELED) return;
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case AppConfig.RequestCode.PICK_RECEIVER_ADDRESS://选择或添加地址返回
                    // An address id of 0, or a missing one, is ignored, so the preview is not
                    // re-requested.
                    if (data.getIntExtra("addressid", 0) != 0) {
                        option = 1;
                        addressid = Integer.toString(data.getIntExtra("addressid", 0));
                        // Re-requests the preview with the chosen address. handler then refreshes
                        // the address rows and calls setViewData again.
                        Api.cartBuyNow(UserUtils.getAccessToken(mActivity), productid, paramid,num, addressid, handler);
                    }
                    break;
                case AppConfig.RequestCode.ALI_PAY_REQUEST_CODE://支付页面返回
                    // Reports RESULT_OK to whatever opened this screen and closes it once payment
                    // returns OK.
                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();
                    break;
            }
        }
    }
}
