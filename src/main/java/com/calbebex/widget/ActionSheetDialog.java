/*
 * builder creates the whole view tree in code: a white column for the items and a separate cancel
 * row 8 dp below it, inside a transparent, title-less Dialog pinned to the bottom at full width.
 * builder must run before any other call, because setCancelable, setCanceledOnTouchOutside,
 * addSheetItem and show all use the dialog or sheetItems fields it creates. Each item's number is
 * fixed when it is added, from the current child count.
 */
package com.calbebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：new ActionSheetDialog(context).builder() 之后逐项 addSheetItem，再 show()。
 * 点一项先关闭菜单再回调该项（which 从 1 起按添加顺序）；底部"取消"只关闭。
 */
public class ActionSheetDialog {
    private final Context context;
    /**
     * Created in builder; null until builder runs.
     */
    private Dialog dialog;
    /**
     * Holds only the added items, not the cancel row, so its child count numbers the items.
     */
    private LinearLayout sheetItems;

    public enum SheetItemColor {
        /**
         * Hex string that Color.parseColor reads when an item is added.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        sheetItems = new LinearLayout(context);
        sheetItems.setOrientation(LinearLayout.VERTICAL);
        sheetItems.setBackgroundColor(Color.WHITE);
        root.addView(sheetItems);
        // Built with the same helper as the items, but with black text.
        TextView cancel = newItem("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; no listener is called for cancel.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        // The feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the gap between the items and the cancel row show
        // what lies behind the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Numbered from the current count: the first item added is 1, the third is 3.
        final int which = sheetItems.getChildCount() + 1;
        TextView item = newItem(strItem, Color.parseColor(color.color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet first; the listener then runs with the item's number.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        sheetItems.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newItem(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        // setTextSize without a unit is in sp, so the text follows the user's font scale.
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(0, dp(14), 0, dp(14));
        return tv;
    }

    private int dp(int v) {
        // Truncates to int, as PagerSlidingTabStrip.dp does.
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }
}
