/*
 * Gson target for the ad configuration, parsed from JSON text; each field is bound to the JSON key
 * named in its SerializedName.
 */
package com.calsalix.lib_trackx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 广告配置（聚合平台的应用 id 与各类广告位 id），由启动上报返回的 advAllocation 解析而来。
 */
public class AdBean {

    @SerializedName("appId")
    public String appId;

    @SerializedName("splashId")
    public String splashId;

    @SerializedName("interstitialId")
    public String interstitialId;

    @SerializedName("rewardId")
    public String rewardId;

    @SerializedName("nativeId")
    public String nativeId;

    /**
     * Gson creates instances through this constructor, and any key absent from the JSON leaves its
     * field null.
     */
    public AdBean() {
    }

    @Override
    public String toString() {
        // Used only for log output.
        return "AdBean{" +
                "appId='" + appId + '\'' +
                ", splashId='" + splashId + '\'' +
                ", interstitialId='" + interstitialId + '\'' +
                ", rewardId='" + rewardId + '\'' +
                ", nativeId='" + nativeId + '\'' +
                '}';
    }
}
