/*
 * Small static helpers that share no state: a toast at the default or centred position, a
 * second-resolution timestamp for file names, and JPEG compression of a bitmap followed by Base64.
 */
package com.calbebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 屏幕中间显示的提示
    public static void showToastWithCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // 当前时间，用作文件名，如 20170301143005
    public static String getNowTime() {
        // A new formatter on each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared; it uses the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    // 图片压缩成JPEG(quality 0-100)后转为Base64字符串
    public static String bitmaptoString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP keeps the whole encoding on one line with no inserted newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
