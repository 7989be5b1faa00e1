package com.hh.yyyc.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.hh.yyyc.R;

import java.io.File;

public class Utils {
    private static final String AGREEMENT_HOST = "https://agreement.example/util/";

    /**
     * 用户协议
     */
    public static String getUserServiceUrl(Context context) {
        return AGREEMENT_HOST + "yhxy.html?appName=" + context.getString(R.string.app_name) + "&appTheme=演示单位";
    }

    /**
     * 隐私政策
     */
    public static String getSecretServiceUrl(Context context) {
        return AGREEMENT_HOST + "yszc.html?appName=" + context.getString(R.string.app_name) + "&appTheme=演示单位";
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Adds the audio file at path to the media store as a ringtone (or notification/alarm sound,
     * by RingtoneManager type) titled title, and makes it the default of that type.
     */
    public static void setRing(Context context, int type, String path, String title) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri collection = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            ToastUtil.showShort("设置铃声失败");
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        ToastUtil.showShort("设置铃声成功");
    }
}
