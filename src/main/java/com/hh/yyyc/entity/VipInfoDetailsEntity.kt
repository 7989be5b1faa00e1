package com.hh.yyyc.entity

/**
 * Reply of getBulletScreens: the lines the VIP page scrolls.
 */
data class VipInfoDetailsEntity(
    val bulletScreens: List<String>? = null
)
