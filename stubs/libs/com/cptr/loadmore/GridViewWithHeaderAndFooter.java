/*
 * Stand-in for the android-Ultra-Pull-To-Refresh library with load-more (com.cptr), which no
 * registry here serves: the grid the frame holds (the app adds no header or footer to it).
 */
package com.cptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
