/*
 * Stand-in for the com.bigkoo.pickerview library (TimePickerView), which no registry here
 * serves: only what the app calls, written from its callers. A bottom sheet of number wheels
 * (year, month, day, hour, minute) with cancel and confirm; confirm hands the picked time to the
 * OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;

    public enum Type {
        YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int submitColor = Color.BLACK, cancelColor = Color.BLACK, dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private float lineSpacingMultiplier = 1.6f;
        private boolean isDialog, outSideCancelable = true;
        private String[] labels = {"年", "月", "日", "时", "分", ""};
        private Calendar date = Calendar.getInstance(), startDate, endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /** The one type the app uses shows all five wheels. */
        public Builder setType(Type type) {
            // The type is ignored in this stub and all five wheels always show. In the library,
            // the Type chooses which wheels appear.
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /** false: a sheet along the bottom of the screen; true: a dialog in the middle. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setContentSize(int sp) {
            this.contentSize = sp;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Years outside start..end cannot be picked; an end before the start leaves the start year. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.dividerColor);
        TextView cancel = button(context, "取消", b.cancelColor, pad);
        TextView submit = button(context, "确定", b.submitColor, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cancel.setGravity(Gravity.LEFT);
        submit.setGravity(Gravity.RIGHT);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // In this stub the multiplier only scales the padding above and below the wheels. In the
        // library it sets the line spacing between wheel items.
        wheels.setPadding(0, (int) (pad * b.lineSpacingMultiplier), 0, (int) (pad * b.lineSpacingMultiplier));
        // Without a range, this stub offers the date's year ±10, unlike the library, whose default
        // year range is much wider.
        int firstYear = b.startDate != null ? b.startDate.get(Calendar.YEAR) : b.date.get(Calendar.YEAR) - 10;
        int lastYear = b.endDate != null ? b.endDate.get(Calendar.YEAR) : b.date.get(Calendar.YEAR) + 10;
        lastYear = Math.max(lastYear, firstYear);
        year = wheel(wheels, firstYear, lastYear, b.labels[0]);
        month = wheel(wheels, 1, 12, b.labels[1]);
        day = wheel(wheels, 1, 31, b.labels[2]);
        hour = wheel(wheels, 0, 23, b.labels[3]);
        minute = wheel(wheels, 0, 59, b.labels[4]);
        root.addView(wheels);

        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        year.setValue(b.date.get(Calendar.YEAR));
        month.setValue(b.date.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(b.date.get(Calendar.DAY_OF_MONTH));
        hour.setValue(b.date.get(Calendar.HOUR_OF_DAY));
        minute.setValue(b.date.get(Calendar.MINUTE));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!b.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
                dialog.dismiss();
                builder.listener.onTimeSelect(picked.getTime(), v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, String label) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView tv = new TextView(parent.getContext());
        tv.setText(label);
        tv.setTextSize(builder.contentSize);
        parent.addView(tv);
        return picker;
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
        return tv;
    }
}
