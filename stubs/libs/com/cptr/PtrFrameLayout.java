/*
 * Stand-in for the android-Ultra-Pull-To-Refresh library with load-more (com.cptr), which no
 * registry here serves: only what the app calls, written from its callers. A vertical layout
 * around the content given in the layout (a list or grid): dragging down while the content is at
 * its top starts a refresh through the PtrDefaultHandler; below the content a footer, once
 * load-more is enabled, loads the next page on a tap ("点击加载更多") through the
 * OnLoadMoreListener.
 */
package com.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends LinearLayout {
    private final TextView footer;
    private final int touchSlop;
    private final int pullDistance;
    private View header;
    private View content;
    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing, loadMoreEnable, loadingMore, noMoreData;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /**
     * The view shown above the content while a refresh runs.
     */
    protected void setHeaderView(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the child the layout gives; it takes the room the footer leaves.
        content = getChildAt(getChildCount() - 1);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Shows the footer (or hides it); a load still marked running is over.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        loadingMore = false;
        showFooter();
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        noMoreData = !hasMore;
        showFooter();
    }

    public void setNoMoreData() {
        noMoreData = true;
        showFooter();
    }

    /**
     * Starts a refresh as a pull down does: shows the header and calls the handler.
     */
    public void autoRefresh() {
        if (refreshing || ptrHandler == null)
            return;
        refreshing = true;
        if (header != null)
            header.setVisibility(VISIBLE);
        ptrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        refreshing = false;
        if (header != null)
            header.setVisibility(GONE);
    }

    private void loadMore() {
        if (!loadMoreEnable || loadingMore || noMoreData || onLoadMoreListener == null)
            return;
        loadingMore = true;
        showFooter();
        onLoadMoreListener.loadMore();
    }

    private void showFooter() {
        footer.setVisibility(loadMoreEnable ? VISIBLE : GONE);
        footer.setText(loadingMore ? "正在加载…" : noMoreData ? "没有更多了" : "点击加载更多");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ptrHandler != null
                && ev.getY() - downY > touchSlop && ptrHandler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > pullDistance)
            autoRefresh();
        return true;
    }
}
