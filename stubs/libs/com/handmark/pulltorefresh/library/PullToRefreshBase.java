/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry here serves: only what the app calls, written from its callers. A vertical layout
 * around the real list, grid or scroll view: dragging down at its top fires pull-down refresh,
 * dragging up at its end fires pull-up refresh (OnRefreshListener2 only), and a header or footer
 * shows while the refresh runs, until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header or footer: a state line and the "last updated" line.
     */
    public static class LoadingLayout extends LinearLayout {
        private final TextView lastUpdated;

        LoadingLayout(Context context, String state) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            TextView stateText = new TextView(context);
            stateText.setText(state);
            addView(stateText);
            lastUpdated = new TextView(context);
            lastUpdated.setVisibility(GONE);
            addView(lastUpdated);
            setVisibility(GONE);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated.setText(label);
            lastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, "正在刷新…");
        footerLayout = new LoadingLayout(context, "正在加载…");
        // The layout's attributes (numColumns, divider, ...) are the inner view's; its id stays
        // on this view alone.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        addHeaderLayout(headerLayout);
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addViewInternal(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Puts the header above the refreshable view; a list takes it as its own first row.
     */
    protected void addHeaderLayout(LoadingLayout header) {
        addViewInternal(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected final void addViewInternal(View child, LayoutParams params) {
        super.addView(child, -1, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * What a pull down at the top does: shows the header and calls the listener.
     */
    public final void pullDownToRefresh() {
        if (refreshing || (onRefreshListener == null && onRefreshListener2 == null))
            return;
        refreshing = true;
        headerLayout.setVisibility(VISIBLE);
        if (onRefreshListener2 != null)
            onRefreshListener2.onPullDownToRefresh(this);
        else
            onRefreshListener.onRefresh(this);
    }

    /**
     * What a pull up at the end does: shows the footer and calls OnRefreshListener2.
     */
    public final void pullUpToRefresh() {
        if (refreshing || onRefreshListener2 == null)
            return;
        refreshing = true;
        footerLayout.setVisibility(VISIBLE);
        onRefreshListener2.onPullUpToRefresh(this);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing)
            return false;
        float dy = ev.getY() - downY;
        return (dy > touchSlop && !refreshableView.canScrollVertically(-1))
                || (dy < -touchSlop && !refreshableView.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance)
                pullDownToRefresh();
            else if (dy < -pullDistance)
                pullUpToRefresh();
        }
        return true;
    }
}
