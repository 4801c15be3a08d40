/*
 * Parses timestamps in one fixed "yyyy-MM-dd HH:mm:ss" format and turns them into relative labels
 * for display.
 */
package com.calbebex.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {

    /**
     * Parses in the device's default time zone, so the millisecond values follow that zone.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // "yyyy-MM-dd HH:mm:ss" 转毫秒，无法解析时为 0
    public static long getLongTime(String time) {
        try {
            return DEFAULT_DATE_FORMAT.parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // 距现在多久：刚刚、N分钟前、N小时前，一天以上显示日期
    public static String calculateTime(String time) {
        // An unparseable time gives 0, so diff spans the whole epoch and falls through to the date
        // branch; a time in the future gives a negative diff and shows as 刚刚.
        long diff = System.currentTimeMillis() - getLongTime(time);
        if (diff < 60 * 1000) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000) {
            // Integer division rounds down, so 119 seconds gives 1分钟前.
            return diff / (60 * 1000) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            return diff / (60 * 60 * 1000) + "小时前";
        }
        // Keeps the text before the first space, which is the yyyy-MM-dd part.
        return time.split(" ")[0];
    }
}
