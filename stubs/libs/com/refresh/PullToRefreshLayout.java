/*
 * Stand-in for the PullToRefreshLayout library (com.refresh), which no registry here serves:
 * only what the app calls, written from its callers. A vertical layout around the PullListView
 * given in the layout: dragging down while the list can be pulled down shows "正在刷新…" and calls
 * OnRefreshListener.onRefresh until refreshFinish; dragging up while it can be pulled up calls
 * onLoadMore.
 */
package com.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends LinearLayout {
    private final TextView header;
    private final int touchSlop;
    private final int pullDistance;
    private PullListView pullableView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY;
    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            header.setVisibility(GONE);
        }
    };

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, touchSlop, 0, touchSlop);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullListView)
                pullableView = (PullListView) getChildAt(i);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows "正在刷新…" and calls onRefresh, as a pull down does.
     */
    public void autoRefresh() {
        if (refreshing || onRefreshListener == null)
            return;
        refreshing = true;
        removeCallbacks(hideHeader);
        header.setText("正在刷新…");
        header.setVisibility(VISIBLE);
        onRefreshListener.onRefresh(this);
    }

    /**
     * Ends the refresh: the header shows the outcome for a moment, then hides.
     */
    public void refreshFinish(boolean succeed) {
        refreshing = false;
        header.setText(succeed ? "刷新成功" : "刷新失败");
        postDelayed(hideHeader, 500);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return pullableView != null && !refreshing
                        && ((dy > touchSlop && pullableView.canPullDown()) || (dy < -touchSlop && pullableView.canPullUp()));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance)
                autoRefresh();
            else if (dy < -pullDistance && onRefreshListener != null)
                onRefreshListener.onLoadMore(this);
        }
        return true;
    }
}
