package com.hh.yyyc.entity

/**
 * @param T 请求后返回的接口数据类型
 */
class BaseRequestEntity<T>(
  val message: String,
 val code: Int,
 val content: T
)
