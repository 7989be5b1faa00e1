/*
 * Shared compile-time constants: ad and app identifiers, the list request codes 100 and 200 that
 * keep refresh apart from load-more, and the string keys for user info, login and web-page extras.
 */
package com.hh.yyyc.constants

object Constants {
 const val REWARD_ID = "YOUR_REWARD_ID"  //激励广告
 const val NATIVE_ID = "YOUR_NATIVE_ID"  //信息流广告
 const val INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID"  //插屏广告
 const val SPLASH_ID = "YOUR_SPLASH_ID" //开屏广告
  const val SPLASH_CODE_ID = "YOUR_SPLASH_ID"
  const val AD_ID = "YOUR_AD_APP_ID"
  const val INIT_CODE_ID ="YOUR_AD_APP_ID"
  const val APP_ID="YOUR_WECHAT_APP_ID"
 const val CODE_REFRESH = 100
 const val CODE_LOAD_MORE = 200

 /**
  * 用户信息
  */
 const val USER_INFO = "userInfo"
 const val LOGIN = "login"

 const val WEB_TITLE = "title"
 const val WEB_URL = "loadUrl"
 const val URL_UPLOAD_IMAGE = "url_name:upload_image"
}
