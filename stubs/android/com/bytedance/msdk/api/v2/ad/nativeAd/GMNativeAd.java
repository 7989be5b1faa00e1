// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). One loaded native
 * (feed) ad. The stand-in never loads one.
 */
public interface GMNativeAd {

    /** The ad as a ready view, to put into a container. */
    View getExpressView();

    void destroy();
}
