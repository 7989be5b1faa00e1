// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), not served here: no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, not served here). The SDK's entry point,
 * handing out its ad manager.
 */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new AdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    private static final class AdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative();
        }
    }

    /** A loader with no ads behind it. */
    private static final class AdNative implements TTAdNative {
    }
}
