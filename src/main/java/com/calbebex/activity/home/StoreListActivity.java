/*
 * Fills in the BaseListActivity hooks for a paged list of recommended stores. It uses a plain
 * ArrayAdapter over mData, overriding getView to show each store's name and address on two lines
 * of the stock row. request and parse feed the paging, and a row click opens the store page by its
 * user number.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseListActivity;
import com.calbebex.bean.StoreItem;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 推荐店铺列表：Api.storeRecommendList 分页取 "stores"，点一行打开 StoreInfoActivity（"userno"）
 */
public class StoreListActivity extends BaseListActivity<StoreItem> {

    @Override
    protected void init() {
        super.init();
        initList(getString(R.string.store_list_title), new ArrayAdapter<StoreItem>(this, android.R.layout.simple_list_item_1, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 inflates to a TextView, so the cast holds. The super call
                // also reuses convertView; the toString text it sets is replaced on the next line.
                TextView row = (TextView) super.getView(position, convertView, parent);
                // For example, a store named A at address B shows A on the first line and B below
                // it.
                row.setText(getItem(position).getStore_Name() + "\n" + getItem(position).getStore_Address());
                return row;
            }
        }, "stores");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mActivity, StoreInfoActivity.class).putExtra("userno", mData.get(position).getUser_No()));
            }
        });
    }

    @Override
    protected void request(int page, JsonHttpResponseHandler handler) {
        // Only the page number is sent, with no access token.
        Api.storeRecommendList(page, handler);
    }

    @Override
    protected StoreItem parse(JSONObject obj) {
        return new StoreItem(obj);
    }
}
