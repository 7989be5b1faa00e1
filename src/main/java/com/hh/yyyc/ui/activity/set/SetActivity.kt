/*
 * Builds the settings screen: it loads the user's info on start, shows feed ads to non-VIP users,
 * keeps the push toggle in preferences and routes taps to other pages. getInfo stores the fetched
 * user app-wide and shows or hides the logout and close-account buttons by guestStatus. Logging
 * out and closing the account both end in weLogin, which logs in again with a device id, stores
 * the new token and calls getInfo, so the buttons refresh for the new session.
 */
package com.hh.yyyc.ui.activity.set

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View

import com.hh.yyyc.R
import com.hh.yyyc.adUtils.FeedAdUtils
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.interceptor.LogUtil
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.SecretSettingActivity
import com.hh.yyyc.ui.activity.about.AboutUsActivity
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.JsonParser
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.ui.activity.web.WebActivity
import com.hh.yyyc.utils.DialogUtils
import com.hh.yyyc.utils.GlideCacheUtil
import com.hh.yyyc.utils.ToastUtil
import com.hh.yyyc.utils.Utils

import kotlinx.android.synthetic.main.activity_set.*

import org.greenrobot.eventbus.EventBus

class SetActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun initView() {
        setStatusBarTransparent(mToolbar)
        mToolbar?.setNavigationOnClickListener { v -> onBackPressed() }
    }

    override fun initData() {
        getInfo()
        // Ads load only when the VIP flag is the string "0" and the system config value is 0; any
        // other value leaves both containers untouched.
        if (UserInfoConstant.getVIP() == "0") {
            if(SharePreferenceUtils.getSystemConfigInfo(this).value==0){
                mExpressContainer.removeAllViews()
                FeedAdUtils(this).showAD(mExpressContainer, "YOUR_FEED_AD_ID")

                frameLayout.removeAllViews()
                FeedAdUtils(this).showAD(frameLayout, "YOUR_FEED_AD_ID")
                LogUtil.debug(FeedAdUtils(this).isShowSuccess().toString())
            }
        }
        // When Utils.isHuawei() is true, the push row and its divider are hidden, but
        // initPushCheck still runs and binds the hidden checkbox.
        if (Utils.isHuawei()) {
            mPushFrame.visibility = View.GONE
            mLinePush.visibility = View.GONE
        }

        initPushCheck()
    }

    private fun initPushCheck() {
        // The default is true, so the box starts checked when nothing is stored yet. isChecked is
        // set before the listener is attached, so loading the value does not write it back.
        val pushSwitch: Boolean = com.hh.yyyc.utils.SharePreferenceUtils.getInstance().getBoolean("push_switch", true)
        mCbRecommend.isChecked = pushSwitch

        mCbRecommend.setOnCheckedChangeListener { buttonView, isChecked ->
            com.hh.yyyc.utils.SharePreferenceUtils.getInstance().put("push_switch", isChecked)
        }
    }

    override fun initObserver() {

    }

    override fun initListener() {
        mTvLoginOut.setOnClickListener {
            // Logout acts only when a token exists; with a null or empty token the tap does
            // nothing. The "刷新首页" event is posted before weLogin starts, so subscribers hear it
            // while the old token is still stored.
            if (!TextUtils.isEmpty(UserInfoConstant.getToken())) {
                DialogUtils.confirm(this, "确定退出登录吗?") {
                    EventBus.getDefault().post("刷新首页")
                    weLogin()
                }
            }
        }
        mTvCloseAccount.setOnClickListener {
            // Unlike logout, closing the account has no token check; it only asks for
            // confirmation.
            DialogUtils.confirm(this, "确定要注销当前账号吗?") {
                closeAccount()
            }
        }
        mTvAboutUs.setOnClickListener {
            gotoActivity(AboutUsActivity::class.java)
        }
        mTvClearCache.setOnClickListener {
            GlideCacheUtil.getInstance().clearImageAllCache(this)
            ToastUtil.showShort("清除缓存成功~")
        }
        mTvPrivacyPolicy.setOnClickListener {
            var bundle = Bundle()
            // WebActivity receives the page address under "loadUrl" and the heading under "title";
            // the user agreement uses the same two keys.
            bundle.putString("loadUrl", Utils.getSecretServiceUrl(this))
            bundle.putString("title", "隐私政策")
            gotoActivity(WebActivity::class.java, bundle)
        }
        mTvUserAgreement.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("loadUrl", Utils.getUserServiceUrl(this))
            bundle.putString("title", "用户协议")
            gotoActivity(WebActivity::class.java, bundle)
        }
        mTvPrivacyCenter.setOnClickListener {
            gotoActivity(SecretSettingActivity::class.java)
        }
    }

    fun closeAccount() {
        showLoadingDialog()
        RetrofitManager.service
            .deleteMyself()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                hideLoadingDialog()

                // The token and the app-wide user are cleared before weLogin, so no old session
                // data stays set while the new login runs. On failure only the dialog is hidden,
                // no message is shown and the session is kept.
                UserInfoConstant.setToken(null)
                MyApplication.setUserInfo(null)
                weLogin()

            }, {
                hideLoadingDialog()
            })
    }

    // Logs in again with an empty code and the device id
    fun weLogin() {
        var params = RequestParams().put("code", "")
            .put("deviceId", getIMEIDeviceId(this))
            .body
        RetrofitManager.service
            .wxLogin(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The returned authorization replaces the stored token, "refreshInfo" tells other
                // screens, and getInfo reloads this screen. On error only the throwable's message
                // is toasted.
                UserInfoConstant.setToken(it.content.authorization)
                EventBus.getDefault().post("refreshInfo")
                getInfo()
            }, {
                ToastUtil.showShort(it.message)
            })
    }

    private fun getInfo() {
        showLoadingDialog()
        RetrofitManager.service
            .getInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ t ->
                hideLoadingDialog()

                // The round trip through JSON turns the response content into a UserInfo. A
                // guestStatus of "0" hides both account buttons; any other value, including null,
                // shows them.
                MyApplication.setUserInfo(JsonParser.fromJson(JsonParser.toJson(t.content),UserInfo::class.java))
                if(t.content.guestStatus=="0"){
                    mTvLoginOut.visibility = View.GONE
                    mTvCloseAccount.visibility = View.GONE
                }else{
                    mTvLoginOut.visibility = View.VISIBLE
                    mTvCloseAccount.visibility = View.VISIBLE
                }

            }, {
                hideLoadingDialog()
            })
    }

    /**
     * On Android Q and above this returns ANDROID_ID. Below Q, on M or later without
     * READ_PHONE_STATE it returns an empty string; otherwise it uses TelephonyManager.deviceId and
     * falls back to ANDROID_ID when that is null. For example, API 28 with the permission granted
     * and a null deviceId yields ANDROID_ID. Before M, no permission check is made.
     */
    private fun getIMEIDeviceId(context: Context): String {
        val android_id: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android_id = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            return android_id
        } else {
            var deviceId = ""
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return ""
            }
            deviceId = if (tm.deviceId != null) {
                tm.deviceId
            } else {
                android_id = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                android_id
            }
            return deviceId
        }
    }
    override fun needShowInsertAd(): Boolean {
        return true
    }
    override fun onDestroy() {
        super.onDestroy()
        FeedAdUtils(this).destroy()
    }
}
