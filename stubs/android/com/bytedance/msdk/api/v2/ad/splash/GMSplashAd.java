// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). A splash ad of one
 * mediation unit. Ads aren't rebuilt: no network fills the unit, so every load fails (reported
 * asynchronously on the main thread through onSplashAdLoadFail) and nothing is ever shown.
 */
public class GMSplashAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final List<AdLoadInfo> mAdLoadInfoList = new ArrayList<>();
    private GMSplashAdListener mListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** The listener that hears the show events. */
    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    /** Loads an ad for the unit: it fails with "no ad", recorded in the load-info list. */
    public void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
        mMainHandler.post(() -> {
            AdError error = new AdError(AdError.ERROR_CODE_NO_AD, "no ad: no ad network fills unit " + mAdUnitId);
            mAdLoadInfoList.add(new AdLoadInfo(mAdUnitId, error.code, error.message));
            if (callback != null) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    /** Shows the loaded ad in the container; none is ever loaded, so the listener hears a show failure. */
    public void showAd(ViewGroup container) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdShowFail(new AdError(AdError.ERROR_CODE_NO_AD, "no splash ad loaded for unit " + mAdUnitId));
            }
        });
    }

    /** The network and price of the ad shown: null, since nothing is shown. */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    /** One entry per load attempt, with how it ended. */
    public List<AdLoadInfo> getAdLoadInfoList() {
        return new ArrayList<>(mAdLoadInfoList);
    }

    /** Drops the listener and any callback still pending. */
    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
