/*
 * Shows a centered welfare-withdrawal popup that outside taps cannot close. The button text calls
 * the listener's onSureClick, and the close icon dismisses the popup.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 福利提现
 */
public class WelfareTxDialog extends BasePopupWindow {
    private final Context mContext;
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击是
         */
        void onSureClick();
    }

    public WelfareTxDialog(Context context) {
        super(context);
        this.mContext = context;

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        /**
         * 外部取消 dismiss() 只能通过此按钮
         */
        setOutSideDismiss(false);

        setContentView(R.layout.dialog_welfare_tx);
        initView();
    }

    private void initView() {
        ImageView mIvClose = findViewById(R.id.mIvClose);
        TextView mTvBtn = findViewById(R.id.mTvBtn);

        // 点击领取
        mTvBtn.setOnClickListener(view -> mOnItemClickListener.onSureClick());

        // 点击关闭
        mIvClose.setOnClickListener(view -> dismiss());
    }

    /**
     * 自定义点击事件
     *
     * @param onWeiboItemClickListener 点击反馈
     */
    public void setOnItemClickListener(ItemClickListener onWeiboItemClickListener) {
        this.mOnItemClickListener = onWeiboItemClickListener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Returning null supplies no animation, so the popup appears without transition.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
