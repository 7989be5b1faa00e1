/*
 * Keeps one app-wide record of a splash ad and its view, then animates that view into a small
 * floating window in a corner of another container. setCSJSplashInfo must run first. It stores the
 * ad (held softly), the view and the root size, and derives the window size from the ad or from
 * the screen. startSplashClickEyeAnimationInTwoActivity or startSplashClickEyeAnimation then moves
 * the view into the given container and scales and slides it to the corner. When the animation
 * ends, the view is wrapped in a FrameLayout of the window size, left where the animation stopped.
 * clearCSJSplashStaticData drops the stored view and ad.
 */
package com.hh.yyyc.config;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.hh.yyyc.BaseApplication;
import com.hh.yyyc.utils.UIUtils;

import java.lang.ref.SoftReference;

public class SplashClickEyeManager {

    private static final String TAG = "SplashClickEyeManager";
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile SplashClickEyeManager mInstance;

    //动画目的view(主页面的开屏区域)
    private View mSplashShowView;
    //原始位置
    private int[] mOriginSplashPos = new int[2];
    /**
     * Side gap (16 dp) and bottom gap (100 dp) in pixels between the small window and the
     * container edges, converted once in the constructor.
     */
    private int mClickEyeViewMargin;
    private int mClickEyeViewMarginBottom;
    /**
     * The constructor sets RIGHT; any value other than LEFT or RIGHT leaves the target x at 0.
     */
    private int mClickEyeViewPos;
    /**
     * Duration in milliseconds, also handed to AnimationCallBack.animationStart.
     */
    private int mClickEyeViewAnimationTime;
    //是否支持Splash点睛
    private boolean mIsSupportSplashClickEye = false;

    /**
     * Target window size in pixels; both stay 0 until setCSJSplashInfo runs
     * initCSJSplashClickEyeViewData.
     */
    private int mClickEyeViewWidth;
    private int mClickEyeViewHeight;

    /**
     * Root size captured in setCSJSplashInfo, used when the animation container reports a width or
     * height of 0.
     */
    private int mDecorViewWidth;
    private int mDecorViewHeight;

