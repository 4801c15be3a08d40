/*
 * Drives the seller's side of the order screens against the test server and checks the outcome
 * through the order status the server reports, using OrderTest's status and show. Each test logs
 * in as a seller, opens a screen with an order id or reaches it from the Me tab, confirms through
 * the latest dialog with dialogStep, and waits for the screen to finish before reading the status,
 * since only then has the request returned. Results that one screen hands back to another are
 * passed on by hand with receiveResult. The rows helper finds one tab's list inside the seller
 * order pager.
 */
package com.calbebex.orders;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.discover.PickExpressActivitya;
import com.calbebex.activity.me.SellerOrderViewPagerFragment;
import com.calbebex.activity.me.order.PickSetexpressActivity;
import com.calbebex.activity.me.order.SdaipingJiaActivity;
import com.calbebex.activity.me.order.SdongjieActivity;
import com.calbebex.activity.me.order.SellerOrderFragment;
import com.calbebex.activity.me.order.StuiKuanzhongActivity;
import com.calbebex.activity.me.order.SweifaHuoActivity;
import com.calbebex.activity.me.order.SweifuKuanActivity;
import com.calbebex.chat.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seller's old-flow orders and the S* screens. */
public class SellerOrderTest extends OrderTest {

    /** Me tab → 卖家订单 → the 未发货 tab → SweifaHuo → PickSetexpress with a courier from PickExpressActivitya → shipped (2). */
    @Test
    public void listToShipByExpress() {
        // The token given here is the one status and show use below, so the server is asked about
        // the order as this seller.
        logIn(14004, "ord-14004");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_me);
        // The click on me_order runs only after the Me tab has stored S_ID 14004 in the "userinfo"
        // preferences.
        waitFor(() -> main.getSharedPreferences("userinfo", 0).getInt("S_ID", 0) == 14004);
        click(main, R.id.me_order);
        // Item 1 of the chooser that me_order opens leads to the seller's orders, as the test's
        // own comment traces.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // next(main) takes the intent main started, and the pager is started from it as a screen
        // of its own.
        SellerOrderViewPagerFragment tabs = start(SellerOrderViewPagerFragment.class, next(main));
        ListView list = rows(tabs, 3);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The clicked view is built from the adapter, not taken from the list's laid-out children.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // started waits for the pager's intent to SweifaHuoActivity and returns it, so the to-ship
        // screen opens for the tapped row.
        SweifaHuoActivity toShip = start(SweifaHuoActivity.class, started(tabs, SweifaHuoActivity.class));
        waitFor(() -> text(toShip, R.id.order_code).equals("A14151"));
        click(toShip, R.id.wfh_fahuo);

        Intent setExpress = started(toShip, PickSetexpressActivity.class);
        PickSetexpressActivity express = start(PickSetexpressActivity.class, setExpress);
        // Shipping before a courier is chosen only raises the toast checked next.
        click(express, R.id.weifahuo_ordership);
        assertEquals("快递公司未选择", ShadowToast.getTextOfLatestToast());
        click(express, R.id.swfh_pickexpress);
        Intent pickIntent = started(express, PickExpressActivitya.class);
        PickExpressActivitya pick = start(PickExpressActivitya.class, pickIntent);
        ListView couriers = (ListView) pick.findViewById(R.id.list_view);
        couriers.performItemClick(couriers.getAdapter().getView(1, null, couriers), 1, 1);
        // Robolectric does not route a finished screen's result to its caller, so the picker's
        // result code and intent are delivered to the express screen here.
        Shadows.shadowOf(express).receiveResult(pickIntent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertEquals("EMS", text(express, R.id.swfh_pickexpress));
        ((TextView) express.findViewById(R.id.swfh_pickexpresscode)).setText("EMS123");
        click(express, R.id.weifahuo_ordership);
        waitFor(express::isFinishing);
        // The express screen finishes with result code 10, and the same code is then handed to the
        // to-ship screen, which finishes on it.
        assertEquals(10, Shadows.shadowOf(express).getResultCode());
        Shadows.shadowOf(toShip).receiveResult(setExpress, 10, Shadows.shadowOf(express).getResultIntent());
        assertTrue(toShip.isFinishing());
        assertEquals(2, status("ord-14004", 14151));
        assertEquals("EMS123", show("ord-14004", 14151).optJSONObject("order").optString("Tracking_No"));
    }

