/*
 * Wraps one shared Gson instance that turns objects into JSON and back, including for mapping
 * between types.
 */
package com.hh.yyyc.ui.activity.signvip;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
