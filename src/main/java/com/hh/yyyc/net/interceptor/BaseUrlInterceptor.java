package com.hh.yyyc.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base-URL switch for requests marked with a "url_name" header (see Constants.URL_UPLOAD_IMAGE).
 * The marker is removed before the request leaves; requests without it keep Retrofit's base URL.
 * No named host is configured in this version, so marked requests keep it too.
 */
public class BaseUrlInterceptor implements Interceptor {
    private static final String URL_NAME = "url_name";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(URL_NAME) == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().removeHeader(URL_NAME).build());
    }
}
