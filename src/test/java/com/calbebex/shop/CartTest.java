/*
 * Tests of the cart tab inside MainActivity, then checkout and submit. cartTab logs in, opens the
 * tab and waits for the expected number of groups. It also sets the fields main and list, which
 * the helpers and test bodies share, so it must run first in each test. Tests tick rows, change
 * quantities and delete items. They then check the totals shown, the intents started, and the
 * server's cart and orders read through post. Paying always ends unpaid, and the checkout screen
 * stays open after that result.
 */
package com.calbebex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.carts.CarsTopayMoneyActivity;
import com.calbebex.alipay.AliPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The cart tab, checkout, submit and the (always unpaid) payment. */
public class CartTest extends ShopFlowTest {

    /**
     * JUnit makes a new instance for each test, so these fields never carry over between tests.
     */
    private MainActivity main;
    private ExpandableListView list;

    /** Opens the cart tab as the user and waits for its groups. */
    private void cartTab(int userNo, int groups) {
        logIn(userNo);
        main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_shopcar);
        list = (ExpandableListView) main.findViewById(R.id.exListView);
        // Each group holds the rows of one seller or store; the count is known from the user's
        // fixture cart.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == groups);
    }

    private String cartText(int id) {
        // Searches only under main_content, where the cart tab's title and total live.
        return ((TextView) main.findViewById(R.id.main_content).findViewById(id)).getText().toString();
    }

    private void checkGroup(int group) {
        // Asks the adapter for the group's view and clicks its check box, so no layout pass is
        // needed.
        list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.shopcart_group_check).performClick();
    }

    @Test
    public void checkOutSubmitsAnUnpaidOrderAndPaymentIsRefused() {
        cartTab(AMY, 1);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("乙的奶粉", ((TextView) row.findViewById(R.id.shopcart_product_name)).getText().toString());
        // Ticking all rows gives 2 × 50 = 100.
        click(main, R.id.all_chekbox);
        assertEquals("¥ 100.00", cartText(R.id.tv_total_price));
        // − twice stops at 1, then + twice: the row, the total and the stand-in's cart follow
        row.findViewById(R.id.shopcart_product_decrease).performClick();
        // The first press takes 2 down to 1; the second is refused at 1, so the total becomes 50.
        row.findViewById(R.id.shopcart_product_decrease).performClick();
        assertEquals("¥ 50.00", cartText(R.id.tv_total_price));
        row.findViewById(R.id.shopcart_product_increase).performClick();
        // 1 + 2 = 3 items, for a total of 150.
        row.findViewById(R.id.shopcart_product_increase).performClick();
        assertEquals("3", ((TextView) row.findViewById(R.id.shopcart_product_count)).getText().toString());
        assertEquals("¥ 150.00", cartText(R.id.tv_total_price));
        // Quantity changes reach the server asynchronously, so the test polls the server's cart
        // for 3.
        waitFor(() -> post("cart/list", AMY).optJSONArray("carts").optJSONObject(0).optJSONArray("products").optJSONObject(0).optInt("Buy_Num") == 3);
        click(main, R.id.tv_go_to_pay);
        Intent checkout = next(main);
        // The ticked row's cart id is passed on as the cartids string.
        assertEquals("13301", checkout.getStringExtra("cartids"));

        CarsTopayMoneyActivity cars = start(CarsTopayMoneyActivity.class, checkout);
        waitFor(() -> text(cars, R.id.tv_store_name).equals("购物卖家乙"));
        assertEquals("甲收货", text(cars, R.id.tv_receiver_people));
        ((EditText) cars.findViewById(MILK)).setText("要新鲜的");
        click(cars, R.id.tv_go_to_pay);
        Intent pay = nextForResult(cars, AliPayActivity.class);
        assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
        String code = pay.getStringExtra("order_code");
        JSONObject order = null;
        // The order list may hold other orders, so the new one is matched by its code.
        JSONArray orders = post("order/buyer/list", AMY).optJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.optJSONObject(i).optString("Order_Code").equals(code)) order = orders.optJSONObject(i);
        }
        assertEquals(0, order.optInt("Order_Status"));
        assertEquals(160.0, pay.getDoubleExtra("totalprice", 0), 0.001); // 3 × 50 and 10 freight
        assertEquals(160.0, order.optDouble("Order_Amount"), 0.001);
        assertEquals("要新鲜的", order.optJSONArray("products").optJSONObject(0).optString("Product_Remarks"));
        // Submitting empties the cart, so cart/list answers with status false.
        assertFalse(post("cart/list", AMY).optBoolean("status"));

        // the payment stand-in never pays: the pay screen reports it and the checkout stays open
        AliPayActivity alipay = start(AliPayActivity.class, pay);
        click(alipay, R.id.btn_alipay_pay);
        waitFor(alipay::isFinishing);
        // The pay screen finishes with RESULT_CANCELED, which is what an unpaid result looks like.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(alipay).getResultCode());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(cars).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse(cars.isFinishing());
    }

    @Test
    public void payNeedsAPayableItemFromOneSellerOnly() {
        // This user's cart has two groups, one for each seller.
        cartTab(CHOOSER, 2);
        // the gloves ask for more than the stock: Flag 0, so choosing them alone chooses nothing payable
        checkGroup(1);
        assertEquals("¥ 0.00", cartText(R.id.tv_total_price));
        click(main, R.id.tv_go_to_pay);
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());

        // Ticking all counts only the payable 50 of the milk, but it selects two sellers, so
        // payment is refused.
        click(main, R.id.all_chekbox);
        assertEquals("¥ 50.00", cartText(R.id.tv_total_price));
        click(main, R.id.tv_go_to_pay);
        assertEquals("只能选择一个店铺中或一个卖家内的商品进行购买", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    @Test
    public void removingTheLastItemLeavesAnEmptyCart() {
        // This user's cart holds one item.
        cartTab(REMOVER, 1);
        assertEquals("购物车（1)", cartText(R.id.action_title));
        // Flat position 1 is the first child row, after the group header at position 0.
        list.performItemClick(null, 1, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog deletes the item on the server.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功...");
        waitFor(() -> cartText(R.id.action_title).equals("购物车（0)"));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        // The server answers an empty cart with error_code 1.
        assertEquals(1, post("cart/list", REMOVER).optInt("error_code"));
    }
}
