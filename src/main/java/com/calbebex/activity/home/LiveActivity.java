/*
 * Shows the live items from the home data in a grid and opens a product page on tap. init sets up
 * the grid over mData and makes one request, and the handler appends each parsed item and
 * refreshes the adapter. There is no paging. A response whose "status" is false or missing leaves
 * the grid empty.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calbebex.R;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.adapter.ProductItemLiveAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ProductItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播列表（首页直播的"更多"）：CommodityApi.getHomeData 的 "lives"，点一件打开 ProductInfoActivity
 */
public class LiveActivity extends BaseActivity {

    /**
     * The adapter holds this list and only the handler fills it, so a clicked position indexes the
     * same items the grid shows.
     */
    private ArrayList<ProductItem> mData = new ArrayList<ProductItem>();
    private ProductItemLiveAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_simple_grid;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.live_list_title);
        GridView gv = (GridView) findViewById(R.id.list_view);
        adapter = new ProductItemLiveAdapter(this, R.layout.item_live_product, Utils.Screen.getWidthPixels(), mData);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mActivity, ProductInfoActivity.class).putExtra("Product_ID", mData.get(position).getProduct_id()));
            }
        });
        // handler is a field that is initialised when the object is built, so it exists before
        // init passes it here.
        CommodityApi.getHomeData(handler);
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // status defaults to false, so a missing key is treated as a failure and nothing is
            // added.
            if (JSONUtils.getBoolean(response, "status", false)) {
                // A missing "lives" key gives an empty array, and the loop then adds nothing.
                JSONArray arr = JSONUtils.getJSONArray(response, "lives", new JSONArray());
                for (int i = 0; i < arr.length(); i++) {
                    // Appends rather than replaces, so any later response would add its items
                    // after the ones already there.
                    mData.add(new ProductItem(arr.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
