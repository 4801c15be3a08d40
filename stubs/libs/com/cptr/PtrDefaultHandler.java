/*
 * Stand-in for the android-Ultra-Pull-To-Refresh library (com.cptr), which no registry here
 * serves: the refresh handler the app extends.
 */
package com.cptr;

import android.view.View;

public abstract class PtrDefaultHandler {

    /**
     * A pull may start a refresh only while the content is scrolled to its top.
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
