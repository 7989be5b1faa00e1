package com.calsalix.lib_trackx;

/**
 * 广告平台，上报时以 {@link #toString()}（常量名）作为 adSource。
 */
public enum AdPlatform {
    /**
     * 优量汇（广点通）
     */
    YLH,
    /**
     * 百青藤（百度）
     */
    BQT,
    /**
     * 快手
     */
    KUAISHOU,
    /**
     * 穿山甲
     */
    CSJ,
    SIGMOB,
    ADMOB,
    /**
     * GroMore 聚合，识别不出具体平台时使用
     */
    GROMORE
}
