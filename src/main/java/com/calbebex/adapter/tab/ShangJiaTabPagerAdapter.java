/*
 * Sets up two pages in fixed order. Position 0, titled 已上架, shows ShangJiaListFragment, and
 * position 1, titled 仓库中, shows CangkuListFragment; neither page gets arguments.
 */
package com.calbebex.adapter.tab;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.calbebex.activity.sell.CangkuListFragment;
import com.calbebex.activity.sell.ShangJiaListFragment;

/**
 * 卖：已上架的商品和仓库中的商品两页。
 */
public class ShangJiaTabPagerAdapter extends TabPagerAdapter {

    public ShangJiaTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm, context);
        addTab("已上架", ShangJiaListFragment.class, null);
        addTab("仓库中", CangkuListFragment.class, null);
    }
}
