/*
 * Text checks used by input fields: a money InputFilter that rejects any edit that would leave
 * invalid text, a blank-string test, and a test for whether a string parses as a double.
 */
package com.calbebex.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class StringUtils {

    /**
     * 金额输入框：只能输入数字，最多两位小数。 An edit whose result would not match is dropped.
     */
    public static final InputFilter[] moneyFilter = new InputFilter[]{new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text the field would hold after this edit, as kept prefix plus inserted
            // text plus kept suffix; typing "5" at the end of "12.3" gives "12.35", which passes,
            // while one more digit gives "12.356", which fails.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // Returning null keeps the edit, while "" replaces the inserted text with nothing, so
            // the field stays as it was; an empty field and a lone "." both still match.
            return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
        }
    }};

    // null、空串或只有空白
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isDouble(String str) {
        try {
            // Accepts whatever Double.parseDouble accepts, including surrounding spaces, "NaN",
            // "Infinity" and exponents such as "1e3"; a null argument throws and gives false.
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
