package com.hh.yyyc.entity

/**
 *  描述：订阅/发送类
 */
class EventMessage {
    /**
     * class 用来区分 响应的方法
     * message 发出订阅者的值
     */
    var mClass :String
    var message :String

    /**
     * Both values are required and non-null, and there is no empty constructor.
     */
    constructor(mClass: String,message: String ){
        this.mClass = mClass
        this.message = message
    }
}
