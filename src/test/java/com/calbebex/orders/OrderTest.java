package com.calbebex.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calbebex.ShopTest;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the order tests: the order as the server now holds it, dialog steps, started screens. */
abstract class OrderTest extends ShopTest {

    /** order/show for the token's user: the response, or its "order"/"order_info" record. */
    static JSONObject show(String token, int orderid) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("calbebex.server") + "/order/show").openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(("access_token=" + token + "&orderid=" + orderid).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The order's status as the token's user sees it; -1 when the server no longer has it. */
    static int status(String token, int orderid) {
        JSONObject r = show(token, orderid);
        JSONObject o = r.has("order") ? r.optJSONObject("order") : r.optJSONObject("order_info");
        return o == null ? -1 : o.optInt("Order_Status");
    }

    static void waitForStatus(String token, int orderid, int status) {
        waitFor(() -> status(token, orderid) == status);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into a view of the latest dialog (field 0: none), then taps a view of it. */
    static void dialogStep(int field, String value, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (field != 0) ((TextView) d.findViewById(field)).setText(value);
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the screen has started one of this type (the latest started); its intent. */
    static Intent started(Activity a, Class<?> type) {
        waitFor(() -> {
            Intent i = Shadows.shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
        return next(a);
    }

    static Intent order(int orderid) {
        return new Intent().putExtra("orderid", orderid);
    }
}
