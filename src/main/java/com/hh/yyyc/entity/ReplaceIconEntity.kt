/*
 * Mutable, serializable record of a name, an optional integer and a check flag that defaults to
 * false.
 */
package com.hh.yyyc.entity

import java.io.Serializable

data class ReplaceIconEntity( var iconName: String? = null,
                              var icon: Int? = null,var isCheck:Boolean = false ):Serializable
