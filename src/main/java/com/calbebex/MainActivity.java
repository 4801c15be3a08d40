/*
 * Hosts five tab fragments in one container and switches between them by showing one and hiding
 * the others, driven by a RadioGroup. onCreate either adds each fragment, hidden, under the tag
 * "tab" plus its index, or takes the fragment the manager already holds under that tag. Checking
 * tab_home at the end of onCreate fires onCheckedChanged, which shows the first page. TAB_IDS and
 * tabs are matched purely by index.
 */
package com.calbebex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.calbebex.activity.me.MeViewPagerFragment;
import com.calbebex.activity.sell.SellViewPagerFragment;
import com.calbebex.fragement.MenuDiscoverFragments;
import com.calbebex.fragement.MenuHomeFragments;
import com.calbebex.fragement.MenuShopcarFragment;

/**
 * 主页：首页、发现、购物车、卖、我 五个标签
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Same order as tabs: TAB_IDS[i] is the radio button for tabs[i], so reordering one array
     * means reordering the other.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_discover, R.id.tab_shopcar, R.id.tab_sell, R.id.tab_me};

    private final Fragment[] tabs = {new MenuHomeFragments(), new MenuDiscoverFragments(),
            new MenuShopcarFragment(), new SellViewPagerFragment(), new MeViewPagerFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LiveApplication.addActivity(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After the activity is recreated, the FragmentManager already holds the old
            // fragments. Reusing them by tag stops a fresh instance from being added on top, which
            // would otherwise give, for example, two home fragments in main_content.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs[i] = restored;
            } else {
                // Added hidden so that nothing is visible until a tab is checked.
                transaction.add(R.id.main_content, tabs[i], "tab" + i).hide(tabs[i]);
            }
        }
        transaction.commit();
        RadioGroup group = (RadioGroup) findViewById(R.id.main_tabs);
        group.setOnCheckedChangeListener(this);
        group.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab gets either show or hide in one transaction, so exactly one tab is visible
        // when checkedId is in TAB_IDS; an id that is not in TAB_IDS hides them all.
        for (int i = 0; i < tabs.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveApplication.removeActivity(this);
    }
}
