/*
 * Builds the same lazily created dialog as the non-self variant, but from the self layout binding.
 * It shows the given content text with close and confirm images. show creates the dialog on its
 * first call, binds the confirm tap to the passed listener, and displays the dialog full width.
 * Until show has run, getDialog and getBinding return null.
 */
package com.hh.yyyc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.hh.yyyc.databinding.DialogPhoneVipSureSelfBinding;

public class PhoneViewSureSelfDialog {

    private final Context context;
    private String content;
    private Dialog dialog = null;
    private DialogPhoneVipSureSelfBinding binding;

    public PhoneViewSureSelfDialog(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public DialogPhoneVipSureSelfBinding getBinding() {
        return binding;
    }

    private void init() {
        // An existing dialog is reused, so content is bound into the view only once.
        if (dialog != null) return;
        binding = DialogPhoneVipSureSelfBinding.inflate(LayoutInflater.from(context));
        binding.tvContent.setText(content);
        dialog = new Dialog(context);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Dismisses without invoking the confirm listener.
        binding.imgClose.setOnClickListener(v -> dialog.dismiss());
    }


    public void show(OnEventListener listener) {
        init();
        // Each show replaces the previous confirm handler; a null listener only closes the dialog.
        binding.imgSure.setOnClickListener(v -> {
            if (listener != null){
                listener.onSure();
            }
            dialog.dismiss();
        });
        dialog.show();
        // getWindow can be null, so the width and background changes are skipped in that case.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT stretches the dialog window to the full width of its parent.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public interface OnEventListener {
        void onSure();
    }


}
