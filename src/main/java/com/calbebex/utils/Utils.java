/*
 * A mixed set of static helpers, several of which delegate to CommonUtils and FileManager: toasts,
 * red highlighting of an amount, file-to-Base64, screen width, photo intents and a phone number
 * check. init must run before showToast(String), because that overload uses the stored application
 * context. The photo helpers start system activities whose results arrive in the calling
 * activity's onActivityResult under the AppConfig request codes, with files placed in
 * FileManager's directory.
 */
package com.calbebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.calbebex.config.AppConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Utils {

    /**
     * Application context for showToast(String); LiveApplication.onCreate sets it through init.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Stores the application context, not the passed one, so the static field does not keep an
        // activity alive.
        appContext = context.getApplicationContext();
    }

    public static void showToast(Context context, String msg) {
        CommonUtils.showToast(context, msg);
    }

    public static void showToast(String msg) {
        // Needs init to have run; appContext is null until then.
        CommonUtils.showToast(appContext, msg);
    }

    /**
     * 金额标红：从 sign 开始到 "元" 之前（没有 "元" 时到末尾）。 For example "小计：¥ 12.50元" marks "¥ 12.50".
     */
    public static SpannableString strSetstyle(String str, String sign) {
        SpannableString span = new SpannableString(str);
        // Only the first occurrence of sign is used; if sign is absent, the text is returned with
        // no colour.
        int start = str.indexOf(sign);
        if (start >= 0) {
            // Searches for 元 only from start onward, so an earlier 元 in the text is ignored.
            int end = str.indexOf("元", start);
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the span is not
            // coloured.
            span.setSpan(new ForegroundColorSpan(Color.RED), start, end < 0 ? str.length() : end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    // 文件内容转为Base64字符串
    public static String encodebase64File(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from file.length(), so the whole file is read into memory at once; a
        // missing file throws FileNotFoundException to the caller.
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(buffer);
        in.close();
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    public static class Screen {
        public static int getWidthPixels() {
            // Resources.getSystem() needs no context; widthPixels is the display width in pixels.
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 相册、拍照和裁剪。 Results come back to the activity as AppConfig.RequestCode GALLERY_CODE,
     * CAMERA_CODE and CROP_RESULT_CODE; the picture ends up in getSaveFilePath() + imageName.
     */
    public static class PhotoTools {

        public static String getNowTime() {
            return CommonUtils.getNowTime();
        }

        public static String getSaveFilePath() {
            return FileManager.getSaveFilePath();
        }

        public static boolean hasSDCard() {
            // True only when external storage is mounted read-write; a read-only mount gives
            // false.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        public static void openGallery(Activity activity, String imageName) {
            // The picked image comes back under GALLERY_CODE as a content uri in the result
            // Intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, AppConfig.RequestCode.GALLERY_CODE);
        }

        // 拍照存到 imageName，经 FileProvider 交给相机
        public static void openCamera(Activity activity, String imageName) {
            // The authority must match a FileProvider declared with that name, and the save
            // directory must be one of its shared paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, "com.calbebex.fileprovider",
                    new File(getSaveFilePath(), imageName));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to that file, so the caller
            // reads the photo from getSaveFilePath() + imageName.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write through the FileProvider uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, AppConfig.RequestCode.CAMERA_CODE);
        }

        /**
         * 裁剪 uri 的图片，存到 imageName。 from is the request code the picture came with; a camera
         * picture is a FileProvider uri, so the crop app is granted read access to it.
         */
        public static void cropPhoto(Activity activity, Uri uri, String imageName, int from) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // A gallery uri under GALLERY_CODE gets no grant flag.
            if (from == AppConfig.RequestCode.CAMERA_CODE) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("crop", "true");
            // return-data false makes the crop app write to the output file instead of returning a
            // bitmap inside the Intent.
            intent.putExtra("return-data", false);
            // The output is a plain file uri, unlike the FileProvider uri used for the camera.
            intent.putExtra("output", Uri.fromFile(new File(getSaveFilePath(), imageName)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            activity.startActivityForResult(intent, AppConfig.RequestCode.CROP_RESULT_CODE);
        }
    }

    public static class PictureTools {
        public static String bitmaptoString(Bitmap bitmap, int quality) {
            return CommonUtils.bitmaptoString(bitmap, quality);
        }
    }

    public static class Verify {
        // 手机号：1开头，第二位3、5或8，共11位
        public static boolean checkMobile(String mobile) {
            // String.matches must match the whole string, so a 10-digit string or a second digit
            // of 4 fails; a null argument throws NullPointerException.
            return mobile.matches("[1][358]\\d{9}");
        }
    }
}
