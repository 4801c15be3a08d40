/*
 * Circular image view that adds nothing to the library class it extends; both constructors pass
 * their arguments straight to it.
 */
package com.calbebex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，由 de.hdodenhof 的 CircleImageView 绘制。
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
