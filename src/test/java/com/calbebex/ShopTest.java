package com.calbebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calbebex.config.AppConfig;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Runs the app under Robolectric against the back-end stand-in, started once per test JVM with the
 * data files of src/test/resources/data merged into one (users with their tokens, and what a test
 * needs that the app cannot make itself, such as paid orders).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    /** Users of data/common.json: user number and access token. */
    protected static final int BUYER = 10001, SELLER = 10002;
    protected static final String BUYER_TOKEN = "buyer-token", SELLER_TOKEN = "seller-token";

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            JSONObject all = new JSONObject();
            File[] parts = new File(ShopTest.class.getResource("/data").toURI()).listFiles();
            for (File part : parts) {
                JSONObject tables = new JSONObject(new String(Files.readAllBytes(part.toPath()), "UTF-8"));
                for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray rows = tables.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        all.append(name, rows.get(i));
                    }
                }
            }
            File data = File.createTempFile("shop-data", ".json");
            Files.write(data.toPath(), all.toString().getBytes("UTF-8"));
            System.setProperty("shopstub.data", data.getPath());
            server = ShopServer.start(0, 0);
            System.setProperty("calbebex.server", server.httpUrl());
            System.setProperty("calbebex.socket", server.socketUrl());
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as the data file's user, the way the app keeps a login. */
    protected static void logIn(int userNo, String token) {
        context().getSharedPreferences(AppConfig.APP_SP, Context.MODE_PRIVATE).edit()
                .putString("access_token", token).putInt("U_No", userNo).commit();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(context(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run until done holds; requests reach the server on loopj's threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
