/*
 * Tests the discover tab's search and browse entries. A product search and a user search each open
 * their result list, whose rows open a product or a profile. Blank or unmatched searches start
 * nothing. Origin and category tiles open filtered product lists. Each step follows the intent the
 * previous screen started, and expected ids are read from the same data the screens load.
 */
package com.calbebex.browse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.activity.buy.SearchShowpActivity;
import com.calbebex.activity.discover.SearchUserLstActivity;
import com.calbebex.activity.home.OriginListActivity;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.api.CommodityApi;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DiscoverTest extends BrowseTest {

    private static MainActivity discover() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_discover);
        return main;
    }

    /**
     * Spinner position 0 searches products and position 1 searches users, as the screens opened
     * below show.
     */
    private static void search(MainActivity main, int type, String text) {
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(type);
        ((EditText) main.findViewById(R.id.et_search)).setText(text);
        click(main, R.id.tv_search);
    }

    @Test
    public void productSearchListsMatchesAndOpensOne() {
        MainActivity main = discover();
        search(main, 0, "浏览分页");
        OriginListActivity found = follow(main, OriginListActivity.class);
        GridView grid = (GridView) found.findViewById(R.id.grid_view);
        // Eight products match this text in the test data.
        waitFor(() -> grid.getCount() == 8);
        String name = ((TextView) row(grid, 2).findViewById(R.id.tv_product_threen_title)).getText().toString();
        tap(grid, 2);
        int id = follow(found, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0);
        // Titles carry the product id minus 12100, so a row titled with suffix 3 must open product
        // 12103.
        assertEquals(name, "浏览分页商品" + (id - 12100));
    }

    @Test
    public void userSearchOpensTheListAndAProfile() {
        logIn(BUYER2, BUYER2_TOKEN);
        MainActivity main = discover();
        search(main, 1, "浏览");
        SearchUserLstActivity users = follow(main, SearchUserLstActivity.class);
        ListView list = ((PullToRefreshListView) users.findViewById(R.id.search_user_listview)).getRefreshableView();
        // Four users match. The third row is the seller account, and its profile opens with that
        // user number.
        waitFor(() -> list.getCount() == 4);
        assertEquals("浏览卖家", ((TextView) row(list, 2).findViewById(R.id.item_user_nick)).getText().toString());
        tap(list, 2);
        assertEquals(SELLER2, follow(users, SingleInfoActivity.class).getIntent().getIntExtra("userno", 0));
    }

    @Test
    public void searchWithoutTextOrMatchStartsNothing() {
        MainActivity main = discover();
        // Whitespace-only text is refused at once with a toast. Unmatched text needs a server
        // answer, so its toast is waited for, and neither search starts a screen.
        search(main, 1, "  ");
        assertEquals("请填写搜索文字", ShadowToast.getTextOfLatestToast());
        search(main, 1, "没有这个人");
        waitForToast("暂无搜索结果");
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void originsAndCategoriesOpenTheirProducts() throws Exception {
        MainActivity main = discover();
        // Fetches the same buy data the tab shows, so ids can be compared against it.
        JSONObject data = call(CommodityApi::getBuyData);
        // The horizontal list's first child holds one view per origin.
        ViewGroup origins = (ViewGroup) ((ViewGroup) main.findViewById(R.id.hlv_country)).getChildAt(0);
        waitFor(() -> origins.getChildCount() > 0);
        origins.getChildAt(0).performClick();
        Intent origin = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(data.getJSONArray("origins").getJSONObject(0).getInt("Origin_ID"), origin.getIntExtra("Origin_ID", 0));
        assertEquals(12, origin.getIntExtra("select_tag", 0));

        ViewGroup categories = (ViewGroup) ((ViewGroup) main.findViewById(R.id.hlv_category)).getChildAt(0);
        // five categories (data/browse.json adds one): the fifth shows alone in the third pair
        assertEquals(3, categories.getChildCount());
        assertEquals("浏览家居", ((TextView) categories.getChildAt(2).findViewById(R.id.item_category_title)).getText().toString());
        // The third pair's image click starts nothing. The first pair's image opens the list for
        // the category at index 1 of the data, not index 0.
        categories.getChildAt(2).findViewById(R.id.item_category_imgs).performClick();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        categories.getChildAt(0).findViewById(R.id.item_category_imgs).performClick();
        OriginListActivity category = follow(main, OriginListActivity.class);
        assertEquals(data.getJSONArray("categories").getJSONObject(1).getInt("Category_ID"), category.getIntent().getIntExtra("Category_ID", 0));
        GridView grid = (GridView) category.findViewById(R.id.grid_view);
        waitFor(() -> grid.getCount() > 0);
    }

    @Test
    public void searchShowpListsMatchesAndOpensOne() {
        // The screen is started directly with the search text in its name extra.
        SearchShowpActivity found = start(SearchShowpActivity.class, new Intent().putExtra("name", "浏览分页"));
        GridView grid = ((PullToRefreshGridView) found.findViewById(R.id.hot_item_gridview)).getRefreshableView();
        waitFor(() -> grid.getCount() == 8);
        tap(grid, 0);
        // Tapping the first of the eight matches opens product 12109.
        assertEquals(12109, follow(found, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0));
    }
}
