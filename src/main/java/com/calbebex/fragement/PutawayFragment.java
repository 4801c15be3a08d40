/*
 * Shows a paged grid of products from the server. Pull-to-refresh goes back to page 1, and
 * load-more advances one page. pageIndex is the shared cursor: callers set it before requestData,
 * and the handler uses it to decide whether to replace or extend mData. The failure callbacks and
 * the offline path both step it back one page, so the next load-more retries the same page. The
 * grid reloads from page 1 on every onResume, and tapping an item opens its product details.
 */
package com.calbebex.fragement;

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
import com.calbebex.base.BaseFragments;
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

/**
 * @class describe 正在上架
 */
public class PutawayFragment extends BaseFragments {

    @BindView(R.id.grid_view)
    GridViewWithHeaderAndFooter mGridview;
    @BindView(R.id.grid_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.empty_view)
    EmptyLayout mErrorLayout;
    /**
     * 1-based page number to request; it is raised before load-more and reset to 1 on refresh and
     * resume.
     */
    private int pageIndex = 1;

    private ArrayList<ProductItem> mData = new ArrayList<>();

    private ProductItemHotAdapter mAdapter;

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Both gestures are released before parsing: refreshComplete ends pull-to-refresh, and
            // load-more is enabled again.
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            if (response != null) {
                // Page 1 replaces the grid's items; later pages are added after the existing ones.
                if (pageIndex == 1) {
                    mData.clear();
                }
                if (JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 0) {
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    JSONArray jsArr = JSONUtils.getJSONArray(response, "products", null);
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
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    // Fewer than LIST_PAGE_SIZE items is taken as the last page, so load-more stops.
                    if (jsArr.length() < AppConfig.LIST_PAGE_SIZE) {
                        ptrClassicFrameLayout.setNoMoreData();
                    }
                } else {
                    // A refused first page shows the no-data view; a refused later page keeps the
                    // items already loaded.
                    if (pageIndex == 1)
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    else
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            // Rolls back the page that load-more advanced, so the next attempt asks for the same
            // page. Example: page 3 fails, pageIndex returns to 2, and the next load-more requests
            // 3 again.
            if (pageIndex > 1)
                pageIndex -= 1;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The failure with a string body is routed to the JSON overload, so both share the
            // same page rollback.
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.item_grid_list;
    }

    @Override
    protected void init() {
        super.init();
        mAdapter = new ProductItemHotAdapter(mActivity, R.layout.item_show_product, Utils.Screen.getWidthPixels(), mData);
        mGridview.setAdapter(mAdapter);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from the first page, and the response then replaces
        // whatever pages were loaded.
        pageIndex = 1;
        requestData();
    }

    private void requestData() {
        // With no connection no request is sent: the error layout changes, the refresh ends and an
        // advanced page is taken back.
        if (EmptyLayout.isConnectivity(mActivity))
            Api.getDataByNormal(UserUtils.getAccessToken(mActivity), pageIndex, handler);
        else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            if (pageIndex > 1)
                pageIndex -= 1;
        }
    }

    private void initData() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                requestData();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request is made; both failure paths step it back.
                pageIndex += 1;
                requestData();
            }
        });
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductItem item = (ProductItem) parent.getItemAtPosition(position);
                // Items with product id 0 are skipped, so no detail screen opens for them.
                if (item == null || item.getProduct_id() == 0)
                    return;
                startActivity(new Intent(mActivity, ProductInfoActivity.class).putExtra("Product_ID", item.getProduct_id()));
            }
        });
    }
}
