/*
 * Serializable file record, so it can travel as an extra; isCheck and isEdit hold per-item
 * selection and edit state.
 */
package com.hh.yyyc.entity

import java.io.Serializable

data class FileListEntity(
    var fileName: String? = null,
    var fileAbsolutePath: String? = null,
    var path: String? = null,
    var mimeType: String? = null,
    var fileTime: String? = null,
    var isCheck: Boolean = false,
    var fileType: Int? = null,
    var isEdit:Boolean = false
) : Serializable
