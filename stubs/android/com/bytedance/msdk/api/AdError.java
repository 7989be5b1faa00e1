// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served here: no ads.
package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served here). An ad request's
 * failure: the stand-in reports one for every load, since it has no ads.
 */
public class AdError {
    /** No ad was filled for the request. */
    public static final int ERROR_CODE_NO_AD = 20005;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
