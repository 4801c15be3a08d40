/*
 * Sets up a single tab titled 我的需求 whose page is a MyDemandFragment created with no arguments
 * bundle; the base adapter keeps the title and page lists.
 */
package com.calbebex.adapter.tab;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.calbebex.activity.buy.MyDemandFragment;

/**
 * 需求：我的需求一页。
 */
public class NeedTabPagerAdapter extends TabPagerAdapter {

    public NeedTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm, context);
        addTab("我的需求", MyDemandFragment.class, null);
    }
}
