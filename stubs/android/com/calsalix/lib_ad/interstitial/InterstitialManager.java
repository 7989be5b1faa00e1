// Stand-in for the in-house ad module lib_ad (com.calsalix.lib_ad), not in this tree: no ads.
package com.calsalix.lib_ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.calsalix.lib_ad.AdResultStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for InterstitialManager of the in-house ad module lib_ad (com.calsalix.lib_ad, not in
 * this tree; it shows GroMore interstitials). Ads aren't rebuilt: there is never an ad to show, so
 * every {@link #show} reports, asynchronously on the main thread, that the interstitial finished
 * without being shown: onInterstitialFinish("", JUMP), with no onInterstitialShow or click. The
 * callbacks added with {@link #addCallback} hear every event, as the one passed to show hears its
 * own.
 */
public class InterstitialManager {

    private static volatile InterstitialManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnInterstitialCallback> mCallbacks = new CopyOnWriteArrayList<>();

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (sInstance == null) {
            synchronized (InterstitialManager.class) {
                if (sInstance == null) {
                    sInstance = new InterstitialManager();
                }
            }
        }
        return sInstance;
    }

    /** Registers a callback that hears every interstitial event until {@link #destroy}. */
    public void addCallback(OnInterstitialCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Shows an interstitial over the activity. No ad is loaded, so the finish comes at once (posted
     * to the main thread) with an empty ad id and {@link AdResultStatus#JUMP}.
     */
    public void show(Activity activity, OnInterstitialCallback callback) {
        mMainHandler.post(() -> {
            for (OnInterstitialCallback registered : mCallbacks) {
                registered.onInterstitialFinish("", AdResultStatus.JUMP);
            }
            if (callback != null) {
                callback.onInterstitialFinish("", AdResultStatus.JUMP);
            }
        });
    }

    /** The ecpm info of the interstitial on screen: null, since none is ever shown. */
    public GMAdEcpmInfo getCurrentAdInfo() {
        return null;
    }

    /** Drops the registered callbacks. */
    public void destroy() {
        mCallbacks.clear();
    }

    public interface OnInterstitialCallback {

        /** The interstitial ended (or was never shown) with the given status. */
        void onInterstitialFinish(String adId, AdResultStatus result);

        void onInterstitialClick();

        void onInterstitialShow(String adId);
    }
}
