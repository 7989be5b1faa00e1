// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). The fallback ad network
 * and unit a splash request may name.
 */
public abstract class GMNetworkRequestInfo {
    protected final String mAdNetworkName;
    protected final String mAppId;
    protected final String mAdNetworkSlotId;

    protected GMNetworkRequestInfo(String adNetworkName, String appId, String adNetworkSlotId) {
        mAdNetworkName = adNetworkName;
        mAppId = appId;
        mAdNetworkSlotId = adNetworkSlotId;
    }
}
