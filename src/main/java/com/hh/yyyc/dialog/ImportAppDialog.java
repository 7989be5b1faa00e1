/*
 * Shows a centered BasePopupWindow with an app's icon and name and two buttons. The constructor
 * inflates R.layout.dialog_import_app, then initView puts the given Drawable and name into the
 * views and wires confirm and cancel. Each tap calls the matching listener method if a listener is
 * set; otherwise nothing happens and the popup remains.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.yyyc.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 添加应用: shows the app's icon and name and asks to add it to the home grid. Both buttons only
 * call the listener; the caller dismisses the popup.
 */
public class ImportAppDialog extends BasePopupWindow {
    /**
     * Remains null until setOnItemClickListener; the handlers check it first.
     */
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击确定
         */
        void onSureClick();

        /**
         * 点击取消
         */
        void onCancelClick();
    }

    public ImportAppDialog(Context context, String appName, Drawable icon) {
        super(context);

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        // Inflated before initView, which looks up the icon, name and button views in it.
        setContentView(R.layout.dialog_import_app);
        initView(appName, icon);
    }

    private void initView(String appName, Drawable icon) {
        ImageView mIvAppIcon = findViewById(R.id.mIvAppIcon);
        TextView mTvAppName = findViewById(R.id.mTvAppName);
        TextView mTvSure = findViewById(R.id.mTvSure);
        TextView mTvCancel = findViewById(R.id.mTvCancel);

        // The drawable is shown as given; this class does not resize or copy it.
        mIvAppIcon.setImageDrawable(icon);
        mTvAppName.setText(appName);
        mTvSure.setOnClickListener(view -> {
            // The field is checked at tap time, so a listener set after construction is used.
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
        // Setting null makes both buttons ignore taps.
        this.mOnItemClickListener = listener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Returning null here and for dismiss disables both animations.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
