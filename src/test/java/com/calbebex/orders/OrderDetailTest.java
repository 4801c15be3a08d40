/*
 * Drives the newer order detail screens. Each is started through open() with orderid, isbuyer and
 * orderstatus extras and is ready once tv_order_code reads C followed by the id. Tests log in as
 * buyer 14001 or seller 14002, act on one order, and check the new state through status and show,
 * always read with the buyer's token. When a screen hands off to another activity, the test starts
 * that activity by hand from the recorded intent and feeds its result back with receiveResult,
 * because Robolectric records startActivity calls without running the target.
 */
package com.calbebex.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.discover.PickExpressActivitya;
import com.calbebex.activity.home.RunnerInfoActivity;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.activity.me.order.PickSetexpressActivity;
import com.calbebex.activity.me.orderdetails.ComplaintActivity;
import com.calbebex.activity.me.orderdetails.NopayMoney;
import com.calbebex.activity.me.orderdetails.NopayMoneystore;
import com.calbebex.activity.me.orderdetails.OrderEvaluateActivity;
import com.calbebex.activity.me.orderdetails.SpecifytheAirListActivity;
import com.calbebex.activity.me.orderdetails.WaitEvaluate;
import com.calbebex.activity.me.orderdetails.WaitEvaluatestore;
import com.calbebex.activity.me.orderdetails.WaitreceiptGood;
import com.calbebex.activity.me.orderdetails.WaitreceiptGoodstore;
import com.calbebex.activity.me.orderdetails.WaitreceiptOrderstore;
import com.calbebex.activity.me.orderdetails.WaitshipGood;
import com.calbebex.activity.me.orderdetails.WaitshipGoodstore;
import com.calbebex.alipay.AliPayActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new-flow order detail screens, opened with the extras of OrderIMiddle, and the screens they start. */
public class OrderDetailTest extends OrderTest {

    /**
     * Tokens of users 14001 and 14002, passed to logIn together with those numbers.
     */
    static final String BUYER = "ord-14001", SELLER = "ord-14002";

    /** Starts the screen for the order as OrderIMiddle does and waits until order/show has filled it. */
    static <T extends Activity> T open(Class<T> type, int orderid, int isbuyer, int orderstatus) {
        // The tests pass isbuyer 2 when logged in as the buyer and 0 when logged in as the seller.
        // orderstatus is the state the screen is told to present.
        T a = start(type, order(orderid).putExtra("isbuyer", isbuyer).putExtra("orderstatus", orderstatus));
        waitFor(() -> text(a, R.id.tv_order_code).equals("C" + orderid));
        return a;
    }

    /**
     * Presses the positive button of the latest dialog, then drains the main looper so the click's
     * posted work and any response handling run before the test goes on.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Unpaid: 去付款 hands the order code to the Alipay stand-in, which answers unpaid; 取消订单 closes it (9). */
    @Test
    public void unpaidPayThenCancel() {
        logIn(14001, BUYER);
        NopayMoney unpaid = open(NopayMoney.class, 14120, 2, 0);
        assertEquals("乙发货", text(unpaid, R.id.tv_store_name));
        click(unpaid, R.id.btn_topay_money);
        Intent pay = started(unpaid, AliPayActivity.class);
        // This flow passes only the order code string, unlike BuyerOrderTest, where AliPayActivity
        // receives a serialized Order.
        assertEquals("C14120", pay.getStringExtra("order_code"));
        AliPayActivity alipay = start(AliPayActivity.class, pay);
        click(alipay, R.id.btn_alipay_pay);
        waitForToast("支付失败");
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(alipay).getResultCode());
        assertEquals(0, status(BUYER, 14120));

