package com.calbebex.bean;

import android.widget.TextView;

/**
 * 弹幕Item
 */
public class BarrageItem {
    /**
     * 移动速度
     */
    public int moveSpeed;
    /**
     * 字体大小
     */
    public int textSize;
    /**
     * 字体颜色
     */
    public int textColor;
    /**
     * 弹幕文字
     */
    public String text;
    /**
     * 垂直位置
     */
    public int verticalPos;
    /**
     * 弹幕view
     */
    public TextView textView;
    /**
     * 弹幕字体所占宽度
     */
    public int textMeasuredWidth;
}
