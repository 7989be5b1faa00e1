package com.hh.yyyc.entity

import android.content.pm.ResolveInfo

/**
 * 父节点
 */
data class SelectAppListEntityItemParent1(
    var firstLetter: String,
    var childDatas: List<ResolveInfo> = arrayListOf())
