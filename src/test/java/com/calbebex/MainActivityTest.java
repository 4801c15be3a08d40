/*
 * Robolectric test of the main screen's tab bar. It starts MainActivity, checks that there are
 * five tabs and that the home fragment is shown, then taps the Me tab and checks that its fragment
 * is now shown. shown returns the class of the visible fragment in the main content container.
 */
package com.calbebex;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.calbebex.activity.me.MeViewPagerFragment;
import com.calbebex.fragement.MenuHomeFragments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends ShopTest {

    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.main_content) {
                // Finding a second visible fragment in that container fails the test.
                assertEquals(null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void startsWithFiveTabsAndHomeShown() {
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildCount());
        assertEquals(MenuHomeFragments.class, shown(main));
        click(main, R.id.tab_me);
        assertEquals(MeViewPagerFragment.class, shown(main));
    }
}
