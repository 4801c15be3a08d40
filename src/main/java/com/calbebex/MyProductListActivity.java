package com.calbebex;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.calbebex.adapter.ProductShareAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ProductItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天里分享自己的商品：Api.getDataByNormal 分页取在售商品（ProductShareAdapter），勾选一件即以
 * RESULT_OK 返回其 "Product_ID"
 */
public class MyProductListActivity extends BaseActivity implements ProductShareAdapter.CheckInterface {

    private ArrayList<ProductItem> mData = new ArrayList<ProductItem>();
    private ProductShareAdapter adapter;
    private int pageIndex = 1;
    /** 上一页取满 8 条时，滑到底部再取下一页 */
    private boolean hasMore;

    @Override
    public int setLayoutId() {
        return R.layout.activity_simple_grid;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.my_product_list_title);
        GridView gv = (GridView) findViewById(R.id.gv_simple_grid);
        adapter = new ProductShareAdapter(this, R.layout.item_share_product, Utils.Screen.getWidthPixels(), mData);
        adapter.setCheckInterface(this);
        gv.setAdapter(adapter);
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && hasMore && view.getLastVisiblePosition() == mData.size() - 1) {
                    hasMore = false;
                    Api.getDataByNormal(UserUtils.getAccessToken(mActivity), ++pageIndex, handler);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        Api.getDataByNormal(UserUtils.getAccessToken(mActivity), pageIndex, handler);
    }

    @Override
    public void checkShare(int position, boolean ischeck) {
        if (ischeck) {
            setResult(RESULT_OK, new Intent().putExtra("Product_ID", mData.get(position).getProduct_id()));
            finish();
        }
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray arr = JSONUtils.getJSONArray(response, "products", new JSONArray());
                for (int i = 0; i < arr.length(); i++) {
                    mData.add(new ProductItem(arr.optJSONObject(i)));
                }
                hasMore = arr.length() == AppConfig.LIST_PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }
        }
    };
}
