// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). What an ad request asks
 * for; the slot types' builders fill it. The stand-in sends no requests, so nothing reads it back.
 */
public abstract class GMAdSlotBase {
    int mImageAdWidth;
    int mImageAdHeight;
    boolean mMuted;
    float mVolume;
    int mDownloadType;
    GMAdSlotGDTOption mGdtOption;
    GMAdSlotBaiduOption mBaiduOption;
    String mUserId;
    int mOrientation;
    boolean mBidNotify;
    String mRewardName;
    int mRewardAmount;
    Map<String, String> mCustomData = new HashMap<>();
}
