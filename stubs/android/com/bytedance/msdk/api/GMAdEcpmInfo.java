// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). The network and price
 * of an ad that was shown. The stand-in shows no ads, so it never hands one out (getShowEcpm and
 * the lib_ad managers' current ad info are null).
 */
public class GMAdEcpmInfo {
    private final String mAdNetworkPlatformName;
    private final int mAdNetworkPlatformId;
    private final String mAdNetworkRitId;
    private final String mPreEcpm;

    public GMAdEcpmInfo(String adNetworkPlatformName, int adNetworkPlatformId, String adNetworkRitId, String preEcpm) {
        mAdNetworkPlatformName = adNetworkPlatformName;
        mAdNetworkPlatformId = adNetworkPlatformId;
        mAdNetworkRitId = adNetworkRitId;
        mPreEcpm = preEcpm;
    }

    /** The ad network's name, e.g. "pangle", "gdt", "ks", "baidu". */
    public String getAdNetworkPlatformName() {
        return mAdNetworkPlatformName;
    }

    public int getAdNetworkPlatformId() {
        return mAdNetworkPlatformId;
    }

    /** The ad network's own unit id. */
    public String getAdNetworkRitId() {
        return mAdNetworkRitId;
    }

    /** The price of the shown ad, as text. */
    public String getPreEcpm() {
        return mPreEcpm;
    }

    @Override
    public String toString() {
        return "GMAdEcpmInfo{platform=" + mAdNetworkPlatformName + "(" + mAdNetworkPlatformId + "), rit="
                + mAdNetworkRitId + ", preEcpm=" + mPreEcpm + "}";
    }
}
