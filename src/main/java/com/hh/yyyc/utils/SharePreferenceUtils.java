/*
 * Keeps one wrapper per preferences file name in a static map and fetches the SharedPreferences
 * from BaseApplication's context on each get or put. Writes use apply(), so a later read in the
 * same process sees the new value while the disk write finishes in the background.
 */
package com.hh.yyyc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hh.yyyc.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file per name. The file is looked up from the application context at each
 * call, so an instance can be kept in a static field.
 */
public class SharePreferenceUtils {
    private static final String DEFAULT_NAME = "SP_NAME_SETTINGS";
    private static final Map<String, SharePreferenceUtils> INSTANCES = new HashMap<>();

    private final String name;

    private SharePreferenceUtils(String name) {
        this.name = name;
    }

    /**
     * The app's general settings file.
     */
    public static SharePreferenceUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized because the HashMap is not thread-safe, and so a name never gets two wrappers.
     */
    public static synchronized SharePreferenceUtils getInstance(String name) {
        SharePreferenceUtils utils = INSTANCES.get(name);
        if (utils == null) {
            utils = new SharePreferenceUtils(name);
            INSTANCES.put(name, utils);
        }
        return utils;
    }

    private SharedPreferences sp() {
        // Opening from the application context each time means the wrapper holds no Context of its
        // own.
        return BaseApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply() does not report failure; the value is in memory at once and written to disk
        // asynchronously.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }
}
