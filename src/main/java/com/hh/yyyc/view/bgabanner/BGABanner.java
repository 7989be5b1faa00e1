package com.hh.yyyc.view.bgabanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager over local drawables: one full-size page per resource, swiped by hand.
 */
public class BGABanner extends RelativeLayout {
    private final ViewPager mViewPager;
    private final List<ImageView> mViews = new ArrayList<>();
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the given drawables as pages, in this order, each decoded within localImageSize and
     * shown with scaleType. Replaces any earlier pages and goes back to the first one.
     */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, @DrawableRes int... resIds) {
        mViews.clear();
        for (int resId : resIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            Bitmap bitmap = decodeResource(getResources(), resId, localImageSize);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Not a bitmap (e.g. an XML drawable): let the ImageView load it.
                imageView.setImageResource(resId);
            }
            mViews.add(imageView);
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * Replaces the earlier listener, if any.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = listener;
        if (listener != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Number of pages.
     */
    public int getItemCount() {
        return mViews.size();
    }

    /**
     * Decodes a bitmap resource, sampled down as far as it stays at least the target size: the
     * screen size clamped to the size bounds. Null if the resource is no bitmap.
     */
    private static Bitmap decodeResource(Resources res, int resId, BGALocalImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = res.getDisplayMetrics();
        float targetWidth = Math.max(size.getMinWidth(), Math.min(size.getMaxWidth(), dm.widthPixels));
        float targetHeight = Math.max(size.getMinHeight(), Math.min(size.getMaxHeight(), dm.heightPixels));
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= targetWidth
                && options.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
