package com.calbebex.adapter.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页适配器的公共部分：每个标签一页，页面是该标签的 Fragment 类（带上它的参数），标题给
 * PagerSlidingTabStrip；所有页面常驻，切换标签不重建。
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    /** The argument the order list fragments read their tab from. */
    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<Class<?>> fragments = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();

    protected TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    protected void addTab(String title, Class<?> fragment, Bundle args) {
        titles.add(title);
        fragments.add(fragment);
        arguments.add(args);
    }

    protected static Bundle catalog(int catalog) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_CATALOG, catalog);
        return args;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, fragments.get(position).getName(), arguments.get(position));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 离屏保留的页数：全部页面。
     */
    public int getCacheCount() {
        return getCount();
    }

    /**
     * Nothing to do while a page moves: the pages stay alive and the strip draws the motion.
     */
    public void onPageScrolled(int position) {
    }

    /**
     * Nothing to do either: the pager itself marks the shown page's fragment as visible.
     */
    public void onPageSelected(int position) {
    }
}
