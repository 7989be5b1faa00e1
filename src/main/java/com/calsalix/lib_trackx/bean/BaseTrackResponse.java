/*
 * Gson target for the tracking service's common response wrapper; T is fixed by each call's
 * declared return type in the service interface.
 */
package com.calsalix.lib_trackx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 数据采集服务的统一返回外壳，code 为 100 表示成功。
 *
 * @param <T> content 的类型
 */
public class BaseTrackResponse<T> {

    /**
     * A response that has no code key leaves this at 0, which is not the success value of 100.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * Null when the server sends no content key, including on some failures.
     */
    @SerializedName("content")
    private T content;

    public BaseTrackResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "BaseTrackResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", content=" + content +
                '}';
    }
}
