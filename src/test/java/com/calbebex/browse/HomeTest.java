/*
 * Drives the home tab of MainActivity under Robolectric against the test server and checks that
 * each home slot opens the screen for the item the server returned at the same position. Tests get
 * the screen through home() and the matching payload through homeData(), then compare intent
 * extras with fields of that payload. Two tests change server data by closing or opening products,
 * then refresh the tab with refresh(); their finally blocks reopen the products so later tests see
 * the shelf as before.
 */
package com.calbebex.browse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.activity.home.HomeViewPagerFragment;
import com.calbebex.activity.home.LiveActivity;
import com.calbebex.activity.home.LookSellerInfoActivity;
import com.calbebex.activity.home.LookSellerList;
import com.calbebex.activity.home.OriginListActivity;
import com.calbebex.activity.home.PopularityListActivity;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.activity.home.StoreInfoActivity;
import com.calbebex.activity.home.StoreListActivity;
import com.calbebex.api.Api;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.StoreItem;
import com.calbebex.bean.UserItem;
import com.calbebex.fragement.MenuHomeFragments;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends BrowseTest {

    /** MainActivity with the home tab loaded. */
    private static MainActivity home() {
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> main.findViewById(R.id.iv_seller5).hasOnClickListeners()
                && main.findViewById(R.id.iv_popularity4).hasOnClickListeners());
        return main;
    }

    /**
     * Asks the server for the same home payload the tab renders, so assertions compare the UI with
     * the server's current ordering rather than fixed ids.
     */
    private static JSONObject homeData() {
        return call(CommodityApi::getHomeData);
    }

    /**
     * Store slot 2 must open stores[1]. The more list must then hold every store, and its 浏览小店 row
     * leads to the store page and on to that store's goods grid.
     */
    @Test
    public void storesFromHomeAndTheirMoreList() throws Exception {
        logIn(BUYER2, BUYER2_TOKEN);
        MainActivity main = home();
        JSONArray stores = homeData().getJSONArray("stores");
        click(main, R.id.iv_livephoto2);
        assertEquals(stores.getJSONObject(1).getInt("User_No"),
                follow(main, StoreInfoActivity.class).getIntent().getIntExtra("userno", 0));

        click(main, R.id.btn_livelook_more);
        StoreListActivity more = follow(main, StoreListActivity.class);
        ListView rows = (ListView) more.findViewById(R.id.list_view);
        waitFor(() -> rows.getCount() == stores.length());
        // The loop does not stop at a match, so mine ends as the last row named 浏览小店.
        int mine = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (((StoreItem) rows.getItemAtPosition(i)).getStore_Name().equals("浏览小店")) mine = i;
        }
        tap(rows, mine);
        StoreInfoActivity store = follow(more, StoreInfoActivity.class);
        waitFor(() -> "浏览小店".equals(((TextView) store.findViewById(R.id.store_name)).getText().toString()));
        assertEquals("010-12000000", ((TextView) store.findViewById(R.id.tv_phone)).getText().toString());
        click(store, R.id.right_button);
        PopularityListActivity goods = follow(store, PopularityListActivity.class);
        GridView grid = (GridView) goods.findViewById(R.id.grid_view);
        // Eight tiles make one page, while the store holds the nine paged products that
        // shelvePages moves. 浏览分页商品9 therefore leads the first page.
        waitFor(() -> grid.getCount() == 8);
        assertEquals("浏览分页商品9", ((TextView) row(grid, 0).findViewById(R.id.tv_product_threen_title)).getText().toString());
    }

    /**
     * Runs without logIn. Hot slot 1 opens products[0], the first tile of the more grid matches
     * page 1 of Api.hotListData, and origin tile 1 opens the list for origins[1].
     */
    @Test
    public void hotProductsAndOrigins() throws Exception {
        MainActivity main = home();
        JSONObject data = homeData();
        click(main, R.id.iv_popularity1);
        assertEquals(data.getJSONArray("products").getJSONObject(0).getInt("Product_ID"),
                follow(main, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0));

        click(main, R.id.btn_popularity_more);
        PopularityListActivity hot = follow(main, PopularityListActivity.class);
        GridView grid = (GridView) hot.findViewById(R.id.grid_view);
        waitFor(() -> grid.getCount() == 8);
        assertEquals(call(h -> Api.hotListData(1, h)).getJSONArray("products").getJSONObject(0).getString("Product_Name"),
                ((TextView) row(grid, 0).findViewById(R.id.tv_product_threen_title)).getText().toString());

        // The first child of horizontalListView is the row that holds the origin tiles, so
        // getChildAt(1) is the second tile, matched below to index 1 of origins.
        ViewGroup origins = (ViewGroup) ((ViewGroup) main.findViewById(R.id.horizontalListView)).getChildAt(0);
        origins.getChildAt(1).performClick();
        OriginListActivity origin = follow(main, OriginListActivity.class);
        int originId = data.getJSONArray("origins").getJSONObject(1).getInt("Origin_ID");
        assertEquals(originId, origin.getIntent().getIntExtra("Origin_ID", 0));
        GridView products = (GridView) origin.findViewById(R.id.grid_view);
        waitFor(() -> products.getCount() > 0);
    }

    /**
     * Both the name in tv_seller_name1 and the target of iv_seller1 come from sellers[0]. The
     * first row of the more list must be that same seller, so the list and the home share the
     * server's order.
     */
    @Test
    public void sellersFromHomeAndTheirMoreList() throws Exception {
        logIn(BUYER2, BUYER2_TOKEN);
        MainActivity main = home();
        JSONObject first = homeData().getJSONArray("sellers").getJSONObject(0);
        assertEquals(first.getString("User_Nick_Name"), ((TextView) main.findViewById(R.id.tv_seller_name1)).getText().toString());
        click(main, R.id.iv_seller1);
        assertEquals(first.getInt("User_No"), follow(main, SingleInfoActivity.class).getIntent().getIntExtra("userno", 0));

        click(main, R.id.btn_seller_more);
        LookSellerList more = follow(main, LookSellerList.class);
        ListView rows = (ListView) more.findViewById(R.id.list_view);
        waitFor(() -> rows.getCount() == 8);
        assertEquals(first.getString("User_Nick_Name"),
                ((TextView) row(rows, 0).findViewById(R.id.item_hotseller_nick)).getText().toString());
        tap(rows, 0);
        assertEquals(first.getInt("User_No"), follow(more, SingleInfoActivity.class).getIntent().getIntExtra("userno", 0));
    }

    @Test
    public void oldHomeWithItsLiveAndHotLists() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // The test adds the fragment to main_content itself. executePendingTransactions runs the
        // commit at once, so old.getView() is inflated on the next line instead of null.
        HomeViewPagerFragment old = new HomeViewPagerFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, old).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        View view = old.getView();
        waitFor(() -> view.findViewById(R.id.iv_home_live_imgss).hasOnClickListeners() && view.findViewById(R.id.iv_home_sel_e).hasOnClickListeners());
        JSONObject data = homeData();
        view.findViewById(R.id.iv_home_renqi_ab).performClick();
        assertEquals(data.getJSONArray("products").getJSONObject(1).getInt("Product_ID"),
                follow(main, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0));
        view.findViewById(R.id.tv_home_hot_more).performClick();
        // The default of 1 in this read makes the assert fail if the select extra is missing, so
        // the test proves that 0 was passed.
        assertEquals(0, follow(main, PopularityListActivity.class).getIntent().getIntExtra("select", 1));
        view.findViewById(R.id.iv_home_sel_b).performClick();
        // This slot passes the whole serialized UserItem rather than a user number, and its
        // User_No must equal that of sellers[1].
        UserItem seller = (UserItem) follow(main, LookSellerInfoActivity.class).getIntent().getSerializableExtra("user");
        assertEquals(data.getJSONArray("sellers").getJSONObject(1).getInt("User_No"), seller.getUser_No());

        view.findViewById(R.id.tv_home_live_more).performClick();
        LiveActivity lives = follow(main, LiveActivity.class);
        GridView grid = (GridView) lives.findViewById(R.id.list_view);
        // The live grid must show every entry of lives, and tile 2 must open the product of
        // lives[2].
        int count = data.getJSONArray("lives").length();
        waitFor(() -> grid.getCount() == count);
        tap(grid, 2);
        assertEquals(data.getJSONArray("lives").getJSONObject(2).getInt("Product_ID"),
                follow(lives, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0));
    }

    /**
     * Without a login, neither the store tap nor the seller tap starts anything, so Robolectric
     * has no started intent to return.
     */
    @Test
    public void storeAndSellerTapsNeedALogin() {
        MainActivity main = home();
        click(main, R.id.iv_livephoto1);
        click(main, R.id.iv_seller1);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** A refresh replaces the hot list, so a tap opens the product the slot now shows. */
    @Test
    public void aTapAfterARefreshOpensTheCurrentHotProduct() throws Exception {
        MainActivity main = home();
        JSONArray hot = homeData().getJSONArray("products");
        // Finds which of the four hot slots shows product 12100. If none does, slot stays -1 and
        // the assert below stops the test.
        int slot = -1;
        for (int i = 0; i < 4; i++) {
            if (hot.getJSONObject(i).getInt("Product_ID") == 12100) slot = i;
        }
        assertTrue("浏览热卖 is not in a hot slot", slot >= 0);
        // Closing 12100 changes the hot list on the server. The finally block reopens it even when
        // an assert fails, so other tests still find it.
        call(h -> CommodityApi.closeProduct(SELLER2_TOKEN, 12100, h));
        try {
            refresh(main);
            // Picks the view id of the slot found above, with index 0 to 3 matching iv_popularity1
            // to iv_popularity4.
            click(main, new int[]{R.id.iv_popularity1, R.id.iv_popularity2, R.id.iv_popularity3, R.id.iv_popularity4}[slot]);
            // homeData is fetched again after the close, so the expected id is whatever the server
            // now puts in that slot.
            assertEquals(homeData().getJSONArray("products").getJSONObject(slot).getInt("Product_ID"),
                    Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("Product_ID", 0));
        } finally {
            call(h -> CommodityApi.openProduct(SELLER2_TOKEN, 12100, h));
        }
    }

    /** A refresh replaces the store list, so slot 0 opens the store the server now ranks first. */
    @Test
    public void aTapAfterARefreshOpensTheCurrentTopStore() throws Exception {
        logIn(BUYER2, BUYER2_TOKEN);
        // Starting with the nine products closed gives a top store that differs from the one after
        // shelvePages(true). The top != before assert checks that the ranking really moved.
        shelvePages(false);
        try {
            MainActivity main = home();
            int before = homeData().getJSONArray("stores").getJSONObject(0).getInt("User_No");
            shelvePages(true);
            int top = homeData().getJSONArray("stores").getJSONObject(0).getInt("User_No");
            assertTrue("浏览小店 did not jump to the top", top != before);
            refresh(main);
            click(main, R.id.iv_livephoto1);
            assertEquals(top, follow(main, StoreInfoActivity.class).getIntent().getIntExtra("userno", 0));
        } finally {
            // Leaves all nine products on the shelf whatever happens, which is the state the
            // eight-tile store page in the first test expects.
            shelvePages(true);
        }
    }

    /** Pulls the home tab to refresh and waits for the answer. */
    private static void refresh(MainActivity main) {
        // Scans every added fragment and keeps the last MenuHomeFragments found.
        MenuHomeFragments fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuHomeFragments) fragment = (MenuHomeFragments) f;
        }
        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
        // Turning the spinner on and then calling onRefresh directly does what a pull does. The
        // wait ends when the fragment switches refreshing off, which the tests take as the reload
        // being bound.
        pull.setRefreshing(true);
        fragment.onRefresh();
        waitFor(() -> !pull.isRefreshing());
    }

    /** Puts 浏览分页商品1-9 of 浏览小店 on the shelf (its store then has the most) or into the depot (then the fewest). */
    private static void shelvePages(boolean open) {
        // Ids 12101 to 12109, nine products. product copies id because the lambda needs an
        // effectively final variable.
        for (int id = 12101; id <= 12109; id++) {
            int product = id;
            call(h -> {
                if (open) CommodityApi.openProduct(SELLER2_TOKEN, product, h);
                else CommodityApi.closeProduct(SELLER2_TOKEN, product, h);
            });
        }
    }
}
