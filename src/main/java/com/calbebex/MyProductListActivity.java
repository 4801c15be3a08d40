/*
 * Fills in the BaseListActivity hooks for a grid of the user's products. init hands initList the
 * title, the share adapter and the "products" key. request fetches a page with the user's access
 * token, and parse turns each JSON object into a ProductItem in mData. The adapter calls
 * checkShare when an item's check state changes, and the first check ends the activity with that
 * product's id.
 */
package com.calbebex;

import android.content.Intent;

import com.calbebex.adapter.ProductShareAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseListActivity;
import com.calbebex.bean.ProductItem;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 聊天里分享自己的商品：Api.getDataByNormal 分页取在售商品（ProductShareAdapter），勾选一件即以
 * RESULT_OK 返回其 "Product_ID"
 */
public class MyProductListActivity extends BaseListActivity<ProductItem> implements ProductShareAdapter.CheckInterface {

    @Override
    public int setLayoutId() {
        return R.layout.activity_simple_grid;
    }

    @Override
    protected void init() {
        super.init();
        ProductShareAdapter adapter = new ProductShareAdapter(this, R.layout.item_share_product, Utils.Screen.getWidthPixels(), mData);
        adapter.setCheckInterface(this);
        initList(getString(R.string.my_product_list_title), adapter, "products");
    }

    @Override
    protected void request(int page, JsonHttpResponseHandler handler) {
        Api.getDataByNormal(UserUtils.getAccessToken(mActivity), page, handler);
    }

    @Override
    protected ProductItem parse(JSONObject obj) {
        return new ProductItem(obj);
    }

    @Override
    public void checkShare(int position, boolean ischeck) {
        // Unchecking does nothing; only a check returns a result and finishes, so at most one
        // product is sent back.
        if (ischeck) {
            setResult(RESULT_OK, new Intent().putExtra("Product_ID", mData.get(position).getProduct_id()));
            finish();
        }
    }
}
