/*
 * Shows short toasts with the application context, so the toast does not depend on any activity.
 */
package com.hh.yyyc.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hh.yyyc.BaseApplication;

/**
 * Short toasts from any thread; an empty message shows nothing.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String message) {
        // Null and empty messages are both dropped.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // Re-posts the same call to the main thread, where the looper check now passes and the
            // toast is shown.
            MAIN.post(() -> showShort(message));
        }
    }

    /**
     * Same as showShort.
     */
    public static void showToast(String message) {
        showShort(message);
    }
}
