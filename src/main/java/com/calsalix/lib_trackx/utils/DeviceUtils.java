/*
 * Returns the device brand and model from Build, replacing null with an empty string.
 */
package com.calsalix.lib_trackx.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * 设备品牌，如 vivo
     */
    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        // Trims surrounding whitespace from the model; the brand is returned untrimmed.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
