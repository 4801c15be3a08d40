/*
 * Covers the user's own demand list: publishing from the Discover tab with the origin and category
 * pickers, then editing and removing demands through a row's menu. Each list check restarts
 * DemandFragment and waits until the wrapped adapter holds the expected number of rows, so the
 * count reflects what the server now returns. Row menus open as an alert dialog whose item index
 * picks the action, and pick from SellBase fills a form field by running its picker screen and
 * handing back the result.
 */
package com.calbebex.sell;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.buy.DemandFragment;
import com.calbebex.activity.buy.PickOriginActivity;
import com.calbebex.activity.discover.PublishDemandActivity;
import com.calbebex.activity.discover.UpdateDemandActivity;
import com.calbebex.activity.sell.PickCategoryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My demands (DemandFragment with MyDemandFragment), publish with both pickers, update, remove. */
public class DemandTest extends SellBase {

    /** My demands, once the list holds rows of them (the list's first row is the refresh header). */
    private static ListAdapter demands(Activity a, int rows) {
        // The list's adapter is a HeaderViewListAdapter, so the demand adapter is unwrapped and
        // the header row is left out of the count.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_sellers)).getRefreshableView();
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // rows 0 means the list must be empty, as for user 15005 before publishing.
        waitFor(() -> adapter.getCount() == rows);
        return adapter;
    }

    private static String price(ListAdapter demands, int row) {
        // getView with no parent builds a fresh row for the given position, from which the price
        // text is read.
        return ((TextView) demands.getView(row, null, null).findViewById(R.id.deman_price)).getText().toString();
    }

    /** Taps a row of my demands and chooses an action of its menu. */
    private static void rowAction(ListAdapter demands, int row, int action) {
        // demand_item_click opens the row's menu; action is the index of the menu item, 0 to edit
        // and 1 to remove in the test below.
        demands.getView(row, null, null).findViewById(R.id.demand_item_click).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        // Runs the work the menu choice posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void publishFromDiscoverTab() {
        logIn(15005, "sell-15005");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_discover);
        main.findViewById(R.id.iv_need).performClick();
        DemandFragment list = start(DemandFragment.class, next(main));
        demands(list, 0);

        click(list, R.id.titlebar_right);
        PublishDemandActivity form = start(PublishDemandActivity.class, next(list));
        // Saving before any origin is picked raises this toast.
        click(form, R.id.right_button);
        assertEquals("采购地不能为空", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.tv_origin, PickOriginActivity.class, android.R.id.list);
        pick(form, R.id.tv_category, PickCategoryActivity.class, R.id.list_view);
        ((TextView) form.findViewById(R.id.et_maxprice)).setText("66.5");
        ((TextView) form.findViewById(R.id.tv_content)).setText("想买一支口红");
        click(form, R.id.right_button);
        // The form finishes once the server accepts the demand.
        waitForToast("发布成功");
        assertTrue(form.isFinishing());

        ListAdapter mine = demands(start(DemandFragment.class, new Intent()), 1);
        // 66.5 is shown with two decimals and the suffix 以内: "66.50以内".
        assertEquals("66.50以内", price(mine, 0));
        // my own rows have no chat button
        assertEquals(View.INVISIBLE, mine.getView(0, null, null).findViewById(R.id.item_demand_chatbuy).getVisibility());
    }

    /** The title bar's save button of the edit screen saves; a demand can be removed. */
    @Test
    public void updateAndRemoveOwnDemand() {
        logIn(15007, "sell-15007");
        DemandFragment list = start(DemandFragment.class, new Intent());
        // User 15007 starts with two demands; menu item 0 on row 0 opens the edit screen.
        rowAction(demands(list, 2), 0, 0);
        UpdateDemandActivity form = start(UpdateDemandActivity.class, next(list));
        ((TextView) form.findViewById(R.id.et_maxprice)).setText("95.5");
        click(form, R.id.right_button);
        waitForToast("需求修改成功");

        ListAdapter after = demands(start(DemandFragment.class, new Intent()), 2);
        assertEquals("95.50以内", price(after, 0));
        // Menu item 1 on row 1 removes that demand after the confirmation on the dialog's negative
        // button.
        rowAction(after, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("删除成功");
        // One demand is left after the removal.
        demands(start(DemandFragment.class, new Intent()), 1);
    }
}
