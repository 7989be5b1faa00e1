/*
 * Shows a centered BasePopupWindow that offers three unlock choices and forwards each tap to one
 * listener method. The constructor sets gravity and priority, inflates R.layout.dialog_ad, then
 * fills the caller's title and subtitle and attaches click handlers. The listener is read when a
 * tap happens, so it can be set after construction. If no listener is set, taps do nothing and the
 * popup stays open.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 解锁方式: watch a video, take the Alipay welfare, or open VIP. Each choice only calls the
 * listener; the caller dismisses the popup.
 */
public class AdDialog extends BasePopupWindow {
    /**
     * Nullable until setOnItemClickListener is called; each handler checks it before use.
     */
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 观看视频
         */
        void onSureClick();

        /**
         * 开通会员
         */
        void vipClick();

        /**
         * 支付宝福利
         */
        void onZfbClick();
    }

    /**
     * @param title label of the watch-video choice
     * @param sub   line under it
     */
    public AdDialog(Context context, String title, String sub) {
        super(context);

        // Centers the popup in the window.
        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        // This must come before initView, because the findViewById calls there search this
        // content.
        setContentView(R.layout.dialog_ad);
        initView(title, sub);
    }

    private void initView(String title, String sub) {
        // Only the mLlVideo row is clickable for the video choice; mTvTitle and mTvSub sit inside
        // it.
        LinearLayout mLlVideo = findViewById(R.id.mLlVideo);
        TextView mTvTitle = findViewById(R.id.mTvTitle);
        TextView mTvSub = findViewById(R.id.mTvSub);
        TextView mTvZfb = findViewById(R.id.mTvZfb);
        TextView mTvVip = findViewById(R.id.mTvVip);

        mTvTitle.setText(title);
        mTvSub.setText(sub);

        // 观看视频
        mLlVideo.setOnClickListener(view -> {
            // Reading the field at click time lets a listener set later still receive this tap.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSureClick();
            }
        });
        // 支付宝福利
        mTvZfb.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onZfbClick();
            }
        });
        // 开通会员
        mTvVip.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.vipClick();
            }
        });
    }

    /**
     * 自定义点击事件
     *
     * @param listener 点击反馈
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        // Passing null turns all three choices into no-ops.
        this.mOnItemClickListener = listener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Returning null here and for dismiss makes the popup appear and disappear without
        // animation.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
