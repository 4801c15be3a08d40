/*
 * Tests of product pages reached from several places: the product detail screen, the store product
 * screen, and chat messages that open a picture or a product. Each test logs in as a fixture user,
 * starts the screen directly and waits for text loaded from the server. It then checks visibility,
 * toasts, the clipboard, the server cart read through post, or the next intent that was started.
 * Refusals are checked for an owner buying their own product, a product id that loads nothing, and
 * an empty quantity.
 */
package com.calbebex.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.BuyPopWindow;
import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.activity.StoreBuyNowActivity;
import com.calbebex.activity.home.StoreCommodityInfoActivity;
import com.calbebex.adapter.ChatMessageAdapter;
import com.calbebex.bean.ChatMessages;
import com.calbebex.widget.ImageWatchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Product detail, store product, share dialog, full-screen picture. */
public class ProductPageTest extends ShopFlowTest {

    private static ProductInfoActivity product(int productId) {
        ProductInfoActivity a = start(ProductInfoActivity.class, new Intent().putExtra("Product_ID", productId));
        // The title fills in only after the product loads, so the product helper returns a screen
        // ready to click.
        waitFor(() -> !text(a, R.id.tv_productinfo_producttitle).isEmpty());
        return a;
    }

    @Test
    public void buyerSeesTheProductSharesItAndOpensTheBuyWindow() {
        logIn(AMY);
        ProductInfoActivity a = product(MILK);
        assertEquals("乙的奶粉", text(a, R.id.tv_productinfo_producttitle));
        assertEquals("¥ 50.00", text(a, R.id.tv_productinfo_productprice));
        // A buyer does not see the seller panel.
        assertEquals(View.GONE, a.findViewById(R.id.ll_seller_panel).getVisibility());

        click(a, R.id.product_more_info_share);
        Dialog share = ShadowDialog.getLatestDialog();
        String shared = ((TextView) share.findViewById(R.id.share_product_dialog_content)).getText().toString();
        // The shared text holds the name in brackets and a code made of P and MILK's id 13201.
        assertTrue(shared, shared.contains("【乙的奶粉】¥P13201¥"));
        share.findViewById(R.id.share_product_dialog_copy).performClick();
        // Copying puts exactly the shared text on the clipboard.
        assertEquals(shared, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(a, R.id.tv_buy);
        Intent buy = next(a);
        // Buying from the product page opens the buy window for the same product id.
        assertEquals(BuyPopWindow.class.getName(), buy.getComponent().getClassName());
        assertEquals(MILK, buy.getIntExtra("Product_ID", 0));
    }

    @Test
    public void ownerGetsTheSellerPanelAndCannotBuy() {
        // SELLER_B owns MILK, so the page shows the seller panel.
        logIn(SELLER_B);
        ProductInfoActivity a = product(MILK);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_seller_panel).getVisibility());
        click(a, R.id.tv_buy);
        assertEquals("您不可以购买自己的商品", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void chatAndBuyDoNothingWithoutALoadedProduct() {
        logIn(AMY);
        // Id 99999 loads no product, so neither click may start a screen.
        ProductInfoActivity a = start(ProductInfoActivity.class, new Intent().putExtra("Product_ID", 99999));
        click(a, R.id.ll_chat_to_seller);
        click(a, R.id.tv_buy);
        assertNull(next(a));
    }

    @Test
    public void storeProductJoinsTheCartTabAndBuysNow() {
        logIn(JOINER);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_shopcar);
        TextView cartTitle = (TextView) main.findViewById(R.id.main_content).findViewById(R.id.action_title);
        // The tab must show an empty cart first, so the later count of 1 proves the join.
        waitFor(() -> cartTitle.getText().toString().equals("购物车（0)"));

        StoreCommodityInfoActivity a = start(StoreCommodityInfoActivity.class, new Intent().putExtra("Product_ID", MASK));
        waitFor(() -> text(a, R.id.tv_store_commodity_name).equals("乙店的面膜"));
        assertEquals("¥ 30.00", text(a, R.id.tv_store_commodity_price));
        click(a, R.id.btn_join_cart);
        waitForToast("已加入购物车");
        // The cart tab's title updates without the tab being reopened.
        waitFor(() -> cartTitle.getText().toString().equals("购物车（1)"));
        JSONObject cart = post("cart/list", JOINER).optJSONArray("carts").optJSONObject(0).optJSONArray("products").optJSONObject(0);
        assertEquals(MASK, cart.optInt("Product_ID"));
        // Flag 1 marks a payable row, unlike the Flag 0 of a row asking for more than the stock.
        assertEquals(1, cart.optInt("Flag"));

        ((EditText) a.findViewById(R.id.et_store_commodity_num)).setText("3");
        // Buy now passes the typed quantity of 3 and isStore 1 to the buy-now screen.
        click(a, R.id.btn_buy_now);
        Intent buy = next(a);
        assertEquals(StoreBuyNowActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(MASK, buy.getIntExtra("Product_ID", 0));
        assertEquals(3, buy.getIntExtra("num", 0));
        assertEquals(1, buy.getIntExtra("isStore", 0));
    }

    @Test
    public void storeProductRefusesNoQuantityAndTheOwnersOwnProduct() {
        // SELLER_B owns MASK.
        logIn(SELLER_B);
        StoreCommodityInfoActivity a = start(StoreCommodityInfoActivity.class, new Intent().putExtra("Product_ID", MASK));
        ((EditText) a.findViewById(R.id.et_store_commodity_num)).setText("");
        // An empty quantity is refused before any screen is started.
        click(a, R.id.btn_buy_now);
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));

