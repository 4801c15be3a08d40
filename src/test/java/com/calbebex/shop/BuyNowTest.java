/*
 * Tests of buying a product straight away, both from the store buy-now screen and from the product
 * page's buy window. Each test logs in as a user from the shop fixture and starts a screen for one
 * product id. It drives the screen's buttons and then checks toasts, the intent that was started,
 * and the order the server now holds, read through post. A successful submit starts the pay screen
 * for a result, or opens the unpaid-order screen. A refusal shows a toast and starts no screen.
 */
package com.calbebex.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbebex.BuyPopWindow;
import com.calbebex.R;
import com.calbebex.activity.StoreBuyNowActivity;
import com.calbebex.activity.me.order.BweifuKuanActivity;
import com.calbebex.alipay.AliPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Buy a store product now; the product page's buy window (verify product, add order). */
public class BuyNowTest extends ShopFlowTest {

    /**
     * isStore 1 marks a store product and paramid 0 picks no option; waiting for the name means
     * later clicks act on a loaded product.
     */
    private static StoreBuyNowActivity buyNow(int productId, int num) {
        StoreBuyNowActivity a = start(StoreBuyNowActivity.class, new Intent().putExtra("Product_ID", productId)
                .putExtra("paramid", 0).putExtra("num", num).putExtra("isStore", 1));
        waitFor(() -> !text(a, R.id.tv_product_name).isEmpty());
        return a;
    }

    private static BuyPopWindow buyWindow(int productId) {
        return start(BuyPopWindow.class, new Intent().putExtra("Product_ID", productId));
    }

    @Test
    public void storeProductBoughtNowBecomesAnUnpaidStoreOrder() {
        // AMY has a receiver address, shown as 甲收货.
        logIn(AMY);
        StoreBuyNowActivity a = buyNow(MASK, 2);
        assertEquals("乙店的面膜", text(a, R.id.tv_product_name));
        assertEquals("数量：2", text(a, R.id.tv_num));
        assertEquals("甲收货", text(a, R.id.tv_receiver_people));
        click(a, R.id.tv_go_to_pay);
        // Skips any other screen that was started until the pay screen appears.
        Intent pay = nextForResult(a, AliPayActivity.class);
        assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
        // 2 × 30.00 for the mask gives 60.0.
        assertEquals(60.0, pay.getDoubleExtra("totalprice", 0), 0.001);
        // Status 0 lists AMY's unpaid orders; the first one must be the order just made.
        JSONObject order = post("order/buyer/list_type", AMY, "order_status", 0).optJSONArray("orders").optJSONObject(0);
        assertEquals(pay.getStringExtra("order_code"), order.optString("Order_Code"));
        // Order_Type 1 marks a store order, matching the isStore extra.
        assertEquals(1, order.optInt("Order_Type"));
        // the payment stand-in answers unpaid: the screen stays for another try
        Shadows.shadowOf(a).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
    }

    @Test
    public void buyNowWithoutAnAddressIsRefused() {
        // This user has no address, so the add-address button is visible.
        logIn(NO_ADDRESS);
        StoreBuyNowActivity a = buyNow(MASK, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_add_receiver_address).getVisibility());
        click(a, R.id.tv_go_to_pay);
        waitForToast("提交订单失败");
        assertNull(next(a));
    }

    @Test
    public void buyWindowKeepsToTheLimitAndAddsAnUnpaidOrder() {
        logIn(AMY);
        // MILK costs 50 each, with a limit of two per person.
        BuyPopWindow w = buyWindow(MILK);
        waitFor(() -> text(w, R.id.tv_buy_number).equals("1"));
        assertEquals("¥ 50.00", text(w, R.id.tv_product_price));
        click(w, R.id.tv_buy_add);
        assertEquals("¥ 100.00", text(w, R.id.tv_product_price));
        // A third item would break the limit of 2, so a toast refuses it and the count stays at 2.
        click(w, R.id.tv_buy_add);
        assertEquals("每人只能购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(w, R.id.tv_buy_number));

        click(w, R.id.btn_payment);
        // On success the window finishes and starts the unpaid-order screen, whose intent carries
        // the order id.
        waitFor(w::isFinishing);
        Intent unpaid = next(w);
        assertEquals(BweifuKuanActivity.class.getName(), unpaid.getComponent().getClassName());
        JSONObject order = post("order/show", AMY, "orderid", unpaid.getIntExtra("orderid", 0)).optJSONObject("order");
        assertEquals(0, order.optInt("Order_Status"));
        assertEquals(2, order.optInt("Product_Num"));
        // 2 × 50 = 100 for the goods; the remaining 20 is the courier cost for two items.
        assertEquals(120.0, order.optDouble("Payment_Amount"), 0.001);
    }

    @Test
    public void selfDeliveryKeepsTheCourierCostAtZeroWhenTheCountChanges() {
        logIn(AMY);
        BuyPopWindow w = buyWindow(MILK);
        waitFor(() -> text(w, R.id.tv_buy_number).equals("1"));
        // Self delivery must keep the courier cost at 0.00 even after the count changes.
        click(w, R.id.swt_ship_type);
        click(w, R.id.tv_buy_add);
        assertEquals("¥ 0.00", text(w, R.id.tv_courier_cost));
    }

    @Test
    public void buyWindowReportsTheServersRefusals() {
        // no freight template for the product: the window closes
        logIn(AMY);
        // BAG has no freight template, so the window closes with a toast.
        BuyPopWindow noFreight = buyWindow(BAG);
        waitFor(noFreight::isFinishing);
        assertEquals("未找到运费信息,请稍候再试", ShadowToast.getTextOfLatestToast());

        // a user without buyer info cannot order: the window stays for another try
        logIn(NO_ADDRESS);
        // The window loads for this user, but payment fails on the missing buyer info.
        BuyPopWindow w = buyWindow(MILK);
        waitFor(() -> text(w, R.id.tv_buy_number).equals("1"));
        click(w, R.id.btn_payment);
        waitForToast("未获取到买家信息,请稍候再试");
        assertFalse(w.isFinishing());
        assertNull(next(w));
    }
}
