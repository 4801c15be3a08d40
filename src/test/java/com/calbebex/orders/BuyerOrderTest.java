/*
 * Walks the buyer through the older order screens, the B* activities, and the order tabs reached
 * from the Me tab. It covers pay, cancel, refund, confirm receipt, comment and refund withdrawal.
 * Each test logs in as a fixed user with a token, starts the screen for one order id, answers its
 * dialog through dialogStep and waits for the server's toast. It then reads the resulting state
 * code through status. refusedSteps runs several refusals in one sequence and changes user with
 * logIn between them.
 */
package com.calbebex.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.me.BuyerOrderViewPagerFragment;
import com.calbebex.activity.me.order.BdaipingJiaActivity;
import com.calbebex.activity.me.order.BtuiKuanzhongActivity;
import com.calbebex.activity.me.order.BuyerOrderFragment;
import com.calbebex.activity.me.order.BweifaHuoActivity;
import com.calbebex.activity.me.order.BweifuKuanActivity;
import com.calbebex.activity.me.order.ByifaHuoActivity;
import com.calbebex.alipay.AliPayActivity;
import com.calbebex.bean.Order;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The buyer's old-flow orders, their tabs and the B* screens. */
public class BuyerOrderTest extends OrderTest {

    /** Me tab → 买家订单 → the all tab lists the unpaid order → BweifuKuan → pay → the Alipay stand-in answers unpaid. */
    @Test
    public void listToPayStaysUnpaid() {
        logIn(14003, "ord-14003");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_me);
        // Waits until the Me tab has stored 14003 as B_id in the userinfo preferences, so this
        // buyer's data has loaded before the orders are opened.
        waitFor(() -> main.getSharedPreferences("userinfo", 0).getInt("B_id", 0) == 14003);
        click(main, R.id.me_order);
        // me_order shows a choice dialog. Item 0 leads to the buyer's orders, and next(main) then
        // returns the intent that choice started.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        BuyerOrderViewPagerFragment tabs = start(BuyerOrderViewPagerFragment.class, next(main));
        ListView list = rows(tabs, 1);
        // The all tab holds this buyer's three orders; row 2 is the unpaid order 14150.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Calling performItemClick with a freshly built row view fires the list's item listener
        // the way a real tap would.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        Intent open = next(tabs);
        assertEquals(BweifuKuanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(14150, open.getIntExtra("orderid", 0));

        BweifuKuanActivity unpaid = start(BweifuKuanActivity.class, open);
        waitFor(() -> text(unpaid, R.id.order_code).equals("A14150"));
        click(unpaid, R.id.order_pay_bwfk_btn);
        // With 0 and null, dialogStep fills no field and only clicks the confirm view.
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        Intent pay = started(unpaid, AliPayActivity.class);
        assertEquals("A14150", ((Order) pay.getSerializableExtra("order")).getOrder_Code());
        AliPayActivity alipay = start(AliPayActivity.class, pay);
        click(alipay, R.id.btn_alipay_pay);
        waitForToast("支付失败");
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(alipay).getResultCode());
        // RESULT_CANCELED together with status 0 shows that the failed payment leaves the order
        // unpaid.
        assertEquals(0, status("ord-14003", 14150));
    }

    /** 取消订单 on an unpaid order removes it. */
    @Test
    public void cancelUnpaid() {
        logIn(14001, "ord-14001");
        BweifuKuanActivity unpaid = start(BweifuKuanActivity.class, order(14102));
        waitFor(() -> text(unpaid, R.id.order_code).equals("A14102"));
        click(unpaid, R.id.cancel_order_bwfk_btn);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitFor(unpaid::isFinishing);
        // A status of -1 means the order no longer exists for this buyer.
        assertEquals(-1, status("ord-14001", 14102));
    }

    /** A refund needs a reason; with one, the paid order goes to 退款中 (9). */
    @Test
    public void refundUnshipped() {
        logIn(14001, "ord-14001");
        BweifaHuoActivity paid = start(BweifaHuoActivity.class, order(14104));
        click(paid, R.id.bwfh_tuikuan);
        // With an empty reason, the refusal toast comes at once and the dialog stays open for the
        // second dialogStep, which supplies a reason.
        dialogStep(0, null, R.id.order_applyfor_reason_queding);
        assertEquals("申请理由不能为空.", ShadowToast.getTextOfLatestToast());
        dialogStep(R.id.order_applyfor_reason, "不想要了", R.id.order_applyfor_reason_queding);
        waitForToast("申请退款成功");
        assertTrue(paid.isFinishing());
        assertEquals(9, status("ord-14001", 14104));
    }

    /** 确认收货 on a shipped order makes it 待评价 (3). */
    @Test
    public void confirmReceipt() {
        logIn(14001, "ord-14001");
        ByifaHuoActivity shipped = start(ByifaHuoActivity.class, order(14105));
        click(shipped, R.id.byfh_btn_consignee);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitForToast("收货成功");
        assertEquals(3, status("ord-14001", 14105));
    }

    /** The buyer's comment on a received order: 已成功 for the buyer (4). */
    @Test
    public void commentReceived() {
        logIn(14001, "ord-14001");
        BdaipingJiaActivity received = start(BdaipingJiaActivity.class, order(14106));
        click(received, R.id.pingjia_best);
        click(received, R.id.submit_comment);
        waitForToast("评论成功");
        assertEquals(4, status("ord-14001", 14106));
    }

    /** 取消退款 puts a refund-pending order back in the state it left (1). */
    @Test
    public void withdrawRefund() {
        logIn(14001, "ord-14001");
        BtuiKuanzhongActivity refunding = start(BtuiKuanzhongActivity.class, order(14107));
        click(refunding, R.id.btn_tkz_cancel);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitFor(refunding::isFinishing);
        assertEquals(1, status("ord-14001", 14107));
    }

    /** Refusals: a changed unit price (verify code 10), 确认收货 on an order already received, a refund asked by
     *  the order's seller (no permission), and a token the server no longer knows (401). */
    @Test
    public void refusedSteps() {
        logIn(14001, "ord-14001");
        BweifuKuanActivity unpaid = start(BweifuKuanActivity.class, order(14101));
        click(unpaid, R.id.order_pay_bwfk_btn);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitForToast("商品单价已发生变化,请取消订单重新购买");

        // 14113 has already been received (3), so confirming again fails and its status must stay
        // 3.
        ByifaHuoActivity received = start(ByifaHuoActivity.class, order(14113));
        click(received, R.id.byfh_btn_consignee);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitForToast("确认收获失败,请稍候再试验");
        assertEquals(3, status("ord-14001", 14113));

        // 14002 is the seller of 14113. The same screen's refund, asked as the seller, is refused
        // with a no-permission toast.
        logIn(14002, "ord-14002");
        ByifaHuoActivity notMine = start(ByifaHuoActivity.class, order(14113));
        click(notMine, R.id.byfh_btn_tuikuan);
        dialogStep(R.id.order_applyfor_reason, "卖家来退款", R.id.order_applyfor_reason_queding);
        waitForToast("您没权限进行该操作");

        // ord-expired is a token the server rejects. The cancel gets 请重新登录, and order 14101 stays
        // unpaid (0).
        logIn(14001, "ord-expired");
        BweifuKuanActivity expired = start(BweifuKuanActivity.class, order(14101));
        click(expired, R.id.cancel_order_bwfk_btn);
        dialogStep(0, null, R.id.tv_again_set_accountpsw);
        waitForToast("请重新登录");
        assertEquals(0, status("ord-14001", 14101));
    }

    /** The list of the tab with this catalog (1 = all). */
    static ListView rows(BuyerOrderViewPagerFragment tabs, int catalog) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof BuyerOrderFragment && f.getArguments().getInt("BUNDLE_KEY_CATALOG") == catalog)
                return ((PullToRefreshListView) f.getView().findViewById(R.id.order_item_listview)).getRefreshableView();
        throw new AssertionError("no tab " + catalog);
    }
}