    /** 亲自送货 (Ship_Type 1) ships after one confirmation, with no courier; the chat button talks to the buyer (who has no buyer info). */
    @Test
    public void shipInPerson() {
        logIn(14002, "ord-14002");
        // order(id) gives an intent with only the "orderid" extra, which is all these screens are
        // started with.
        SweifaHuoActivity toShip = start(SweifaHuoActivity.class, order(14109));
        // The receipt mode text appears once the order has loaded, so the clicks below act on
        // loaded data.
        waitFor(() -> text(toShip, R.id.order_receipt_mode).equals("亲自送货"));
        click(toShip, R.id.call_chat_to_one);
        // The chat intent's target_user_no 14009 is the buyer of order 14109.
        assertEquals(14009, started(toShip, ChatActivity.class).getIntExtra("target_user_no", 0));
        click(toShip, R.id.wfh_fahuo);
        // Field 0 types nothing; the tap on tv_again_set_accountpsw confirms the dialog that
        // wfh_fahuo opened.
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitFor(toShip::isFinishing);
        assertEquals(2, status("ord-14002", 14109));
    }

    /** 同意退款 makes a refund-pending order 已退款 (8). */
    @Test
    public void agreeRefund() {
        logIn(14002, "ord-14002");
        StuiKuanzhongActivity refunding = start(StuiKuanzhongActivity.class, order(14110));
        click(refunding, R.id.btn_tkz_yes);
        // The refund is requested only after this confirmation; the status is read once the screen
        // finishes.
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitFor(refunding::isFinishing);
        assertEquals(8, status("ord-14002", 14110));
    }

    /** A frozen order (11, entered by the server only): SdongjieActivity's 同意退款 refunds it too (8). */
    @Test
    public void agreeRefundWhenFrozen() {
        logIn(14002, "ord-14002");
        SdongjieActivity frozen = start(SdongjieActivity.class, order(14114));
        click(frozen, R.id.dj_agree);
        // The frozen screen asks for the same confirmation as the refunding one.
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitFor(frozen::isFinishing);
        assertEquals(8, status("ord-14002", 14114));
    }

    /** Refusing a refund needs a reason; then the order is 被拒退款 (10). */
    @Test
    public void rejectRefund() {
        logIn(14002, "ord-14002");
        StuiKuanzhongActivity refunding = start(StuiKuanzhongActivity.class, order(14111));
        click(refunding, R.id.btn_tkz_no);
        // The first dialog confirms the refusal; the next dialog asks for a reason.
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        dialogStep(0, null, R.id.order_applyfor_reason_queding);
        // An empty reason is refused with this toast, and the reason dialog stays the latest one,
        // so the next step types into it.
        assertEquals("请填写不同意的理由.", ShadowToast.getTextOfLatestToast());
        dialogStep(R.id.order_applyfor_reason, "已经发货", R.id.order_applyfor_reason_queding);
        waitFor(refunding::isFinishing);
        assertEquals(10, status("ord-14002", 14111));
    }

    /** The seller's comment on a received order: 已成功 for the seller (5). */
    @Test
    public void commentReceived() {
        logIn(14002, "ord-14002");
        SdaipingJiaActivity received = start(SdaipingJiaActivity.class, order(14112));
        // A rating is chosen before the comment is submitted.
        click(received, R.id.pingjia_good);
        click(received, R.id.submit_comment);
        waitFor(received::isFinishing);
        assertEquals(5, status("ord-14002", 14112));
    }

    /** The seller cancels an unpaid order: it is gone. */
    @Test
    public void cancelUnpaid() {
        logIn(14002, "ord-14002");
        SweifuKuanActivity unpaid = start(SweifuKuanActivity.class, order(14108));
        click(unpaid, R.id.swfh_btn);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitFor(unpaid::isFinishing);
        // -1 means order/show returned neither an "order" nor an "order_info" record for 14108.
        assertEquals(-1, status("ord-14002", 14108));
    }

    /**
     * Finds the pager's SellerOrderFragment whose "BUNDLE_KEY_CATALOG" argument equals catalog and
     * returns the ListView inside its pull-to-refresh view, which holds the adapter.
     */
    static ListView rows(SellerOrderViewPagerFragment tabs, int catalog) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof SellerOrderFragment && f.getArguments().getInt("BUNDLE_KEY_CATALOG") == catalog)
                return ((PullToRefreshListView) f.getView().findViewById(R.id.order_item_listview)).getRefreshableView();
        // No tab with that catalog fails the test.
        throw new AssertionError("no tab " + catalog);
    }
}
