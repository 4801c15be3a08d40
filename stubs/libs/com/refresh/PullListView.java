/*
 * Stand-in for the PullToRefreshLayout library (com.refresh), which no registry here serves:
 * only what the app calls, written from its callers. The list a PullToRefreshLayout holds; it
 * says when a pull down (at its top) or a pull up (at its end, if enabled) may start.
 */
package com.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullListView extends ListView {
    private boolean pullUpEnable = true;

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    public boolean canPullUp() {
        return pullUpEnable && !canScrollVertically(1);
    }
}
