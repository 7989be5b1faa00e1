/*
 * Shows the password protection screen, where the user can set, change or remove the stored CD
 * password, with the visible buttons chosen by whether a password is stored. Each button records
 * an operation code in operationType and calls doOperation, which either runs the operation at
 * once or sends a non-VIP user to the VIP page. When that page returns, onActivityResult either
 * repeats doOperation for a VIP or offers an unlock dialog. A completed rewarded video runs the
 * operation directly. The Alipay path fetches auth info, authorizes on a background thread, passes
 * the result to mHandler on the main thread and calls drawOut, which runs the pending operation
 * after a success dialog.
 */
package com.hh.yyyc.ui.activity.password

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alipay.sdk.app.AuthTask
import com.hh.yyyc.R
import com.hh.yyyc.adUtils.FeedAdUtils
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.dialog.AdDialog
import com.hh.yyyc.dialog.ShowWelfareDialog
import com.hh.yyyc.dialog.WelfareTxDialog
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.utils.AuthResult
import com.hh.yyyc.utils.ToastUtil
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.reward.RewardManager

import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 防小人密码保护
 */
class PasswordIntroduceActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_password_introduce
    override fun initObserver() {

    }

    override fun initData() {

    }

    override fun initView() {
        // refreshStatus relies on this subscription to hear the "refresh_password_relieve" string
        // that PasswordSetActivity posts after saving.
        registerEventBus()
        findViewById<Toolbar>(R.id.mToolbar).setStatusBarTransparent()
        findViewById<Toolbar>(R.id.mToolbar)?.setNavigationOnClickListener {
            onBackPressed()
        }
        // Sets the button visibility from the stored password before any click can happen.
        onRefreshPassword()
        // The feed ad is loaded only when getVIP returns exactly "0".
        if (UserInfoConstant.getVIP() == "0"){
            FeedAdUtils(this).loadAd("102211592")
        }
    }

    override fun initListener() {

        //设置密码
        findViewById<TextView>(R.id.mTvSetPsd).setOnClickListener {
            operationType = OPERATION_TYPE_SET_PASSWORD
            doOperation()
        }

        findViewById<TextView>(R.id.mTvRemovePsd).setOnClickListener {
            operationType = OPERATION_TYPE_DELETE_PASSWORD
            doOperation()
        }

        findViewById<TextView>(R.id.mTvUpdatePsd).setOnClickListener {
            operationType = OPERATION_TYPE_UPDATE_PASSWORD
            doOperation()
        }

    }

    override fun needShowInsertAd(): Boolean {
        return true
    }

    /**
     * Value 0 means no button has been pressed yet, and doOperation returns early for it; the
     * buttons set 1 (set), 2 (delete) or 3 (update).
     */
    var operationType = 0
    private var OPERATION_TYPE_SET_PASSWORD = 1
    private var OPERATION_TYPE_UPDATE_PASSWORD = 3
    var OPERATION_TYPE_DELETE_PASSWORD = 2

    //记录是否正在签到
    var isGoSign: Boolean = false
    /**
     * This is a string copy of operationType for drawOut's when, taken when the Alipay path
     * starts; for example 2 becomes "2", which clears the password.
     */
    private var pendingOperationType = "0"

    /**
     * 执行CD密码操作
     */
    private fun doOperation() {
        if (operationType == 0) {
            return
        }
        // The VIP page opens only for a non-VIP user whose system config value is not 1. Otherwise
        // 2 calls deletePassword, and both 1 and 3 call updatePassword.
        if (!AppUtils.isVip() && SharePreferenceUtils.getSystemConfigInfo(this).value!=1) {
            isGoSign = true
            AppUtils.goVip(this, false)
        }else{
            if (operationType == OPERATION_TYPE_DELETE_PASSWORD) {
                deletePassword()
            }else{
                updatePassword()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for every returning activity result. If the user is still not VIP, the unlock
        // dialog offers a rewarded video, Alipay authorization, or the VIP page again; a VIP gets
        // the chosen operation.
        if (!AppUtils.isVip()) {


            isGoSign = false
            val dialog = AdDialog(this,"观看视频解锁", "看广告免费生成")
            dialog.showPopupWindow()
            // The same operationType chosen by the last button click decides what each unlock path
            // finally runs.
            dialog.setOnItemClickListener(object : AdDialog.ItemClickListener {
                override fun onSureClick() {
                    RewardManager.getInstance().show(this@PasswordIntroduceActivity, object : RewardManager.OnRewardCallback {
                        override fun onRewardShow(id: String?) {

                        }

                        override fun onRewardClick() {
                        }

                        override fun onRewardReward() {

                        }

                        override fun onRewardFinish(id: String?, result: AdResultStatus?) {
                            Log.d(TAG, "onRewardFinish: "+result)
                            // A JUMP result keeps the dialog open so the video can be retried; any
                            // other result, including null, dismisses it and runs the operation.
                            if (result == AdResultStatus.JUMP) {
                                //弹窗
                                ToastUtil.showShort("未达成奖励,请完整看完视频广告")
                            } else {
                                //弹窗
                                dialog.dismiss()

                                if (operationType == OPERATION_TYPE_DELETE_PASSWORD) {
                                    deletePassword()
                                }else{
                                    updatePassword()
                                }
                            }
                        }
                    })
                }

                override fun onZfbClick() {
                    dialog.dismiss()
                    // 授权接口
                    pendingOperationType = operationType.toString()
                    getCode()
                }

                override fun vipClick() {
                    dialog.dismiss()
                    isGoSign = true
                    AppUtils.goVip(this@PasswordIntroduceActivity, false)
                }
            })

        }else{
            isGoSign = false
            doOperation()
        }
    }

    //设置密码
    fun updatePassword() {
        // Passing "isWhere" as false makes PasswordSetActivity open CalculatorActivity after
        // saving instead of MainActivity or GuideActivity.
        val bundle = Bundle()
        bundle.putBoolean("isWhere", false)
        gotoActivity(PasswordSetActivity::class.java, bundle)
    }

    //删除密码
    fun deletePassword() {
        // An empty string is what onRefreshPassword treats as no password, so the refresh brings
        // back only the set button.
        UserInfoConstant.setCdPassword("")
        onRefreshPassword()
    }


    /**
     * 获取授权地址
     */
    private fun getCode() {
        // The loading dialog is hidden on both success and error before the result is handled.
        showLoadingDialog()
        RetrofitManager.service.getAuthCode()
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    hideLoadingDialog()
                    if (it.code == 100) {
                        val authInfo = it.content
                        // The authorization call runs off the main thread, and its result map goes
                        // to mHandler with what = 1.
                        Thread(Runnable {
                            val authResult = AuthTask(this).authV2(authInfo, true)
                            val msg = Message()
                            msg.what = 1
                            msg.obj = authResult
                            mHandler.sendMessage(msg)
                        }).start()
                    } else {
                        ToastUtil.showShort(it.message)
                    }
                }, {
                    hideLoadingDialog()
                    ToastUtil.showShort(it.message)
                })
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = Handler { msg ->
        when (msg.what) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                val resultStatus = authResult.resultStatus
                // Both resultStatus and resultCode must match the expected strings; any mismatch,
                // including null, only shows a failure toast.
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                    val authCode = authResult.authCode
                    drawOut(authCode)
                } else {
                    ToastUtil.showShort("授权失败")
                }
            }
        }
        false
    }

    /**
     * The auth code is posted as "auth_code". On code 100, clicking the success dialog sets the
     * Alipay status to "0" and runs the pending operation: "1" and "3" open PasswordSetActivity
     * like updatePassword, and "2" clears the password like deletePassword. The already-withdrawn
     * message only sets the status, and any other reply is shown as a toast.
     */
    private fun drawOut(code : String) {
        val body: RequestBody = RequestParams()
                .put("auth_code", code).body
        RetrofitManager.service
                .drawOut(body)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    if (it.code == 100) {
                        val dialog = WelfareTxDialog(this)
                        dialog.setOnItemClickListener {
                            dialog.dismiss()
                            UserInfoConstant.setZfbStatus("0")
                            when(pendingOperationType){
                                "1" -> {
                                    val bundle = Bundle()
                                    bundle.putBoolean("isWhere", false)
                                    gotoActivity(PasswordSetActivity::class.java, bundle)
                                }
                                "2" -> {
                                    UserInfoConstant.setCdPassword("")
                                    onRefreshPassword()
                                }
                                "3" -> {
                                    val bundle = Bundle()
                                    bundle.putBoolean("isWhere", false)
                                    gotoActivity(PasswordSetActivity::class.java, bundle)
                                }
                            }
                        }
                        dialog.showPopupWindow()
                    }else if (it.message == "你已提现过!"){
                        UserInfoConstant.setZfbStatus("0")
                    }else{
                        ToastUtil.showShort(it.message)
                    }

                }, {
                    ToastUtil.showShort(it.message)
                })
    }

    private lateinit var mDialog: ShowWelfareDialog
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStatus(message: String) {
        when (message) {
            "refresh_password_relieve" -> {
                onRefreshPassword()
            }
        }
    }


    /**
     * 刷新密码重置按钮
     */
    fun onRefreshPassword() {
        // An empty password shows only the set button; a non-empty one shows the remove and update
        // buttons instead.
        val password: String = UserInfoConstant.getCdPassword()
        if (password.isEmpty()) {
            //无密码
            findViewById<TextView>(R.id.mTvSetPsd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvRemovePsd).visibility = View.GONE
            findViewById<TextView>(R.id.mTvUpdatePsd).visibility = View.GONE
        } else {
            //有密码
            findViewById<TextView>(R.id.mTvSetPsd).visibility = View.GONE
            findViewById<TextView>(R.id.mTvRemovePsd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvUpdatePsd).visibility = View.VISIBLE
        }
    }
}
