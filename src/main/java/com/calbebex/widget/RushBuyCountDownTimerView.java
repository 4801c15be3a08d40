/*
 * Countdown shown as three two-digit fields separated by colons, built in the constructor. setTime
 * stores hours, minutes and seconds and redraws. start posts a tick one second later; each tick
 * takes a second off through countDown and reposts itself while time is left. Ticks run on the
 * view's message queue and are removed when the view is detached.
 */
package com.calbebex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 倒计时 "时:分:秒"：setTime 设定剩余时间，start 后每秒减一，到 00:00:00 停止。小时可超过 24
 * （例如 95:59:59）。
 */
public class RushBuyCountDownTimerView extends LinearLayout {
    private final TextView tvHour, tvMin, tvSec;
    private int hour, min, sec;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countDown())
                postDelayed(this, 1000);
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHour = addField(context);
        addColon(context);
        tvMin = addField(context);
        addColon(context);
        tvSec = addField(context);
        show();
    }

    public void setTime(int hour, int min, int sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
        show();
    }

    public void start() {
        // Removing the pending tick first stops repeated start calls from running several ticks at
        // once, which would count down faster than one second per second.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * Takes one second off; false once nothing is left.
     */
    private boolean countDown() {
        // Each step borrows from the next larger field, so 01:00:00 becomes 00:59:59.
        if (sec > 0) {
            sec--;
        } else if (min > 0) {
            min--;
            sec = 59;
        } else if (hour > 0) {
            hour--;
            min = 59;
            sec = 59;
        } else {
            return false;
        }
        show();
        // Reaching 00:00:00 returns false, so the tick stops reposting; if started at zero, the
        // first tick changes nothing.
        return hour + min + sec > 0;
    }

    private void show() {
        tvHour.setText(String.format("%02d", hour));
        tvMin.setText(String.format("%02d", min));
        tvSec.setText(String.format("%02d", sec));
    }

    private TextView addField(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.parseColor("#333333"));
        tv.setPadding(4, 0, 4, 0);
        addView(tv);
        return tv;
    }

    private void addColon(Context context) {
        TextView tv = new TextView(context);
        tv.setText(":");
        tv.setPadding(2, 0, 2, 0);
        addView(tv);
    }
}
