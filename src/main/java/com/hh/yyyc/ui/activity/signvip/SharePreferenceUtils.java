package com.hh.yyyc.ui.activity.signvip;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hh.yyyc.BaseApplication;
import com.hh.yyyc.entity.SelectAppListEntityItem;
import com.hh.yyyc.entity.SelectAppListEntityItemV2;
import com.hh.yyyc.entity.SwitchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's system config (getSwitch), the free-VIP time and the installed-app list, in the
 * preferences file "signvip". Without a stored config the defaults of SwitchEntity apply (value 0:
 * paywall and ads on).
 */
public class SharePreferenceUtils {
    private static final String NAME = "signvip";
    private static final String SYSTEM_CONFIG = "system_config";
    private static final String FREE_VIP_TIME = "free_vip_time";
    private static final String APP_LIST = "app_list";

    /** The app's file, also for a fragment that has left its activity (context null). */
    private static SharedPreferences sp(Context context) {
        Context app = context == null ? BaseApplication.getContext() : context.getApplicationContext();
        return app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SwitchEntity getSystemConfigInfo(Context context) {
        String json = sp(context).getString(SYSTEM_CONFIG, null);
        SwitchEntity info = json == null ? null : new Gson().fromJson(json, SwitchEntity.class);
        return info == null ? new SwitchEntity() : info;
    }

    public static void saveSystemConfigInfo(Context context, SwitchEntity info) {
        sp(context).edit().putString(SYSTEM_CONFIG, new Gson().toJson(info)).apply();
    }

    public static void saveFreeVipTIme(Context context, long time) {
        sp(context).edit().putLong(FREE_VIP_TIME, time).apply();
    }

    /**
     * Icons are drawables, so only names and packages are kept.
     */
    public static void saveAppList(Context context, List<SelectAppListEntityItem> list) {
        List<SelectAppListEntityItemV2> apps = new ArrayList<>();
        for (SelectAppListEntityItem item : list) {
            apps.add(new SelectAppListEntityItemV2(item.getAppName(), item.getLetter(), null, item.getAppPackageName()));
        }
        sp(context).edit().putString(APP_LIST, new Gson().toJson(apps)).apply();
    }
}
