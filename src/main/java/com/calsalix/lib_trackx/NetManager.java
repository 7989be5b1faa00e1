/*
 * Gives the tracking services one shared Retrofit instance built on an OkHttp client with
 * 15-second connect, read and write timeouts, whose callbacks run on the main looper through a
 * Handler. Callers get service proxies from createService. On every outgoing request,
 * HeaderInterceptor reads the header config from TrackManager again and merges its non-null fields
 * into the request headers, so the headers reflect that object at send time, not at construction.
 */
package com.calsalix.lib_trackx;

import android.os.Handler;
import android.os.Looper;

import com.calsalix.lib_trackx.bean.HeadConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 数据采集的网络层：OkHttp + Retrofit + Gson。
 * <p>base URL 取系统属性 yyyc.trackUrl，未设置时取 yyyc.baseUrl，都没有时为 http://localhost/。</p>
 * <p>每个请求都带上 {@link TrackManager#getHeaderConfig()} 的当前值作为请求头（头名即字段名，未设置的字段不发），
 * 所以初始化流程中后补的 ipDetails、oaid 等会出现在之后的请求里。</p>
 */
public class NetManager {
    private static final long TIMEOUT_SECONDS = 15;

    private final Retrofit mRetrofit;

    public NetManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        // Callbacks are delivered on the main thread, as Retrofit does by default on a device.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL is read once here, so changing the system properties later has no effect on
        // an instance that already exists.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 数据采集服务地址，Retrofit 要求以 "/" 结尾，缺少时补上。
     */
    static String getBaseUrl() {
        // The nested lookup gives trackUrl priority, then baseUrl, then the local default.
        String url = System.getProperty("yyyc.trackUrl", System.getProperty("yyyc.baseUrl", "http://localhost/"));
        // Only one slash is added: a value ending in "api" becomes "api/", and a value already
        // ending in "/" is returned unchanged.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Each call makes a new proxy over the shared Retrofit instance, so every service shares the
     * client, its timeouts and the header interceptor.
     */
    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * 把 {@link HeadConfig} 的字段写进请求头。
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, on the thread OkHttp runs the call on, rather than cached in
            // the interceptor.
            HeadConfig config = TrackManager.getInstance().getHeaderConfig();
            // Starts from the request's own headers, so a header set by the service method stays
            // unless a config field with the same name replaces it.
            Headers.Builder headers = request.headers().newBuilder();
            put(headers, "packageName", config.getPackageName());
            put(headers, "channel", config.getChannel());
            put(headers, "deviceId", config.getDeviceId());
            put(headers, "oaid", config.getOaid());
            put(headers, "imei", config.getImei());
            put(headers, "deviceType", config.getDeviceType());
            put(headers, "osVersion", config.getOsVersion());
            put(headers, "androidVersionCode", config.getAndroidVersionCode());
            put(headers, "androidSysVersion", config.getAndroidSysVersion());
            put(headers, "romValue", config.getRomValue());
            put(headers, "ipDetails", config.getIpDetails());
            put(headers, "vpn", config.getVpn());
            put(headers, "networkType", config.getNetworkType());
            put(headers, "isSimCard", config.getIsSimCard());
            // Requests are immutable, so a rebuilt copy carrying the merged headers is passed on.
            return chain.proceed(request.newBuilder().headers(headers.build()).build());
        }

        private static void put(Headers.Builder headers, String name, String value) {
            // A null field adds nothing, and any header already on the request under that name is
            // left as it was.
            if (value == null) {
                return;
            }
            // Device brand/model and the IP details may hold non-ASCII text, which the checked
            // setters of OkHttp reject.
            headers.removeAll(name);
            // removeAll runs first so that the config value replaces an existing header of the
            // same name instead of being sent alongside it.
            headers.addUnsafeNonAscii(name, value);
        }
    }
}
