// Stand-in for the in-house ad module lib_ad (com.calsalix.lib_ad), not in this tree: no ads.
package com.calsalix.lib_ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.calsalix.lib_ad.AdResultStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for RewardManager of the in-house ad module lib_ad (com.calsalix.lib_ad, not in this
 * tree; it shows GroMore rewarded videos). Ads aren't rebuilt: there is never a video to show, so
 * every {@link #show} reports, asynchronously on the main thread, that the video finished without
 * being watched: onRewardFinish("", JUMP), with no onRewardShow, click or onRewardReward. A reward
 * is never granted. The callbacks added with {@link #addCallback} hear every event, as the one
 * passed to show hears its own.
 */
public class RewardManager {

    private static volatile RewardManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnRewardCallback> mCallbacks = new CopyOnWriteArrayList<>();

    private RewardManager() {
    }

    public static RewardManager getInstance() {
        if (sInstance == null) {
            synchronized (RewardManager.class) {
                if (sInstance == null) {
                    sInstance = new RewardManager();
                }
            }
        }
        return sInstance;
    }

    /** Registers a callback that hears every rewarded-video event until {@link #destroy}. */
    public void addCallback(OnRewardCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Shows a rewarded video over the activity. No video is loaded, so the finish comes at once
     * (posted to the main thread) with an empty ad id and {@link AdResultStatus#JUMP}.
     */
    public void show(Activity activity, OnRewardCallback callback) {
        mMainHandler.post(() -> {
            for (OnRewardCallback registered : mCallbacks) {
                registered.onRewardFinish("", AdResultStatus.JUMP);
            }
            if (callback != null) {
                callback.onRewardFinish("", AdResultStatus.JUMP);
            }
        });
    }

    /** The ecpm info of the video on screen: null, since none is ever shown. */
    public GMAdEcpmInfo getCurrentAdInfo() {
        return null;
    }

    /** Drops the registered callbacks. */
    public void destroy() {
        mCallbacks.clear();
    }

    public interface OnRewardCallback {

        /** The video ended (or was never shown) with the given status. */
        void onRewardFinish(String adId, AdResultStatus result);

        void onRewardClick();

        void onRewardShow(String adId);

        /** The user earned the reward (never called here). */
        void onRewardReward();
    }
}
