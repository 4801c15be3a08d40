/*
 * Each getter checks for a null object first, so callers can chain reads through an optional
 * sub-object, such as getJSONObject with a null default followed by getString, without checking
 * for null themselves. The scalar getters test isNull before optX, which turns a JSON null into
 * the default instead of the text "null" that optString would return. The object and array getters
 * instead treat a value of the wrong type the same as a missing key.
 */
package com.calbebex.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one value from a JSONObject without checked exceptions. A null object, a missing key or a
 * JSON null gives the default; numbers and numeric strings are coerced as the optX methods do.
 */
public class JSONUtils {

    public static String getString(JSONObject obj, String key, String defaultValue) {
        // isNull is true both for a missing key and for a JSON null.
        if (obj == null || obj.isNull(key)) return defaultValue;
        return obj.optString(key, defaultValue);
    }

    public static int getInt(JSONObject obj, String key, int defaultValue) {
        if (obj == null || obj.isNull(key)) return defaultValue;
        // optInt also accepts numeric strings and truncates them, so "12.7" gives 12; anything
        // else gives defaultValue.
        return obj.optInt(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean defaultValue) {
        if (obj == null || obj.isNull(key)) return defaultValue;
        // optBoolean also accepts the strings "true" and "false", ignoring case.
        return obj.optBoolean(key, defaultValue);
    }

    public static double getDouble(JSONObject obj, String key, double defaultValue) {
        if (obj == null || obj.isNull(key)) return defaultValue;
        return obj.optDouble(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key, JSONObject defaultValue) {
        // A present value that is not an object, such as a string, gives defaultValue, just as a
        // missing key does.
        if (obj == null || obj.optJSONObject(key) == null) return defaultValue;
        return obj.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key, JSONArray defaultValue) {
        if (obj == null || obj.optJSONArray(key) == null) return defaultValue;
        return obj.optJSONArray(key);
    }

    // 数组中的每一项取字符串
    public static String[] getStringArray(JSONObject obj, String key, String[] defaultValue) {
        // A null obj, a missing key or a non-array value gives defaultValue; an empty array gives
        // a zero-length array, not the default.
        JSONArray array = getJSONArray(obj, key, null);
        if (array == null) return defaultValue;
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // A number element becomes its text, so 5 gives "5".
            result[i] = array.optString(i);
        }
        return result;
    }
}
