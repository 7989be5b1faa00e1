/*
 * Gson target for the IP lookup response, which the ip endpoint returns directly without the
 * common wrapper.
 */
package com.calsalix.lib_trackx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * IP 详情。TrackManager 把它整体转成 JSON、加密后放进请求头 ipDetails。
 */
public class IPResponse {

    /**
     * Every field stays null when its key is missing, and a null field then serializes as JSON
     * null or is dropped, depending on the Gson settings.
     */
    @SerializedName("ip")
    public String ip;

    @SerializedName("country")
    public String country;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("isp")
    public String isp;

    public IPResponse() {
    }

    @Override
    public String toString() {
        return "IPResponse{" +
                "ip='" + ip + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", isp='" + isp + '\'' +
                '}';
    }
}
