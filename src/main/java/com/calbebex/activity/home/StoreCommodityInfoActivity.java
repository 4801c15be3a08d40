/*
 * Loads one product by its "Product_ID" extra and fills in the photo, name, price and description
 * when the response's "status" is true. Both buttons share onClick, which reads the quantity and
 * then either calls cartJoin or opens the buy-now screen. An id of 0 means no id was passed, so no
 * request is made and the buttons do nothing. joinhandler reports the cartJoin outcome: success,
 * an expired login (error_code 401) or failure.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.StoreBuyNowActivity;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ProductItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 店铺商品详情（Product_From 为 1 的商品）：Api.productShow 展示商品，加入购物车（Api.cartJoin，成功后发
 * "notification_join_shopping_cart" 广播刷新购物车），立即购买打开 StoreBuyNowActivity（型号 paramid 为 0）
 */
public class StoreCommodityInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_Photo;
    private TextView tv_Name, tv_Price, tv_Content;
    private EditText et_Num;
    /**
     * 0 when the extra is missing; init and onClick both use it as a guard.
     */
    private int productid;

    @Override
    public int setLayoutId() {
        return R.layout.activity_store_commodity_info;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.store_commodity_title);
        iv_Photo = (ImageView) findViewById(R.id.iv_store_commodity_photo);
        tv_Name = (TextView) findViewById(R.id.tv_store_commodity_name);
        tv_Price = (TextView) findViewById(R.id.tv_store_commodity_price);
        tv_Content = (TextView) findViewById(R.id.tv_store_commodity_content);
        et_Num = (EditText) findViewById(R.id.et_store_commodity_num);
        findViewById(R.id.btn_join_cart).setOnClickListener(this);
        findViewById(R.id.btn_buy_now).setOnClickListener(this);
        productid = getIntent().getIntExtra("Product_ID", 0);
        if (productid != 0)
            Api.productShow(productid, handler);
    }

    @Override
    public void onClick(View v) {
        // An empty field counts as 0. Parsing happens before the checks below, so the field is
        // read even when the click is then ignored.
        int num = TextUtils.isEmpty(et_Num.getText()) ? 0 : Integer.parseInt(et_Num.getText().toString());
        // Without a product or a login, the click is ignored and no message is shown.
        if (productid == 0 || !UserUtils.isLogin(mActivity)) {
            return;
        }
        if (num <= 0) {
            Utils.showToast(mActivity, "请输入购买数量");
        } else if (v.getId() == R.id.btn_join_cart) {
            // The third argument, 0, matches the paramid of 0 passed to the buy-now screen.
            Api.cartJoin(UserUtils.getAccessToken(mActivity), productid, 0, num, joinhandler);
        } else {
            // The extras carry the product id, model 0, the quantity and an isStore flag of 1.
            startActivity(new Intent(mActivity, StoreBuyNowActivity.class).putExtra("Product_ID", productid)
                    .putExtra("paramid", 0).putExtra("num", num).putExtra("isStore", 1));
        }
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // product defaults to null, so a response without it is ignored the same way as a
            // failed one.
            JSONObject product = JSONUtils.getJSONObject(response, "product", null);
            if (JSONUtils.getBoolean(response, "status", false) && product != null) {
                ProductItem item = new ProductItem(product);
                // An empty photo path falls back to a default image path on the same server.
                ImageLoader.getInstance().displayImage(Api.ServerImageUrl + (TextUtils.isEmpty(item.getPhoto_path())
                        ? "upload/tx_pic/t_touxiang.png" : item.getPhoto_path()), iv_Photo);
                tv_Name.setText(item.getProduct_Name());
                // Shown with two decimals; for example, a price of 12.5 becomes "¥ 12.50".
                tv_Price.setText("¥ " + String.format("%.2f", item.getRMB_Price()));
                tv_Content.setText(item.getContent());
            }
        }
    };

    private JsonHttpResponseHandler joinhandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A true status comes first. Otherwise error_code defaults to 1, so only an explicit
            // 401 gets the re-login message.
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "已加入购物车");
                mActivity.sendBroadcast(new Intent().setAction("notification_join_shopping_cart"));
            } else if (JSONUtils.getInt(response, "error_code", 1) == 401) {
                Utils.showToast(mActivity, "用户已失效,请退出后重新登录.");
            } else {
                Utils.showToast(mActivity, "加入购物车失败");
            }
        }
    };
}
