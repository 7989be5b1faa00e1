// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). A full-screen
 * interstitial ad request.
 */
public class GMAdSlotInterstitialFull extends GMAdSlotBase {

    private GMAdSlotInterstitialFull() {
    }

    public static class Builder {
        private final GMAdSlotInterstitialFull mSlot = new GMAdSlotInterstitialFull();

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            mSlot.mBaiduOption = option;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            mSlot.mGdtOption = option;
            return this;
        }

        /** The ad's size in dp. */
        public Builder setImageAdSize(int width, int height) {
            mSlot.mImageAdWidth = width;
            mSlot.mImageAdHeight = height;
            return this;
        }

        public Builder setVolume(float volume) {
            mSlot.mVolume = volume;
            return this;
        }

        public Builder setUserID(String userId) {
            mSlot.mUserId = userId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            mSlot.mBidNotify = bidNotify;
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return mSlot;
        }
    }
}
