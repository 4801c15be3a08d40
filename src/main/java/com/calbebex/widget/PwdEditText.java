/*
 * Six-digit numeric password field that draws its own look: onDraw paints six boxes and one dot
 * per entered character in place of the text. The length filter caps input at six, and
 * onTextChanged hands the text to the listener whenever it is six characters long.
 */
package com.calbebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框：画 6 个格子，每输入一位显示一个圆点；输满 6 位时把密码交给
 * OnInputFinishListener。
 */
public class PwdEditText extends EditText {
    private static final int PWD_LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishListener onInputFinishListener;

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filter keeps the length at PWD_LENGTH or less, so onDraw never needs more than six
        // cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // With no background, only the boxes drawn in onDraw frame the field.
        setBackgroundDrawable(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.onInputFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This fires on every change that leaves six characters, not only the first time six is
        // reached.
        if (text.length() == PWD_LENGTH && onInputFinishListener != null)
            onInputFinishListener.onInputFinish(text.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed digits are never drawn, only a dot per digit.
        float cell = (float) getWidth() / PWD_LENGTH;
        float h = getHeight();
        for (int i = 0; i < PWD_LENGTH; i++) {
            // Each box is inset 1px on both sides: at width 600 the first spans 1 to 99 and the
            // second 101 to 199. The dot radius is a sixth of the smaller of cell and height,
            // which is 15 for 100px cells in a 90px-high field.
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, h - 1, borderPaint);
            if (i < length())
                canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 6, dotPaint);
        }
    }
}
