/*
 * Drives a paged list screen: the subclass supplies request and parse and calls initList, which
 * wires the list and then loads page 1. One shared handler receives every page. Page 1 replaces
 * mData, later pages append to it, and a failed later page steps pageIndex back so that scrolling
 * can retry it.
 */
package com.calbebex.base;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.calbebex.R;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页列表页：一个 id 为 list_view 的列表或网格。initList 后取第 1 页；上一页取满 AppConfig.LIST_PAGE_SIZE 条时，
 * 滑到底部再取下一页。返回数组 listKey 的每一项经 parse 加进 mData。
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    protected ArrayList<T> mData = new ArrayList<T>();
    protected AbsListView listView;
    private BaseAdapter adapter;
    private String listKey;
    private int pageIndex = 1;
    /**
     * hasMore is also cleared while a next page is in flight, so further idle scroll events cannot
     * request the same page twice.
     */
    private boolean hasMore;

    /** 取第 page 页，结果交给 handler */
    protected abstract void request(int page, JsonHttpResponseHandler handler);

    protected abstract T parse(JSONObject obj);

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    /** 子类 init 中调用：标题、适配器（列出 mData）、返回数组的键 */
    protected void initList(String title, BaseAdapter _adapter, String _listKey) {
        txtTitle.setText(title);
        adapter = _adapter;
        listKey = _listKey;
        listView = (AbsListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The last visible position is compared with mData's last index, so the adapter
                // must show mData one row per item with nothing before it.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && view.getLastVisiblePosition() == mData.size() - 1) {
                    hasMore = false;
                    // pageIndex is incremented before the call so the handler sees a page above 1
                    // and appends instead of clearing.
                    request(++pageIndex, handler);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        reload();
    }

    /** 从第 1 页重新加载 */
    protected void reload() {
        pageIndex = 1;
        request(pageIndex, handler);
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONArray arr = JSONUtils.getJSONArray(response, listKey, new JSONArray());
                // Clearing only when the reply arrives keeps the old rows on screen during a
                // reload.
                if (pageIndex == 1)
                    mData.clear();
                for (int i = 0; i < arr.length(); i++) {
                    mData.add(parse(arr.optJSONObject(i)));
                }
                // If LIST_PAGE_SIZE were 20, a reply of 20 rows would allow the next load, and a
                // reply of 7 rows would end paging.
                hasMore = arr.length() == AppConfig.LIST_PAGE_SIZE;
                adapter.notifyDataSetChanged();
            } else {
                restorePage();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            restorePage();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            restorePage();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            restorePage();
        }
    };

    /** 下一页未取到时退回页码，允许再次加载 */
    private void restorePage() {
        // Example: if page 3 fails, pageIndex returns to 2 and hasMore to true, so the next idle
        // scroll at the bottom asks for page 3 again; a failed page 1 changes nothing.
        if (pageIndex > 1) {
            pageIndex--;
            hasMore = true;
        }
    }
}
