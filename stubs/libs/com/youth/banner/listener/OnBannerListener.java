/*
 * Stand-in for the com.youth.banner library (OnBannerListener), which no registry here serves:
 * only what the app calls, written from its callers.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** A tap on the page at position. */
    void OnBannerClick(int position);
}
