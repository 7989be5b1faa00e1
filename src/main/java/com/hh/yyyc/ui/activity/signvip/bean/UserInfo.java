/*
 * Holds a user's account and membership data as a serializable bean, with phoneNum filled from the
 * JSON key "phoNum" through Gson. Several status values are stored as strings and turned into ints
 * or booleans in their getters, with a default when empty. The three VIP checks start from
 * getMemberStatus, which compares memberEnd with the current clock. They then combine
 * firstInterest, signStatus and specialMember, and isVip also asks VipLauncher whether Alipay is
 * installed, using the application instance. Visitor status, and so isPackageVip, depends on
 * guestStatus.
 */
package com.hh.yyyc.ui.activity.signvip.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.VipLauncher;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String phoneNo;
    private String miguCityStatus;
    @SerializedName("phoNum")
    private String phoneNum;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Empty or null gives 1; any other text is parsed, so a non-numeric value throws
     * NumberFormatException.
     */
    public int getMiguCityStatus() {
        return TextUtils.isEmpty(miguCityStatus) ? 1 : Integer.parseInt(miguCityStatus);
    }

    public void setMiguCityStatus(String miguCityStatus) {
        this.miguCityStatus = miguCityStatus;
    }

    /**
     * 是包月会员吗
     */
    public boolean isVip() {

        //会员当前状态为会员
        if ("1".equals(getMemberStatus())) {
            //第一次购买，没有签约
            boolean isOneBuy = firstInterest.equals("0") && signStatus.equals("0");
            // Reaching here means memberEnd lies in the future. firstInterest "0" with signStatus
            // "0" counts as VIP at once; both fields are dereferenced, so they must be non-null.
            if (isOneBuy) {
                return true;
            }
            //曾经购买过(续费)
            boolean isTwoBuy = firstInterest.equals("1") || firstInterest.equals("2");
            // firstInterest "1" or "2" with signStatus "1" returns true. An active member whose
            // firstInterest is anything else, or "0" with a signStatus other than "0", falls
            // through to false.
            if (isTwoBuy) {
                //已经签约
                if (signStatus.equals("1")) {
                    return true;
                } else {
                    //没有安装支付宝
                    if (!VipLauncher.Companion.isAliPayInstalled(MyApplication.getmInstance())) {
                        // An unsigned renewal member without Alipay installed still counts as VIP.
                        // With Alipay installed, the result is true only when specialMember is not
                        // "1". Example: firstInterest "2", signStatus "0", Alipay present and
                        // specialMember "1" gives false.
                        return true;
                    }
                    return !isSpecialMember();

                }
            }
        }
        // Reached when memberEnd is not after now, or when an active membership matches neither
        // purchase pattern.
        return false;
    }

    /**
     * 不是普通会员
     */
    public boolean isSpecialMember() {
        // specialMember is dereferenced directly, so it must be non-null here; "1" gives true and
        // any other value gives false.
        return specialMember.equals("1");
    }

    /**
     * 是一次性购买没有签约状态下的会员
     */
    public boolean isPackageVip() {
        // Guests, meaning guestStatus is not "1", are never package VIPs, and this is checked
        // before any membership test.
        if (isVisitor()) {
            return false;
        }
        if ("1".equals(getMemberStatus())) {
            //没有签约或者退订状态
            boolean isOneBuy = firstInterest.equals("0") && signStatus.equals("0");
            return isOneBuy;
        }
        return false;
    }

    /**
     * 是包月会员吗
     */
    public boolean isRenewalVip() {
        //会员当前状态为会员
        if ("1".equals(getMemberStatus())) {
            //曾经购买过(续费)
            boolean isTwoBuy = firstInterest.equals("1") || firstInterest.equals("2");
            // Unlike isVip, this ignores signStatus and Alipay, so an active member with
            // firstInterest "1" or "2" is reported whether or not signed.
            return isTwoBuy;
        }
        return false;
    }

    /**
     * Purchase-history code that the VIP checks compare with "0", "1" and "2".
     */
    private String firstInterest;
    //"1" 表示特殊会员
    private String specialMember;
    /**
     * The VIP checks compare this with "0" (not signed) and "1" (signed).
     */
    private String signStatus;
    private String alipayDrawout;

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getFirstInterest() {
        return firstInterest;
    }

    public void setFirstInterest(String firstInterest) {
        this.firstInterest = firstInterest;
    }

    public String getSpecialMember() {
        return specialMember;
    }

    public void setSpecialMember(String specialMember) {
        this.specialMember = specialMember;
    }

    /**
     * Empty or null gives 0; any other text is parsed as an int.
     */
    public int getAlipayDrawout() {
        return TextUtils.isEmpty(alipayDrawout) ? 0 : Integer.parseInt(alipayDrawout);
    }

    public void setAlipayDrawout(String alipayDrawout) {
        this.alipayDrawout = alipayDrawout;
    }

    private int collectCount = 0;//收藏总数

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /**
     * Written by setVisitor and printed by toString, while isVisitor() takes its answer from
     * guestStatus.
     */
    private boolean isVisitor = false; //本地状态 是否是游客

    /**
     * Any guestStatus other than "1", including null, marks the user as a visitor.
     */
    public boolean isVisitor() {
        return !"1".equals(guestStatus);
    }

    public void setVisitor(boolean visitor) {
        isVisitor = visitor;
    }

    private String guestStatus;
    private String iconPath;
    private String memberStatus;
    private String nikeName;
    private String userId;
    private String uuid;
    /**
     * getMemberStatus compares this with System.currentTimeMillis(), so it is read as epoch
     * milliseconds; the default 0 never counts as active.
     */
    private long memberEnd;
    private long memberStart;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getGuestStatus() {
        return guestStatus;
    }

    public void setGuestStatus(String guestStatus) {
        this.guestStatus = guestStatus;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public long getMemberEnd() {
        return memberEnd;
    }

    public void setMemberEnd(long memberEnd) {
        this.memberEnd = memberEnd;
    }

    public long getMemberStart() {
        return memberStart;
    }

    public void setMemberStart(long memberStart) {
        this.memberStart = memberStart;
    }

    /**
     * Derived from the clock, not from the stored memberStatus string. Example: memberEnd one hour
     * ahead gives "1", and memberEnd 0 gives "0".
     */
    public String getMemberStatus() {
        if (memberEnd > System.currentTimeMillis()) {
            return "1";
        } else {
            return "0";
        }
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so memberStatus here is the stored string, which can differ from
        // what getMemberStatus() returns.
        return "UserInfo{" +
                "guestStatus='" + guestStatus + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", memberEnd=" + memberEnd +
                ", memberStart=" + memberStart +
                ", memberStatus='" + memberStatus + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", userId='" + userId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", isVisitor=" + isVisitor +
                ", collectCount=" + collectCount +
                ", alipayDrawout='" + alipayDrawout + '\'' +
                ", firstInterest='" + firstInterest + '\'' +
                ", specialMember='" + specialMember + '\'' +
                ", signStatus='" + signStatus + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", miguCityStatus='" + miguCityStatus + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
