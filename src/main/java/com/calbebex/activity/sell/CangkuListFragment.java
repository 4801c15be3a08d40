/*
 * Shows a paged, pull-to-refresh grid of products fetched with CommodityApi.getDataByDepot, and
 * opens a product's detail screen when one is tapped. onCreateView measures the screen width and
 * calls init, which connects the grid to an adapter over the shared items list. Pull-down and
 * onResume restart from page 1 and bump generation, while pull-up asks for the current pageIndex.
 * Every request goes through forGeneration, which drops answers sent before the latest restart and
 * passes the rest to handler. Handler fills items and advances pageIndex.
 */
package com.calbebex.activity.sell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.adapter.ProductItemHotAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.bean.ProductItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CangkuListFragment extends BaseTabFragment {


    View view;
    private int screenWidth;//屏幕宽度
    private SharedPreferences sp;
    private PullToRefreshGridView gv;
    private LinearLayout no_data;
    private List<ProductItem> items;
    private ProductItemHotAdapter hadapter;
    private int pageIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_list, null);
        sp = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        view.findViewById(R.id.rl_hot_product_threen).setVisibility(View.GONE);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width in pixels is handed to ProductItemHotAdapter in init, so it must be read
        // before init runs.
        screenWidth = dm.widthPixels;
        init();
        return view;
    }

    private void init() {
        gv = (PullToRefreshGridView) view.findViewById(R.id.hot_item_gridview);
        no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // items is the one list the adapter shows. handler changes it in place and then calls
        // notifyDataSetChanged, so the field must not be replaced by a new list.
        items = new ArrayList<ProductItem>();
        hadapter = new ProductItemHotAdapter(getActivity(), R.layout.item_show_product, screenWidth, items);
        gv.setAdapter(hadapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every row of the adapter is a ProductItem. Its id travels to
                // ProductInfoActivity as the extra Product_ID.
                ProductItem item = (ProductItem) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductInfoActivity.class);
                intent.putExtra("Product_ID", item.getProduct_id());
                startActivity(intent);
            }
        });

        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                //下拉刷新操作 需要进度条显示
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //刷新重置页数变量
                pageIndex = 1;
                // Bumping generation before sending makes forGeneration ignore any answer still
                // pending from an earlier request. Example: onResume sends with generation 1, and
                // the user pulls down before it returns, so generation becomes 2. The late answer
                // tagged 1 no longer matches and is discarded.
                generation++;
                // When logged out, no request is made and onRefreshComplete is called at once so
                // the indicator stops. items keeps what it held.
                if (UserUtils.isLogin(getActivity())) {
                    CommodityApi.getDataByDepot(UserUtils.getAccessToken(getActivity()), pageIndex, forGeneration(generation));
                } else {
                    gv.onRefreshComplete();
                }
            }

            // Load more sends the current pageIndex, which after a successful load is already the
            // next page: after page 1 arrives, pageIndex is 2. It reuses the current generation,
            // so a reset made meanwhile discards this answer. Unlike pull-down, it sends without
            // checking login first.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                //上拉加载更多 需要进度条显示
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //加载更多的时候页数不能与重置
                CommodityApi.getDataByDepot(UserUtils.getAccessToken(getActivity()), pageIndex, forGeneration(generation));
            }


        });
    }

    /** Rises each time pageIndex is reset to 1. */
    private int generation;

    /**
     * Passes a response on to handler only if no reset to page 1 happened after the request was
     * sent; older responses are dropped.
     */
    private JsonHttpResponseHandler forGeneration(final int gen) {
        // Only the two failure callbacks and the JSONObject success callback are forwarded. Any
        // other callback of the library handler keeps its default behaviour here.
        return new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // gen was captured when the request was sent, and generation is read when the
                // answer arrives. The two differ once a later reset has happened.
                if (gen == generation) {
                    handler.onFailure(statusCode, headers, throwable, errorResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                if (gen == generation) {
                    handler.onFailure(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (gen == generation) {
                    handler.onSuccess(statusCode, headers, response);
                }
            }
        };
    }

    /**
     * Shared by all requests and reached only through forGeneration. It fills items, stops the
     * refresh indicator and moves pageIndex on.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {


        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            gv.onRefreshComplete();
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            gv.onRefreshComplete();
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            JSONObject object = response;
            // A missing status reads as false, so the list and pageIndex stay untouched and only
            // the refresh indicator stops.
            boolean status = JSONUtils.getBoolean(object, "status", false);
            if (status) {
                // A missing products array becomes an empty array. A true status with no products
                // therefore adds nothing but still advances pageIndex.
                JSONArray jsArr = JSONUtils.getJSONArray(object, "products", new JSONArray());
                // Clearing depends on pageIndex when the answer is handled, not on the page that
                // was requested. After a reset it is 1, so the first page replaces the old list
                // instead of being appended.
                if (pageIndex == 1) {
                    items.clear();
                }
                for (int i = 0; i < jsArr.length(); i++) {
                    try {
                        ProductItem item = new ProductItem(jsArr.getJSONObject(i));
                        items.add(item);
                    } catch (JSONException e) {
                        // A product that fails to parse is skipped, and the rest of the page is
                        // still added.
                        e.printStackTrace();
                    }
                }
                hadapter.notifyDataSetChanged();
                gv.onRefreshComplete();
                // pageIndex advances only on a true status, so a failed load leaves it unchanged
                // and the next pull-up asks for the same page again.
                pageIndex++;
            } else {
                gv.onRefreshComplete();
            }
            gv.onRefreshComplete();
        }

    };
    @Override
    public void onResume() {
        Log.i("TAG", "onResume()Cunagku =======");
        super.onResume();
        // Every return to this fragment reloads from page 1 and bumps generation so that pending
        // answers are dropped. No login check is made before this request.
        pageIndex=1;
        generation++;
        CommodityApi.getDataByDepot(UserUtils.getAccessToken(getActivity()), pageIndex, forGeneration(generation));

    }
}
