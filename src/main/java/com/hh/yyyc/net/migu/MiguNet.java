/*
 * Eagerly created singleton whose Api targets the billing base URL, read from the yyyc.miguUrl
 * system property when that is set. HTTP configuration is passed to BaseNet unchanged.
 */
package com.hh.yyyc.net.migu;

import com.hh.yyyc.net.net.Api;
import com.hh.yyyc.net.net.utils.BaseNet;

import okhttp3.OkHttpClient;

/**
 * Description: 咪咕计费请求
 */
public class MiguNet  extends BaseNet<Api> {
    private  static  MiguNet INSTANCE=new MiguNet();
    private MiguNet() {
    }
    @Override
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        super.addHttpConfig(builder);
    }
    public static MiguNet get() {
        return INSTANCE;
    }
    public static Api api() {
        return get().getApi();
    }
    @Override
    protected String getDefaultBaseUrl() {
        return System.getProperty("yyyc.miguUrl", "https://api.service.example/billing/");

    }
}
