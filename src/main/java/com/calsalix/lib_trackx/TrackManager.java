/*
 * Runs a one-shot asynchronous startup chain for an analytics and ad-reporting client. It fills a
 * shared header config with app and device attributes, fetches IP details, obtains an OAID,
 * reports the app launch, then fetches remote switches; each step starts from the previous step's
 * network or OAID callback. The switch response sets two independent gates: mReportEnable sends ad
 * show and click reports to the backend through AdService, and mReportAdEnable forwards them to
 * Utils once the SN ad SDK is set up with a non-empty id. finishTrack marks the chain done and
 * notifies the stored callback, and the switch getters throw until then.
 */
package com.calsalix.lib_trackx;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.google.gson.Gson;
import com.sntech.ads.SNAdConfig;
import com.sntech.ads.SNAdSdk;
import com.calsalix.lib_trackx.bean.AdBean;
import com.calsalix.lib_trackx.bean.AdMapDetailBean;
import com.calsalix.lib_trackx.bean.BaseTrackResponse;
import com.calsalix.lib_trackx.bean.HeadConfig;
import com.calsalix.lib_trackx.bean.IPResponse;
import com.calsalix.lib_trackx.bean.OpenBean;
import com.calsalix.lib_trackx.bean.SwitchBean;
import com.calsalix.lib_trackx.utils.AppInfoUtils;
import com.calsalix.lib_trackx.utils.CaesarCipher;
import com.calsalix.lib_trackx.utils.DeviceUtils;
import com.calsalix.lib_trackx.utils.NetworkUtils;
import com.calsalix.lib_trackx.utils.TrackLog;
import com.calsalix.lib_trackx.utils.TrackRomUtils;
import com.calsalix.lib_trackx.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据采集入口类。
 * <p>初始化流程：{@link #init(Application, AdChannel, OnTrackConfigCallback)} 后依次请求 IP、获取 OAID、
 * 上报启动 {@link #uploadOpen(Context)}，成功后再调用 {@link #getConfig(Context, AdChannel)} 获取开关配置。</p>
 */
public class TrackManager {
    private static final String TAG = "TrackX-Manager::";

    /**
     * Kept only so initAd can hand the Application to the SN ad SDK.
     */
    private Application mApplication;
    /**
     * Application context set in init; used for the version code, device ID and IMEI lookups.
     */
    public Context mContext;
    /**
     * Built once in the constructor; every request in this class goes through this one service.
     */
    private AdService mAdService;

    /**
     * Read when initAd runs, so it must be set before the config response arrives to reach the SN
     * config and its error logging.
     */
    private boolean mDebugMode;
    private AdChannel mChannel;
    /**
     * 是否上报业务数据，由远端下发开关掌控
     */
    private boolean mReportEnable;
    /**
     * 是否上报广告数据，由远端下发的 reportIdStatus 是否为空决定
     */
    private boolean mReportAdEnable;

    /**
     * Filled in stages: base fields in initBaseHeaderConfig, encrypted IP details after the IP
     * request, then IMEI, OAID and a fresh device ID after the OAID lookup.
     */
    private HeadConfig mHeaderConfig;
    /**
     * Notified once by finishTrack; init stores it, and setTrackConfigCallback can replace or
     * clear it.
     */
    private OnTrackConfigCallback mCallback;
    /**
     * Set true by finishTrack on success and on failure alike, and never reset here; checkInit and
     * setTrackConfigCallback depend on it.
     */
    private boolean mHasConfigFetchFinish;

    private boolean mForceFetchOaid;
    /**
     * Read only inside initBaseHeaderConfig during init, so a suffix set after init never reaches
     * the header.
     */
    private String mSuffix;

    /**
     * Non-null only after a config response with code 100 and content; the getters treat null as
     * switched off or "".
     */
    private SwitchBean mSwitchBean;
    /**
     * Parsed from advAllocation in the launch response; stays null if that field is empty or fails
     * to parse.
     */
    private AdBean mAdBean;

    /**
     * Switch strings are compared with equals against this value, so anything but "1", null
     * included, counts as off.
     */
    public static final String STATUS_OPEN = "1";
    public static final String STATUS_CLOSE = "0";

    private TrackManager() {
        mHeaderConfig = new HeadConfig();
        mHasConfigFetchFinish = false;
        mForceFetchOaid = false;
        mAdService = new NetManager().createService(AdService.class);
    }

    /**
     * Holder idiom: the JVM initialises this class once, on the first getInstance call, so exactly
     * one TrackManager is built, lazily.
     */
    private static class TrackManagerHolder {
        private static final TrackManager sInstance = new TrackManager();
    }

    public static TrackManager getInstance() {
        return TrackManagerHolder.sInstance;
    }

    /**
     * 设置 debug 模式
     *
     * @param debugMode 是否为 debug 模式
     */
    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * 初始化 SDK。
     * <p>调用后先请求 IP 信息和 OAID 等设备信息，再上报启动，最后请求开关配置，
     * 完成后回调 {@link OnTrackConfigCallback#onFinish(boolean)}。</p>
     *
     * @param application 应用上下文
     * @param channel   渠道
     * @param callback  回调
     */
    public void init(Application application, AdChannel channel, OnTrackConfigCallback callback) {
        if (application == null) {
            throw new IllegalArgumentException("参数不能为空");
        }

        // These fields are assigned before initBaseHeaderConfig runs because it reads mContext and
        // mChannel.
        mApplication = application;
        mContext = application.getApplicationContext();
        mChannel = channel;
        mCallback = callback;

        // 初始化基本配置
        initBaseHeaderConfig(application);

        // 请求配置
        requestIP(application);
    }

    /**
     * 请求 IP 参数，无论成功与否都继续获取 OAID
     */
    private void requestIP(Context context) {
        // Step 0 of the chain; requestIP, onIpRequestFinish, onOAIDFinish, uploadOpen and
        // getConfig follow strictly through callbacks.
        Log.w(TAG, "step0 - requestIP: ");
        mAdService.getIp().enqueue(new Callback<IPResponse>() {
            @Override
            public void onResponse(Call<IPResponse> call, Response<IPResponse> response) {
                TrackLog.d(TAG, "requestIP onResponse: " + response.body());
                // A null body, such as for an HTTP error status, leaves the IP details unset, but
                // the chain still goes on.
                if (response.body() != null) {
                    // The IP response is serialised back to JSON and passed through CaesarCipher
                    // before it is stored in the header.
                    String ipDetail = new Gson().toJson(response.body());
                    TrackLog.d(TAG, "ipDetail: " + ipDetail);
                    mHeaderConfig.setIpDetails(CaesarCipher.encrypt(ipDetail));
                }
                // Both the success and failure paths continue, so an IP lookup failure never stops
                // the launch report.
                onIpRequestFinish(context);
            }

            @Override
            public void onFailure(Call<IPResponse> call, Throwable t) {
                Log.e(TAG, "requestIP onFailure: ", t);
                onIpRequestFinish(context);
            }
        });
    }

    /**
     * Asks the OAID library asynchronously; either outcome leads to onOAIDFinish, so OAID support
     * is never required.
     */
    private void onIpRequestFinish(Context context) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                // 拿到oaid后继续上报启动
                Log.d(TAG, "step1: onOAIDGetComplete: " + oaid);
                onOAIDFinish(context, oaid);
            }

            @Override
            public void onOAIDGetError(Exception e) {
                Log.d(TAG, "step1: onOAIDGetError: " + e);
                // On error the OAID becomes an empty string rather than null, and the launch
                // report still goes out.
                onOAIDFinish(context, "");
            }
        });
    }

    /**
     * 设置渠道号后缀，需在 init 之前调用
     * @param suffix 渠道号后缀
     */
    public void setChannelSuffix(String suffix) {
        mSuffix = suffix;
    }

    /**
     * 初始化基本配置
     *
     * @param context 上下文
     */
    private void initBaseHeaderConfig(Context context) {
        Log.w(TAG, "initBaseHeaderConfig: 初始化基础配置");
        String packageName = context.getPackageName();
        // Version code and device ID use mContext, which init has already set to the application
        // context.
        long versionCode = AppInfoUtils.getAppVersionCode(mContext);
        String deviceId = getDeviceId(mContext);
        String deviceBrand = DeviceUtils.getBrand();
        String deviceRom = TrackRomUtils.getName();
        String deviceModel = DeviceUtils.getModel();
        // The VPN flag is true if either a Wi-Fi proxy or an active VPN is detected, and is stored
        // below as "1" or "0".
        boolean isVpn = NetworkUtils.isWifiProxy() || NetworkUtils.isVPNActive(context);

        // Channel string is mChannel.toString() plus the suffix when non-empty; a channel printing
        // "X" with suffix "_b" gives "X_b". setOsVersion receives the device model and
        // setDeviceType the brand.
        mHeaderConfig.setChannel(mChannel.toString() + (TextUtils.isEmpty(mSuffix) ? "" : mSuffix))
                .setAndroidVersionCode(versionCode + "")
                .setOsVersion(deviceModel)
                .setDeviceId(deviceId)
                .setRomValue(deviceRom)
                .setPackageName(packageName)
                .setAndroidSysVersion(Build.VERSION.RELEASE)
                .setNetworkType(NetworkUtils.getNetworkType(context))
                .setIsSimCard(NetworkUtils.getSimCardInserted(context))
                .setVpn(isVpn ? "1" : "0")
                .setDeviceType(deviceBrand);
    }

    /**
     * 是否强制获取 OAID
     *
     * @param forceFetchOaid 是否强制获取 OAID
     */
    public void setForceFetchOaid(boolean forceFetchOaid) {
        mForceFetchOaid = forceFetchOaid;
    }

    /**
     * Runs after the OAID lookup; it recomputes the device ID, overwriting the one set during
     * init, adds the IMEI, then starts the launch report.
     */
    private void onOAIDFinish(Context context, String oaid) {
        String deviceId = getDeviceId(context);
        Log.d(TAG, "onOAIDFinish: oaid: " + oaid + ", deviceId: " + deviceId);
        String imei = DeviceIdentifier.getIMEI(mContext);
        mHeaderConfig.setImei(imei)
                .setOaid(oaid)
                .setDeviceId(deviceId);
        TrackLog.d(TAG, "init: " + mHeaderConfig.toString());
        uploadOpen(context);
    }

    /**
     * 获取设备标识.
     * <p>依次尝试 AndroidID、WidevineID、PseudoID，都获取不到则使用 GUID 串。</p>
     */
    private String getDeviceId(Context context) {
        // Each later source is tried only when the earlier result is empty (null or ""); for
        // example an empty Android ID falls through to the Widevine ID, and the GUID is the last
        // resort.
        String deviceId = DeviceID.getAndroidID(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentifier.getWidevineID();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentifier.getPseudoID();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentifier.getGUID(context);
        }
        return deviceId;
    }

    /**
     * 初始化 sn 广告服务，id 为空时关闭广告数据上报。
     *
     * @param channel 渠道
     * @param id      sn id
     */
    private void initAd(AdChannel channel, String id) {
        Log.d(TAG, "initAd: id: " + id);
        // A null or empty id turns off SN forwarding and leaves the SN SDK untouched.
        if (TextUtils.isEmpty(id)) {
            mReportAdEnable = false;
        } else {
            // The flag is set before the SDK calls, so it stays true even if those calls throw
            // below.
            mReportAdEnable = true;
            try {
                SNAdConfig.Builder builder = SNAdConfig.Builder
                        .newBuilder()
                        .withAppId(id)
                        .withDebug(mDebugMode)
                        .withChannel(channel.toString());
                // The three SN calls run in this order: privacy consent, attach with the built
                // config, then create.
                SNAdSdk.updatePrivacyAgreed(mApplication, true);
                SNAdSdk.onApplicationAttachBaseContext(mApplication, builder.build());
                SNAdSdk.onApplicationCreate(mApplication);
            } catch (Exception | Error e) {
                if (mDebugMode) {
                    Log.e(TAG, "initAd: ", e);
                }
            }
        }
        Log.d(TAG, "initAd: channel: " + channel + ", mReportAdEnable: " + mReportAdEnable);
    }

    /**
     * 上报广告展示
     *
     * @param view     view
     * @param key      广告 id
     * @param platform 广告平台
     * @param type     广告类型
     * @param ecpm     广告填充（单价）
     */
    public void showAd(View view, String key, AdPlatform platform, AdType type, String ecpm) {
        // Same as the full overload with no result callback.
        showAd(view, key, platform, type, ecpm, null);
    }

    /**
     * 上报广告展示
     *
     * @param view     view
     * @param key      广告 id
     * @param platform 广告平台
     * @param type     广告类型
     * @param ecpm     广告填充（单价）
     * @param callback 上报回调
     */
    public void showAd(View view, String key, AdPlatform platform, AdType type, String ecpm, OnTrackCallback callback) {
        Log.d(TAG, "showAd: " + mReportEnable + ", mReportAdEnable: " + mReportAdEnable);
        // The two gates are independent: the backend report, the SN forwarding, both or neither
        // may run for one call.
        if (mReportEnable) {
            Map<String, String> map = new HashMap<>();
            map.put("adId", key);
            map.put("adSource", platform.toString());
            map.put("adType", type.toString());
            map.put("ecpm", ecpm);
            String json = new Gson().toJson(map);
            TrackLog.d(TAG, "showAd: map: " + json);

            // The map is sent as a JSON body; ecpm and the ids are passed through as given,
            // including null values.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; Accept: application/json"), json);
            mAdService.showAd(body).enqueue(new Callback<BaseTrackResponse<String>>() {
                @Override
                public void onResponse(Call<BaseTrackResponse<String>> call, Response<BaseTrackResponse<String>> response) {
                    TrackLog.d(TAG, "onResponse: " + response.body());
                    final BaseTrackResponse<String> result = response.body();
                    // Code 100 is the success code used for every request here. Example: code 100
                    // gives onSuccess, code 200 gives onFailure(200, message), and a null body
                    // gives onFailure(500, "请求失败！").
                    if (result != null && result.getCode() == 100) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            if (result != null) {
                                callback.onFailure(result.getCode(), result.getMessage());
                            } else {
                                callback.onFailure(500, "请求失败！");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseTrackResponse<String>> call, Throwable t) {
                    // Transport failures are reported as code 500 with the throwable's message,
                    // which may be null.
                    TrackLog.d(TAG, "onFailure: " + Log.getStackTraceString(t));
                    if (callback != null) {
                        callback.onFailure(500, t.getMessage());
                    }
                }
            });
        }

        if (mReportAdEnable) {
            // SN forwarding runs at once, whatever the backend report later returns.
            Utils.showAd(view, key, platform, ecpm);
        }
    }

    /**
     * 上报广告点击
     *
     * @param id 广告 id
     */
    public void clickAd(String id, String showId, AdPlatform platform, AdType type, String ecpm) {
        // Same as the full overload with no result callback.
        clickAd(id, showId, platform, type, ecpm, null);
    }

    /**
     * 上报广告点击
     *
     * @param id 广告 id
     */
    public void clickAd(String id, String showId, AdPlatform platform, AdType type, String ecpm, OnTrackCallback callback) {
        Log.d(TAG, "clickAd: " + mReportEnable + ", mReportAdEnable: " + mReportAdEnable);
        // Like showAd, the server report is gated by mReportEnable and the SN report below by
        // mReportAdEnable.
        if (mReportEnable) {
            // Unlike showAd, the click body also carries showId.
            Map<String, String> map = new HashMap<>();
            map.put("adId", id);
            map.put("showId", showId);
            map.put("adSource", platform.toString());
            map.put("adType", type.toString());
            map.put("ecpm", ecpm);
            String json = new Gson().toJson(map);
            TrackLog.d(TAG, "click: map: " + json);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; Accept: application/json"), json);
            mAdService.clickAd(body).enqueue(new Callback<BaseTrackResponse<String>>() {
                @Override
                public void onResponse(Call<BaseTrackResponse<String>> call, Response<BaseTrackResponse<String>> response) {
                    TrackLog.d(TAG, "clickAd - onResponse: " + response.body());
                    final BaseTrackResponse<String> result = response.body();
                    // Result handling matches showAd: code 100 succeeds, a null body maps to 500.
                    if (result != null && result.getCode() == 100) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            if (result != null) {
                                callback.onFailure(result.getCode(), result.getMessage());
                            } else {
                                callback.onFailure(500, "请求失败！");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseTrackResponse<String>> call, Throwable t) {
                    TrackLog.d(TAG, "clickAd - onFailure: " + Log.getStackTraceString(t));
                    if (callback != null) {
                        callback.onFailure(500, t.getMessage());
                    }
                }
            });
        }

        if (mReportAdEnable) {
            // Only the id and platform are forwarded to Utils for clicks.
            Utils.clickAd(id, platform);
        }
    }

    /**
     * 上报启动，成功后解析广告配置并获取开关配置。
     */
    private void uploadOpen(Context context) {
        Log.w(TAG, "step2: uploadOpen: 上报启动");
        mAdService.open().enqueue(new Callback<BaseTrackResponse<OpenBean>>() {
            @Override
            public void onResponse(Call<BaseTrackResponse<OpenBean>> call, Response<BaseTrackResponse<OpenBean>> response) {
                final BaseTrackResponse<OpenBean> body = response.body();
                // Only code 100 moves on to getConfig; any other code ends the chain with false
                // and leaves mSwitchBean null.
                if (body != null && body.getCode() == 100) {
                    Log.w(TAG, "onResponse: 启动上报成功");
                    // advAllocation is a JSON string nested inside the content and is parsed
                    // separately into AdBean.
                    if (body.getContent() != null && !TextUtils.isEmpty(body.getContent().advAllocation)) {
                        try {
                            // On a parse error the exception is logged and mAdBean keeps its
                            // earlier value, null on a first run.
                            mAdBean = new Gson().fromJson(body.getContent().advAllocation, AdBean.class);
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: ", e);
                        }
                        TrackLog.d(TAG, "ad bean: " + mAdBean);
                    }
                    if (body.getContent() != null && !TextUtils.isEmpty(body.getContent().ykhAdvAllocation)) {
                        try {
                            AdMapDetailBean ylhAdBean = new Gson().fromJson(body.getContent().ykhAdvAllocation, AdMapDetailBean.class);
                        } catch (Exception e) {
                            Log.e(TAG, "parse ylh onResponse: ", e);
                        }
                    }
                    if (body.getContent() != null && !TextUtils.isEmpty(body.getContent().ksAdvAllocation)) {
                        try {
                            AdMapDetailBean ksAdBean = new Gson().fromJson(body.getContent().ksAdvAllocation, AdMapDetailBean.class);
                        } catch (Exception e) {
                            Log.e(TAG, "parse ks onResponse: ", e);
                        }
                    }

                    // 启动上报成功后再获取开关配置
                    getConfig(context, mChannel);
                } else {
                    // A failed launch report ends the whole chain; no switch config is requested.
                    Log.e(TAG, "onResponse: 启动上报失败");
                    finishTrack(false);

                }
            }

            @Override
            public void onFailure(Call<BaseTrackResponse<OpenBean>> call, Throwable t) {
                TrackLog.d(TAG, "onFailure: " + Log.getStackTraceString(t));
                Log.e(TAG, "onResponse: 启动上报失败");
                // Network failure of the launch report ends the chain the same way as a bad code.
                finishTrack(false);
            }
        });
    }

    /**
     * 获取开关配置，完成后结束初始化流程。
     *
     * @param context 上下文
     * @param channel 渠道
     */
    public void getConfig(Context context, AdChannel channel) {
        // Sends channel, version code and package name, and ends the chain through finishTrack on
        // every outcome.
        Log.w(TAG, "step3: getConfig: 获取 config 数据");
        String packageName = context.getPackageName();
        long code = AppInfoUtils.getAppVersionCode(mContext);

        Map<String, String> map = new HashMap<>();
        map.put("channel", channel.toString());
        map.put("codeVersion", code + "");
        map.put("packageName", packageName);
        String json = new Gson().toJson(map);
        TrackLog.d(TAG, "showAd: map: " + json);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; Accept: application/json"), json);
        mAdService.getConfig(body).enqueue(new Callback<BaseTrackResponse<SwitchBean>>() {
            @Override
            public void onResponse(Call<BaseTrackResponse<SwitchBean>> call, Response<BaseTrackResponse<SwitchBean>> response) {
                TrackLog.d(TAG, "onResponse: " + response.body() + ", mForceFetchOaid: " + mForceFetchOaid);
                final BaseTrackResponse<SwitchBean> result = response.body();
                // Success needs both code 100 and non-null content; either missing ends the chain
                // with false.
                if (result != null && result.getCode() == 100) {
                    mSwitchBean = result.getContent();
                    if (mSwitchBean != null) {
                        Log.w(TAG, "onResponse: 请求 config 成功");
                        // reportStatus "1" enables backend ad reports; any other value, or null,
                        // disables them.
                        mReportEnable = TextUtils.equals(mSwitchBean.reportStatus, STATUS_OPEN);
                        // The SN setup uses the mChannel field, not the channel parameter, and
                        // reportIdStatus decides whether SN forwarding is on.
                        initAd(mChannel, mSwitchBean.reportIdStatus);
                        // initAd runs first so both gates are already set when onFinish fires.
                        finishTrack(true);
                    } else {
                        Log.w(TAG, "onResponse: 请求 config 失败");
                        finishTrack(false);
                    }
                } else {
                    Log.w(TAG, "onResponse: 请求 config 失败");
                    finishTrack(false);
                }
            }

            @Override
            public void onFailure(Call<BaseTrackResponse<SwitchBean>> call, Throwable t) {
                TrackLog.d(TAG, "onFailure: " + Log.getStackTraceString(t));
                finishTrack(false);
            }
        });
    }

    /**
     * 完成上报流程
     *
     * @param isSuccess 是否获取配置成功
     */
    private void finishTrack(boolean isSuccess) {
        Log.e(TAG, "finishTrack: 结束初始化流程 isSuccess: " + isSuccess);
        // The flag is set before the callback so code inside onFinish can call the getters without
        // checkInit throwing.
        mHasConfigFetchFinish = true;
        if (mCallback != null) {
            mCallback.onFinish(isSuccess);
        }
    }

    HeadConfig getHeaderConfig() {
        return mHeaderConfig;
    }

    /**
     * 是否是 debug 模式
     *
     * @return 是否是 debug 模式
     */
    public boolean isDebugMode() {
        return mDebugMode;
    }

    /**
     * 这些方法需要初始化流程结束后才能调用
     */
    private void checkInit() {
        // Throws until finishTrack has run; after a failed chain it passes, and the getters then
        // return their null defaults.
        if (!mHasConfigFetchFinish) {
            throw new IllegalArgumentException("此方法需要再初始化流程真正走完才能调用哦，不然拿到的都不是准确的值\n" +
                    "1. 务必在 init 之后调用该方法。\n" +
                    "2. 务必在 OnTrackConfigCallback#onFinish 回调之后调用");
        }
    }

    /**
     * 所有开关是否开启
     *
     * @return true - 开启。
     */
    public boolean isAllEnable() {
        checkInit();
        if (mSwitchBean == null) {
            return false;
        }
        // The master switch is on only when value is "1".
        return STATUS_OPEN.equals(mSwitchBean.value);
    }

    /**
     * 安卓 开屏广告 开关
     *
     * @return 未获取到配置返回 ""，总开关关闭返回 "3"，否则为开屏开关值
     */
    public String getSplashStatus() {
        // Example: value "0" returns "3"; value "1" with splashStatus "2" returns "2". The nested
        // isAllEnable repeats checkInit, which passes here.
        checkInit();
        if (mSwitchBean == null) {
            return "";
        }
        if (!isAllEnable()) {
            return "3";
        }
        // May be null if the response left splashStatus out.
        return mSwitchBean.splashStatus;
    }

    /**
     * 风险监测开屏总开关
     *
     * @return 风险开屏开关值，未获取到配置返回 ""
     */
    public String getRiskSplashStatus() {
        checkInit();
        if (mSwitchBean == null) {
            return "";
        }
        // Unlike getSplashStatus, this value is returned without checking the master switch.
        return mSwitchBean.riskSplashStatus;
    }

    /**
     * 信息流广告开关
     *
     * @return true - 开启。
     */
    public boolean isNativeEnable() {
        checkInit();
        if (mSwitchBean == null) {
            return false;
        }
        // On only when infoStreamAd is "1".
        return STATUS_OPEN.equals(mSwitchBean.infoStreamAd);
    }

    /**
     * 插屏广告开关
     *
     * @return true - 开启。
     */
    public boolean isInterstitialEnable() {
        checkInit();
        if (mSwitchBean == null) {
            return false;
        }
        // On only when insertScreenAd is "1".
        return STATUS_OPEN.equals(mSwitchBean.insertScreenAd);
    }

    /**
     * 激励视频广告开关
     *
     * @return true - 开启。
     */
    public boolean isRewardEnable() {
        checkInit();
        if (mSwitchBean == null) {
            return false;
        }
        // On only when videoAd is "1".
        return STATUS_OPEN.equals(mSwitchBean.videoAd);
    }

    /**
     * 广告配置
     *
     * @return {@link AdBean}
     */
    public AdBean getAdBean() {
        checkInit();
        // May be null even after a successful chain, when the launch response had no usable
        // advAllocation.
        return mAdBean;
    }

    /**
     * 设置 {@link OnTrackConfigCallback}。初始化流程已结束时立即回调，否则保存等待流程结束
     *
     * @param callback {@link OnTrackConfigCallback}
     */
    public void setTrackConfigCallback(OnTrackConfigCallback callback) {
        // Passing null clears any stored callback, so finishTrack notifies no one.
        if (null != callback) {
            // A late caller is answered at once; success is judged by mSwitchBean being non-null,
            // which only a successful config response produces, and such a callback is not stored.
            if (mHasConfigFetchFinish) {
                if (mSwitchBean == null) {
                    callback.onFinish(false);
                } else {
                    callback.onFinish(true);
                }
            } else {
                // Replaces the callback given to init, so only the latest one is notified when the
                // chain ends.
                mCallback = callback;
            }
        } else {
            mCallback = null;
        }
    }

    /**
     * 上报配置完成回调
     */
    public interface OnTrackConfigCallback {
        /**
         * 上报配置完成回调
         *
         * @param success 是否是成功的
         */
        void onFinish(boolean success);
    }

    /**
     * 上报回调
     */
    public interface OnTrackCallback {
        /**
         * 上报成功
         */
        void onSuccess();

        /**
         * 上报失败
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onFailure(int code, String message);
    }
}
