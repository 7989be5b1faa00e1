/*
 * Builds the user-agreement and privacy-policy page URLs from a host constant and the app's name.
 * It also tells whether the device maker is Huawei or Honor. setRing registers an audio file with
 * the media store and makes it the system default sound of the chosen type. On Android 10 and
 * later it copies the bytes into a new media-store entry. Earlier versions only record the file's
 * path.
 */
package com.hh.yyyc.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.hh.yyyc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String AGREEMENT_HOST = "https://agreement.example/util/";

    /**
     * 用户协议
     */
    public static String getUserServiceUrl(Context context) {
        // The app name is taken from resources at each call, so the link follows the app's current
        // language.
        return AGREEMENT_HOST + "yhxy.html?appName=" + context.getString(R.string.app_name) + "&appTheme=演示单位";
    }

    /**
     * 隐私政策
     */
    public static String getSecretServiceUrl(Context context) {
        return AGREEMENT_HOST + "yszc.html?appName=" + context.getString(R.string.app_name) + "&appTheme=演示单位";
    }

    public static boolean isHuawei() {
        // Honor devices are counted as Huawei as well.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Adds the audio file at path to the media store as a ringtone (or notification/alarm sound,
     * by RingtoneManager type) titled title, and makes it the default of that type. From Android 10
     * the media store keeps its own copy (in Ringtones/, Notifications/ or Alarms/); before, the
     * entry points at the file.
     */
    public static void setRing(Context context, int type, String path, String title) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Exactly one of these three flags is set for TYPE_RINGTONE, TYPE_NOTIFICATION or
        // TYPE_ALARM; any other type leaves all three false.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        ContentResolver resolver = context.getContentResolver();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Notification and alarm sounds go to their own standard folders; every other type is
            // stored under Ringtones.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, type == RingtoneManager.TYPE_NOTIFICATION
                    ? Environment.DIRECTORY_NOTIFICATIONS
                    : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES);
            // The insert only creates the entry; its bytes are written through the output stream
            // opened below.
            uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    // A failed copy removes the half-written entry, and the null uri then leads to
                    // the failure toast below.
                    resolver.delete(uri, null, null);
                    uri = null;
                }
            }
        } else {
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            // Before Android 10 the entry points at the original file by its absolute path instead
            // of holding a copy.
            values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            // getContentUriForPath chooses the media table from the file's path.
            uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        }
        if (uri == null) {
            ToastUtil.showShort("设置铃声失败");
            return;
        }
        // This writes the system setting for that sound type, which needs the app to be allowed to
        // modify system settings.
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        ToastUtil.showShort("设置铃声成功");
    }
}
