// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android): answers unpaid / not authorised.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for AuthTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android). The real SDK opens
 * Alipay for the user to authorise and blocks until they return; sign-in isn't rebuilt here, so
 * every authorisation answers not authorised: resultStatus "6001", memo, and an empty result (no
 * result_code, no auth_code), shaped as the SDK's result map.
 */
public class AuthTask {
    /** The activity the real SDK would start Alipay from. */
    private final Activity mActivity;

    public AuthTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Authorises with the signed auth-info string. Runs on the caller's thread, as the real call
     * does (callers use a worker thread), and answers not authorised.
     */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return PayTask.cancelledResult();
    }
}
