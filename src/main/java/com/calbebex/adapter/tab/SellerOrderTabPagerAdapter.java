/*
 * Adds one page per SellerOrderTab constant, in the enum's declaration order. Each page's title is
 * the tab's string resource resolved through context, its page is the tab's fragment class, and
 * its arguments bundle holds the tab's catalog.
 */
package com.calbebex.adapter.tab;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.calbebex.tab.SellerOrderTab;

/**
 * 卖家订单：SellerOrderTab 的每个标签一页（SellerOrderFragment，参数为标签的 catalog）。
 */
public class SellerOrderTabPagerAdapter extends TabPagerAdapter {

    public SellerOrderTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm, context);
        for (SellerOrderTab tab : SellerOrderTab.values())
            addTab(context.getString(tab.getTitle()), tab.getClz(), catalog(tab.getCatalog()));
    }
}
