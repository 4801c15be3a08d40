/*
 * Shows the product categories as a plain text list and returns the tapped one to the caller. init
 * requests CommodityApi.getBuyData. The handler fills items and names side by side, so a row
 * position picks the matching CategoryItem, which goes back whole as a Serializable extra.
 */
package com.calbebex.activity.sell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.CategoryItem;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择商品类别：CommodityApi.getBuyData 的 "categories"，选中的 CategoryItem 放在 "category" 里以
 * RESULT_OK 返回
 */
public class PickCategoryActivity extends BaseActivity {

    /**
     * Index-aligned with names; both grow together in the handler.
     */
    private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.pick_category_title);
        ListView lv = (ListView) findViewById(R.id.list_view);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One tap both picks and closes. Backing out returns no RESULT_OK, and
                // AddShangJiaCommodityActivity then keeps its previous category.
                setResult(RESULT_OK, new Intent().putExtra("category", items.get(position)));
                finish();
            }
        });
        // No access token is passed; the category list is requested without login.
        CommodityApi.getBuyData(handler);
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A false status leaves the list empty. Otherwise categories are appended in the order
            // the server sends them.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray arr = JSONUtils.getJSONArray(response, "categories", new JSONArray());
                for (int i = 0; i < arr.length(); i++) {
                    CategoryItem item = new CategoryItem(arr.optJSONObject(i));
                    items.add(item);
                    names.add(item.getProduct_Name());
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