        click(unpaid, R.id.btn_cancel_order);
        confirm();
        waitForToast("订单取消成功！");
        assertEquals(9, status(BUYER, 14120));
    }

    /** The seller answers refund requests (seller status 4): agreeing refunds (8), refusing puts the order back (2). */
    @Test
    public void sellerAnswersRefunds() {
        // For the seller on status 4, the same two buttons act as agree and refuse. Each answer
        // goes through the confirm dialog and closes the screen.
        logIn(14002, SELLER);
        NopayMoney agree = open(NopayMoney.class, 14122, 0, 4);
        click(agree, R.id.btn_topay_money);
        confirm();
        waitFor(agree::isFinishing);
        // The toast is read after the screen finishes, so the success message was shown before it
        // closed.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, status(BUYER, 14122));

        NopayMoney refuse = open(NopayMoney.class, 14124, 0, 4);
        click(refuse, R.id.btn_cancel_order);
        confirm();
        waitFor(refuse::isFinishing);
        assertEquals(2, status(BUYER, 14124));
    }

    /** The buyer withdraws a refund request (6) with a reason: back to 待发货 (2). */
    @Test
    public void buyerWithdrawsRefund() {
        logIn(14001, BUYER);
        NopayMoney refunding = open(NopayMoney.class, 14123, 2, 6);
        click(refunding, R.id.btn_cancel_order);
        dialogStep(R.id.order_applyfor_reason, "不退了", R.id.order_applyfor_reason_queding);
        waitForToast("取消退款成功！");
        assertEquals(2, status(BUYER, 14123));
    }

    /** A store order, unpaid: NopayMoneystore shows the store and cancels (9). */
    @Test
    public void storeUnpaidCancel() {
        logIn(14001, BUYER);
        NopayMoneystore unpaid = open(NopayMoneystore.class, 14125, 2, 0);
        assertEquals("乙的店", text(unpaid, R.id.tv_store_name));
        click(unpaid, R.id.btn_cancel_order);
        confirm();
        waitForToast("订单取消成功！");
        assertEquals(9, status(BUYER, 14125));
    }

    /** 待发货: the buyer's refund needs a reason, then the order is 退款申请中 (6). */
    @Test
    public void buyerRefundBeforeShipping() {
        logIn(14001, BUYER);
        WaitshipGood toShip = open(WaitshipGood.class, 14126, 2, 2);
        click(toShip, R.id.btn_refund_money);
        // Without a reason, the refusal toast appears at once and the dialog remains for the
        // second attempt.
        dialogStep(0, null, R.id.order_applyfor_reason_queding);
        assertEquals("申请理由不能为空.", ShadowToast.getTextOfLatestToast());
        dialogStep(R.id.order_applyfor_reason, "买错了", R.id.order_applyfor_reason_queding);
        waitForToast("退款申请成功！");
        assertEquals(6, status(BUYER, 14126));
    }

    /** 去发货 (seller view 1) → PickSetexpressActivity with a courier → shipped: the buyer now sees 3. */
    @Test
    public void sellerShipsWithTrackingNo() {
        logIn(14002, SELLER);
        // isbuyer 0 with orderstatus 1 gives the seller's view, which offers 去发货.
        WaitshipGood toShip = open(WaitshipGood.class, 14127, 0, 1);
        click(toShip, R.id.btn_gotothe_delivery);
        Intent setExpress = started(toShip, PickSetexpressActivity.class);
        PickSetexpressActivity express = start(PickSetexpressActivity.class, setExpress);
        click(express, R.id.swfh_pickexpress);
        Intent pickIntent = started(express, PickExpressActivitya.class);
        PickExpressActivitya pick = start(PickExpressActivitya.class, pickIntent);
        ListView couriers = (ListView) pick.findViewById(R.id.list_view);
        // Tapping courier 0 sets the picker's result. receiveResult then hands that result to
        // PickSetexpressActivity as if the picker had closed.
        couriers.performItemClick(couriers.getAdapter().getView(0, null, couriers), 0, 0);
        Shadows.shadowOf(express).receiveResult(pickIntent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        click(express, R.id.weifahuo_ordership);
        // With a courier but no tracking number, shipping is refused with a toast.
        assertEquals("运单编号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) express.findViewById(R.id.swfh_pickexpresscode)).setText("SF14127");
        click(express, R.id.weifahuo_ordership);
        waitFor(express::isFinishing);
        // Passing PickSetexpressActivity's result code back to the detail screen is what makes the
        // detail screen finish as well.
        Shadows.shadowOf(toShip).receiveResult(setExpress, Shadows.shadowOf(express).getResultCode(), null);
        assertTrue(toShip.isFinishing());
        assertEquals(3, status(BUYER, 14127));
        // show returns the order/show payload, and its Tracking_No must be the number typed in
        // above.
        assertEquals("SF14127", show(BUYER, 14127).optJSONObject("order_info").optString("Tracking_No"));
    }

    /** A store order on its way: WaitshipGoodstore shows the store and the runner. */
    @Test
    public void storeOrderShipping() {
        logIn(14001, BUYER);
        WaitshipGoodstore shipping = open(WaitshipGoodstore.class, 14128, 2, 2);
        assertEquals("乙的店", text(shipping, R.id.tv_store_name));
        assertEquals("飞人庚", text(shipping, R.id.tv_runner_name));
        assertEquals("飞人未取货", text(shipping, R.id.tv_runner_notake_good));
    }

    /** 确认收货, on an order (3) and on a store order (3): both become 待评价 (4). */
    @Test
    public void confirmReceipts() {
        logIn(14001, BUYER);
        WaitreceiptGood shipped = open(WaitreceiptGood.class, 14129, 2, 3);
        // WaitreceiptGood sends the confirmation straight away, while the store screen asks first,
        // so confirm() is called only for the second order.
        click(shipped, R.id.btn_confirmation_goods_receipt);
        waitForToast("确认收货成功");
        assertEquals(4, status(BUYER, 14129));

        WaitreceiptGoodstore storeShipped = open(WaitreceiptGoodstore.class, 14130, 2, 3);
        assertEquals("飞人庚", text(storeShipped, R.id.tv_runner_name));
        click(storeShipped, R.id.btn_confirm_receipt);
        confirm();
        waitForToast("确认收货成功！");
        assertEquals(4, status(BUYER, 14130));
    }

    /** A paid store order (1): the runners who took it are listed; appointing one makes it 待发货 (2). */
    @Test
    public void appointRunner() {
        logIn(14001, BUYER);
        WaitreceiptOrderstore waiting = open(WaitreceiptOrderstore.class, 14131, 2, 1);
        // The label starts with 已有 when runners have already taken the order.
        assertTrue(text(waiting, R.id.tv_show_order_receiving_person).startsWith("已有"));
        click(waiting, R.id.btn_specifytheair);
        SpecifytheAirListActivity runners = start(SpecifytheAirListActivity.class, started(waiting, SpecifytheAirListActivity.class));
        ListView list = (ListView) runners.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Scans rows until an item's text starts with 飞人庚, the runner expected below as user
        // 14009.
        int row = 0;
        while (!list.getAdapter().getItem(row).toString().startsWith("飞人庚")) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        confirm();
        waitForToast("已指定飞人送货");
        assertEquals(2, status(BUYER, 14131));
        assertEquals(14009, show(BUYER, 14131).optJSONObject("order_info").optInt("Runner_User_No"));
    }

    /** 待评价 (4): 去评价 → OrderEvaluateActivity → 交易成功 (5) with the score; WaitEvaluate closes on its result. */
    @Test
    public void evaluate() {
        logIn(14001, BUYER);
        WaitEvaluate received = open(WaitEvaluate.class, 14132, 2, 4);
        click(received, R.id.btn_to_evaluate);
        Intent evaluate = started(received, OrderEvaluateActivity.class);
        OrderEvaluateActivity rate = start(OrderEvaluateActivity.class, evaluate);
        click(rate, R.id.rb_evaluate_good);
        click(rate, R.id.btn_evaluate_submit);
        waitForToast("评价成功");
        // The rating screen's result code, passed back by hand, is what makes WaitEvaluate finish.
        Shadows.shadowOf(received).receiveResult(evaluate, Shadows.shadowOf(rate).getResultCode(), null);
        assertTrue(received.isFinishing());
        assertEquals(5, status(BUYER, 14132));
        // The good rating is stored as Review_Score 1.
        assertEquals(1, show(BUYER, 14132).optJSONObject("order_info").optInt("Review_Score"));
    }

    /** A finished store order: WaitEvaluatestore → 投诉 → ComplaintActivity needs content, then submits it. */
    @Test
    public void complain() {
        logIn(14001, BUYER);
        WaitEvaluatestore done = open(WaitEvaluatestore.class, 14133, 2, 5);
        assertEquals("飞人庚", text(done, R.id.tv_runner_name));
        // On this screen right_button opens the complaint form.
        click(done, R.id.right_button);
        ComplaintActivity complaint = start(ComplaintActivity.class, started(done, ComplaintActivity.class));
        assertEquals("订单号：C14133", text(complaint, R.id.tv_complaint_order_code));
        click(complaint, R.id.btn_complaint_submit);
        // An empty complaint is refused with a toast before anything is sent, and the screen stays
        // open for the second submit.
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        ((TextView) complaint.findViewById(R.id.et_complaint_content)).setText("杯子碎了");
        click(complaint, R.id.btn_complaint_submit);
        waitForToast("投诉已提交");
        assertTrue(complaint.isFinishing());
    }

    /** A runner's profile (SingleInfoActivity) → 查看 → RunnerInfoActivity with the runner's details; without a runner it shows the phone alone. */
    @Test
    public void runnerInfo() {
        logIn(14001, BUYER);
        SingleInfoActivity profile = start(SingleInfoActivity.class, new Intent().putExtra("userno", 14009));
        // The 查看 click is repeated on each check until a started activity is queued, so the test
        // does not depend on when the profile finishes loading.
        waitFor(() -> {
            click(profile, R.id.btn_onclick_look);
            return Shadows.shadowOf(profile).peekNextStartedActivity() != null;
        });
        RunnerInfoActivity info = start(RunnerInfoActivity.class, next(profile));
        assertEquals("飞人庚", text(info, R.id.tv_real_name));
        assertEquals("13914000009", text(info, R.id.tv_phone));
        assertEquals("下周去庚城", text(info, R.id.tv_short_term_plan));

        // Started with only the ruuner_phone extra and no runner data, the screen still fills
        // tv_phone.
        RunnerInfoActivity bare = start(RunnerInfoActivity.class, new Intent().putExtra("ruuner_phone", "13914000009"));
        assertEquals("13914000009", text(bare, R.id.tv_phone));
    }
}
