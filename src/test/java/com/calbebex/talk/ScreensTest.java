/*
 * Checks two screens that need no server. The agreement screen loads its bundled text into a
 * WebView, and the pay screen shows the count and total passed in intent extras.
 */
package com.calbebex.talk;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.ShopTest;
import com.calbebex.activity.me.AgreementActivity;
import com.calbebex.activity.me.PayActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

public class ScreensTest extends ShopTest {

    @Test
    public void agreementShowsTheBundledText() throws Exception {
        AgreementActivity a = start(AgreementActivity.class, new Intent());
        WebView wv = (WebView) a.findViewById(R.id.webview);
        assertEquals("file:///android_asset/agreement_user_use.txt", Shadows.shadowOf(wv).getLastLoadedUrl());
        // Opening the asset fails the test if the file is missing from the app's assets.
        a.getAssets().open("agreement_user_use.txt").close();
    }

    @Test
    public void payShowsCountAndTotal() {
        // The int 2 and the double 99.5 must appear as "2件" and as "¥99.5" in both price fields.
        PayActivity a = start(PayActivity.class, new Intent().putExtra("tag_product_num", 2).putExtra("tag_product_totalprice", 99.5));
        assertEquals("2件", ((TextView) a.findViewById(R.id.pay_page_product_number)).getText().toString());
        assertEquals("¥99.5", ((TextView) a.findViewById(R.id.pay_page_product_totalprice)).getText().toString());
        assertEquals("¥99.5", ((TextView) a.findViewById(R.id.pay_page_product_againprice)).getText().toString());
    }
}
