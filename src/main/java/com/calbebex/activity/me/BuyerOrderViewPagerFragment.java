/*
 * Sets up a ViewPager of buyer order tabs under a PagerSlidingTabStrip, with a back button in the
 * title bar. The adapter adds one page for each BuyerOrderTab value and passes that tab's catalog
 * as the page argument. The activity listens to the pager and forwards each scroll and selection
 * event to both the strip and the adapter, so the strip's indicator and the adapter follow the
 * current page.
 */
package com.calbebex.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.adapter.tab.TabPagerAdapter;
import com.calbebex.tab.BuyerOrderTab;
import com.calbebex.ui.pagertab.PagerSlidingTabStrip;

/**
 * Despite its name this is an Activity: the buyer order tabs, twin of
 * SellerOrderViewPagerFragment over BuyerOrderTab (one BuyerOrderFragment per tab).
 */
public class BuyerOrderViewPagerFragment extends FragmentActivity implements OnPageChangeListener
{
	private PagerSlidingTabStrip mTabStrip;

	private BuyerOrderTabPagerAdapter orderTabAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_home);
		// The action bar row of this layout is made visible here, so that the title and back
		// button show on this screen.
		findViewById(R.id.rl_home_actionbar).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.titlebar_center)).setText("买家订单");
		findViewById(R.id.titlebar_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ViewPager mViewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		orderTabAdapter = new BuyerOrderTabPagerAdapter(getSupportFragmentManager(), this);
		// Keeps as many neighbouring pages alive as the adapter's getCacheCount returns, so
		// switching between them does not rebuild them.
		mViewPager.setOffscreenPageLimit(orderTabAdapter.getCacheCount());
		mViewPager.setAdapter(orderTabAdapter);
		mViewPager.setOnPageChangeListener(this);
		mTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		mTabStrip.onPageScrollStateChanged(arg0);
	}
	@Override
	public void onPageScrolled(final int arg0, float arg1, int arg2) {
		mTabStrip.onPageScrolled(arg0, arg1, arg2);
		orderTabAdapter.onPageScrolled(arg0);
	}
	@Override
	public void onPageSelected(final int pos) {
		mTabStrip.onPageSelected(pos);
		orderTabAdapter.onPageSelected(pos);
	}

	/** 买家订单：BuyerOrderTab 的每个标签一页（参数为标签的 catalog） */
	private static class BuyerOrderTabPagerAdapter extends TabPagerAdapter {

		BuyerOrderTabPagerAdapter(FragmentManager fm, Context context) {
			super(fm, context);
			// values() returns the constants in declaration order, which becomes the tab order on
			// screen.
			for (BuyerOrderTab tab : BuyerOrderTab.values())
				addTab(context.getString(tab.getTitle()), tab.getClz(), catalog(tab.getCatalog()));
		}
	}
}
