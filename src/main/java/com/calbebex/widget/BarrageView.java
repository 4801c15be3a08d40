/*
 * A FrameLayout whose children are short-lived TextViews: notifyTextChange places each one in one
 * of five equal rows and slides it from the right edge to past the left edge over eight seconds,
 * then removes it. The only state kept between calls is the last row used, so consecutive comments
 * land on different rows. Placement uses getWidth and getHeight, so before layout both are 0,
 * every comment sits at row top 0 and starts at x 0.
 */
package com.calbebex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 弹幕：每条文字在随机一行从右向左飘过，飘出后移除。
 */
public class BarrageView extends FrameLayout {
    /**
     * Number of equal horizontal bands the height is split into.
     */
    private static final int ROWS = 5;
    private static final long DURATION = 8000;
    private final Random random = new Random();
    /**
     * Starts at -1 so that the first comment may take any row.
     */
    private int lastRow = -1;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 初始化：清掉已有的弹幕 */
    public void init() {
        removeAllViews();
        // Resets the row memory so the next comment may take any row.
        lastRow = -1;
    }

    /** 发一条弹幕 */
    public void notifyTextChange(String text) {
        final TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        // Two comments in a row never share a line.
        int row = random.nextInt(ROWS);
        // A repeated row moves down one and wraps: with lastRow 4 and a draw of 4, (4 + 1) % 5
        // gives row 0.
        if (row == lastRow)
            row = (row + 1) % ROWS;
        lastRow = row;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // The row's top as a share of the current height: with a height of 500, row 3 sits 300 px
        // down.
        lp.topMargin = row * getHeight() / ROWS;
        addView(tv, lp);
        // Measured by hand because the new view has not been laid out yet and its width is needed
        // now for the end point; MeasureSpec.UNSPECIFIED alone is a valid spec with size 0.
        tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Starts at x equal to the view width, just off the right edge, and ends at minus the
        // text's own width, just off the left, so longer text travels farther in the same 8 s and
        // moves faster.
        TranslateAnimation fly = new TranslateAnimation(getWidth(), -tv.getMeasuredWidth(), 0, 0);
        fly.setDuration(DURATION);
        // Linear, so each comment moves at a constant speed.
        fly.setInterpolator(new LinearInterpolator());
        fly.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Not removed inside the animation callback, which runs while drawing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Each TextView removes only itself, so the other comments in flight are
                        // not touched.
                        removeView(tv);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tv.startAnimation(fly);
    }
}
