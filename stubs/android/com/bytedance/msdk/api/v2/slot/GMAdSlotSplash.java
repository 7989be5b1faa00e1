// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). A splash ad request.
 */
public class GMAdSlotSplash extends GMAdSlotBase {
    boolean mSplashPreLoad;
    int mTimeOut;
    int mSplashButtonType;
    boolean mSplashShakeButton;
    boolean mForceLoadBottom;

    private GMAdSlotSplash() {
    }

    public static class Builder {
        private final GMAdSlotSplash mSlot = new GMAdSlotSplash();

        /** The ad's size in px. */
        public Builder setImageAdSize(int width, int height) {
            mSlot.mImageAdWidth = width;
            mSlot.mImageAdHeight = height;
            return this;
        }

        public Builder setSplashPreLoad(boolean preLoad) {
            mSlot.mSplashPreLoad = preLoad;
            return this;
        }

        public Builder setMuted(boolean muted) {
            mSlot.mMuted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            mSlot.mVolume = volume;
            return this;
        }

        /** How long the load may take, in ms. */
        public Builder setTimeOut(int timeOut) {
            mSlot.mTimeOut = timeOut;
            return this;
        }

        public Builder setSplashButtonType(int type) {
            mSlot.mSplashButtonType = type;
            return this;
        }

        public Builder setDownloadType(int type) {
            mSlot.mDownloadType = type;
            return this;
        }

        public Builder setSplashShakeButton(boolean shakeButton) {
            mSlot.mSplashShakeButton = shakeButton;
            return this;
        }

        /** Whether the fallback ("bottom") network is loaded straight away. */
        public Builder setForceLoadBottom(boolean forceLoadBottom) {
            mSlot.mForceLoadBottom = forceLoadBottom;
            return this;
        }

        public GMAdSlotSplash build() {
            return mSlot;
        }
    }
}
