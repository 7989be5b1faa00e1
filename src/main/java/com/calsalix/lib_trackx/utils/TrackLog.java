/*
 * Wraps Log.d so output appears only while the tracking debug flag is on.
 */
package com.calsalix.lib_trackx.utils;

import android.util.Log;

import com.calsalix.lib_trackx.TrackManager;

/**
 * 调试日志，只在 {@link TrackManager#setDebugMode(boolean)} 打开时输出。
 */
public class TrackLog {

    public static void d(String tag, String msg) {
        // The flag is checked on every call, so switching it takes effect on the very next log
        // line.
        if (TrackManager.getInstance().isDebugMode()) {
            Log.d(tag, msg);
        }
    }
}
