/*
 * Receives a request's parsed result, or an error code and message.
 */
package com.hh.yyyc.net.interceptor;

public interface OnResponseListener {
    void onSuccess(Object object);

    void onError(String code, String message, String object);
}
