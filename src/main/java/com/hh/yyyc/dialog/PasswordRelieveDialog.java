/*
 * Shows a centered, high-priority popup asking the user to confirm removing the private-space
 * password. The message includes the current password read from UserInfoConstant. Tapping yes
 * calls the listener's onSureClick, and tapping no dismisses the popup.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;

import razerdp.basepopup.BasePopupWindow;

/**
 * 密码解除
 */
public class PasswordRelieveDialog extends BasePopupWindow {
    private final Context mContext;
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击是
         */
        void onSureClick();
    }

    public PasswordRelieveDialog(Context context) {
        super(context);
        this.mContext = context;

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        setContentView(R.layout.dialog_password_relieve);
        initView();
    }

    private void initView() {
        TextView agreeBtn = findViewById(R.id.id_btn_agree);
        TextView notAgreeBtn = findViewById(R.id.id_btn_not_agree);
        TextView mTvRelievePassword = findViewById(R.id.mTvRelievePassword);

        // 点击是
        agreeBtn.setOnClickListener(view -> mOnItemClickListener.onSureClick());

        // 点击否
        notAgreeBtn.setOnClickListener(view -> dismiss());

        // The %s is filled once, when the constructor builds the view, so a password changed
        // afterwards shows only in a newly created dialog.
        mTvRelievePassword.setText(String.format("解除密码后，私密安全空间的安全不能得到保证!" + "使用相关的功能时前，不再需要密码，" + "旧密码为%s,再次提醒，请慎重选择! .", UserInfoConstant.getCdPassword()));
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
        // Returning null supplies no show or dismiss animation, so the popup appears and
        // disappears at once.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
