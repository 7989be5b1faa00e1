package com.hh.yyyc.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File moves, copies, renames and removals of the file vault. Destinations are file paths; a
 * changed system file is rescanned so the media store follows.
 */
public class FileUtils {

    public static boolean copyFile(Context context, String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            dest.delete();
            return false;
        }
    }

    /**
     * Copies, then removes the original and lets the media store forget it.
     */
    public static boolean moveFile(Context context, String srcPath, String destPath) {
        if (!copyFile(context, srcPath, destPath)) {
            return false;
        }
        boolean removed = new File(srcPath).delete();
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{srcPath}, null, null);
        return removed;
    }

    /**
     * Renames the file at path to newName in the same folder.
     */
    public static boolean changeFileName(String path, String newName) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    public static boolean removeFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.exists() && file.delete();
    }
}
