/*
 * Gson target for one platform's configuration: an app id plus a map from ad type to ad unit id.
 */
package com.calsalix.lib_trackx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 单个广告平台（优量汇、快手）的配置：平台应用 id 与 广告类型 → 广告位 id 的映射。
 */
public class AdMapDetailBean {

    @SerializedName("appId")
    public String appId;

    /**
     * Null when the JSON has no adMap key.
     */
    @SerializedName("adMap")
    public Map<String, String> adMap;

    public AdMapDetailBean() {
    }

    @Override
    public String toString() {
        return "AdMapDetailBean{" +
                "appId='" + appId + '\'' +
                ", adMap=" + adMap +
                '}';
    }
}
