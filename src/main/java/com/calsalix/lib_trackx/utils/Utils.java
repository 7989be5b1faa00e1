package com.calsalix.lib_trackx.utils;

import android.util.Log;
import android.view.View;

import com.calsalix.lib_trackx.AdPlatform;
import com.sntech.ads.SNAdSdk;

/**
 * 向 SN 广告 SDK 上报广告展示与点击（TrackManager 在 SN SDK 初始化后才调用）。
 */
public class Utils {
    private static final String TAG = "TrackX-Utils";

    /**
     * 上报广告展示
     *
     * @param view     广告 view
     * @param key      广告 id
     * @param platform 广告平台
     * @param ecpm     广告填充（单价）
     */
    public static void showAd(View view, String key, AdPlatform platform, String ecpm) {
        try {
            SNAdSdk.reportAdShow(view, key, getNetworkName(platform), ecpm);
        } catch (Exception | Error e) {
            Log.e(TAG, "showAd: ", e);
        }
    }

    /**
     * 上报广告点击
     *
     * @param id       广告 id
     * @param platform 广告平台
     */
    public static void clickAd(String id, AdPlatform platform) {
        try {
            SNAdSdk.reportAdClick(id, getNetworkName(platform));
        } catch (Exception | Error e) {
            Log.e(TAG, "clickAd: ", e);
        }
    }

    /**
     * 平台在 SN SDK 中的网络名（与 GroMore 的 adNetworkPlatformName 一致）
     */
    private static String getNetworkName(AdPlatform platform) {
        if (platform == null) {
            return "gromore";
        }
        switch (platform) {
            case YLH:
                return "gdt";
            case BQT:
                return "baidu";
            case KUAISHOU:
                return "ks";
            case CSJ:
                return "pangle";
            case SIGMOB:
                return "sigmob";
            case ADMOB:
                return "admob";
            case GROMORE:
            default:
                return "gromore";
        }
    }
}
