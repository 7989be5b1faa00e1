package com.hh.yyyc.entity;

import android.text.TextUtils;

/**
 * The system config of getSwitch, kept by signvip.SharePreferenceUtils and read by every gate.
 * value 0: paywall and ads on, 1: off. signMemStatus picks the VIP page (0 renewal/sign, 1 package,
 * 2 package for non-members). provinceStatus 1 opens the Migu environments that goMigu selects
 * (0 ten yuan, 2 video ring, 3 video ring self). forceLogin "0": guests must log in;
 * showAliBounced "0": the Alipay welfare popup may show.
 */
public class SwitchEntity {
    private Integer value = 0;
    private Integer signMemStatus = 0;
    private Integer provinceStatus = 0;
    private Integer goMigu = 0;
    private String forceLogin;
    private String showAliBounced;

    public Integer getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = toInt(value);
    }

    public Integer getSignMemStatus() {
        return signMemStatus;
    }

    public void setSignMemStatus(String signMemStatus) {
        this.signMemStatus = toInt(signMemStatus);
    }

    public Integer getProvinceStatus() {
        return provinceStatus;
    }

    public void setProvinceStatus(String provinceStatus) {
        this.provinceStatus = toInt(provinceStatus);
    }

    public Integer getGoMigu() {
        return goMigu;
    }

    public void setGoMigu(String goMigu) {
        this.goMigu = toInt(goMigu);
    }

    public String getForceLogin() {
        return forceLogin;
    }

    public String getShowAliBounced() {
        return showAliBounced;
    }

    public boolean isTenRMBEnvironment() {
        return isMiguOpen() && Integer.valueOf(0).equals(goMigu);
    }

    public boolean isVideoRingEnvironment() {
        return isMiguOpen() && Integer.valueOf(2).equals(goMigu);
    }

    public boolean isVideoRingSelfEnvironment() {
        return isMiguOpen() && Integer.valueOf(3).equals(goMigu);
    }

    private boolean isMiguOpen() {
        return Integer.valueOf(1).equals(provinceStatus);
    }

    private static Integer toInt(String s) {
        return TextUtils.isEmpty(s) ? null : Integer.valueOf(s);
    }

    @Override
    public String toString() {
        return "SwitchEntity{value=" + value + ", signMemStatus=" + signMemStatus + ", provinceStatus="
                + provinceStatus + ", goMigu=" + goMigu + ", forceLogin=" + forceLogin
                + ", showAliBounced=" + showAliBounced + '}';
    }
}
