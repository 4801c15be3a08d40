package com.calbebex.sell;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calbebex.ShopTest;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of this package's tests. */
abstract class SellBase extends ShopTest {

    static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Taps field, takes the picker it starts, taps the picker's first row and hands its result back. */
    static void pick(Activity form, int field, Class<? extends Activity> picker, int listId) {
        click(form, field);
        Intent ask = next(form);
        Activity p = start(picker, new Intent(ask));
        ListView lv = (ListView) p.findViewById(listId);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        lv.performItemClick(null, 0, 0);
        ShadowActivity sp = Shadows.shadowOf(p);
        Shadows.shadowOf(form).receiveResult(ask, sp.getResultCode(), sp.getResultIntent());
    }
}
