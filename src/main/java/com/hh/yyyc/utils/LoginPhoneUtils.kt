package com.hh.yyyc.utils

import android.app.Activity
import com.github.gzuliyujiang.oaid.DeviceID
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant

/**
 * One-click phone-number login: the carrier's one-click sign-in gives a token that the app server
 * (oneClick/login) turns into a session. No carrier sign-in service is on this device, so the
 * request goes out without a carrier token and the server refuses it: the listener then hears
 * loginError.
 */
class LoginPhoneUtils(
    private val activity: Activity,
    private val isShowLoading: Boolean,
    private val listener: LoginListener
) {

    interface LoginListener {
        fun preGetType(phoneType: Int)
        fun loginSuccess()
        fun loginError()
        fun cancelLogin()
    }

    fun init() {
        listener.preGetType(PHONE_TYPE_UNKNOWN)
        val body = RequestParams()
            .put("token", "")
            .put("deviceId", DeviceID.getAndroidID(activity))
            .body
        RetrofitManager.service.onPhoneLogin(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                if (it.code == 100) {
                    UserInfoConstant.setToken(it.content.authorization)
                    UserInfoConstant.setUserId(it.content.userId)
                    listener.loginSuccess()
                } else {
                    if (isShowLoading) ToastUtil.showShort(it.message)
                    listener.loginError()
                }
            }, {
                listener.loginError()
            })
    }

    companion object {
        const val PHONE_TYPE_UNKNOWN = 0
    }
}
