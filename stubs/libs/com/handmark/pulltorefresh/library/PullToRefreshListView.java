/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry here serves: a ListView whose first row is the refresh header, so adapter row n sits
 * at list position n + 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addHeaderLayout(LoadingLayout header) {
        // A hidden header row would still take space in some list versions; its frame does not.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(header);
        getRefreshableView().addHeaderView(frame, null, false);
    }
}
