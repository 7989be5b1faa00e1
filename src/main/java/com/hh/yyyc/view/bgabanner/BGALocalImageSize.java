package com.hh.yyyc.view.bgabanner;

/**
 * Size bounds for decoding BGABanner's local images: the decoded bitmap is scaled down toward the
 * screen size, which is first clamped to [min, max] in each direction.
 */
public class BGALocalImageSize {
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final float mMinWidth;
    private final float mMinHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.mMaxWidth = maxWidth;
        this.mMaxHeight = maxHeight;
        this.mMinWidth = minWidth;
        this.mMinHeight = minHeight;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public float getMinWidth() {
        return mMinWidth;
    }

    public float getMinHeight() {
        return mMinHeight;
    }
}
