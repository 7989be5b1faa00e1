/*
 * Integer status codes: 0 means success, and 1002 to 1006 mark unknown, server, network, API-call
 * and response-parsing failures.
 */
package com.hh.yyyc.net.exception

object ErrorStatus {

    /**
     * 成功状态
     */
    const val SUCCESS = 0

    /**
     * 未知错误
     */
    const val UNKNOWN_ERROR = 1002

    /**
     * 服务器错误
     */
    const val SERVER_ERROR = 1003

    /**
     * 网络连接错误
     */
    const val NETWORK_ERROR = 1004

    /**
     * API调用错误
     */
    const val API_ERROR = 1005

    /**
     * 解析服务器响应错误
     */
    const val PARSE_ERROR = 1006

}
