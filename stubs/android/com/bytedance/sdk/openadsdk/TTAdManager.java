// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), not served here: no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, not served here). The SDK's ad manager.
 */
public interface TTAdManager {

    /** An ad loader bound to the context. */
    TTAdNative createAdNative(Context context);
}
