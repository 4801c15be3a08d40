/*
 * Shows a paged grid of products, either the hot list or one user's products, with pull-to-refresh
 * and manual load-more. init reads the mode and makes the first request. Refresh and load-more
 * call the Api directly with the stored mode and userno. All requests report to one shared
 * handler. pageIndex holds the page being asked for: load-more raises it before sending, and
 * failures and rejected pages lower it again.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.cptr.PtrClassicFrameLayout;
import com.cptr.PtrDefaultHandler;
import com.cptr.PtrFrameLayout;
import com.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.cptr.loadmore.OnLoadMoreListener;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.adapter.ProductItemHotAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ProductItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.EmptyLayout;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularityListActivity extends BaseActivity {
    private ProductItemHotAdapter mAdapter;
    @BindView(R.id.empty_view)
    EmptyLayout mErrorLayout;
    @BindView(R.id.grid_view)
    GridViewWithHeaderAndFooter mGridview;
    @BindView(R.id.grid_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    private int pageIndex = 1;
    private ArrayList<ProductItem> mData = new ArrayList<>();
    /**
     * 0 means the hot list; any other value means one user's products. The Intent's select extra
     * overrides this and defaults to 1.
     */
    private int select_tag = 0;
    /**
     * Stays 0 unless the first request finds a nonzero userno extra; refresh and load-more then
     * send this stored value.
     */
    private int userno = 0;

    @Override
    public int setLayoutId() {
        return R.layout.item_grid_list;
    }

    @Override
    protected void init() {
        super.init();
        this.mAdapter = new ProductItemHotAdapter(mActivity, R.layout.item_show_product,
                Utils.Screen.getWidthPixels(), this.mData);
        mGridview.setAdapter(this.mAdapter);
        select_tag = getIntent().getIntExtra("select", 1);
        initData();
        requestData();
    }

    private void requestData() {
        if (EmptyLayout.isConnectivity(mActivity)) {
            // Unlike refresh and load-more, this path always shows the full-screen loading state.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            if (select_tag == 0) {
                Api.hotListData(pageIndex, handler);
            } else {
                // The user list is requested only for a nonzero userno; otherwise nothing is sent
                // and the loading state stays.
                if (getIntent().getIntExtra("userno", 0) != 0) {
                    userno = getIntent().getIntExtra("userno", 0);
                    Api.productorListbyUser(UserUtils.getAccessToken(mActivity), userno, pageIndex, handler);
                }
            }
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    //下拉刷新的handler
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            // The error screen appears only when the first page failed with nothing loaded; later
            // failures keep the shown items.
            if (pageIndex == 1 && mData.isEmpty())
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            // This rolls back the load-more step: if loading page 3 fails, pageIndex returns to 2,
            // so the next load-more retries page 3.
            if (pageIndex > 1)
                pageIndex--;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Text failures reuse the JSON overload with a null body.
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            // A null body changes nothing beyond the indicator reset above.
            if (response != null) {
                // Both status true and error_code 0 are needed; the defaults treat missing keys as
                // failure.
                if (JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 0) {
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    JSONArray jsArr = JSONUtils.getJSONArray(response, "products", null);

                    // Page 1 replaces the list, so a pull refresh drops old items; later pages
                    // append.
                    if (pageIndex == 1)
                        mData.clear();
                    for (int i = 0; i < jsArr.length(); i++) {
                        try {
                            ProductItem cd = new ProductItem(jsArr.getJSONObject(i));
                            mData.add(cd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // pageIndex is not advanced here, since load-more already raised it before the
                    // request.
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    // Fewer than LIST_PAGE_SIZE items marks the last page and turns further load-more off.
                    if (jsArr.length() < AppConfig.LIST_PAGE_SIZE)
                        ptrClassicFrameLayout.setNoMoreData();
                } else {
                    // A rejected first page shows no-data; a rejected later page keeps the list.
                    // Either way pageIndex steps back, so the same page is asked for next time.
                    if (pageIndex == 1)
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    else
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    pageIndex--;
                }
            }
        }
    };

    //获取下拉刷新内容
    private void initData() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1, so the handler replaces the list.
                pageIndex = 1;
                if (EmptyLayout.isConnectivity(mActivity)) {
                    if (select_tag == 0) {
                        Api.hotListData(pageIndex, handler);
                    } else {
                        Api.productorListbyUser(UserUtils.getAccessToken(mActivity), userno, pageIndex, handler);
                    }
                } else {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
        // 设置加载更多手动加载
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // This is raised before sending so the request asks for the next page, and lowered
                // again if there is no connection.
                pageIndex++;
                if (EmptyLayout.isConnectivity(mActivity)) {
                    if (select_tag == 0) {
                        Api.hotListData(pageIndex, handler);
                    } else {
                        Api.productorListbyUser(UserUtils.getAccessToken(mActivity), userno, pageIndex, handler);
                    }
                } else {
                    pageIndex--;
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
        // Positions with no item are ignored; Product_From 1 opens StoreCommodityInfoActivity, any
        // other value ProductInfoActivity, passing Product_ID.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    ProductItem product = (ProductItem) obj;
                    startActivity(new Intent(mActivity, product.getProduct_From() == 1 ?
                            StoreCommodityInfoActivity.class : ProductInfoActivity.class)
                            .putExtra("Product_ID", product.getProduct_id()));
                }
            }
        });
    }
}
