package com.hh.yyyc.ui.activity.signvip;

import android.app.Activity;

/**
 * VIP state of the current user and the way to the VIP page.
 */
public class AppUtils {
    /**
     * Request code of the VIP page; the unlock screens wait for it in onActivityResult.
     */
    public static final int VIP_REQUEST_CODE = 2002;

    public static boolean isVip() {
        return MyApplication.getUserInfo().isVip();
    }

    /**
     * Opens the VIP page that VipLauncher picks, for a result with VIP_REQUEST_CODE.
     */
    public static void goVip(Activity activity, boolean isGuide) {
        if (activity == null) {
            return;
        }
        new VipLauncher(activity).launcherVip(isGuide, VIP_REQUEST_CODE, null, null);
    }

    /**
     * The server's channel code of a store channel name, as RetrofitManager sends it.
     */
    public static String getChannelId(String channel) {
        switch (channel == null ? "" : channel) {
            case "huawei":
                return "1";
            case "xiaomi":
                return "2";
            case "vivo":
                return "3";
            case "oppo":
                return "4";
            default:
                return "5";
        }
    }
}
