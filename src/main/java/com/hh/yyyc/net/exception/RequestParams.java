package com.hh.yyyc.net.exception;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request parameters sent as one JSON object body (application/json), keys in the order put.
 */
public class RequestParams {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, Object> params = new LinkedHashMap<>();

    public RequestParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBody getBody() {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
