/*
 * Gson target for the content of the open report; each field carries JSON as a string, which needs
 * a second parse.
 */
package com.calsalix.lib_trackx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 启动上报的返回内容。三个字段都是 JSON 文本：advAllocation 解析为 {@link AdBean}，
 * ykhAdvAllocation（优量汇）和 ksAdvAllocation（快手）解析为 {@link AdMapDetailBean}。
 */
public class OpenBean {

    /**
     * This is the raw JSON text, not an object, and it is null when the key is missing, so it must
     * be checked before the second parse.
     */
    @SerializedName("advAllocation")
    public String advAllocation;

    @SerializedName("ykhAdvAllocation")
    public String ykhAdvAllocation;

    @SerializedName("ksAdvAllocation")
    public String ksAdvAllocation;

    public OpenBean() {
    }

    @Override
    public String toString() {
        return "OpenBean{" +
                "advAllocation='" + advAllocation + '\'' +
                ", ykhAdvAllocation='" + ykhAdvAllocation + '\'' +
                ", ksAdvAllocation='" + ksAdvAllocation + '\'' +
                '}';
    }
}
