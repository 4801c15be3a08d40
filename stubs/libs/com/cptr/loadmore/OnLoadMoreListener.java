/*
 * Stand-in for the android-Ultra-Pull-To-Refresh library with load-more (com.cptr), which no
 * registry here serves: called when the next page is asked for.
 */
package com.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
