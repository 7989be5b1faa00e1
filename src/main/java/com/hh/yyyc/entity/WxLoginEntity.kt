package com.hh.yyyc.entity

/**
 * Login reply of wx/login and oneClick/login: the token sent back as the authorization header and
 * the user's id.
 */
data class WxLoginEntity(
    val authorization: String,
    val userId: String
)
