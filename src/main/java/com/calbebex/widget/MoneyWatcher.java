/*
 * TextWatcher that rewrites an amount field after each edit. afterTextChanged runs the text
 * through limit and replaces the whole content only when limit changed it. limit splits at the
 * first dot, normalises the integer part and cuts each part to its digit count.
 */
package com.calbebex.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入限制：整数部分最多 integerDigits 位、小数部分最多 decimalDigits 位，去掉多余的前导 0，
 * 以 "." 开头时补成 "0."。例如 (6, 2) 时 "1234567.891" 变为 "123456.89"，"05" 变为 "5"。
 */
public class MoneyWatcher implements TextWatcher {
    private final int integerDigits;
    private final int decimalDigits;

    public MoneyWatcher(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = limit(text);
        // The replace calls this again with the fixed text, which is left as it is.
        if (!fixed.equals(text))
            s.replace(0, s.length(), fixed);
    }

    private String limit(String text) {
        int dot = text.indexOf('.');
        String intPart = dot < 0 ? text : text.substring(0, dot);
        String decPart = dot < 0 ? null : text.substring(dot + 1);
        // A leading dot gets "0" as its integer part, so ".5" becomes "0.5".
        if (dot == 0)
            intPart = "0";
        // The loop stops at one digit, so "0" and "0.5" keep their zero while "007" becomes "7".
        while (intPart.length() > 1 && intPart.startsWith("0"))
            intPart = intPart.substring(1);
        // Extra digits are cut from the end, so the digit just typed is the one dropped.
        if (intPart.length() > integerDigits)
            intPart = intPart.substring(0, integerDigits);
        if (decPart != null && decPart.length() > decimalDigits)
            decPart = decPart.substring(0, decimalDigits);
        return decPart == null ? intPart : intPart + "." + decPart;
    }
}
