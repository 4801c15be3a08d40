/*
 * Opens each show-only order screen with an order id and waits until its code view reads "A"
 * followed by that id, first as the buyer 14001 and then as the seller 14002.
 */
package com.calbebex.orders;

import android.app.Activity;

import com.calbebex.R;
import com.calbebex.activity.me.order.BdongjieActivity;
import com.calbebex.activity.me.order.ByichengGongActivity;
import com.calbebex.activity.me.order.ByituiKuanActivity;
import com.calbebex.activity.me.order.SyichengGongActivity;
import com.calbebex.activity.me.order.SyifaHuoActivity;
import com.calbebex.activity.me.order.SyituiKuanActivity;

import org.junit.Test;

/** The screens that only show an order (finished, refunded, shipped, frozen) open with it. */
public class ViewOnlyOrderTest extends OrderTest {

    /**
     * The code view differs between screens, so the caller names it; order 14160 uses
     * ycg_order_no, the others order_code.
     */
    private static void shows(Class<? extends Activity> screen, int orderid, int codeView) {
        Activity a = start(screen, order(orderid));
        waitFor(() -> text(a, codeView).equals("A" + orderid));
    }

    @Test
    public void buyerAndSellerScreensShowTheirOrder() {
        logIn(14001, "ord-14001");
        shows(ByichengGongActivity.class, 14160, R.id.ycg_order_no);
        shows(ByituiKuanActivity.class, 14161, R.id.order_code);
        shows(BdongjieActivity.class, 14163, R.id.order_code);
        // Same orders 14160 and 14161, now opened on the seller's screens.
        logIn(14002, "ord-14002");
        shows(SyichengGongActivity.class, 14160, R.id.ycg_order_no);
        shows(SyituiKuanActivity.class, 14161, R.id.order_code);
        shows(SyifaHuoActivity.class, 14162, R.id.order_code);
    }
}
