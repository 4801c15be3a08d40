/*
 * Exercises the Sell tab and the product page's owner panel against the test server. logInSeller
 * stores the seller record the app reads from the user preferences, page digs the shelf and
 * warehouse fragments out of the Sell tab's pager, and grid waits until a fragment's grid holds a
 * given number of products. ownerPanel opens a product page and waits for its open or close
 * button, which shows the product's current state. The tests close and reopen a product, delete
 * one, edit one through UpdateProductActivity, and add one through AddShangJiaCommodityActivity,
 * checking the server's data again by starting screens anew.
 */
package com.calbebex.sell;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.activity.me.store.UpdateProductActivity;
import com.calbebex.activity.buy.PickOriginActivity;
import com.calbebex.activity.sell.AddShangJiaCommodityActivity;
import com.calbebex.activity.sell.CangkuListFragment;
import com.calbebex.activity.sell.PickCategoryActivity;
import com.calbebex.activity.sell.SellViewPagerFragment;
import com.calbebex.activity.sell.ShangJiaListFragment;
import com.calbebex.bean.ProductItem;
import com.calbebex.fragement.PutawayFragment;
import com.calbebex.utils.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Sell tab's shelf and warehouse lists, the owner panel (open, close, delete), editing. */
public class SellerTest extends SellBase {

    /** A certified seller of sell.json (Seller_ID = User_No), logged in with the seller record the Me tab keeps. */
    private static void logInSeller(int userNo) {
        // The token is "sell-" followed by the user number, so each seller of sell.json logs in
        // with its own token.
        logIn(userNo, "sell-" + userNo);
        // commit writes the preferences at once, so S_ID and Audit_Status 1 are present before the
        // next screen reads them.
        UserUtils.getUserSharedPreferences(context()).edit().putInt("S_ID", userNo).putInt("Audit_Status", 1).commit();
    }

    private static AdapterView<?> grid(Fragment page, int rows) {
        // The grid is the refreshable view inside the pull-to-refresh grid; the wait keeps the
        // count from being read before the page loads.
        AdapterView<?> grid = ((PullToRefreshGridView) page.getView().findViewById(R.id.hot_item_gridview)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == rows);
        return grid;
    }

