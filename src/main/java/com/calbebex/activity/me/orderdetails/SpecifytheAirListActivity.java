/*
 * Lets the buyer choose which runner delivers an order. init loads the runners who took the order
 * into two parallel lists: mData holds the Runner objects and names holds the text shown by a
 * plain ArrayAdapter, so one row position indexes both. Tapping a row asks for confirmation, then
 * calls Api.orderBuyerAppoint with that runner's user number. appointhandler returns RESULT_OK and
 * closes on success.
 */
package com.calbebex.activity.me.orderdetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.Runner;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接单的飞人列表（"orderid"）：Api.orderBuyerTakeRunnerList 取 "runners"，点一行确认后
 * Api.orderBuyerAppoint 指定该飞人送货，成功后返回 RESULT_OK
 */
public class SpecifytheAirListActivity extends BaseActivity {

    /**
     * Kept index-aligned with names. Both are appended together in the handler, and the click
     * handler reads mData by the tapped row's position.
     */
    private ArrayList<Runner> mData = new ArrayList<Runner>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int orderid;

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.specify_runner_title);
        orderid = getIntent().getIntExtra("orderid", 0);
        ListView lv = (ListView) findViewById(R.id.list_view);
        // The adapter is built on the names list itself, so appending to names and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the dialog's button can still use it after this method has
                // returned.
                new AlertDialog.Builder(mActivity).setMessage("指定" + mData.get(position).getRunner_Name() + "送货？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on the positive button; the negative button has no
                                // listener and just closes the dialog.
                                Api.orderBuyerAppoint(UserUtils.getAccessToken(mActivity), orderid,
                                        mData.get(position).getRunner_User_No(), appointhandler);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // With no order id nothing is requested, and the list stays empty.
        if (orderid != 0)
            Api.orderBuyerTakeRunnerList(UserUtils.getAccessToken(mActivity), orderid, handler);
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray arr = JSONUtils.getJSONArray(response, "runners", new JSONArray());
                // Entries are appended, and init is the only place that requests the list. Each
                // row reads name, then a newline, then address and last ship time separated by two
                // spaces.
                for (int i = 0; i < arr.length(); i++) {
                    Runner runner = new Runner(arr.optJSONObject(i));
                    mData.add(runner);
                    names.add(runner.getRunner_Name() + "\n" + runner.getRunner_Address() + "  " + runner.getLast_Ship_Time());
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private JsonHttpResponseHandler appointhandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "已指定飞人送货");
                mActivity.setResult(RESULT_OK);
                mActivity.finish();
            } else {
                // The screen stays open, so the buyer can choose again.
                Utils.showToast(mActivity, "指定失败");
            }
        }
    };
}
