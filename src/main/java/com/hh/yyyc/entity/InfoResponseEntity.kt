/*
 * User profile data: userId, uuid, memberStatus and guestStatus are required non-null strings,
 * while every other field defaults to null when left out.
 */
package com.hh.yyyc.entity

data class InfoResponseEntity(
    val userId: String,
    val uuid:String,
    val nikeName:String ?=null,
    val iconPath:String ?=null,
    val memberStatus:String,
    val memberStart:String ?=null,
    val memberEnd:String ?=null,
    val guestStatus:String,
    val alipayDrawout:String ?=null,
    val firstInterest:String ?=null,
    val specialMember:String ?=null,
    val signStatus:String ?=null,
    val miguCityStatus:String ?=null,
    val phoneNo:String ?=null
)
