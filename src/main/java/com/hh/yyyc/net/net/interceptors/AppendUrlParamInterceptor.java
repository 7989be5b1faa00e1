/*
 * OkHttp interceptor that appends every query parameter stored through addUrlParameter or
 * addUrlParameters to each request's URL before passing the request on.
 */
package com.hh.yyyc.net.net.interceptors;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 动态追加请求的url参数
 */
public class AppendUrlParamInterceptor implements Interceptor {

    /**
     * 这个集合中存放了在请求前就准备的url参数
     */
    private Map<String, String> urlParameters = new HashMap<>();

    /**
     * 设置 Url 参数
     */
    public void addUrlParameter(String key, String value) {
        // A stored parameter applies to every later request through this interceptor, not only to
        // the next one.
        urlParameters.put(key, value);
    }

    public void addUrlParameters(Map<String, String> parametersMap) {
        urlParameters.putAll(parametersMap);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        //原始请求-这个请求是静态的,我们给请求追加参数
        Request baseRequest = chain.request();
        //原始url
        HttpUrl baseHttpUrl = baseRequest.url();
        //新的url构建器：动态的给他继续追加参数
        HttpUrl.Builder urlBuilder = baseHttpUrl.newBuilder();
        //新增公共参数 添加到原始请求中
        for (String key : urlParameters.keySet()) {
            // addQueryParameter appends and encodes the value, so an existing key repeats: a URL
            // ending ?a=1 with a stored a=2 becomes ?a=1&a=2.
            urlBuilder.addQueryParameter(key, urlParameters.get(key));
        }
        Request.Builder newRequestBuilder = baseRequest.newBuilder()
                .url(urlBuilder.build());
        Request newRequest = newRequestBuilder.build();
        return chain.proceed(newRequest);
    }
}
