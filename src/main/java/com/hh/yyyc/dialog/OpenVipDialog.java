/*
 * Shows a full-width VIP purchase dialog in which the user picks one of three plans and taps a
 * button to open VIP. onCreate inflates the layout and wires the back image to dismiss. It
 * forwards the open tap to the ConfirmListener stored by setConfirmListener and recolors the three
 * radio buttons so the checked one is highlighted. The listener must be set before the open button
 * is tapped. The Context given to the constructor must be an Activity, because onCreate casts it
 * to read the window manager.
 */
package com.hh.yyyc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hh.yyyc.R;

/**
 * 开通VIP
 */
public class OpenVipDialog extends Dialog {
    private ImageView mImageBtnBack;
    private RadioButton mRbYearVip;
    private RadioButton mRbThreeVip;
    private RadioButton mRbPermanentVip;
    private CheckBox mCbCheckPay;
    private TextView mTvOpenVip;

    private Context mContext;

    private ConfirmListener listener;

    public interface ConfirmListener {
        /**
         * 点击确定按钮事件
         */
        void onOpenVip();
    }

    /**
     * setCancelable(false) stops the back key and outside touches from cancelling the dialog, so
     * the back image is the way out.
     */
    public OpenVipDialog(Context context) {
        super(context, R.style.MessageDelDialog);
        this.mContext = context;
        setCancelable(false);
    }

    /**
     * Builds the same dialog as the one-argument constructor; the title argument is not read.
     */
    public OpenVipDialog(Context context, String title) {
        super(context, R.style.MessageDelDialog);
        this.mContext = context;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_vip);

        // These lookups only work after setContentView, since before it the dialog has no view
        // tree to search.
        mImageBtnBack = findViewById(R.id.mImageBtnBack);
        mRbYearVip = findViewById(R.id.mRbYearVip);
        mRbThreeVip = findViewById(R.id.mRbThreeVip);
        mRbPermanentVip = findViewById(R.id.mRbPermanentVip);
        mCbCheckPay = findViewById(R.id.mCbCheckPay);
        mTvOpenVip = findViewById(R.id.mTvOpenVip);

        mImageBtnBack.setOnClickListener(v -> {
            dismiss();
        });

        // 开通VIP
        mTvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener; the dialog stays open until the caller dismisses it.
                listener.onOpenVip();
            }
        });

        // Until the first check change fires, the buttons keep the colors from the layout.
        RadioGroup mRgType = (RadioGroup) findViewById(R.id.mRgType);
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked plan gets color_4FB9AF and the other two get color_233343; for
                // example, checking mRbThreeVip highlights it and resets the year and permanent
                // buttons. An id not listed leaves all colors unchanged.
                switch (checkedId) {
                    case R.id.mRbYearVip:
                        mRbYearVip.setTextColor(mContext.getColor(R.color.color_4FB9AF));
                        mRbThreeVip.setTextColor(mContext.getColor(R.color.color_233343));
                        mRbPermanentVip.setTextColor(mContext.getColor(R.color.color_233343));
                        break;
                    case R.id.mRbThreeVip:
                        mRbYearVip.setTextColor(mContext.getColor(R.color.color_233343));
                        mRbThreeVip.setTextColor(mContext.getColor(R.color.color_4FB9AF));
                        mRbPermanentVip.setTextColor(mContext.getColor(R.color.color_233343));
                        break;
                    case R.id.mRbPermanentVip:
                        mRbYearVip.setTextColor(mContext.getColor(R.color.color_233343));
                        mRbThreeVip.setTextColor(mContext.getColor(R.color.color_233343));
                        mRbPermanentVip.setTextColor(mContext.getColor(R.color.color_4FB9AF));
                        break;
                }
            }
        });

        // A transparent window background lets the layout's own background define the visible
        // shape.
        getWindow().setBackgroundDrawableResource(R.color.trans);

        Window dialogWindow = getWindow();
        // Throws ClassCastException if the dialog was created with a Context that is not an
        // Activity.
        WindowManager m = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is the display width in pixels; with center gravity the dialog spans the screen
        // horizontally.
        p.width = m.getDefaultDisplay().getWidth();    // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
