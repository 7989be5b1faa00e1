/*
 * Shows a centered yes/no BasePopupWindow with the caller's message. The constructor inflates
 * R.layout.dialog_base and then initView fills mTvContent and wires the two buttons. Each button
 * checks the listener at tap time and calls onSureClick or onCancelClick; with no listener, taps
 * are ignored and the popup stays up.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 提示: a yes/no question. Both buttons only call the listener; the caller dismisses the popup.
 */
public class BaseDialog extends BasePopupWindow {
    /**
     * Set through setOnItemClickListener; it may remain null.
     */
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击是
         */
        void onSureClick();

        /**
         * 点击否
         */
        void onCancelClick();
    }

    public BaseDialog(Context context, String content) {
        super(context);

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        // Must come before initView so its findViewById calls find these views.
        setContentView(R.layout.dialog_base);
        initView(content);
    }

    private void initView(String content) {
        TextView mTvContent = findViewById(R.id.mTvContent);
        TextView mTvSure = findViewById(R.id.mTvSure);
        TextView mTvCancel = findViewById(R.id.mTvCancel);

        mTvContent.setText(content);
        mTvSure.setOnClickListener(view -> {
            // The listener is looked up when tapped, so setting it after show still works.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSureClick();
            }
        });
        mTvCancel.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCancelClick();
            }
        });
    }

    /**
     * 自定义点击事件
     *
     * @param listener 点击反馈
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        // Null turns both buttons into no-ops.
        this.mOnItemClickListener = listener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Null here and in the dismiss hook means no show or dismiss animation.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
