/*
 * Supplies the default logger, which forwards each line to LogUtil.debug.
 */
package com.hh.yyyc.net.interceptor;

public class LoggerFactory {

    public static LoggerInterceptor.Logger create() {
        return LogUtil::debug;
    }
}
