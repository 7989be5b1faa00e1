// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), not served here.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Stand-in for DeviceID of Android_CN_OAID (com.github.gzuliyujiang:Android_CN_OAID, not served
 * here). The OAID comes from a vendor's identifier service (MSA, HMS, the vendors' own); this
 * build talks to none, so no provider exists and the OAID request reports an error, leaving the
 * caller with an empty OAID. ANDROID_ID is read for real.
 */
public final class DeviceID {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private DeviceID() {
    }

    /**
     * Asks for the OAID; the answer comes to the getter on the main thread, as a provider's
     * service answer would. With no provider it is always {@link IGetter#onOAIDGetError}.
     */
    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) {
            return;
        }
        MAIN_HANDLER.post(() -> getter.onOAIDGetError(
                new UnsupportedOperationException("OAID unsupported: no OAID provider on this device")));
    }

    /** Settings.Secure.ANDROID_ID, or "" when the device has none. */
    public static String getAndroidID(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
