/*
 * Maps the device's manufacturer and brand to a ROM name with ordered substring checks, falling
 * back to the raw manufacturer.
 */
package com.calsalix.lib_trackx.utils;

import android.os.Build;

import java.util.Locale;

/**
 * ROM 名称，按厂商/品牌判断。
 */
public class TrackRomUtils {

    /**
     * @return ROM 名称，如 MIUI、EMUI；识别不出时返回厂商名
     */
    public static String getName() {
        // Both values are lower-cased with Locale.ROOT so the matching does not depend on the
        // device language.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        // Checks run in order and the first match wins: manufacturer "HUAWEI" with brand "HONOR"
        // matches here and returns EMUI, never MagicOS.
        if (is(manufacturer, brand, "huawei")) {
            return "EMUI";
        }
        if (is(manufacturer, brand, "honor")) {
            return "MagicOS";
        }
        if (is(manufacturer, brand, "xiaomi") || is(manufacturer, brand, "redmi")) {
            return "MIUI";
        }
        // realme and oneplus are grouped with oppo and reported as ColorOS.
        if (is(manufacturer, brand, "oppo") || is(manufacturer, brand, "realme") || is(manufacturer, brand, "oneplus")) {
            return "ColorOS";
        }
        if (is(manufacturer, brand, "vivo")) {
            return "FuntouchOS";
        }
        if (is(manufacturer, brand, "meizu")) {
            return "Flyme";
        }
        if (is(manufacturer, brand, "samsung")) {
            return "OneUI";
        }
        // The fallback returns the manufacturer in its original case, not the lower-cased copy, or
        // "" when it is null.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    private static boolean is(String manufacturer, String brand, String name) {
        // This is a substring test, so a name such as "vivo" also matches any longer value that
        // contains it.
        return manufacturer.contains(name) || brand.contains(name);
    }
}
