// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). One load attempt of
 * a mediation unit: which unit, and the error it ended with.
 */
public class AdLoadInfo {
    private final String mMediationRit;
    private final int mErrCode;
    private final String mErrMsg;

    public AdLoadInfo(String mediationRit, int errCode, String errMsg) {
        mMediationRit = mediationRit;
        mErrCode = errCode;
        mErrMsg = errMsg;
    }

    @Override
    public String toString() {
        return "AdLoadInfo{mediationRit=" + mMediationRit + ", errCode=" + mErrCode + ", errMsg=" + mErrMsg + "}";
    }
}
