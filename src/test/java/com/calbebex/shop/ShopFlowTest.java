package com.calbebex.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calbebex.ShopTest;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers of the shop tests: users and products of data/shop.json, what the server now holds, started screens. */
abstract class ShopFlowTest extends ShopTest {

    static final int AMY = 13001, SELLER_B = 13002, NO_ADDRESS = 13003, CHOOSER = 13005, REMOVER = 13006, JOINER = 13007;
    static final int MILK = 13201, MASK = 13202, BAG = 13203;

    static String token(int userNo) {
        return "shop-" + userNo;
    }

    static void logIn(int userNo) {
        logIn(userNo, token(userNo));
    }

    /** Posts a form (name, value, ...) to the stand-in as the user, the way the app does; its answer. */
    static JSONObject post(String path, int userNo, Object... form) {
        try {
            StringBuilder body = new StringBuilder("access_token=" + token(userNo));
            for (int i = 0; i < form.length; i += 2) {
                body.append('&').append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("calbebex.server") + "/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Waits for a screen of the type to be started for a result (skipping other starts); its intent. */
    static Intent nextForResult(Activity a, Class<?> type) {
        ShadowActivity shadow = Shadows.shadowOf(a);
        waitFor(() -> {
            ShadowActivity.IntentForResult started;
            while ((started = shadow.peekNextStartedActivityForResult()) != null
                    && !started.intent.getComponent().getClassName().equals(type.getName())) {
                shadow.getNextStartedActivityForResult();
            }
            return started != null;
        });
        return shadow.getNextStartedActivityForResult().intent;
    }
}
