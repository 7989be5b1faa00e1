/*
 * Mutable record of four nullable fields, all defaulting to null, so it can start empty and be
 * filled later.
 */
package com.hh.yyyc.entity

import android.graphics.drawable.Drawable
import java.io.Serializable

data class SelectAppListEntityItem( var appName: String? = null,
                                    var letter: String? = null,
                                    var icon: Drawable? = null,
                                    var appPackageName: String? = null): Serializable
