/*
 * Opens OriginListActivity as a search (select_tag 9, text 浏览分页) and checks that loading recovers
 * from failures. A load-more that fails against a broken server address resets its footer and then
 * fetches the missing page. A start with no network leaves an empty grid whose error view reloads
 * it.
 */
package com.calbebex.browse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.home.OriginListActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;

/** OriginListActivity's paging and failures, on a search with 9 matches (pages of 8). */
public class OriginListTest extends BrowseTest {

    private static OriginListActivity search() {
        return start(OriginListActivity.class, new Intent().putExtra("select_tag", 9).putExtra("searchStr", "浏览分页"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        OriginListActivity found = search();
        GridView grid = (GridView) found.findViewById(R.id.grid_view);
        waitFor(() -> grid.getCount() == 8);
        ViewGroup frame = (ViewGroup) found.findViewById(R.id.grid_view_frame);
        // The load-more footer is the last child of grid_view_frame.
        TextView loadMore = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        String server = System.getProperty("calbebex.server");
        // Appending /gone to the calbebex.server property makes the next request fail. The finally
        // block restores the address before the retry.
        System.setProperty("calbebex.server", server + "/gone");
        try {
            loadMore.performClick();
            waitFor(() -> "点击加载更多".equals(loadMore.getText().toString()));
        } finally {
            System.setProperty("calbebex.server", server);
        }
        loadMore.performClick();
        // A count of 9 shows that the retry fetched the second page with its single remaining
        // match rather than repeating the first page of 8.
        waitFor(() -> grid.getCount() == 9);
    }

    @Test
    public void theErrorLayoutRetriesWithoutANetwork() {
        ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Saves the current network so it can be put back once the activity has started. With no
        // active network, the first load fails and the grid stays empty.
        NetworkInfo wifi = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        OriginListActivity found = search();
        network.setActiveNetworkInfo(wifi);
        GridView grid = (GridView) found.findViewById(R.id.grid_view);
        assertEquals(0, grid.getCount());
        found.findViewById(R.id.empty_view).performClick();
        waitFor(() -> grid.getCount() == 8);
    }
}
