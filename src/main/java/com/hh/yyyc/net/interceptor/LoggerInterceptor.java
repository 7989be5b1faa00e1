/*
 * An OkHttp interceptor that writes each call as text lines to a Logger, by default the debug log
 * through LoggerFactory. The level starts at NONE, which passes the request through untouched.
 * BASIC logs the method, URL, status and elapsed time. HEADERS adds the request headers, and BODY
 * adds the request body and up to 1 MiB of the response body.
 */
package com.hh.yyyc.net.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs requests and responses at the chosen level.
 */
public class LoggerInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    private Level level = Level.NONE;

    public LoggerInterceptor() {
        this(LoggerFactory.create());
    }

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggerInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        // Relies on the enum's declaration order, so both HEADERS and BODY log the headers.
        if (level.compareTo(Level.HEADERS) >= 0) {
            logger.log(request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null) {
            // The body is written into a separate buffer and read as UTF-8 text, whatever its
            // media type.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(StandardCharsets.UTF_8));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1_000_000 + "ms)");
        ResponseBody body = response.body();
        if (level == Level.BODY && body != null) {
            // peekBody copies at most 1024 × 1024 bytes, so the caller still gets the full, unread
            // response body.
            logger.log(response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
