/*
 * Builds a single shared Retrofit ApiService, created lazily on first use, on top of an OkHttp
 * client with a 50 MB disk cache and 60-second connect, read and write timeouts. Each request
 * first passes BaseUrlInterceptor and then the header interceptor, which adds the package name,
 * device identifiers, a numeric channel code, the stored token, the version code and the system
 * agent string. The logging interceptor is registered as a network interceptor, so it sees
 * requests after those application interceptors have rewritten them. The channel code is read
 * again from manifest meta-data on every request and kept in the shared channelCode field.
 */
package com.hh.yyyc.net

import android.content.pm.PackageManager
import android.text.TextUtils
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.BuildConfig
import com.hh.yyyc.net.interceptor.BaseUrlInterceptor
import com.hh.yyyc.net.interceptor.LoggerInterceptor
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.utils.NetworkUtil
import com.umeng.commonsdk.statistics.common.DeviceConfig
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {
    //LazyThreadSafetyMode.SYNCHRONIZED保证只执行一次初始化
    val service: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The lazy block builds the Retrofit instance, its OkHttp client and its cache once, no
        // matter how many threads read service.
        getRetrofit().create(ApiService::class.java)
    }
    /**
     * Starts at "5", the same value as the fallback branch, and is overwritten on each request by
     * the header interceptor, so it holds the code from the latest request.
     */
    private var channelCode : String = "5"


    // 获取渠道方法
    private fun getChannel(): String? {
        // Starts empty so an unknown package name returns "" instead of null; both map to channel
        // "5".
        var value: String? = ""
        try {
            val appInfo = BaseApplication.getContext().packageManager
                .getApplicationInfo(
                    // 根据包名获取包的信息。
                    DeviceConfig.getPackageName(BaseApplication.getContext()),
                    PackageManager.GET_META_DATA // 获取关于应用程序的其他元数据。
                )
            // 相当于从XML文件的标记中检索值。
            if (appInfo != null) {
                // getString gives null when the UMENG_CHANNEL key is absent, so the returned value
                // can still be null.
                value = appInfo.metaData.getString("UMENG_CHANNEL")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // 错误：找不到该包名。
            e.printStackTrace()
        }
        return value
    }

    // 创建retrofit
    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .client(getOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // 设置OkHttp
    private fun getOkHttpClient(): OkHttpClient {
        val cacheDirectory = File(BaseApplication.getContext().cacheDir, "cache")
        // 10 * 1024 * 1024 * 5 = 52,428,800 bytes (50 MB), computed as an Int and then widened to
        // Long.
        val cacheSize = (10 * 1024 * 1024 * 5).toLong()
        val cache = Cache(cacheDirectory, cacheSize)

        val builder = OkHttpClient.Builder()
        // Registered before the header interceptor, so it runs first on each outgoing request.
        builder.addInterceptor(BaseUrlInterceptor())
        builder.addInterceptor(addHeaderInterceptor())
        val loggingInterceptor = LoggerInterceptor().setLevel(LoggerInterceptor.Level.BODY)
        return builder
            .addNetworkInterceptor(loggingInterceptor)
            .cache(cache)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build()
    }

    private fun addCacheInterceptor(): Interceptor {
        return Interceptor { chain ->
            var request: Request = chain.request()
            // When offline, FORCE_CACHE makes OkHttp answer only from the cache and return a 504
            // if nothing is stored.
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }
            val response: Response = chain.proceed(request)
            if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
                val maxAge = 0
                //有网络时, 不缓存, 最大保存时长为0
                response.newBuilder()
                    .header("Cache-Control", "public, max-age=${maxAge}")
                    .removeHeader("Retrofit")
                    .build()
            } else {
                //无网络时，设置超时为4周
                val maxStale = 60 * 60 * 24 * 28
                response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=${maxStale}")
                    .removeHeader("nyn")
                    .build()
            }
            response
        }
    }


    private fun addHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val oldRequest = chain.request();
            var token = UserInfoConstant.getToken()
            val channel = getChannel()
            // For example, "xiaomi" maps to "2", and a null or unrecognised channel maps to "5".
            channelCode = when(channel){
                "huawei" -> "1"
                "xiaomi" -> "2"
                "vivo" -> "3"
                "oppo" -> "4"
                else -> "5"
            }
            // header() replaces any existing value with the same name instead of appending a
            // second one.
            val newRequest = oldRequest
                .newBuilder()
                .header("packageName", BuildConfig.APPLICATION_ID)
                .header("imei", DeviceIdentifier.getIMEI(BaseApplication.getContext()))
                .header("oaid", DeviceIdentifier.getOAID(BaseApplication.getContext()))
                .header("channel", channelCode)
                .header("authorization", if (TextUtils.isEmpty(token)) {""} else {token})
                .header("androidVersionCode", BuildConfig.VERSION_CODE.toString())
                .header("userAgent", System.getProperty("http.agent"))
                .method(oldRequest.method, oldRequest.body).build()
            chain.proceed(newRequest)
        }
    }

    private fun addQueryParameterInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // Appends a fixed udid parameter and keeps any query parameters already on the URL.
            val modifiedUrl = request.url.newBuilder()
                .addQueryParameter("udid", "d2807c895f0348a180148c9dfa6f2feeac0781b5")
                .build()
            //重构request的url
            val finalRequest = request.newBuilder()
                .url(modifiedUrl)
                .build()
            chain.proceed(finalRequest)
        }
    }
}
