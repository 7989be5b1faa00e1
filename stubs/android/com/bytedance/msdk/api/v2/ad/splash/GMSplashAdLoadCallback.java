// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). The outcome of loading
 * a splash ad.
 */
public interface GMSplashAdLoadCallback {

    void onSplashAdLoadFail(AdError adError);

    void onSplashAdLoadSuccess();

    void onAdLoadTimeout();
}
