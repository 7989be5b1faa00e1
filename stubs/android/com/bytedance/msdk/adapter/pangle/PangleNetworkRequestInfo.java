// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Pangle as the fallback
 * network of a request: its app id and unit id.
 */
public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String adNetworkSlotId) {
        super("pangle", appId, adNetworkSlotId);
    }
}
