package com.calsalix.lib_trackx;

/**
 * 广告类型，上报时以 {@link #toString()}（常量名）作为 adType。
 */
public enum AdType {
    /**
     * 开屏广告
     */
    SPLASH,
    /**
     * 插屏广告
     */
    INTERSTITIAL,
    /**
     * 激励视频广告
     */
    REWARD
}
