// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot.paltform;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). Options for the
 * Baidu network in a slot; the app sets none, so it keeps the defaults.
 */
public class GMAdSlotBaiduOption {

    private GMAdSlotBaiduOption() {
    }

    public static class Builder {

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
