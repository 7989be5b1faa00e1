/*
 * Shows a centered daily-welfare popup that outside taps cannot close. The claim area calls the
 * listener's onSureClick, and the close icon dismisses. The close icon is made visible three
 * seconds after the view is built, so for that first stretch it keeps the visibility set in the
 * layout.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 每日福利
 */
public class ShowWelfareDialog extends BasePopupWindow {
    private final Context mContext;
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击是
         */
        void onSureClick();
    }

    public ShowWelfareDialog(Context context) {
        super(context);
        this.mContext = context;

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        /**
         * 外部取消 dismiss() 只能通过此按钮
         */
        setOutSideDismiss(false);

        setContentView(R.layout.dialog_welfare);
        initView();
    }

    private void initView() {
        ImageView mIvClose = findViewById(R.id.mIvClose);
        LinearLayout mLinearLayout = findViewById(R.id.mLinearLayout);

        // 点击领取
        mLinearLayout.setOnClickListener(view -> mOnItemClickListener.onSureClick());

        // 点击关闭
        mIvClose.setOnClickListener(view -> dismiss());

        // The delay starts when the constructor runs, not when the popup is shown. The no-argument
        // Handler posts to the constructing thread's Looper and throws if that thread has none.
        new Handler().postDelayed(() -> mIvClose.setVisibility(View.VISIBLE), 3000); // 3秒后执行Runnable中的run方法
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
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
