// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android): answers unpaid / not authorised.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android). The real SDK opens
 * Alipay (or its web cashier) and blocks until the user leaves it; billing isn't rebuilt here, so
 * every payment answers unpaid, shaped as the SDK's result map: resultStatus "6001" (the user
 * cancelled), memo, and an empty result.
 */
public class PayTask {
    /** resultStatus of a payment the user left without paying. */
    static final String RESULT_STATUS_CANCELLED = "6001";
    static final String MEMO_CANCELLED = "用户中途取消";

    /** The activity the real SDK would start the cashier from. */
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pays the signed order string. Runs on the caller's thread, as the real call does (callers use
     * a worker thread), and answers unpaid.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return cancelledResult();
    }

    /** The result map of a flow the user left: resultStatus, memo and an empty result. */
    static Map<String, String> cancelledResult() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_CANCELLED);
        result.put("memo", MEMO_CANCELLED);
        result.put("result", "");
        return result;
    }
}
