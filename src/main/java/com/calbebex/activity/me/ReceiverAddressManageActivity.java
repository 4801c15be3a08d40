/*
 * Shows the user's receiver addresses in one list and keeps it current. init loads it once through
 * Api.addressList, and the broadcast receiver sends the same request whenever the refresh action
 * arrives; both are answered by the shared handler, which clears and refills mData and notifies
 * the adapter. The option extra decides how AddressAdapter draws rows and whether tapping a row
 * returns a choice to the caller. The receiver is registered in init and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.calbebex.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.adapter.AddressAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.AddressItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址管理。"option" 为 0 时是下单选地址：点一行以 RESULT_OK 返回 "addressid"；
 * 其他值（默认 1）每行可编辑、删除、设默认。收到 "refresh_address_manage_list" 广播时重新加载。
 */
public class ReceiverAddressManageActivity extends BaseActivity {

    /**
     * Handed to AddressAdapter by reference. The handler clears and refills this list rather than
     * reassigning it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<AddressItem> mData = new ArrayList<AddressItem>();
    private AddressAdapter adapter;
    private int option;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reuses the same handler, so a refresh replaces the whole list exactly as the first
            // load does.
            Api.addressList(UserUtils.getAccessToken(mActivity), handler);
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText("收货地址");
        btnRight.setText("新增");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CreateReceiverAddressActivity.class));
            }
        });
        // Defaults to 1 when the caller passes no extra, so only an explicit 0 turns on pick mode.
        option = getIntent().getIntExtra("option", 1);
        ListView lv = (ListView) findViewById(R.id.list_view);
        adapter = new AddressAdapter(mActivity, mData, option);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In any other mode a row tap does nothing here.
                if (option == 0) {
                    setResult(RESULT_OK, new Intent().putExtra("addressid", mData.get(position).getAddress_ID()));
                    finish();
                }
            }
        });
        // Registered before the first request. Without the matching unregister in onDestroy, the
        // receiver would keep a reference to this finished activity.
        registerReceiver(receiver, new IntentFilter(AppConfig.Action.REFRESH_ADDRESS_MANAGE_LIST));
        Api.addressList(UserUtils.getAccessToken(mActivity), handler);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A false or missing status leaves the previous rows untouched. A missing addresses
            // array falls back to an empty one, which empties the list.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray arr = JSONUtils.getJSONArray(response, "addresses", new JSONArray());
                mData.clear();
                for (int i = 0; i < arr.length(); i++) {
                    mData.add(new AddressItem(arr.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
