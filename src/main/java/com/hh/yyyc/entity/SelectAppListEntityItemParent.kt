package com.hh.yyyc.entity

import android.content.pm.PackageInfo

/**
 * 父节点
 */
data class SelectAppListEntityItemParent(
    var firstLetter: String,
    var childDatas: List<PackageInfo> = arrayListOf())
