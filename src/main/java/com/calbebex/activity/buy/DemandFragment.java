/*
 * Hosts a tabbed pager of demand lists under a title bar whose back and publish buttons are wired
 * here. onCreate builds the adapter, attaches it to the ViewPager and binds the
 * PagerSlidingTabStrip to that pager. The activity registers itself as the pager's page-change
 * listener and forwards every scroll, state and selection event to both the strip and the adapter,
 * so both follow the visible tab.
 */
package com.calbebex.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.discover.PublishDemandActivity;
import com.calbebex.adapter.tab.NeedTabPagerAdapter;
import com.calbebex.ui.pagertab.PagerSlidingTabStrip;
import com.calbebex.utils.UserUtils;

public class DemandFragment extends FragmentActivity implements ViewPager.OnPageChangeListener{

	private NeedTabPagerAdapter needAdapter;
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_demand);
		
		
		TextView demand_publish = (TextView) findViewById(R.id.titlebar_right);
		demand_publish.setText("新需求");
		
		RelativeLayout back = (RelativeLayout) findViewById(R.id.titlebar_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		demand_publish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the user is not logged in the click does nothing here; the publish screen
				// opens only for a logged-in user.
				if(UserUtils.isLogin(getApplicationContext())){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), PublishDemandActivity.class);
					startActivity(intent);
				}
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.demand_tab_pager);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.demand_tab_strip);
		
		// The adapter is built once, and needAdapter must be non-null by the next line, which
		// reads its cache count.
		if (mViewPager.getAdapter() == null && needAdapter == null)
		{
			needAdapter = new NeedTabPagerAdapter(getSupportFragmentManager(), this, mViewPager);
		}

		// Keeps getCacheCount pages on each side of the current tab alive, so switching tabs does
		// not rebuild them.
		mViewPager.setOffscreenPageLimit(needAdapter.getCacheCount());
		mViewPager.setAdapter(needAdapter);
		// Set after setAdapter; the three callbacks below relay each event to the strip and the
		// adapter.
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
		needAdapter.onPageScrolled(arg0);
	}

	@Override
	public void onPageSelected(int position) {
		mTabStrip.onPageSelected(position);
		needAdapter.onPageSelected(position);
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
