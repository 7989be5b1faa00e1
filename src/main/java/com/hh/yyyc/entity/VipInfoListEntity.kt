package com.hh.yyyc.entity

/**
 * One VIP package of getMemberDetail. Prices are in cents (分).
 */
data class VipInfoListEntity(
    val id: Int,
    val originalPrice: Long,
    val todayPrice: Long,
    val type: Int,
    val packageName: String? = null,
    val memRight: String? = null,
    val memDesc: String? = null,
    var isCheck: Boolean = false
)
