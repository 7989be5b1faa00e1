// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). A full-screen video ad
 * request.
 */
public class GMAdSlotFullVideo extends GMAdSlotBase {

    private GMAdSlotFullVideo() {
    }

    public static class Builder {
        private final GMAdSlotFullVideo mSlot = new GMAdSlotFullVideo();

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            mSlot.mGdtOption = option;
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            mSlot.mBaiduOption = option;
            return this;
        }

        public Builder setUserID(String userId) {
            mSlot.mUserId = userId;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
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

        public Builder setCustomData(Map<String, String> customData) {
            mSlot.mCustomData = customData == null ? new HashMap<>() : new HashMap<>(customData);
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            mSlot.mBidNotify = bidNotify;
            return this;
        }

        public GMAdSlotFullVideo build() {
            return mSlot;
        }
    }
}
