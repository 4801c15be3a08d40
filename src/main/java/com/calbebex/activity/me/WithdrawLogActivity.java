/*
 * Lists the user's withdrawal records by supplying three pieces to BaseListActivity: the adapter
 * and response key in init, the per-page request, and the conversion of each JSON object into a
 * WithdrawItem.
 */
package com.calbebex.activity.me;

import com.calbebex.R;
import com.calbebex.adapter.WithdrawItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseListActivity;
import com.calbebex.bean.WithdrawItem;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 提现记录：CommodityApi.withdrawLog 分页取 "withdraws"（WithdrawItem）
 */
public class WithdrawLogActivity extends BaseListActivity<WithdrawItem> {

    @Override
    protected void init() {
        super.init();
        initList("提现记录", new WithdrawItemAdapter(this, R.layout.item_withdraw_log, mData), "withdraws");
    }

    @Override
    protected void request(int page, JsonHttpResponseHandler handler) {
        // The page number and the handler come from the base class; this method only adds the
        // current access token.
        CommodityApi.withdrawLog(UserUtils.getAccessToken(mActivity), page, handler);
    }

    @Override
    protected WithdrawItem parse(JSONObject obj) {
        return new WithdrawItem(obj);
    }
}
