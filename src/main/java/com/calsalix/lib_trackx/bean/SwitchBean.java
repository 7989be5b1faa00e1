/*
 * Carries a set of on/off style flags parsed by Gson from a JSON object whose keys match the field
 * names one for one. Every field is a public String, so Gson stores a JSON number or boolean value
 * in its text form, and a key missing from the JSON leaves its field null. The empty public
 * constructor gives Gson a no-argument way to create the object before filling the fields.
 */
package com.calsalix.lib_trackx.bean;

import com.google.gson.annotations.SerializedName;

public class SwitchBean {

    @SerializedName("value")
    public String value;

    @SerializedName("splashStatus")
    public String splashStatus;

    @SerializedName("infoStreamAd")
    public String infoStreamAd;

    @SerializedName("insertScreenAd")
    public String insertScreenAd;

    @SerializedName("videoAd")
    public String videoAd;

    @SerializedName("reportStatus")
    public String reportStatus;

    @SerializedName("reportIdStatus")
    public String reportIdStatus;

    @SerializedName("riskSplashStatus")
    public String riskSplashStatus;

    @SerializedName("agencyStatus")
    public String agencyStatus;

    public SwitchBean() {
    }

    @Override
    public String toString() {
        return "SwitchBean{" +
                "value='" + value + '\'' +
                ", splashStatus='" + splashStatus + '\'' +
                ", infoStreamAd='" + infoStreamAd + '\'' +
                ", insertScreenAd='" + insertScreenAd + '\'' +
                ", videoAd='" + videoAd + '\'' +
                ", reportStatus='" + reportStatus + '\'' +
                ", reportIdStatus='" + reportIdStatus + '\'' +
                ", riskSplashStatus='" + riskSplashStatus + '\'' +
                ", agencyStatus='" + agencyStatus + '\'' +
                '}';
    }
}
