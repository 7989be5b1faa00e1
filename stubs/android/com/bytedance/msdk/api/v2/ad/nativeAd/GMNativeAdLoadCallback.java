// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). The outcome of loading
 * native (feed) ads.
 */
public interface GMNativeAdLoadCallback {

    void onAdLoaded(List<GMNativeAd> ads);

    void onAdLoadedFail(AdError adError);
}
