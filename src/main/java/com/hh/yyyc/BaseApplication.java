package com.hh.yyyc;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.calsalix.lib_trackx.AdChannel;
import com.calsalix.lib_trackx.TrackManager;
import com.hh.yyyc.constants.Constants;
import com.hh.yyyc.net.interceptor.LogUtil;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

/**
 * The application: the app context, the app-scoped ViewModel store (GlobalVM), the WeChat API (made
 * by the screens that use it) and per-process flags.
 */
public class BaseApplication extends Application implements ViewModelStoreOwner {
    public static Context context;
    public static BaseApplication appVMContext;
    public static IWXAPI api;
    /**
     * Whether the Mine tab's interstitial has been shown in this process.
     */
    public static boolean insertHasShowMine = false;
    /**
     * Whether the splash ad has been shown in this process.
     */
    public static boolean splashHasShown = false;

    private final ViewModelStore viewModelStore = new ViewModelStore();

    public static Context getContext() {
        return context;
    }

    /**
     * The WeChat API, made on first use.
     */
    public static IWXAPI wxApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
        }
        return api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appVMContext = this;
        insertHasShowMine = false;
        splashHasShown = false;
        MyApplication.init(this);
        if (UserInfoConstant.getPrivacy()) {
            initTrack(this);
        }
    }

    /**
     * Starts the ad tracking (open report and ad config) for the store channel of UMENG_CHANNEL;
     * only once the user has agreed to the privacy policy.
     */
    public static void initTrack(Application application) {
        String channel = "vivo";
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.debug("UMENG_CHANNEL: " + e.getMessage());
        }
        TrackManager.getInstance().init(application, AdChannel.valueOf(channel.toUpperCase(Locale.ROOT)),
                success -> LogUtil.debug("track config: " + success));
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
