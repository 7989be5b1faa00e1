/*
 * Shows a centered, high-priority popup confirming that an icon was chosen. The button area calls
 * the listener's onSureClick, and the close area dismisses the popup.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择图标成功
 */
public class SelectIconSuccessDialog extends BasePopupWindow {
    private final Context mContext;
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击是
         */
        void onSureClick();
    }

    public SelectIconSuccessDialog(Context context) {
        super(context);
        this.mContext = context;

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        setContentView(R.layout.dialog_select_icon_success);
        initView();
    }

    private void initView() {
        LinearLayout mLlBtn = findViewById(R.id.mLlBtn);
        LinearLayout mLlClose = findViewById(R.id.mLlClose);

        // Does not dismiss; the listener must be set before this tap or the call has no target.
        mLlBtn.setOnClickListener(view -> mOnItemClickListener.onSureClick());
        // Closing never notifies the listener.
        mLlClose.setOnClickListener(view -> dismiss());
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
        // Returning null gives no show or dismiss animation.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
