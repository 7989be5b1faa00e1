// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Maps a self-rendered
 * native ad's parts to the app's view ids; the app only holds it as a field type, so it carries
 * nothing here.
 */
public class GMViewBinder {
}