    /**
     * Looks through MainActivity's fragments for the SellViewPagerFragment, then through its child
     * fragments for one of the requested type.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            if (tab instanceof SellViewPagerFragment)
                for (Fragment f : tab.getChildFragmentManager().getFragments())
                    if (type.isInstance(f)) return type.cast(f);
        // The requested page is not among the Sell tab's children.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * shown is tv_product_close for a product on the shelf and tv_product_open for one in the
     * warehouse; the panel itself must be visible in both cases.
     */
    private static ProductInfoActivity ownerPanel(Intent intent, int shown) {
        ProductInfoActivity info = start(ProductInfoActivity.class, intent);
        waitFor(() -> info.findViewById(shown).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_seller_panel).getVisibility());
        return info;
    }

    /** Sell tab: shelf and warehouse; closing a product from its page moves it to the warehouse, opening back. */
    @Test
    public void closeAndOpenFromSellTab() {
        logInSeller(15006);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_sell);
        CangkuListFragment depot = page(main, CangkuListFragment.class);
        // Seller 15006 starts with one product in the warehouse and one on the shelf.
        grid(depot, 1);
        AdapterView<?> shelf = grid(page(main, ShangJiaListFragment.class), 1);
        // The title bar's right button starts the add screen; only the started intent is checked.
        click(main, R.id.titlebar_right);
        assertEquals(AddShangJiaCommodityActivity.class.getName(),
                next(main).getComponent().getClassName());

        // Opens the only product on the shelf; next(main) then carries the product page's intent.
        shelf.performItemClick(null, 0, 0);
        ProductInfoActivity info = ownerPanel(next(main), R.id.tv_product_close);
        assertEquals("己的面霜", ((TextView) info.findViewById(R.id.tv_productinfo_producttitle)).getText().toString());
        click(info, R.id.tv_product_close);
        // The open button appears once the server has closed the product.
        waitFor(() -> info.findViewById(R.id.tv_product_open).getVisibility() == View.VISIBLE);
        ((PullToRefreshGridView) depot.getView().findViewById(R.id.hot_item_gridview)).pullDownToRefresh();
        // After the pull-down refresh the warehouse holds the closed product too, two in all.
        grid(depot, 2);

        click(info, R.id.tv_product_open);
        waitFor(() -> info.findViewById(R.id.tv_product_close).getVisibility() == View.VISIBLE);
        // Once reopened, only the close button is shown.
        assertEquals(View.GONE, info.findViewById(R.id.tv_product_open).getVisibility());
    }

    /** Only the owner gets the panel; the owner's delete, once confirmed, closes the page with RESULT_DELETE. */
    @Test
    public void deleteFromOwnerPanel() {
        // 15005 does not own product 15103, so its page loads without the owner panel.
        logIn(15005, "sell-15005");
        ProductInfoActivity other = start(ProductInfoActivity.class, new Intent().putExtra("Product_ID", 15103));
        TextView title = (TextView) other.findViewById(R.id.tv_productinfo_producttitle);
        waitFor(() -> title.getText().toString().equals("辛的旧包"));
        assertEquals(View.GONE, other.findViewById(R.id.ll_seller_panel).getVisibility());

        // Seller 15008 owns 15103; the open button shows it is in the warehouse.
        logInSeller(15008);
        ProductInfoActivity info = ownerPanel(new Intent().putExtra("Product_ID", 15103), R.id.tv_product_open);
        click(info, R.id.tv_product_delete);
        // The deletion runs from the confirmation dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(info::isFinishing);
        assertEquals(2, Shadows.shadowOf(info).getResultCode());
    }

    /** Edit from the owner panel: stock is required; a live time can be next year; a new price is saved and shown on the product page. */
    @Test
    public void updateFromOwnerPanel() {
        logInSeller(15008);
        ProductInfoActivity info = ownerPanel(new Intent().putExtra("Product_ID", 15104), R.id.tv_product_open);
        click(info, R.id.tv_product_update);
        UpdateProductActivity edit = start(UpdateProductActivity.class, next(info));
        // The edit screen is filled from the product: stock 5 and price "120.00".
        TextView stock = (TextView) edit.findViewById(R.id.et_store_number), price = (TextView) edit.findViewById(R.id.et_single_price);
        waitFor(() -> stock.getText().toString().equals("5"));
        assertEquals("120.00", price.getText().toString());
        stock.setText("");
        click(edit, R.id.right_button);
        // An empty stock is refused with this toast before anything is saved.
        assertEquals("请输入库存数量", ShadowToast.getTextOfLatestToast());
        stock.setText("7");
        price.setText("99.9");
        click(edit, R.id.tr_reservation_live);
        // The live-time dialog's views are reached by position: its first content child holds the
        // picker layout.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The year picker is set to next year and the view at index 1 of the first group is tapped
        // to accept the choice.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(nextYear);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // The chosen time is shown starting with the year and a dash.
        assertTrue(((TextView) edit.findViewById(R.id.tv_live_time)).getText().toString().startsWith(nextYear + "-"));
        click(edit, R.id.right_button);
        waitForToast("修改成功");

        ProductInfoActivity again = start(ProductInfoActivity.class, new Intent().putExtra("Product_ID", 15104));
        TextView shown = (TextView) again.findViewById(R.id.tv_productinfo_productprice);
        // The new price 99.9 is shown on a freshly started product page as "¥ 99.90".
        waitFor(() -> shown.getText().toString().equals("¥ 99.90"));
    }

    /** New product: photo, both pickers, name, stock and price; it is then on the shelf of PutawayFragment. */
    @Test
    public void addProductThenPutaway() throws Exception {
        logInSeller(15009);
        AddShangJiaCommodityActivity add = start(AddShangJiaCommodityActivity.class, new Intent());
        click(add, R.id.right_button);
        // Saving with no photo raises this toast first.
        assertEquals("请上传商品图片", ShadowToast.getTextOfLatestToast());
        click(add, R.id.iv_product_photo);
        // The photo click starts a gallery request; its result carries a content URI of an image.
        Intent gallery = next(add);
        Shadows.shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The gallery result makes the screen start a crop request, whose "output" extra names the
        // file to write.
        Intent crop = next(add);
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // An 8 by 8 PNG is written to the crop's output file, so the crop result has an image
            // to point at.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent());
        pick(add, R.id.tr_store_category, PickCategoryActivity.class, R.id.list_view);
        // Category and origin are picked like the demand form's, each taking its picker's first
        // row.
        pick(add, R.id.tr_store_origin, PickOriginActivity.class, android.R.id.list);
        ((TextView) add.findViewById(R.id.et_store_name)).setText("壬的香水");
        ((TextView) add.findViewById(R.id.et_store_number)).setText("3");
        ((TextView) add.findViewById(R.id.et_single_price)).setText("199");
        click(add, R.id.right_button);
        // The new product with name, stock 3 and price 199 is accepted, and the add screen
        // finishes.
        waitForToast("发布成功");
        assertTrue(add.isFinishing());

        // PutawayFragment is hosted in a bare FragmentActivity instead of being reached through
        // the app's screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PutawayFragment putaway = new PutawayFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, putaway).commit();
        // Runs the pending transaction now, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        AdapterView<?> grid = (AdapterView<?>) putaway.getView().findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Seller 15009's shelf then holds only the product just added.
        assertEquals("壬的香水", ((ProductItem) grid.getAdapter().getItem(0)).getProduct_Name());
        grid.performItemClick(null, 0, 0);
        // Tapping it starts the product page.
        assertEquals(ProductInfoActivity.class.getName(), next(host).getComponent().getClassName());
    }
}
