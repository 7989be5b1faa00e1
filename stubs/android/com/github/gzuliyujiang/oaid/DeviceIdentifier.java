// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), not served here.
package com.github.gzuliyujiang.oaid;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for DeviceIdentifier of Android_CN_OAID (com.github.gzuliyujiang:Android_CN_OAID, not
 * served here). Each id is what the device allows, "" when it allows nothing (never null):
 * IMEI only with READ_PHONE_STATE granted (and the OS willing), the Widevine device id from
 * MediaDrm, a pseudo id hashed from the build properties, and a GUID made once and kept in
 * SharedPreferences. The OAID is always "": no OAID provider exists in this build.
 */
public final class DeviceIdentifier {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static final String PREFS_NAME = "device_identifier";
    private static final String KEY_GUID = "guid";

    private DeviceIdentifier() {
    }

    /**
     * The IMEI, or "" without READ_PHONE_STATE or when the OS refuses it (Android 10 and later
     * keep it for privileged apps).
     */
    public static String getIMEI(Context context) {
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        try {
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The OAID: "" here, since no OAID provider exists (see {@link DeviceID#getOAID}). */
    public static String getOAID(Context context) {
        return "";
    }

    /** The Widevine DRM device id as hex, or "" where the device has no Widevine. */
    public static String getWidevineID() {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return id == null ? "" : toHex(id);
        } catch (Throwable e) {
            // No Widevine scheme, or no DRM service on this device.
            return "";
        } finally {
            if (drm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drm.close();
                } else {
                    drm.release();
                }
            }
        }
    }

    /** An id made from the build properties: the same on every device of one model and build. */
    public static String getPseudoID() {
        String source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(source.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** A random UUID made on the first call and kept in SharedPreferences for later calls. */
    public static synchronized String getGUID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String guid = prefs.getString(KEY_GUID, "");
        if (guid == null || guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
