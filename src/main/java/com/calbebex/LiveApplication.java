/*
 * Runs once at process start. It initialises the universal image loader with defaults, then Sugar
 * ORM and Utils, and last the chat socket, which connects with the access token UserUtils holds at
 * launch. A static list of activities is kept that activities add themselves to and remove
 * themselves from, as MainActivity does.
 */
package com.calbebex;

import android.app.Activity;
import android.app.Application;

import com.calbebex.api.SocketClient;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Application class: keeps the open activities and sets up the image loader, Sugar ORM, the
 * context for toasts and the chat socket.
 */
public class LiveApplication extends Application {

    /**
     * Static, so it outlives any single activity; an entry stays until removeActivity is called
     * with the same instance.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SugarContext.init(this);
        Utils.init(this);
        SocketClient.connect(UserUtils.getAccessToken(this));
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
