/*
 * Loads GroMore feed ads through a GMUnifiedNativeAd. showAD and loadAd both record the target
 * container and then start a load. The load callback stores every returned ad, then adds each ad's
 * express view to the container, if one is set, and records that an ad was shown. destroy removes
 * views still attached to the container, releases every stored ad and the loader, and resets the
 * shown flag.
 */
package com.hh.yyyc.adUtils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.hh.yyyc.net.interceptor.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads GroMore feed (native) ads for a unit and, for showAD, puts them into the given container.
 * isShowSuccess tells whether an ad went into the container.
 */
public class FeedAdUtils {
    private final Activity mActivity;
    /**
     * Ads from every load pile up here until destroy, even when a later load has replaced the
     * loader.
     */
    private final List<GMNativeAd> mAds = new ArrayList<>();
    private GMUnifiedNativeAd mUnifiedNativeAd;
    /**
     * Read when the load callback runs, not when the load starts, so the last showAD or loadAd
     * call decides whether a pending load is shown.
     */
    private FrameLayout mContainer;
    /**
     * Set once any view is added and stays true until destroy, even after later loads that show
     * nothing.
     */
    private boolean mShowSuccess = false;

    public FeedAdUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Loads a feed ad for the unit and shows it in the container once it has loaded.
     */
    public void showAD(FrameLayout container, String adId) {
        mContainer = container;
        load(adId);
    }

    /**
     * Loads feed ads for the unit without showing them.
     */
    public void loadAd(String adId) {
        // Clearing the container also stops an earlier showAD load that is still pending from
        // showing its ads.
        mContainer = null;
        load(adId);
    }

    public boolean isShowSuccess() {
        return mShowSuccess;
    }

    /**
     * Takes the shown ads out of the container and releases them and the loader.
     */
    public void destroy() {
        for (GMNativeAd ad : mAds) {
            View adView = ad.getExpressView();
            // The parent check skips views that were moved elsewhere or were never added, such as
            // ads from loadAd.
            if (mContainer != null && adView != null && adView.getParent() == mContainer) {
                mContainer.removeView(adView);
            }
            // Every stored ad is destroyed, whether or not it was shown.
            ad.destroy();
        }
        mAds.clear();
        mShowSuccess = false;
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
            mUnifiedNativeAd = null;
        }
    }

    private void load(String adId) {
        // The previous loader is released, but the ads it already returned stay in mAds until
        // destroy.
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
        mUnifiedNativeAd = new GMUnifiedNativeAd(mActivity, adId);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // The width is in dp: 1080 px at density 3.0 gives 360, so the slot requested is 360 by
        // 340.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(2)
                .setImageAdSize((int) (metrics.widthPixels / metrics.density), 340)
                .setAdCount(1)
                .build();
        mUnifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null list is ignored, so mShowSuccess stays unchanged.
                if (ads == null) {
                    return;
                }
                LogUtil.debug("feed ad loaded: " + ads.size() + " for " + adId);
                // Ads are stored before showing, so destroy releases them even when
                // showInContainer returns early.
                mAds.addAll(ads);
                showInContainer(ads);
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                LogUtil.debug("feed ad load failed for " + adId + ": " + adError);
            }
        });
    }

    private void showInContainer(List<GMNativeAd> ads) {
        // Without a container, or once the activity is finishing, the ads stay stored but are not
        // added to any view.
        if (mContainer == null || mActivity.isFinishing()) {
            return;
        }
        for (GMNativeAd ad : ads) {
            View adView = ad.getExpressView();
            if (adView == null) {
                continue;
            }
            // A view can have only one parent, and addView throws if it already has one, so the
            // view is first detached from any earlier parent.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            mContainer.addView(adView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mShowSuccess = true;
        }
    }
}
