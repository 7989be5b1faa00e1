/*
 * Shows a centered privacy-agreement popup with agree and disagree buttons and links to the
 * privacy policy and user agreement. Each tap goes to one of the four ItemClickListener methods.
 * Only disagree closes the popup itself, and outside taps do not dismiss it, so the user has to
 * pick a button.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyPolicyDialog extends BasePopupWindow {
    private final Context mContext;
    private ItemClickListener mOnItemClickListener;
    private boolean isEdit = false;

    public interface ItemClickListener {
        /**
         * 点击好的button
         */
        void onItemClick();

        void onLeftItemClick();

        void onUserAgreementItemClick();

        void onPrivacyPolicyItemClick();
    }

    public PrivacyPolicyDialog(Context context) {
        super(context);
        this.mContext = context;
        // With outside dismissal off, a touch outside the popup does nothing.
        setOutSideDismiss(false);
        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        setContentView(R.layout.dialog_privacy_agreement);
        initView();
    }

    private void initView() {
        TextView agreeBtn = findViewById(R.id.id_btn_agree);
        TextView notAgreeBtn = findViewById(R.id.id_btn_not_agree);
        TextView mTvPrivacyPolicy = findViewById(R.id.mTvPrivacyPolicy);
        TextView mTvUserAgreement = findViewById(R.id.mTvUserAgreement);

        // 点击同意
        agreeBtn.setOnClickListener(view -> mOnItemClickListener.onItemClick());

        // 点击不同意
        notAgreeBtn.setOnClickListener(view -> {
            // Dismissing comes first, so the popup is already closing when onLeftItemClick runs.
            dismiss();
            mOnItemClickListener.onLeftItemClick();
        });

        // 点击隐私协议
        mTvPrivacyPolicy.setOnClickListener(view -> mOnItemClickListener.onPrivacyPolicyItemClick());

        // 点击用户协议
        mTvUserAgreement.setOnClickListener(view -> mOnItemClickListener.onUserAgreementItemClick());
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
