/*
 * Dialog showing the caller's layout without a title bar; the title feature is dropped before the
 * content is set, and the window background is transparent.
 */
package com.calbebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 加载中对话框：显示给定的布局，无标题，背景透明。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
