package com.calbebex.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.calbebex.ShopTest;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;

/** Users of data/browse.json and what the screens of this package share in tests. */
abstract class BrowseTest extends ShopTest {

    static final int BUYER2 = 12001, SELLER2 = 12002, RUNNER2 = 12003, ADDR_ADD = 12004, ADDR_EDIT = 12005;
    static final String BUYER2_TOKEN = "browse-buyer-token", SELLER2_TOKEN = "browse-seller-token";

    /** The stand-in's answer to a call of the app's Api classes, as a test's own view of the server. */
    static JSONObject call(Consumer<JsonHttpResponseHandler> request) {
        JSONObject[] answer = new JSONObject[1];
        request.accept(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The screen the activity starts next (waiting for it), which must be of the given class, started with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** The row view at position, after a layout pass of the list. */
    static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list row at position. */
    static void tap(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }
}
