/*
 * Runs WeChat login. A tap sends an auth request through the shared WeChat API object, and the
 * result comes back as an EventBus message from WXEntryActivity carrying a code. That code and a
 * device identifier go to the wxLogin endpoint. On success the token and user id are stored, a
 * "LoginSuccess" event is posted, and the user profile is fetched and cached before the page
 * finishes.
 */
package com.hh.yyyc.ui.activity.login

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.hh.yyyc.BaseApplication
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.entity.EventMessage
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.JsonParser
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.utils.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录页
 */
class LoginActivity : BaseActivity() {
    //微信登录回调只处理一次
    private var wxLoginHandled = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // Registration here lets wxHandleIntent receive the message that WXEntryActivity posts
        // once the user finishes in WeChat.
        registerEventBus()
        mIvWxLogin.setOnClickListener {
            // The API object is created on the first tap and kept on BaseApplication, so later
            // taps reuse it.
            if (BaseApplication.api == null) {
                BaseApplication.api = WXAPIFactory.createWXAPI(
                    this@LoginActivity,
                    "YOUR_WECHAT_APP_ID",
                    true
                )
            }
            // Without WeChat installed, only a toast appears and no request is sent.
            if (!BaseApplication.api!!.isWXAppInstalled) {
                ToastUtil.showShort("您手机尚未安装微信，请安装后再登录")
                return@setOnClickListener
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_xb_live_state"
            BaseApplication.api?.sendReq(req)
        }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initObserver() {
    }

    //微信登录处理，登录成功后使用微信返回的code进行登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxHandleIntent(eventMessage: EventMessage) {
        // Only events from WXEntryActivity count, and any later matching event is ignored while
        // the login request runs; a failed request lets the next code through.
        if (!wxLoginHandled && "WXEntryActivity" == eventMessage.mClass) {
            weChatLogin(eventMessage.message)
            wxLoginHandled = true
        }
    }

    private fun weChatLogin(code: String) {
        showLoadingDialog()
        val body = RequestParams()
            .put("code", code)
            .put("deviceId", getIMEIDeviceId(this))
            .body
        RetrofitManager.service.wxLogin(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                hideLoadingDialog()
                // The token and user id are stored before "LoginSuccess" is posted, so subscribers
                // can already read them, and before getInfo is called.
                UserInfoConstant.setToken(it.content.authorization)
                UserInfoConstant.setUserId(it.content.userId)
                EventBus.getDefault().post("LoginSuccess")
                getUserInfo()
            }, {
                // On failure the dialog is hidden and the page stays open for another try.
                hideLoadingDialog()
                wxLoginHandled = false
            })
    }

    private fun getIMEIDeviceId(context: Context): String {
        val deviceId: String
        // On Android 10 and later, ANDROID_ID is used. Earlier versions read the TelephonyManager
        // device id and fall back to ANDROID_ID when it is null.
        deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                    // On Android 6 to 9 without READ_PHONE_STATE, the login request is sent with
                    // an empty deviceId.
                    return ""
                }
            }
            if (telephonyManager.deviceId != null) {//设备唯一标识
                telephonyManager.deviceId
            } else {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
        }
        return deviceId
    }

    private fun getUserInfo() {
        RetrofitManager.service.getInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The content is turned into JSON and back so it can be stored as a UserInfo.
                MyApplication.setUserInfo(
                    JsonParser.fromJson(
                        JsonParser.toJson(it.content),
                        UserInfo::class.java
                    )
                )
                // The page finishes whether the profile fetch succeeds or fails. On failure the
                // cached user info is not changed.
                finish()
            }, {
                finish()
            })
    }
}
