/*
 * Shows an order confirmation for the cart entries named in the launching intent, lets the user
 * pick a delivery address, then submits the order and opens payment. init sends a confirm-order
 * request whose response handler fills the address block, stores order_token, and through
 * setViewData builds the product rows and totals. Tapping pay runs toPayMoney, which submits with
 * that token through payhandler, and a successful submit starts the payment screen.
 * onActivityResult reloads the confirmation after an address is picked and finishes after payment
 * returns. isStore selects between two display and submit modes throughout the class.
 */
package com.calbebex.activity.carts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CarsTopayMoneyActivity extends BaseActivity {
    @BindView(R.id.btn_add_receiver_address)
    Button btn_add_receiver_address;
    @BindView(R.id.tv_receiver_people)
    TextView tv_receiverPeople;
    @BindView(R.id.tr_receiver_people)
    TableRow tr_receiver_people;
    @BindView(R.id.tv_receiver_phone)
    TextView tv_receiverPhone;
    @BindView(R.id.tv_receiver_address)
    TextView tv_receiverAddress;
    @BindView(R.id.store_head)
    CircleImageView iv_storeHead;
    @BindView(R.id.tv_store_name)
    TextView tv_storeName;
    @BindView(R.id.ll_product)
    LinearLayout ll_Product;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_count_price)
    TextView tv_countPrice;
    @BindView(R.id.tv_total_price)
    TextView tv_TotalPrice;
    @BindView(R.id.tr_rate)
    TableRow tr_rate;
    @BindView(R.id.tv_rate_hint)
    TextView tv_rateHint;
    @BindView(R.id.tv_shipping_method)
    TextView tv_shippingmethod;

    LinearLayout.LayoutParams params;
    /**
     * Set from total_price in setViewData and forwarded to the payment screen; it stays null until
     * a confirmation response with products has been shown.
     */
    private Double totalprice;
    private LayoutInflater inflater;
    /**
     * Read once from the intent and sent with every confirm-order request, including reloads after
     * an address change.
     */
    private String cartids = null;
    /**
     * A value of 1 selects store mode: the rate rows are shown, no per-product remark fields are
     * added, RMB prices and kinds are displayed, and a different image base and shipping label are
     * used.
     */
    private int isStore = 0;
    /**
     * Null on the first request; afterwards it is the string form of the id returned by the
     * address picker.
     */
    private String addressid = null;
    /**
     * Starts at 1 so the first load inflates product rows; a picker result replaces it with that
     * result's option extra, which defaults to 0.
     */
    private int option = 1;
    /**
     * Set from each successful confirmation response; while it is empty, toPayMoney sends nothing.
     */
    private String order_token = null;
    /**
     * Number of product entries, not the total quantity bought; it is passed to the payment
     * screen.
     */
    private int buynum = 0;
    @Override
    public int setLayoutId(){
        return R.layout.activity_cars_topay_money;
    }

    private ArrayList<ProductItem> mData;
    @Override
    protected void init() {
        super.init();
        inflater = this.getLayoutInflater();
        cartids = getIntent().getStringExtra("cartids");
        isStore = getIntent().getIntExtra("isStore", 0);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isStore == 1) {
            tr_rate.setVisibility(View.VISIBLE);
            tv_rateHint.setVisibility(View.VISIBLE);
        }
        Api.cartConfirmOrder(UserUtils.getAccessToken(mActivity), cartids, addressid,handler);
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Nothing changes unless status is true; the onFailure override only delegates, so a
            // failed request leaves the screen as it was.
            if (JSONUtils.getBoolean(response,"status",false)) {
                // Overwritten on every successful reload, even when order_data is missing, so the
                // token always comes from the latest response.
                order_token = JSONUtils.getString(response, "order_token", "");
                JSONObject order_data = JSONUtils.getJSONObject(response,"order_data",null);
                if (order_data != null) {
                    JSONObject address = JSONUtils.getJSONObject(order_data,"address",null);
                    JSONObject seller = JSONUtils.getJSONObject(order_data,"seller",null);
                    JSONArray products = JSONUtils.getJSONArray(order_data, "products",null);
                    // With an address, the receiver rows are shown and the add button is hidden;
                    // without one, the reverse, so the user always has one way to choose an
                    // address.
                    if (address != null) {
                        AddressItem addressItem = new AddressItem(address);
                        tv_receiverPeople.setText(addressItem.getReceipt_Name());
                        tv_receiverPhone.setText(addressItem.getTellphone());
                        tv_receiverAddress.setText(addressItem.getProvince() + addressItem.getCity() + addressItem.getCounty() + addressItem.getAddress());
                        btn_add_receiver_address.setVisibility(View.GONE);
                        tr_receiver_people.setVisibility(View.VISIBLE);
                        tv_receiverAddress.setVisibility(View.VISIBLE);
                    } else {
                        tr_receiver_people.setVisibility(View.GONE);
                        tv_receiverAddress.setVisibility(View.GONE);
                        btn_add_receiver_address.setVisibility(View.VISIBLE);
                    }
                    // Product rows and totals are built only when both seller and products are
                    // present; otherwise the previous values stay on screen.
                    if (seller != null && products != null) {
                        setViewData(order_data,seller,products);
                    }

                 }
            }
        }
    };

    /**
     * Success needs status true and error_code 0, and error_code defaults to 1 here, so a response
     * without error_code counts as a failure.
     */
    private JsonHttpResponseHandler payhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response,"status",false) && JSONUtils.getInt(response,"error_code",1) == 0) {
                String order_code = JSONUtils.getString(response,"order_code","");
                String order_name = JSONUtils.getString(response,"order_name","");
                Utils.showToast(mActivity,"提交订单成功");
                if (!TextUtils.isEmpty(order_code)) {
                    // When order_code is empty, the success toast still shows but no payment
                    // screen opens. ALI_PAY_REQUEST_CODE is handled in onActivityResult.
                    startActivityForResult(new Intent(mActivity, AliPayActivity.class)
                            .putExtra("order_code",order_code)
                            .putExtra("order_name",order_name)
                            .putExtra("buynum",buynum)
                            .putExtra("totalprice",totalprice)
                            ,AppConfig.RequestCode.ALI_PAY_REQUEST_CODE);
                }
            } else {
                // Here error_code defaults to 0, so a failure without an explicit code shows no
                // message; only code 1 shows the submit-failed toast.
                switch (JSONUtils.getInt(response,"error_code",0)) {
                    case 1: {
                        Utils.showToast(mActivity,"提交订单失败");
                    }
                    break;
                    default:
                            break;
                }
            }
        }
    };

    /**
     * Rebuilds mData from products and skips any entry whose JSON cannot be read, so mData can be
     * shorter than products. It then fills the shop header, shipping line and totals; in non-store
     * mode the EditTexts added for the products are later read by toPayMoney.
     */
    private void setViewData(JSONObject order_data, JSONObject seller, JSONArray products) {
        mData = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            ProductItem productItem;
            try {
                productItem = new ProductItem(products.getJSONObject(i));
                mData.add(productItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Rows are appended to ll_Product and never removed here. When a reload runs with option
        // not 1, mData is replaced but the existing rows and remark fields stay; with no rows yet,
        // they are added.
        if (option == 1 || ll_Product.getChildCount() == 0) {
            for (ProductItem pi : mData) {
                InflaterProductsLayout(pi);
            }

        }
        String imageuri = "";
        // Rate uses three decimals, so 0.05 is shown as "0.050". The courier line uses two, so a
        // courier_cost of 12.5 becomes "快递费:¥\t12.50", which strSetstyle then styles around the
        // "¥" marker.
        if (isStore ==1) {
            imageuri = "http://images.example/";
            tv_rate.setText(String.format("%.3f",JSONUtils.getDouble(order_data,"rate",0.0)));
            tv_shippingmethod.setText("飞人配送");
        } else {
            imageuri = "http://www.store.example:3333/";
            String courier = "快递费:" + "¥\t" +String.format("%.2f",JSONUtils.getDouble(order_data,"courier_cost",0.0));
            tv_shippingmethod.setText(Utils.strSetstyle(courier,"¥"));
        }
        // The seller photo is loaded only when Seller_Photo_Path is non-empty; otherwise the
        // header image is left unchanged.
        if (imageuri != "" && !"".equals(JSONUtils.getString(seller,"Seller_Photo_Path",""))) {
            ImageLoader.getInstance().displayImage(imageuri + JSONUtils.getString(seller,"Seller_Photo_Path",""),iv_storeHead);
        }
        tv_storeName.setText(JSONUtils.getString(seller,"Seller_Name",""));
        totalprice = JSONUtils.getDouble(order_data,"total_price",0.0);
        tv_TotalPrice.setText("¥\t" + String.format("%.2f",totalprice));
        // Counts parsed line items: three products each with a buy count of 2 give buynum 3 and
        // "共3件商品" in the summary.
        buynum = mData.size();
        String productinfo = "共" + mData.size() + "件商品" + "\t\t小计：" +"¥ " + String.format("%.2f",totalprice) + "元";
        tv_countPrice.setText(Utils.strSetstyle(productinfo, "¥"));
    }

    /**
     * The address text and the add button open the same picker, with option 0 and request PICK_RECEIVER_ADDRESS.
     */
    @OnClick({R.id.tv_receiver_address,R.id.tv_go_to_pay,R.id.btn_add_receiver_address})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_receiver_address:{
                startActivityForResult(new Intent(mActivity, ReceiverAddressManageActivity.class).putExtra("option",0), AppConfig.RequestCode.PICK_RECEIVER_ADDRESS);
                break;
            }
            case R.id.tv_go_to_pay: {
                toPayMoney();
                break;
            }
            case R.id.btn_add_receiver_address: {
                startActivityForResult(new Intent(mActivity, ReceiverAddressManageActivity.class).putExtra("option",0), AppConfig.RequestCode.PICK_RECEIVER_ADDRESS);
                break;
            }
        }
    }

    /**
     * Builds the per-product remark payload and submits it together with the order-level remark
     * from et_remark. Each product's remark is read from the EditText whose view id was set to
     * that product id in InflaterProductsLayout.
     */
    private void toPayMoney() {
        if (!TextUtils.isEmpty(order_token)) {
            if (isStore == 0) {
                String remark = "";
                // For ids 5 and 9 with remarks a and b, the loop yields
                // [{"productid":"5","remark":"a"},{"productid":"9","remark":"b"}]. The first
                // element opens the array, the last closes it, and JSONObject.quote adds the
                // quotes and escapes the text.
                if (mData != null && mData.size() > 1) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (i == 0) {
                            remark = "[{\"productid\":\"" + mData.get(0).getProduct_id() + "\",\"remark\":" + JSONObject.quote(((EditText)mActivity.findViewById(mData.get(0).getProduct_id())).getText().toString()) + "},";
                        } else if (i == mData.size() - 1) {
                            remark = remark + "{\"productid\":\"" + mData.get(i).getProduct_id() + "\",\"remark\":" + JSONObject.quote(((EditText)mActivity.findViewById(mData.get(i).getProduct_id())).getText().toString()) + "}]";
                        } else {
                            remark = remark + "{\"productid\":\"" + mData.get(i).getProduct_id() + "\",\"remark\":" + JSONObject.quote(((EditText)mActivity.findViewById(mData.get(i).getProduct_id())).getText().toString()) + "},";
                        }
                    }
                } else if(mData != null && mData.size() == 1 && mData.get(0) != null){
                    // A single product needs its own branch, because the loop above opens and
                    // closes the array on different elements. With no products the payload stays
                    // "".
                    remark = "[{\"productid\":\"" + mData.get(0).getProduct_id() + "\",\"remark\":"+ JSONObject.quote(((EditText)mActivity.findViewById(mData.get(0).getProduct_id())).getText().toString()) +"}]";
                }
                Api.orderSubmit(UserUtils.getAccessToken(mActivity), order_token, et_remark.getText().toString(), remark,payhandler);
            } else {
                // Store mode adds no per-product remark fields, so only the first product's id
                // goes into a one-element array.
                String remark = "";
                if (mData != null && mData.size()>0) {
                    remark = "[{\"productid\":\"" + mData.get(0).getProduct_id() + "\",\"remark\":\"" +null + "\"}]";
                }
                Api.orderSubmit(UserUtils.getAccessToken(mActivity), order_token, et_remark.getText().toString(), remark,payhandler);
            }
        }
    }


    /**
     * Adds one product row to ll_Product. In non-store mode it also adds a remark editor directly
     * after the row, and the editor's EditText, the second child of tr_remark_edit, is what
     * toPayMoney later looks up by product id.
     */
    private void InflaterProductsLayout(ProductItem product) {
        View inflate = inflater.inflate(R.layout.item_order_context, null);
        ll_Product.addView(inflate);
        if (isStore == 0) {
            View editview = inflater.inflate(R.layout.item_order_remark_edit, null);
            ll_Product.addView(editview);
            TableRow tr_remarkEdit = (TableRow)editview.findViewById(R.id.tr_remark_edit);
            EditText et_remark1 = (EditText) tr_remarkEdit.getChildAt(1);
            // the product id becomes the view id so toPayMoney can find this remark field
            et_remark1.setId(product.getProduct_id());
        }
        TextView product_name = (TextView) inflate.findViewById(R.id.tv_intro);
        TextView product_num = (TextView) inflate.findViewById(R.id.tv_num);
        TextView product_price = (TextView) inflate.findViewById(R.id.tv_price);
        TextView product_category = (TextView) inflate.findViewById(R.id.tv_category);
        ImageView proudct_photo = (ImageView) inflate.findViewById(R.id.iv_product_photo);
        TextView tv_kind = (TextView) inflate.findViewById(R.id.tv_kind);
        product_name.setText(product.getProduct_Name());
        product_num.setText(product.getBuy_Num() + "");
        product_category.setText("类别：" + "\t" + product.getCategory());
        // Non-store rows show getPrice with a fixed default kind. Store rows show getRMB_Price and
        // list kinds and color only when kinds is non-empty.
        if (isStore == 0) {
            product_price.setText("¥\t" + String.format("%.2f", product.getPrice()));
            tv_kind.setText("型号：" + "\t" + "默认");
        } else {
            if (!TextUtils.isEmpty(product.getKinds())) {
                tv_kind.setText("型号：" + product.getKinds() + "\t\t" + product.getColor());

            } else {
                tv_kind.setText("型号：" + "\t" + "默认");
            }
            product_price.setText("¥\t" + String.format("%.2f", product.getRMB_Price()));
        }
        // The product photo is requested only when its path is non-empty; the path itself must not
        // be null, because length() is called on it.
        if (product.getProduct_Photo().length() > 0) {
            ImageLoader.getInstance().displayImage("http://images.example/" + product.getProduct_Photo(),proudct_photo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker or payment screen leaves this
        // screen unchanged.
        if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConfig.RequestCode.PICK_RECEIVER_ADDRESS: {
                    // An addressid of 0 or missing is taken to mean no address was chosen, so no
                    // reload is sent. Otherwise the reload uses the picker's option, and a missing
                    // option of 0 keeps the rows already inflated.
                    if (data.getIntExtra("addressid",0) != 0) {
                        addressid = Integer.toString(data.getIntExtra("addressid",0));
                        option = data.getIntExtra("option",0);
                        Api.cartConfirmOrder(UserUtils.getAccessToken(mActivity), cartids, addressid,handler);
                    }
                    break;
                }
                case AppConfig.RequestCode.ALI_PAY_REQUEST_CODE: {
                    //pay finish
                    mActivity.sendBroadcast(new Intent().setAction("notification_join_shopping_cart"));
                    mActivity.finish();
                    break;
                }
            }
        }

    }
}
