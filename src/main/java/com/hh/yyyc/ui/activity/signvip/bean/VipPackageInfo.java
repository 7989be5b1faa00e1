/*
 * Describes one purchasable VIP package as a data bean. The memRight value and both prices are
 * stored as strings and parsed in their getters, each giving 0 when empty. The two prices are held
 * in fen and divided by 100 through MathUtil.div to give yuan.
 */
package com.hh.yyyc.ui.activity.signvip.bean;

import android.text.TextUtils;

import com.hh.yyyc.utils.MathUtil;

public class VipPackageInfo {

    private String firstSignPay;
    private String copyDescription;
    private String memRight;
    private int type;
    private int id;
    private String memDesc;
    //单位为分
    private String todayPrice;
    private String originalPrice;

    public String getFirstSignPay() {
        return firstSignPay;
    }

    public void setFirstSignPay(String firstSignPay) {
        this.firstSignPay = firstSignPay;
    }

    public String getCopyDescription() {
        return copyDescription;
    }

    public void setCopyDescription(String copyDescription) {
        this.copyDescription = copyDescription;
    }

    /**
     * Parsed as a plain double with no scaling, unlike the two prices.
     */
    public double getMemRight() {
        if (!TextUtils.isEmpty(memRight)) {
            return Double.parseDouble(memRight);
        }
        return 0;
    }

    public void setMemRight(String memRight) {
        this.memRight = memRight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemDesc() {
        return memDesc;
    }

    public void setMemDesc(String memDesc) {
        this.memDesc = memDesc;
    }

    /**
     * Example: todayPrice "1990" gives 19.9. Non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    public double getTodayPrice() {
        if (!TextUtils.isEmpty(todayPrice)) {
            return MathUtil.div(Double.parseDouble(todayPrice), 100d);
        }
        return 0;
    }

    public void setTodayPrice(String todayPrice) {
        this.todayPrice = todayPrice;
    }

    /**
     * Uses the same fen-to-yuan conversion as getTodayPrice, so "3000" gives 30.0.
     */
    public double getOriginalPrice() {
        if (!TextUtils.isEmpty(originalPrice)) {
            return MathUtil.div(Double.parseDouble(originalPrice), 100d);
        }
        return 0;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
