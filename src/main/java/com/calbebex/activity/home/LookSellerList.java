/*
 * Fills in the BaseListActivity hooks for a paged seller list. init gives initList the title, a
 * SellerListAdapter and the "sellers" key, then adds a row click. request asks for a page and
 * parse builds a UserItem from each object. setLayoutId is not overridden here, so the base
 * class's layout is used.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.R;
import com.calbebex.adapter.SellerListAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseListActivity;
import com.calbebex.bean.UserItem;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 卖家排行：Api.sellerList 分页取 "sellers"（SellerListAdapter），点一行打开 SingleInfoActivity（"userno"）
 */
public class LookSellerList extends BaseListActivity<UserItem> {

    @Override
    protected void init() {
        super.init();
        initList(getString(R.string.seller_list_title), new SellerListAdapter(this, R.layout.item_seller_list, mData), "sellers");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mActivity, SingleInfoActivity.class).putExtra("userno", mData.get(position).getUser_No()));
            }
        });
    }

    @Override
    protected void request(int page, JsonHttpResponseHandler handler) {
        // Only the page number is sent; unlike the follow list, this request carries no access
        // token.
        Api.sellerList(page, handler);
    }

    @Override
    protected UserItem parse(JSONObject obj) {
        return new UserItem(obj);
    }
}
