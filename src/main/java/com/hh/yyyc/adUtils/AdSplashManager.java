package com.hh.yyyc.adUtils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.hh.yyyc.net.interceptor.LogUtil;

/**
 * Loads a GroMore splash ad for one unit and hands its load callback and show listener to the
 * caller, which shows the ad once it has loaded.
 */
public class AdSplashManager {
    private final Activity mActivity;
    /**
     * Whether the fallback ("bottom") network is loaded straight away.
     */
    private final boolean mForceLoadBottom;
    private final GMSplashAdLoadCallback mLoadCallback;
    private final GMSplashAdListener mSplashAdListener;
    private GMSplashAd mSplashAd;

    public AdSplashManager(Activity activity, boolean forceLoadBottom, GMSplashAdLoadCallback loadCallback,
                           GMSplashAdListener splashAdListener) {
        mActivity = activity;
        mForceLoadBottom = forceLoadBottom;
        mLoadCallback = loadCallback;
        mSplashAdListener = splashAdListener;
    }

    /**
     * Loads a full-screen splash ad for the unit, replacing the ad of an earlier load. The result
     * comes to the load callback.
     */
    public void loadSplashAd(String adUnitId) {
        destroy();
        mSplashAd = new GMSplashAd(mActivity, adUnitId);
        mSplashAd.setAdSplashListener(mSplashAdListener);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(metrics.widthPixels, metrics.heightPixels)
                .setTimeOut(3000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setForceLoadBottom(mForceLoadBottom)
                .build();
        mSplashAd.loadAd(adSlot, mLoadCallback);
    }

    public GMSplashAd getSplashAd() {
        return mSplashAd;
    }

    /**
     * Logs how the loads went and, once an ad has shown, its network and price.
     */
    public void printInfo() {
        if (mSplashAd == null) {
            return;
        }
        LogUtil.debug("splash ad load infos: " + mSplashAd.getAdLoadInfoList());
        GMAdEcpmInfo showEcpm = mSplashAd.getShowEcpm();
        if (showEcpm != null) {
            LogUtil.debug("splash ad shown: " + showEcpm);
        }
    }

    /**
     * Releases the ad; its callbacks stop.
     */
    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }
}