    /**
     * Held softly, so the ad may be reclaimed under memory pressure and getCSJSplashAd can return
     * null even without a clear.
     */
    private SoftReference<CSJSplashAd> mCSJSplashAdRef;//软引用

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SplashClickEyeManager getInstance() {
        if (mInstance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (mInstance == null) {
                    mInstance = new SplashClickEyeManager();
                }
            }
        }
        return mInstance;
    }


    private SplashClickEyeManager() {
        Context context = BaseApplication.getContext();

        mClickEyeViewMargin = UIUtils.dp2px(context, 16);
        mClickEyeViewMarginBottom = UIUtils.dp2px(context, 100);
        mClickEyeViewPos = SplashClickEyeManager.RIGHT;
        mClickEyeViewAnimationTime = 300;
    }


    /**
     * Uses the ad's own size in dp when the ad is still held and reports one; otherwise it uses a
     * 9:16 window 30% of the shorter screen side. Example: a 1080 x 2340 px screen gives width
     * round(1080 * 0.3) = 324 and height round(324 * 16 / 9) = 576.
     */
    private void initCSJSplashClickEyeViewData(Context context) {
        int screenWidth = UIUtils.getScreenWidthInPx(context);
        int screenHeight = UIUtils.getScreenHeightInPx(context);
        int minScreenLength = Math.min(screenHeight, screenWidth);
        if (mCSJSplashAdRef != null && mCSJSplashAdRef.get() != null && mCSJSplashAdRef.get().getSplashClickEyeSizeToDp() != null) {
            int[] widthAndHeight = mCSJSplashAdRef.get().getSplashClickEyeSizeToDp();
            mClickEyeViewWidth = UIUtils.dp2px(context, widthAndHeight[0]);
            mClickEyeViewHeight = UIUtils.dp2px(context, widthAndHeight[1]);
        } else {
            mClickEyeViewWidth = Math.round(minScreenLength * 0.3f);
            // The int product 324 * 16 = 5184 is divided by the float 9f, so the fraction survives
            // until rounding.
            mClickEyeViewHeight = Math.round(mClickEyeViewWidth * 16 / 9f);
        }
    }


    /**
     * 穿山甲
     */
    public void setCSJSplashInfo(CSJSplashAd CSJSplash, View splashShowView, View rootView) {
        // The ad must be stored before initCSJSplashClickEyeViewData runs, because that method
        // reads it to choose the window size.
        mCSJSplashAdRef = new SoftReference<>(CSJSplash);
        mSplashShowView = splashShowView;
        splashShowView.getLocationOnScreen(mOriginSplashPos);
        // Reads 0 if rootView has not been laid out yet.
        mDecorViewWidth = rootView.getWidth();
        mDecorViewHeight = rootView.getHeight();
        initCSJSplashClickEyeViewData(BaseApplication.getContext());
    }

    /**
     * 销毁静态数据
     */
    public void clearCSJSplashStaticData() {
        // Afterwards startSplashClickEyeAnimationInTwoActivity and getCSJSplashAd return null
        // until setCSJSplashInfo is called again.
        mCSJSplashAdRef = null;
        mSplashShowView = null;
    }

    public CSJSplashAd getCSJSplashAd() {
        return mCSJSplashAdRef != null ? mCSJSplashAdRef.get() : null;
    }


    /**
     * 用之前保存的开屏view在给定容器中执行点睛动画
     */
    public ViewGroup startSplashClickEyeAnimationInTwoActivity(ViewGroup mainRootView, AnimationCallBack callBack) {
        // Returns null without animating when either the container or the stored splash view is
        // missing.
        if (mainRootView == null) {
            return null;
        }
        View originSplashView = mSplashShowView;
        if (originSplashView == null) {
            return null;
        }
        return startSplashClickEyeAnimation(originSplashView, mainRootView, callBack);
    }

    /**
     * 开始动画
     */
    public ViewGroup startSplashClickEyeAnimation(final View originSplashView,
                                                  final ViewGroup splashViewContainer, final AnimationCallBack callBack) {
        if (originSplashView == null || splashViewContainer == null) {
            return null;
        }
        final int[] originSplashPos = new int[2];
        // Read before the view is moved, because the end step uses this original position to place
        // the wrapper.
        originSplashView.getLocationOnScreen(originSplashPos);

        final Context context = splashViewContainer.getContext();
        final int splashOriginWidth = originSplashView.getWidth();
        final int splashOriginHeight = originSplashView.getHeight();

        // An unmeasured container reports 0, so the root size saved in setCSJSplashInfo stands in.
        final int splashRootWidth = splashViewContainer.getWidth() == 0 ? mDecorViewWidth : splashViewContainer.getWidth();
        final int splashRootHeight = splashViewContainer.getHeight() == 0 ? mDecorViewHeight : splashViewContainer.getHeight();

        // 第一步，计算缩放大小
        float endScalableDale = (float) mClickEyeViewWidth / splashOriginWidth;
        float endScalableDaleHeight = (float) mClickEyeViewHeight / splashOriginHeight;

        // 第二步，计算位移的距离
        float endPosX = 0;
        if (mClickEyeViewPos == LEFT) {
            endPosX = mClickEyeViewMargin;
        } else if (mClickEyeViewPos == RIGHT) {
            // With a 1080 px container, a 48 px margin and a 324 px window: x = 1080 - 48 - 324 =
            // 708.
            endPosX = splashRootWidth - mClickEyeViewMargin - mClickEyeViewWidth;
        }
        // Same formula on the height: 2340 - 300 - 576 = 1464 with a 300 px bottom margin.
        float endPosY = splashRootHeight - mClickEyeViewMarginBottom - mClickEyeViewHeight;


        // 第三步，将执行动画的view从原始父容器移除，加入到传入的容器
        //这里移除的是主页面的开屏区域
        UIUtils.removeFromParent(originSplashView);
        //并将开屏view加入到容器，从而显示在最上层
        splashViewContainer.addView(originSplashView, new FrameLayout.LayoutParams(splashOriginWidth, splashOriginHeight));

        // Handed to the caller at once but left empty; it gets the splash view and its position
        // only when the animation ends.
        final FrameLayout splashViewLayout = new FrameLayout(context);
        // Scaling from the top-left corner keeps that corner at x and y, so the targets above mark
        // where the window begins.
        originSplashView.setPivotX(0);
        originSplashView.setPivotY(0);

        // 第四步，开始动画
        final float finalEndPosX = endPosX;
        final float finalEndPosY = endPosY;
        // Tension 0 eases into the target without passing it.
        ViewPropertyAnimator viewPropertyAnimator = originSplashView.animate()
                .scaleX(endScalableDale)
                .scaleY(endScalableDaleHeight)
                .x(finalEndPosX)
                .y(finalEndPosY)
                .setInterpolator(new OvershootInterpolator(0f))
                .setDuration(mClickEyeViewAnimationTime);

        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //在这里处开启主页面的展示动画
                if (callBack != null) {
                    callBack.animationStart(mClickEyeViewAnimationTime);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view leaves the container and goes back to normal scale and zero offset,
                // because from here on the wrapper, sized to the window, carries position and
                // size.
                UIUtils.removeFromParent(originSplashView);

                originSplashView.setScaleX(1f);
                originSplashView.setScaleY(1f);
                originSplashView.setX(0f);
                originSplashView.setY(0f);


                int[] containerParentPos = new int[2];
                splashViewContainer.getLocationOnScreen(containerParentPos);

                // Converts the target into container coordinates plus the view's original screen
                // offset. With container and view both at screen (0, 0), the wrapper lands at 708,
                // 1464.
                float locationX = finalEndPosX - containerParentPos[0] + originSplashPos[0];
                float locationY = finalEndPosY - containerParentPos[1] + originSplashPos[1];

                splashViewLayout.addView(originSplashView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                FrameLayout.LayoutParams captchaParams = new FrameLayout.LayoutParams(mClickEyeViewWidth, mClickEyeViewHeight);
                splashViewContainer.addView(splashViewLayout, captchaParams);

                splashViewLayout.setTranslationX(locationX);
                splashViewLayout.setTranslationY(locationY);

                if (callBack != null) {
                    callBack.animationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Returned before the animation finishes, so it has no children yet.
        return splashViewLayout;
    }

    /**
     * 动画回调
     */
    public interface AnimationCallBack {
        /**
         * 开启主页面的展示动画
         *
         * @param animationTime 动画时间
         */
        void animationStart(int animationTime);

        void animationEnd();
    }

    /**
     * 设置是否支持闪电点睛Splash
     */
    public void setSupportSplashClickEye(boolean isSupportSplashClickEye) {
        this.mIsSupportSplashClickEye = isSupportSplashClickEye;
    }

    /**
     * 是否支持闪电点睛Splash
     */
    public boolean isSupportSplashClickEye() {
        return mIsSupportSplashClickEye;
    }


}
