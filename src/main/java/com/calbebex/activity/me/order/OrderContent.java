package com.calbebex.activity.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface OrderContent {
    /**
     * 返回item的布局id.
     * <p/>
     * Layout Id of this content.
     *
     * @return Layout Id of this content.
     */
    int getLayout();

    /**
     * 是否可点击.
     * <p/>
     * Is item clickable.
     */
    boolean isClickable();

    /**
     * Builds the row view for this content from the layout returned by getLayout().
     */
    View getView(Context context, View convertView, LayoutInflater inflater);
}
