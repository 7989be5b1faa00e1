// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). One preload request:
 * a slot and the mediation unit ids to preload it for.
 */
public class GMPreloadRequestInfo {
    private final GMAdSlotBase mAdSlot;
    private final List<String> mPrimeRitList;

    public GMPreloadRequestInfo(GMAdSlotBase adSlot, List<String> primeRitList) {
        mAdSlot = adSlot;
        mPrimeRitList = primeRitList == null ? new ArrayList<>() : new ArrayList<>(primeRitList);
    }

    @Override
    public String toString() {
        return (mAdSlot == null ? "null" : mAdSlot.getClass().getSimpleName()) + mPrimeRitList;
    }
}
