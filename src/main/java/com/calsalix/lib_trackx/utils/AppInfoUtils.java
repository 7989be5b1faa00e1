/*
 * Reads the app's own version code from the PackageManager and returns 0 on failure.
 */
package com.calsalix.lib_trackx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class AppInfoUtils {
    private static final String TAG = "AppInfoUtils";

    /**
     * 应用版本号（versionCode），取不到时返回 0
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists only from API 28 (P); older devices fall back to the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersionCode: ", e);
            // NameNotFoundException for the app's own package is not expected, but 0 keeps callers
            // free of the checked exception.
            return 0;
        }
    }
}
