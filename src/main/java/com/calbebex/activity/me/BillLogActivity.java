/*
 * Shows the user's bills as a paged list. BaseListActivity drives the paging, request sends the
 * access token and page to CommodityApi.billLog, and parse builds each IncomeItem that
 * IncomeitemAdapter shows.
 */
package com.calbebex.activity.me;

import com.calbebex.R;
import com.calbebex.adapter.IncomeitemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseListActivity;
import com.calbebex.bean.IncomeItem;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 账单（收支记录）：CommodityApi.billLog 分页取 "bills"（IncomeItem）
 */
public class BillLogActivity extends BaseListActivity<IncomeItem> {

    @Override
    protected void init() {
        super.init();
        initList("账单", new IncomeitemAdapter(this, R.layout.item_bill_log, mData), "bills");
    }

    @Override
    protected void request(int page, JsonHttpResponseHandler handler) {
        CommodityApi.billLog(UserUtils.getAccessToken(mActivity), page, handler);
    }

    @Override
    protected IncomeItem parse(JSONObject obj) {
        return new IncomeItem(obj);
    }
}
