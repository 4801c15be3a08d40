package com.calbebex.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its own files (photos before upload, recorded voice).
 */
public class FileManager {

    // 保存文件的目录，以"/"结尾，不存在时创建
    public static String getSaveFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "calbebex");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
