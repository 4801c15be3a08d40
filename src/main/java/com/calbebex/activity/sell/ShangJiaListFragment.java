/*
 * Shows a paged, pull-to-refresh grid of products from CommodityApi.getDataByNormal, and opens a
 * product's detail screen on tap. onCreateView measures the screen width and calls init, which
 * connects the grid to an adapter over items. Pull-down and onResume reset pageIndex to 1, and
 * pull-up asks for the current pageIndex. Each request gets a handler from handler(page), which
 * ignores the answer unless pageIndex still equals the requested page. On success it fills items
 * and sets pageIndex to the following page.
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

public class ShangJiaListFragment extends BaseTabFragment {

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
        // items is the one list the adapter shows. The handlers change it in place before
        // notifyDataSetChanged, so the field must not be swapped for a new list.
        items = new ArrayList<ProductItem>();
        hadapter = new ProductItemHotAdapter(getActivity(), R.layout.item_show_product, screenWidth, items);
        gv.setAdapter(hadapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every adapter row is a ProductItem, and its id travels to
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

                // When logged out, no request is sent and the refresh indicator is stopped at
                // once, leaving items as they were.
                if (UserUtils.isLogin(getActivity())) {
                    // Setting pageIndex to 1 first makes pending answers for later pages stop
                    // matching. Example: with pages 1 and 2 loaded, pageIndex is 3, so a late page
                    // 3 answer is ignored.
                    CommodityApi.getDataByNormal(UserUtils.getAccessToken(getActivity()), pageIndex, handler(pageIndex));
                } else {
                    gv.onRefreshComplete();
                }
            }

            // Load more sends the current pageIndex, which after a success is already the next
            // page. It does not check login first.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                //上拉加载更多 需要进度条显示
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //加载更多的时候页数不能与重置
                CommodityApi.getDataByNormal(UserUtils.getAccessToken(getActivity()), pageIndex, handler(pageIndex));
            }


        });
    }

    /**
     * Each request gets its own handler, which keeps the page that request asked for.
     */
    private JsonHttpResponseHandler handler(final int page) {
        return new JsonHttpResponseHandler() {


        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            // page is what this request asked for, and pageIndex is read when the answer arrives.
            // The answer is used only if no reset or other success has moved pageIndex since.
            if (page != pageIndex) return;
            gv.onRefreshComplete();
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            if (page != pageIndex) return;
            gv.onRefreshComplete();
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            if (page != pageIndex) return;
            JSONObject object = response;
            // A missing status reads as false, so items and pageIndex stay unchanged and only the
            // indicator stops.
            boolean status = JSONUtils.getBoolean(object, "status", false);
            if (status) {
                JSONArray jsArr = JSONUtils.getJSONArray(object, "products", new JSONArray());
                // A product that fails to parse is skipped; the rest of the page is still shown.
                if (page == 1) {
                    items.clear();
                }
                for (int i = 0; i < jsArr.length(); i++) {
                    try {
                        ProductItem item = new ProductItem(jsArr.getJSONObject(i));
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hadapter.notifyDataSetChanged();
                gv.onRefreshComplete();
                // pageIndex is set from page rather than incremented, so it ends one past the page
                // just shown: when page 2 arrives, pageIndex becomes 3.
                pageIndex = page + 1;
            } else {
                gv.onRefreshComplete();
            }
            gv.onRefreshComplete();

        }

        };
    }

    @Override
    public void onResume() {
        Log.i("TAG", "onResume()ShangJia =======");
        // Every return to this fragment reloads from page 1, and the reset makes older pending
        // answers be dropped. The request is sent before super.onResume runs and without a login
        // check.
        pageIndex=1;
        CommodityApi.getDataByNormal(UserUtils.getAccessToken(getActivity()), pageIndex, handler(pageIndex));
        super.onResume();
    }
}
