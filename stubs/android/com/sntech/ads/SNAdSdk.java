/*
 * Stand-in for the SN ads SDK (com.sntech.ads), an outside ad SDK that can't be had here.
 * It is a plain stand-in: the start calls record the privacy consent and the config; the show and
 * click reports go nowhere (they are only logged, and only once the SDK was started).
 * Only the members the app calls (TrackManager.initAd, lib_trackx utils.Utils).
 */
package com.sntech.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

public final class SNAdSdk {
    private static final String TAG = "SNAdSdk(stand-in)";

    private static boolean sPrivacyAgreed;
    private static SNAdConfig sConfig;
    private static boolean sStarted;

    private SNAdSdk() {
    }

    public static void updatePrivacyAgreed(Context context, boolean agreed) {
        sPrivacyAgreed = agreed;
    }

    public static void onApplicationAttachBaseContext(Application application, SNAdConfig config) {
        sConfig = config;
    }

    public static void onApplicationCreate(Application application) {
        sStarted = sConfig != null && sPrivacyAgreed;
        Log.d(TAG, "onApplicationCreate: started=" + sStarted + ", config=" + sConfig);
    }

    /**
     * Ad show report; the stand-in sends nothing.
     */
    public static void reportAdShow(View view, String adUnitId, String adNetwork, String ecpm) {
        if (sStarted) {
            Log.d(TAG, "reportAdShow: " + adUnitId + ", " + adNetwork + ", " + ecpm);
        }
    }

    /**
     * Ad click report; the stand-in sends nothing.
     */
    public static void reportAdClick(String adUnitId, String adNetwork) {
        if (sStarted) {
            Log.d(TAG, "reportAdClick: " + adUnitId + ", " + adNetwork);
        }
    }
}
