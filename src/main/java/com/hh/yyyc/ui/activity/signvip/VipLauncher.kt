/*
 * Decides which VIP page to open and starts it for a calling Activity. launcherVip may first
 * require a phone login when one of three environment flags in the stored system config is set,
 * then always ends in goVipNoMigu. goVipNoMigu builds the intent through getVipIntent and starts
 * it. optionVip is a gate in front of this: it either runs the caller's canUse callback or opens a
 * VIP page instead. The companion holds process-wide VIP grant state that every instance shares.
 */
package com.hh.yyyc.ui.activity.signvip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import com.hh.yyyc.ui.activity.vip.BuyVipActivity
import com.hh.yyyc.utils.LoginPhoneUtils

class VipLauncher(val activity: Activity) {
    companion object {
        /**
         * Page codes read by getVipIntent(type). VipPackageAndSign and VipMigu have no branch
         * there, so passing either falls through to the config-based choice. VipPay is reached
         * only when passed explicitly.
         */
        const val VipRenewal = 0
        const val VipPackage = 1
        const val VipPackageAndSign = 2
        const val VipSign = 3
        const val VipPay = 4
        const val VipMigu = 5

        //是否拥有vip赠送机会
        var vipGrantAmount: Int = 0
        fun hasVipGrantAmount(): Boolean = vipGrantAmount > 0

        /**
         * This flag and vipGrantAmount live in the companion, so all VipLauncher instances see the
         * same values. upVipGrantAmount and useVipGrantAmount always change both together.
         */
        var isUseVipGrantAmount = false

        fun upVipGrantAmount() {
            vipGrantAmount = 1
            isUseVipGrantAmount = false
        }

        fun useVipGrantAmount() {
            vipGrantAmount = 0
            isUseVipGrantAmount = true
        }

        /**
         * Resolves an ACTION_VIEW intent for the alipays scheme. A non-null component means some
         * installed activity can handle it.
         */
        fun isAliPayInstalled(context: Context): Boolean {
            val uri = Uri.parse("alipays://platformapi/startApp")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val componentName = intent.resolveActivity(context.packageManager)
            return componentName != null
        }
    }

    private fun allowAlipay(): Boolean {
        return isAliPayInstalled(activity)
    }

    /**
     * Picks a page from config and user state. Example: signMemStatus 2, memberStatus "1", Alipay
     * installed and isRenewalVip false gives VipRenewal. signMemStatus 1 alone always gives
     * VipPackage.
     */
    private fun getVipIntent(): Intent {
        val systemConfigInfo = SharePreferenceUtils.getSystemConfigInfo(activity)
        val page =
            if (systemConfigInfo.signMemStatus == 1 || (systemConfigInfo.signMemStatus == 2 && "0" == MyApplication.userInfo.memberStatus)) {
                VipPackage
            } else {
                val userInfo = MyApplication.userInfo
                if (allowAlipay() && userInfo.isRenewalVip) {
                    VipSign
                } else {
                    VipRenewal
                }
            }
        return getVipIntent(page)
    }

    /**
     * Null and any unlisted code fall back to getVipIntent(). That call only ever returns
     * VipPackage, VipSign or VipRenewal, which are all handled here, so the fallback cannot
     * recurse again.
     */
    private fun getVipIntent(type: Int?): Intent {
        return when (type) {
            VipRenewal -> Intent(activity, VipRenewalActivity::class.java)
            VipPackage -> Intent(activity, BuyVipActivity::class.java)
            VipSign -> Intent(activity, VipSignActivity::class.java)
            VipPay -> Intent(activity, VipPayActivity::class.java)
            else -> getVipIntent()
        }
    }

