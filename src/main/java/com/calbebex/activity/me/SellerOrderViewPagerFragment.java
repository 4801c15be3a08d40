/*
 * Hosts the seller-order screen: a ViewPager filled by SellerOrderTabPagerAdapter, with a
 * PagerSlidingTabStrip over it, inside the shared home layout whose action bar is made visible and
 * given a title. The activity registers itself as the pager's page-change listener and passes each
 * scroll, scroll-state and selection event on to the tab strip, and scroll and selection events
 * also to the adapter. This keeps the strip's indicator and the adapter's page handling in step
 * with the pager. The adapter must exist before setOffscreenPageLimit, because that call reads the
 * adapter's cache count.
 */
package com.calbebex.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.adapter.tab.SellerOrderTabPagerAdapter;
import com.calbebex.ui.pagertab.PagerSlidingTabStrip;

public class SellerOrderViewPagerFragment extends FragmentActivity implements  OnPageChangeListener
{	
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	public String TAG = "OrderTAB";
	private RelativeLayout rl_home_actionbar;
	
	private SellerOrderTabPagerAdapter orderTabAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_home);
			findViewById(R.id.rl_home_actionbar).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.titlebar_center)).setText("卖家订单");
			findViewById(R.id.titlebar_back).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();											
				}
			});
		mViewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		
		// On a new activity instance both the pager's adapter and the field are null, so one
		// adapter is built per onCreate and later calls use that instance.
		if ((mViewPager.getAdapter() == null) && (orderTabAdapter == null)) {
			orderTabAdapter = new SellerOrderTabPagerAdapter(getSupportFragmentManager(),this,mViewPager);
		}
		

		// Keeps this many pages on each side of the current one alive, so their fragments are not
		// rebuilt when the user swipes back.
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
		// The adapter receives only the page index, not the scroll offset.
		orderTabAdapter.onPageScrolled(arg0);
	}
	// 切换当前tabitem
	@Override
	public void onPageSelected(final int pos) {
		mTabStrip.onPageSelected(pos);
		orderTabAdapter.onPageSelected(pos);
	}
}
