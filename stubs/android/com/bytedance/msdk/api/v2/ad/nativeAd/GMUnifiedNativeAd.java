// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Loads native (feed)
 * ads of one mediation unit. Ads aren't rebuilt: no network fills the unit, so every load
 * reports, asynchronously on the main thread, onAdLoadedFail and no ads.
 */
public class GMUnifiedNativeAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        mMainHandler.post(() -> {
            if (callback != null) {
                callback.onAdLoadedFail(new AdError(AdError.ERROR_CODE_NO_AD, "no ad: no ad network fills unit " + mAdUnitId));
            }
        });
    }

    /** Drops any load answer still pending. */
    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
