// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Options for the
 * GDT (YLH) network in a slot: where its native-ad logo sits.
 */
public class GMAdSlotGDTOption {
    private FrameLayout.LayoutParams mNativeAdLogoParams;

    private GMAdSlotGDTOption() {
    }

    public static class Builder {
        private final GMAdSlotGDTOption mOption = new GMAdSlotGDTOption();

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            mOption.mNativeAdLogoParams = params;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return mOption;
        }
    }
}
