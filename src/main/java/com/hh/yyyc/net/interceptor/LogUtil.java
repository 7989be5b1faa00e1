/*
 * Writes every message to the Android debug log under one fixed tag.
 */
package com.hh.yyyc.net.interceptor;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Calc";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
