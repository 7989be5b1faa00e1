// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot.paltform;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Options for AdMob
 * native ads in a slot; the app keeps the defaults.
 */
public class GMAdmobNativeAdOptions {
}
