package com.calbebex.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.ShopTest;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.activity.me.MeViewPagerFragment;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: server calls, the Me tab, started screens and the region picker. */
abstract class AccountTest extends ShopTest {

    static SharedPreferences prefs() {
        return UserUtils.getUserSharedPreferences(context());
    }

    /** Makes one call through the app's api class and waits for its JSON answer. */
    static JSONObject call(Consumer<JsonHttpResponseHandler> api) {
        JSONObject[] out = new JSONObject[1];
        api.accept(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    static View meTab(MainActivity main) {
        click(main, R.id.tab_me);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeViewPagerFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The next screen the app started whose class or action is what; others on the way are skipped. */
    static Intent started(Activity from, String what) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + what);
    }

    static Intent started(Activity from, Class<?> type) {
        return started(from, type.getName());
    }

    /** Hands a finished screen's result back to the one that started it with request. */
    static void giveResult(Activity to, Intent request, Activity done) {
        shadowOf(to).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        waitFor(() -> true);
    }

    /** Clicks the row showing label. */
    static void clickRow(ListView lv, String label) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(lv.getAdapter().getItem(i).toString().trim())) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Opens the region picker host started with the click on pickId and picks the names in turn. */
    static void pickRegion(Activity host, int pickId, String... names) {
        click(host, pickId);
        Intent request = started(host, AddressActivity.class);
        AddressActivity picker = start(AddressActivity.class, request);
        for (String name : names) clickRow((ListView) picker.findViewById(R.id.list_view), name);
        giveResult(host, request, picker);
    }
}
