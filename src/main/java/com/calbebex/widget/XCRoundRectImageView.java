/*
 * ImageView whose content is clipped to a rounded rectangle with 8dp corners; the clip path is
 * rebuilt from the current size on every draw.
 */
package com.calbebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片：图片按圆角矩形裁剪后绘制。
 */
public class XCRoundRectImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels, for example 16px at density 2.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
