/*
 * OkHttp interceptor that copies every header stored through addHeader or addHeaders onto each
 * request passing through it. It then logs the method and URL of the request.
 */
package com.hh.yyyc.net.net.interceptors;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 请求头的拦截器，容许自己设置请求头
 */

public class AppendHeaderParamInterceptor implements Interceptor {

    /**
     * 这个集合中存放了在请求前就准备的header参数
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * 设置 header
     */
    public void addHeader(String key, String value) {
        // A later call with the same key replaces the stored value, and the new value applies to
        // every later request.
        headers.put(key, value);
    }

    public void addHeaders(Map<String, String> headerMap) {
        headers.putAll(headerMap);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        //添加统一的请求头
        Request request = chain.request();
        Headers requestHeaders = request.headers();
        Headers.Builder builder = requestHeaders.newBuilder();
        Set<String> keySet = headers.keySet();
        for (String key : keySet) {
            String value = headers.get(key);
            // OkHttp rejects null header values, so a null value is sent as an empty header.
            if (value == null) {
                value = "";
            }
                // add appends instead of replacing, so a header the request already has with the
                // same name is sent twice.
                builder.add(key, value);
        }
        request = request.newBuilder()
                .headers(builder.build())
                .build();
        Logger.d("NetRequest",request.method()+" "+request.url().toString());
        return chain.proceed(request);
    }

}
