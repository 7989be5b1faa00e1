package com.hh.yyyc.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own download folder: getExternalFilesDir("download")/<sub>, created when missing
 * (internal files dir when no external storage is mounted).
 */
public class PathUtils {

    public static String getFilePath(Context context, String sub) {
        File base = context.getExternalFilesDir("download");
        if (base == null) {
            base = new File(context.getFilesDir(), "download");
        }
        File dir = sub == null || sub.isEmpty() ? base : new File(base, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
