// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), not served here: no ads.
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, not served here). A loaded CSJ splash
 * ad; the stand-in never loads one (config/SplashClickEyeManager only reads its size).
 */
public interface CSJSplashAd {

    /** The size in dp {width, height} of the small "click-eye" window the splash shrinks into. */
    int[] getSplashClickEyeSizeToDp();
}
