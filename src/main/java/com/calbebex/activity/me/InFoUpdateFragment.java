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
import com.calbebex.ui.pagertab.PagerSlidingTabStrip;

/**
 * Despite its name this is an Activity: 修改信息, with the common, buyer and seller info fragments
 * as tabs. The title bar's right view (titlebar_right) belongs to SellerInfoFragment, which uses
 * it as its 认证 button. Fragment results come back through FragmentActivity.
 */
public class InFoUpdateFragment extends FragmentActivity implements OnPageChangeListener {

	private PagerSlidingTabStrip mTabStrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_update);
		((TextView) findViewById(R.id.titlebar_center)).setText("修改信息");
		findViewById(R.id.titlebar_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ViewPager mViewPager = (ViewPager) findViewById(R.id.info_tab_pager);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		// All three pages stay alive, so SellerInfoFragment has set up the title bar button.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new InfoPagerAdapter(getSupportFragmentManager(), this));
		mViewPager.setOnPageChangeListener(this);
		mTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		mTabStrip.onPageScrollStateChanged(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		mTabStrip.onPageScrolled(arg0, arg1, arg2);
	}

	@Override
	public void onPageSelected(int pos) {
		mTabStrip.onPageSelected(pos);
	}

	private static class InfoPagerAdapter extends TabPagerAdapter {

		InfoPagerAdapter(FragmentManager fm, Context context) {
			super(fm, context);
			addTab("基本信息", CommonInfoFragment.class, null);
			addTab("买家信息", BuyerInfoFragment.class, null);
			addTab("卖家信息", SellerInfoFragment.class, null);
		}
	}
}
