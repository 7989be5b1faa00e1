// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). A native (feed or
 * banner) ad request.
 */
public class GMAdSlotNative extends GMAdSlotBase {
    GMAdmobNativeAdOptions mAdmobNativeAdOptions;
    int mAdStyleType;
    int mAdCount;

    private GMAdSlotNative() {
    }

    public static class Builder {
        private final GMAdSlotNative mSlot = new GMAdSlotNative();

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            mSlot.mBaiduOption = option;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            mSlot.mGdtOption = option;
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions options) {
            mSlot.mAdmobNativeAdOptions = options;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            mSlot.mAdStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            mSlot.mImageAdWidth = width;
            mSlot.mImageAdHeight = height;
            return this;
        }

        /** How many ads one load asks for. */
        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            mSlot.mBidNotify = bidNotify;
            return this;
        }

        public GMAdSlotNative build() {
            return mSlot;
        }
    }
}
