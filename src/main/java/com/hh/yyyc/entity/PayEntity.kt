/*
 * Holds seven required strings as one immutable value, compared field by field.
 */
package com.hh.yyyc.entity

data class PayEntity(val orderString: String, val sign:String, val appid:String, val partnerid:String, val prepayid:String, val noncestr:String, val timestamp:String)
