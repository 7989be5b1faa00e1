/*
 * Wraps a plain Dialog that is built lazily from a view binding and shows the given content text
 * with close and confirm images. Each show call builds the dialog on first use, rebinds the
 * confirm tap to the given listener, then displays it full width. getDialog and getBinding return
 * null until show has run once.
 */
package com.hh.yyyc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.hh.yyyc.databinding.DialogPhoneVipSureBinding;

public class PhoneViewSureDialog {

    private final Context context;
    private String content;
    private Dialog dialog = null;
    private DialogPhoneVipSureBinding binding;

    public PhoneViewSureDialog(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public DialogPhoneVipSureBinding getBinding() {
        return binding;
    }

    private void init() {
        // Later show calls reuse the same dialog and binding, so the content text is set only on
        // the first call.
        if (dialog != null) return;
        binding = DialogPhoneVipSureBinding.inflate(LayoutInflater.from(context));
        binding.tvContent.setText(content);
        dialog = new Dialog(context);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Closing dismisses without notifying any listener.
        binding.imgClose.setOnClickListener(v -> dialog.dismiss());
    }


    public void show(OnEventListener listener) {
        init();
        // Rebound on every show, so the latest listener replaces the earlier one; a null listener
        // just dismisses.
        binding.imgSure.setOnClickListener(v -> {
            if (listener != null){
                listener.onSure();
            }
            dialog.dismiss();
        });
        dialog.show();
        // Background and width are applied each time, after the dialog is shown.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            // Removing the default window background leaves the layout to draw its own.
            dialogWindow.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public interface OnEventListener {
        void onSure();
    }


}
