package com.hh.yyyc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通用对话框
 */
public class DialogUtils {

    /**
     * An OK/Cancel question. 确定 closes the dialog and runs onSure with the OK button as its
     * view; 取消 only closes it.
     */
    public static void confirm(Context context, String message, View.OnClickListener onSure) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    View button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    onSure.onClick(button);
                })
                .show();
    }
}
