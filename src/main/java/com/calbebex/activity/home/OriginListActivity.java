/*
 * Shows a paged grid of products listed by origin, by category or by search text, with
 * pull-to-refresh, tap-to-retry and manual load-more. init reads the mode and its id from the
 * launching Intent, and requestData turns them into the matching Api call. Every call reports to
 * one shared handler, which fills mData, refreshes the adapter and advances pageIndex.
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
import com.calbebex.utils.Utils;
import com.calbebex.widget.EmptyLayout;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginListActivity extends BaseActivity {
    /**
     * FIRST also serves as the first page number: the handler compares pageIndex against it to
     * tell a first-page result from a later one.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private ProductItemHotAdapter mAdapter;
    @BindView(R.id.grid_view)
    GridViewWithHeaderAndFooter mGridview;
    @BindView(R.id.empty_view)
    EmptyLayout mErrorLayout;
    @BindView(R.id.grid_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    private int pageIndex = 1;
    private ArrayList<ProductItem> mData = new ArrayList<>();
    private int originid = 0;
    private int Category_ID = 0;
    /**
     * 12 lists by origin, 10 by category and 9 by search text; the Intent default is also 12.
     */
    private int select_tag = 12 ;
    private String searchtv = "" ;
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
        initData();
        initView();
        select_tag = getIntent().getIntExtra("select_tag", 12) ;
        if (select_tag == 12 ){
            originid = getIntent().getIntExtra("Origin_ID", 0);
        } else if (select_tag == 10 ){
            Category_ID = getIntent().getIntExtra("Category_ID", 0);
        } else {
            // Any mode other than 12 or 10 reads the search text, but requestData searches only
            // for mode 9, so other values send no request.
            searchtv  = getIntent().getStringExtra("searchStr");
        }

        requestData(FIRST);
    }

    private void requestData(int firstOrrefresh) {
        // FIRST shows the full-screen loading state; REFRESH, used by pull and load-more, leaves
        // the current list on screen.
        if (EmptyLayout.isConnectivity(mActivity)) {
            if (firstOrrefresh == FIRST) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
            if (select_tag == 12){
                // An origin id of 0 means none was passed, and no request is sent.
                if (originid != 0) {
                    Api.getDataByOriginId(originid, pageIndex, handler);

                }
            }else if (select_tag == 10 ){
                //按大分类获取产品列表
                Api.productorListByClass( Category_ID , pageIndex,  handler);
            }else if (select_tag == 9 ){
                //搜索
                Api.productorListByKey( pageIndex,searchtv,  handler);
            }
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void initView() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(1);
            }
        });

    }

    //下拉刷新的handler
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            if (pageIndex == FIRST && mData.isEmpty())
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Text failures go into the JSON overload with a null body, so both share the same
            // reset logic.
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            // A page counts as good only when status is true and error_code is 0; the defaults
            // make a missing key count as failure.
            if (JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 0) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                JSONArray jsArr = JSONUtils.getJSONArray(response, "products", null);

                // Page 1 replaces the list, which is how a pull refresh drops old items; later
                // pages append.
                if (pageIndex == FIRST)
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
                ptrClassicFrameLayout.loadMoreComplete(true);
                // A page shorter than LIST_PAGE_SIZE items is taken as the last one, which stops further
                // load-more.
                if (jsArr.length() < AppConfig.LIST_PAGE_SIZE)
                    ptrClassicFrameLayout.setNoMoreData();
                // The counter moves only after a good page: once page 1 loads, pageIndex is 2 and
                // the next load-more fetches page 2.
                pageIndex++;
            } else {
                // A rejected first page shows the no-data screen; a rejected later page leaves the
                // current list on show.
                if (pageIndex == FIRST)
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                else
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
    };

    //获取下拉刷新内容
    private void initData() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull refresh restarts at page 1 so the handler clears the list when the result
                // arrives.
                pageIndex = 1;
                requestData(REFRESH);
            }
        });
        // 设置加载更多手动加载
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more reuses pageIndex as the last good response left it.
                requestData(REFRESH);
            }
        });
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                // Positions with no item are ignored; Product_From 1 opens
                // StoreCommodityInfoActivity, any other value ProductInfoActivity, each given the
                // Product_ID.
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
