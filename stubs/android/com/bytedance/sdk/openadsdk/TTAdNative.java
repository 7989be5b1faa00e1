// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), not served here: no ads.
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, not served here). The ad loader of one
 * context; the app only holds it (com/hh/yyyc/base/BaseFragment), loads nothing through it, and ads
 * aren't rebuilt, so it carries no load calls here.
 */
public interface TTAdNative {
}
