/*
 * A Glide bitmap transformation that rounds the image's corners. The radius is turned into pixels
 * once, in the constructor. equals, hashCode and updateDiskCacheKey are all built from the class
 * ID and that pixel radius. So Glide's caches treat transforms with the same radius as one and
 * keep results for different radii apart.
 */
package com.hh.yyyc.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners; the radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.hh.yyyc.view.GlideRoundTransform";
    /**
     * The ID bytes go into the disk cache key so that this transform's results do not collide with
     * those of other transformations.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int mRadiusPx;

    public GlideRoundTransform(Context context, int dp) {
        // For example 8dp at density 3 gives a radius of 24px; Math.round takes fractional
        // densities to the nearest pixel.
        this.mRadiusPx = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, mRadiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by pixel radius, so two dp values that round to the same pixels compare
        // equal.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadiusPx == mRadiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as four big-endian bytes after the ID, so each radius gets its own
        // disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadiusPx).array());
    }
}
