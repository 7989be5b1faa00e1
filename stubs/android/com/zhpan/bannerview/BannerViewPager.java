// Stand-in for BannerViewPager by zhpan (com.zhpan.bannerview), not served here.
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.List;

/**
 * Stand-in for BannerViewPager by zhpan (com.zhpan.bannerview, com.github.zhpanvip:BannerViewPager 3.x, not served here). A ViewPager2 over the
 * given adapter and data, with the library's defaults: it loops, plays on by itself every 3 s
 * (pausing while touched or off screen), and shows a row of dots for the current page. Page style
 * 8 (multi page) shows the neighbouring pages revealWidth wide at the sides; pageMargin is the gap
 * between pages; scrollDuration is how long an automatic page turn takes.
 */
public class BannerViewPager<T> extends RelativeLayout {
    /** setPageStyle: the page with its neighbours showing at both sides. */
    public static final int PAGE_STYLE_MULTI_PAGE = 1 << 3;
    private static final int INTERVAL = 3000;
    private static final int INDICATOR_NORMAL_COLOR = Color.parseColor("#8C6C6D72");
    private static final int INDICATOR_CHECKED_COLOR = Color.parseColor("#8C18171C");

    private final ViewPager2 mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> mAdapter;
    private int mPageStyle;
    private int mRevealWidth;
    private int mPageMargin;
    private int mScrollDuration;
    private boolean mCreated;
    private boolean mLooping;
    private ValueAnimator mScrollAnimator;

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            scrollToNextPage();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = BannerUtils.dp2px(10);
        addView(mIndicatorLayout, indicatorParams);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        mPageStyle = pageStyle;
        return this;
    }

    /** How much of each neighbouring page shows in the multi-page style, in px. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        return this;
    }

    /** The gap between pages, in px. */
    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    /** How long an automatic page turn takes, in ms. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        mIndicatorLayout.setVisibility(visibility);
        return this;
    }

    /** Shows the data, first item first, and starts playing; the adapter must be set before. */
    public void create(List<T> data) {
        if (mAdapter == null) {
            throw new NullPointerException("You must set an adapter for BannerViewPager before create()");
        }
        stopLoop();
        mAdapter.setData(data);
        applyPageStyle();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mAdapter.getStartPosition(), false);
        buildIndicator();
        mCreated = true;
        startLoop();
    }

    /** Stops playing for good (call it from the host's onDestroy). */
    public void onDestroy() {
        mCreated = false;
        stopLoop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private void applyPageStyle() {
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        // Only the multi-page style changes the layout here. Any other style value leaves a plain
        // one-page banner, although the library also has overlapping and scaled multi-page styles.
        if (mPageStyle == PAGE_STYLE_MULTI_PAGE) {
            int padding = mRevealWidth + mPageMargin;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            mViewPager.setOffscreenPageLimit(1);
        }
        if (mPageMargin > 0) {
            mViewPager.setPageTransformer(new MarginPageTransformer(mPageMargin));
        }
    }

    private void startLoop() {
        if (!mCreated || mLooping || mAdapter == null || mAdapter.getRealCount() < 2 || !isAttachedToWindow()) {
            return;
        }
        mLooping = true;
        mHandler.postDelayed(mLoopTask, INTERVAL);
    }

    private void stopLoop() {
        mLooping = false;
        mHandler.removeCallbacks(mLoopTask);
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }

    private void scrollToNextPage() {
        int next = mViewPager.getCurrentItem() + 1;
        if (next >= mAdapter.getItemCount()) {
            return;
        }
        if (mScrollDuration <= 0 || !dragToNextPage()) {
            mViewPager.setCurrentItem(next, true);
        }
    }

    /** Turns the page by a fake drag over scrollDuration ms; false when no drag can start. */
    private boolean dragToNextPage() {
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        int distance = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        if (distance <= 0 || mViewPager.isFakeDragging() || !mViewPager.beginFakeDrag()) {
            return false;
        }
        // A negative drag turns to the next page, except in a right-to-left layout.
        float direction = mViewPager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1f : -1f;
        ValueAnimator animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(mScrollDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int mDragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (mViewPager.isFakeDragging()) {
                    mViewPager.fakeDragBy(direction * (value - mDragged));
                }
                mDragged = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mViewPager.isFakeDragging()) {
                    mViewPager.endFakeDrag();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
        return true;
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        int size = BannerUtils.dp2px(6);
        int gap = BannerUtils.dp2px(3);
        for (int i = 0; i < mAdapter.getRealCount(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            mIndicatorLayout.addView(new View(getContext()), params);
        }
        selectIndicator(mViewPager.getCurrentItem());
    }

    private void selectIndicator(int position) {
        if (mAdapter == null || mIndicatorLayout.getChildCount() == 0) {
            return;
        }
        int realPosition = mAdapter.getRealPosition(position);
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == realPosition ? INDICATOR_CHECKED_COLOR : INDICATOR_NORMAL_COLOR);
            mIndicatorLayout.getChildAt(i).setBackground(dot);
        }
    }
}
