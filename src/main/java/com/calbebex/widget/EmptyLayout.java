/*
 * Full-page placeholder for a list: a centred spinner above a message, with one int state choosing
 * what shows. setErrorType stores the state, shows or hides the whole page and the spinner, and
 * sets the message text. onClick reads the same state and passes taps on to the listener given to
 * setOnLayoutClickListener, except while loading. isConnectivity is a separate static check of the
 * active network.
 */
package com.calbebex.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的空白/错误页：1 网络错误，2 加载中，3 无数据，4 隐藏。错误和无数据时点击整页交给
 * setOnLayoutClickListener 的监听（例如重新加载）。
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progress;
    private final TextView message;
    private int errorType;
    private OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        progress = new ProgressBar(context);
        addView(progress);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message);
        setOnClickListener(this);
        // A new layout starts in the loading state, with the page visible and the spinner shown.
        setErrorType(NETWORK_LOADING);
    }

    /**
     * 是否有可用的网络连接。
     */
    public static boolean isConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the manager gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public void setErrorType(int type) {
        errorType = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // HIDE_LAYOUT and unknown values leave the message text as it was; with HIDE_LAYOUT the
        // whole page is gone anyway.
        switch (type) {
            case NETWORK_ERROR:
                message.setText("网络不给力，点击重新加载");
                break;
            case NETWORK_LOADING:
                message.setText("加载中…");
                break;
            case NODATA:
                message.setText("暂无数据");
                break;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while loading are dropped, so a tap during a running load does not reach the
        // listener.
        if (errorType != NETWORK_LOADING && layoutClickListener != null)
            layoutClickListener.onClick(v);
    }
}