        ((EditText) a.findViewById(R.id.et_store_commodity_num)).setText("1");
        // The server refuses an owner adding their own product, and the cart stays empty.
        click(a, R.id.btn_join_cart);
        waitForToast("加入购物车失败");
        assertFalse(post("cart/list", SELLER_B).optBoolean("status"));
    }

    @Test
    public void chatPictureOpensFullScreenAndATapClosesIt() throws Exception {
        logIn(AMY);
        // A bare Activity is enough to host the adapter's row and to record the intents it starts.
        Activity chat = start(Activity.class, new Intent());
        // content_type 2 is a picture message whose path is relative.
        ChatMessages picture = new ChatMessages(new JSONObject().put("from_id", SELLER_B).put("to_id", AMY)
                .put("content_type", 2).put("photo_content", "upload/chat/13001.jpg"));
        ChatMessageAdapter adapter = new ChatMessageAdapter(chat, Collections.singletonList(picture));
        // getView with a null convertView builds a fresh row; clicking its picture starts the
        // full-screen viewer.
        adapter.getView(0, null, new ListView(chat)).findViewById(R.id.iv_sendPicture).performClick();
        Intent watch = next(chat);
        assertEquals(ImageWatchActivity.class.getName(), watch.getComponent().getClassName());
        // The relative path is joined to the media host.
        assertEquals("http://media.chatshop.example/upload/chat/13001.jpg", watch.getStringExtra("imageUrl"));

        ImageWatchActivity w = start(ImageWatchActivity.class, watch);
        // The viewer's content holds the ImageView as its first child.
        ImageView photo = (ImageView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        photo.setImageDrawable(new ColorDrawable(Color.GRAY)); // the picture has loaded
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a single tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the clock by a second so any delayed tap handling runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(w.isFinishing());
    }

    @Test
    public void sharedProductInChatOpensItsPage() throws Exception {
        logIn(AMY);
        Activity chat = start(Activity.class, new Intent());
        // content_type 3 is a shared product, carrying its id and name.
        ChatMessages shared = new ChatMessages(new JSONObject().put("from_id", SELLER_B).put("to_id", AMY)
                .put("content_type", 3).put("product_id", MILK).put("product_name", "乙的奶粉"));
        ChatMessageAdapter adapter = new ChatMessageAdapter(chat, Collections.singletonList(shared));
        // Clicking the product panel opens that product's detail page.
        adapter.getView(0, null, new ListView(chat)).findViewById(R.id.ll_product_panle).performClick();
        Intent product = next(chat);
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(MILK, product.getIntExtra("Product_ID", 0));
    }
}
