package com.hh.yyyc.net.net.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Base of a small network module: builds OkHttp (subclasses add their interceptors in
 * addHttpConfig) and Retrofit for getDefaultBaseUrl(), and creates the API interface named by the
 * subclass's type argument. The API returns raw Call&lt;ResponseBody&gt;, so no converter is added.
 */
public abstract class BaseNet<T> {
    private T api;

    protected abstract String getDefaultBaseUrl();

    /**
     * Hook for interceptors and timeouts (e.g. the Append*Interceptor family).
     */
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }

    public synchronized T getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            addHttpConfig(builder);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getDefaultBaseUrl())
                    .client(builder.build())
                    .build();
            api = retrofit.create(apiClass());
        }
        return api;
    }

    @SuppressWarnings("unchecked")
    private Class<T> apiClass() {
        Type type = getClass().getGenericSuperclass();
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
