/*
 * Holds the device, network and app attributes gathered for one tracking header as plain strings,
 * filled through setters and read back through getters. Every setter except setIpDetails returns
 * the same instance, so callers can chain them, as in new
 * HeadConfig().setPackageName(a).setChannel(b). Nothing is checked or defaulted: a field that is
 * never set stays null. toString is the only place that reads all fields together.
 */
package com.calsalix.lib_trackx.bean;

public class HeadConfig {

    private String packageName;
    private String channel;
    private String deviceId;
    private String oaid;
    private String imei;
    private String deviceType;
    private String osVersion;
    private String androidVersionCode;

    /**
     * Every attribute is stored as a String, including ones that are yes/no answers such as vpn or
     * isSimCard, so a caller must pick the text form (for example "0"/"1" or "true"/"false")
     * before storing it.
     */
    private String androidSysVersion;//SDK版本
    private String romValue;//ROM版本
    private String ipDetails;
    private String vpn;
    private String networkType;
    private String isSimCard;

    public String getAndroidSysVersion() {
        return androidSysVersion;
    }

    public HeadConfig setAndroidSysVersion(String androidSysVersion) {
        this.androidSysVersion = androidSysVersion;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public HeadConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public HeadConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public HeadConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public HeadConfig setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public HeadConfig setImei(String imei) {
        this.imei = imei;
        return this;
    }


    public HeadConfig setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public HeadConfig setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public HeadConfig setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
        return this;
    }

    public String getRomValue() {
        return romValue;
    }

    public HeadConfig setRomValue(String romValue) {
        this.romValue = romValue;
        return this;
    }

    public String getIpDetails() {
        return ipDetails;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain and has
     * to be called as its own statement on the instance.
     */
    public void setIpDetails(String ipDetails) {
        this.ipDetails = ipDetails;
    }

    public String getVpn() {
        return vpn;
    }

    public HeadConfig setVpn(String vpn) {
        this.vpn = vpn;
        return this;
    }

    public String getNetworkType() {
        return networkType;
    }

    public HeadConfig setNetworkType(String networkType) {
        this.networkType = networkType;
        return this;
    }

    public String getIsSimCard() {
        return isSimCard;
    }

    public HeadConfig setIsSimCard(String isSimCard) {
        this.isSimCard = isSimCard;
        return this;
    }

    /**
     * Prints the fields in a different order from their declaration, with networkType and
     * isSimCard ahead of ipDetails and vpn. An unset field appears as the text null inside the
     * quotes, so an empty config prints deviceId='null'. Device identifiers such as imei and oaid
     * are written out in full, so any log of this string holds them.
     */
    @Override
    public String toString() {
        return "HeadConfig{" +
                "packageName='" + packageName + '\'' +
                ", channel='" + channel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", oaid='" + oaid + '\'' +
                ", imei='" + imei + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", androidVersionCode='" + androidVersionCode + '\'' +
                ", androidSysVersion='" + androidSysVersion + '\'' +
                ", romValue='" + romValue + '\'' +
                ", networkType='" + networkType + '\'' +
                ", isSimCard='" + isSimCard + '\'' +
                ", ipDetails='" + ipDetails + '\'' +
                ", vpn='" + vpn + '\'' +
                '}';
    }
}
