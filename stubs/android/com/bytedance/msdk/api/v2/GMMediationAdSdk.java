// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Ads aren't rebuilt:
 * there is no ad network to preload from, so a preload only logs what it was asked for.
 */
public final class GMMediationAdSdk {
    private static final String TAG = "GMMediationAdSdk";

    private GMMediationAdSdk() {
    }

    /**
     * Preloads the requests, parallelNum at a time, requestIntervalS seconds apart. Nothing is
     * fetched: no ad network exists in this build.
     */
    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallelNum,
                               int requestIntervalS) {
        Log.i(TAG, "preload: no ad network, nothing preloaded for " + requests);
    }
}
