package com.hh.yyyc.utils;

import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.calsalix.lib_trackx.AdPlatform;
import com.calsalix.lib_trackx.AdType;
import com.calsalix.lib_trackx.TrackManager;

/**
 * Reports ad shows and clicks of the lib_ad managers (their current ad's ecpm info) to
 * TrackManager, attributing each to its ad network the way AdActivity does for the splash.
 */
public class CalcAdUtils {

    public static void showAd(View view, GMAdEcpmInfo adInfo, AdType type) {
        TrackManager.getInstance().showAd(view, ritIdOf(adInfo), platformOf(adInfo), type, preEcpmOf(adInfo));
    }

    public static void clickAd(GMAdEcpmInfo adInfo, AdType type) {
        TrackManager.getInstance().clickAd(ritIdOf(adInfo), "", platformOf(adInfo), type, preEcpmOf(adInfo));
    }

    /**
     * The same table as AdActivity's: names first, then the ids 6 and 7; anything unknown (or no
     * info) is GROMORE.
     */
    private static AdPlatform platformOf(GMAdEcpmInfo adInfo) {
        String name = adInfo == null ? null : adInfo.getAdNetworkPlatformName();
        int id = adInfo == null ? -1 : adInfo.getAdNetworkPlatformId();
        if ("gdt".equals(name) || "776".equals(name) || "460".equals(name)) {
            return AdPlatform.YLH;
        }
        if ("baidu".equals(name) || "777".equals(name) || "744".equals(name) || id == 6) {
            return AdPlatform.BQT;
        }
        if ("ks".equals(name) || "870".equals(name) || "876".equals(name) || id == 7) {
            return AdPlatform.KUAISHOU;
        }
        if ("pangle".equals(name)) {
            return AdPlatform.CSJ;
        }
        if ("sigmob".equals(name)) {
            return AdPlatform.SIGMOB;
        }
        if ("admob".equals(name)) {
            return AdPlatform.ADMOB;
        }
        return AdPlatform.GROMORE;
    }

    private static String ritIdOf(GMAdEcpmInfo adInfo) {
        return adInfo == null ? null : adInfo.getAdNetworkRitId();
    }

    private static String preEcpmOf(GMAdEcpmInfo adInfo) {
        return adInfo == null ? null : adInfo.getPreEcpm();
    }
}