    /**
     * Only the three environment flags decide whether a login step comes first. Outside them, and
     * for users who already have a phone number, the page opens directly. Either value of
     * miguCityStatus leads to the same goVipNoMigu call.
     */
    fun launcherVip(
        isGuide: Boolean? = null, requestCode: Int? = null,
        type: Int? = null, launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val systemConfigInfo = SharePreferenceUtils.getSystemConfigInfo(activity)
        Log.d("TAG", "launcherVip: $systemConfigInfo")
        val userInfo = MyApplication.userInfo
        Log.d("TAG", "launcherVip:user $userInfo")
        if (SharePreferenceUtils.getSystemConfigInfo(activity).isVideoRingEnvironment ||
            SharePreferenceUtils.getSystemConfigInfo(activity).isTenRMBEnvironment ||
            SharePreferenceUtils.getSystemConfigInfo(activity).isVideoRingSelfEnvironment
        ) {
            // An empty phone number starts the login flow, and the page opens from its callbacks
            // rather than from this call.
            if (TextUtils.isEmpty(MyApplication.userInfo.phoneNo)) {
                //需登录用户
                LoginPhoneUtils(activity, true, object : LoginPhoneUtils.LoginListener {
                    override fun preGetType(phoneType: Int) {
                    }

                    override fun loginSuccess() {
                        if (MyApplication.userInfo.miguCityStatus == 0) {
                            goVipNoMigu(isGuide, requestCode, type, launcher)
                        } else {
                            goVipNoMigu(isGuide, requestCode, type, launcher)
                        }
                    }

                    // A failed login still opens the VIP page. Only cancelLogin below leaves
                    // without opening anything.
                    override fun loginError() {
                        goVipNoMigu(isGuide, requestCode, type, launcher)
                    }

                    override fun cancelLogin() {
                    }

                }).init()
            } else {
                if (MyApplication.userInfo.miguCityStatus == 0) {
                    goVipNoMigu(isGuide, requestCode, type, launcher)
                } else {
                    goVipNoMigu(isGuide, requestCode, type, launcher)
                }
            }
        } else {
            goVipNoMigu(isGuide, requestCode, type, launcher)
        }
    }

    /**
     * Start priority: a non-null requestCode uses startActivityForResult, even if a launcher is
     * given. Otherwise the launcher is used, and only when both are null does a plain
     * startActivity run. The isGuide extra is added only when isGuide is non-null, so the target
     * sees its own default otherwise.
     */
    fun goVipNoMigu(
        isGuide: Boolean? = null, requestCode: Int? = null,
        type: Int? = null, launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = getVipIntent(type)
        isGuide?.let { intent.putExtra("isGuide", isGuide) }
        requestCode?.let {
            activity.startActivityForResult(intent, requestCode)
        } ?: run {
            launcher?.launch(intent) ?: activity.startActivity(intent)
        }
    }


    /**
     * Members, meaning memberStatus "1", normally get canUse(). The only exception is a monthly
     * user who has not signed while Alipay is installed and signMemStatus is not 1. Non-members
     * are always sent to a VIP page. The Boolean that canUse returns is ignored. No launcher is
     * passed on, so the page starts by requestCode or plain startActivity.
     */
    fun optionVip(isGuide: Boolean? = null, requestCode: Int? = null, canUse: () -> Boolean) {
        val userInfo = MyApplication.userInfo
        if ("1" == userInfo.memberStatus) {

            val signMemStatus: Int? =
                SharePreferenceUtils.getSystemConfigInfo(activity).signMemStatus
            if (signMemStatus == null || signMemStatus != 1) {
                //是否已签约
                val signed = userInfo.signStatus.equals("1")
                //包月用户标识
                val specialMember = userInfo.specialMember.equals("1")
                val alipay = allowAlipay()
                //已签约
                if (signed) {
                    canUse()
                } else {
                    //包月用户但未签约
                    if (specialMember) {
                        if (alipay) {
                            // canUse is not called on this path. The caller's action runs only if
                            // it reacts to the started page's result itself.
                            launcherVip(isGuide, requestCode, VipSign)
                        } else {
                            //不支持支付宝支付，不拦截
                            canUse()
                        }
                    } else {
                        canUse()
                    }
                }
            } else {
                canUse()
            }
        } else {
            // No type is given, so getVipIntent(null) chooses the page from config and user state.
            launcherVip(isGuide, requestCode)
        }
    }
}
