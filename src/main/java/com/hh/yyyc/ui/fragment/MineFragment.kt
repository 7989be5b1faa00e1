/*
 * Shows the signed-in user's profile screen: nickname, avatar, VIP badge, an open-VIP button, a
 * settings entry, a feed ad and an Alipay withdrawal row. Profile data comes from getInfo, which
 * lazyLoad and some EventBus messages trigger. getInfo stores the result in MyApplication.userInfo
 * and UserInfoConstant, updates the views, then hands the withdrawal switch to getSwitch. A
 * withdrawal runs getCode, then Alipay's AuthTask on a worker thread, then mHandler on the main
 * thread, then drawOut. mGuestStatus, set by getInfo, is read by the click listeners, and the
 * persisted ZfbStatus flag is applied to the withdrawal row in onResume.
 */
package com.hh.yyyc.ui.fragment

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder
import com.gyf.immersionbar.ImmersionBar
import com.hh.yyyc.R
import com.hh.yyyc.adUtils.FeedAdUtils
import com.hh.yyyc.dialog.ShowWelfareDialog
import com.hh.yyyc.dialog.WelfareTxDialog
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.interceptor.LogUtil
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.login.LoginActivity
import com.hh.yyyc.ui.activity.set.SetActivity
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.JsonParser
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.utils.AuthResult
import com.hh.yyyc.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.hh.yyyc.base.BaseFragment
import com.hh.yyyc.common.loadRadius

/**
 * Open so subclasses can override loadVipAd; newInstance only calls the no-argument constructor.
 */
open class MineFragment : BaseFragment() {
    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
    private var mIsLoadedAndShow = false
    private var mHasShowDownloadActive = false
    /**
     * When set, drawOut dismisses this dialog before showing the withdrawal-success dialog.
     */
    private var mDialog: ShowWelfareDialog? = null
    private var mLoadSuccess = false


    private var startTime: Long = 0

    /**
     * Registers for EventBus string messages before anything else, so login and payment events
     * reach loginSuccess while the fragment exists. The guard avoids a second registration, which
     * EventBus rejects.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        loadVipAd()

        // Config value 0 shows the non-VIP prompt and the open-VIP button, and any other value
        // hides both. setLoginStatus and getInfo repeat this same rule.
        if (SharePreferenceUtils.getSystemConfigInfo(activity).getValue() == 0) {
            view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.GONE
        }
    }

    override fun initImmersionBar() {
        // Lets ImmersionBar offset the header row so it sits below the status bar.
        ImmersionBar.with(this).titleBar(view?.findViewById<LinearLayout>(R.id.mRlMine)).init()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initObserver() {
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.mTvOpenVip)?.setOnClickListener{
            // With force-login "0", a user whose guest status is "1" goes to the VIP page and
            // anyone else goes to login. For example, force-login "0" with guest status "0" opens
            // LoginActivity. Any other force-login value goes straight to the VIP page.
            if (UserInfoConstant.getForceLogin().equals("0")){
                if (UserInfoConstant.getGuestStatus().equals("1")){
                    AppUtils.goVip(activity, true)
                }else{
                    gotoActivity(LoginActivity::class.java)
                }
            }else{
                AppUtils.goVip(activity, true)
            }
        }
        view?.findViewById<TextView>(R.id.mTvNikeName)?.setOnClickListener {
            // mGuestStatus starts as "" until getInfo runs. Before that, only a missing token
            // leads to login: an empty status with a stored token does nothing.
            if (mGuestStatus.equals("0") || TextUtils.isEmpty(UserInfoConstant.getToken())) {
                gotoActivity(LoginActivity::class.java)
            }
        }

        view?.findViewById<ImageView>(R.id.mIvHead)?.setOnClickListener {
            if (mGuestStatus.equals("0") || TextUtils.isEmpty(UserInfoConstant.getToken())) {
                gotoActivity(LoginActivity::class.java)
            }
        }

        view?.findViewById<ImageView>(R.id.mImageZfb)?.setOnClickListener {
            // Starts the Alipay withdrawal flow by asking the server for the auth request string.
            getCode()
        }

        view?.findViewById<ImageView>(R.id.IvSet)?.setOnClickListener{
            gotoActivity(SetActivity::class.java)
        }



    }

    /**
     * The loading dialog is hidden on success, on a server error code and on a network error
     * alike. A code other than 100 shows the server message and stops the flow.
     */
    private fun getCode() {
        showLoadingDialog()
        RetrofitManager.service.getAuthCode()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                hideLoadingDialog()
                if (it.code == 100) {
                    // authV2 returns its result synchronously, so it runs on its own thread. The
                    // result goes back to mHandler as a message with what = 1, and that handler
                    // runs on the thread that created it.
                    val payRunnable = Runnable {
                        val alipay =
                            AuthTask(requireActivity())
                        val result = alipay.authV2(it.content, true)
                        val msg = Message()
                        msg.what = 1
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                } else {
                    ToastUtil.showShort(it.message)
                }
            }, {
                hideLoadingDialog()
                ToastUtil.showShort(it.message)
            })
    }

    /**
     * Created as a field while the fragment is constructed, so its callback runs on the main
     * thread and can touch views and call drawOut. Only what = 1 is handled. Returning false also
     * lets the Handler's own handleMessage run.
     */
    private val mHandler =
        Handler { msg ->
            when (msg.what) {
                1 -> {
                    // The result object is the map returned by authV2, wrapped by AuthResult to
                    // expose status, result code and auth code.
                    val authResult = msg.obj as Map<String?, String?>
                    val result = AuthResult(authResult, true)
                    val resultStatus = result.resultStatus

                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(
                            resultStatus,
                            "9000"
                        ) && TextUtils.equals(result.resultCode, "200")
                    ) {
                        val authCode = result.authCode
                        // The auth code is sent to the server, which completes the withdrawal.
                        drawOut(authCode)
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showShort("授权失败")
                    }
                }
            }
            false
        }

    /**
     * Unlike getInfo and getCode, this request shows no loading dialog. Code 100 shows
     * WelfareTxDialog, and clicking it clears the ZfbStatus flag and hides the withdrawal row at
     * once.
     */
    private fun drawOut(authCode: String) {
        val body = RequestParams().put("auth_code", authCode).body
        RetrofitManager.service.drawOut(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                if (it.code == 100) {
                    if (mDialog != null){
                        mDialog?.dismiss()
                    }
                    val mWelfareTxDialog = WelfareTxDialog(requireContext())
                    mWelfareTxDialog.setOnItemClickListener {
                        mWelfareTxDialog.dismiss()
                        UserInfoConstant.setZfbStatus("0")
                        view?.findViewById<LinearLayout>(R.id.mLlZfb)?.visibility = View.GONE
                    }
                    mWelfareTxDialog.showPopupWindow()
                } else if (it.message == "你已提现过!"){
                    UserInfoConstant.setZfbStatus("0")
                } else {
                    ToastUtil.showShort(it.message)
                }
            }, {
                ToastUtil.showShort(it.message)
            })
    }

    /**
     * Receives every String posted on EventBus, on the main thread. Each known message is checked
     * on its own, and unknown strings are ignored. "LoginSuccess" updates the header and then
     * refreshes; "PaySuccess" and "refreshInfo" only refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(message: String) {
        if (message == "LoginSuccess") {
            setLoginStatus(true)
        }
        if (message == "PaySuccess") {
            paySuccessUI()
        }
        if (message.equals("refreshInfo")) {
            getInfo()
        }
    }


    /**
     * Loads a feed ad only for users whose stored VIP flag is "0", only when the config value is
     * 0, and only if the activity and container both exist. The container is emptied first, so
     * repeated calls do not stack ads.
     */
    open fun loadVipAd() {
        if (UserInfoConstant.getVIP().equals("0")) {
            LogUtil.debug("tag" + "666666")
                if (SharePreferenceUtils.getSystemConfigInfo(activity).getValue() == 0) {
                    if (activity != null && view?.findViewById<FrameLayout>(R.id.mExpressContainer) != null) {
                        val mExpressContainer =
                            view?.findViewById<FrameLayout>(R.id.mExpressContainer)
                        mExpressContainer?.removeAllViews()
                        val mAdUtils = FeedAdUtils(requireActivity())
                        mAdUtils.showAD(
                            view?.findViewById<FrameLayout>(R.id.mExpressContainer),
                            "102211592"
                        )

                        LogUtil.debug(mAdUtils.isShowSuccess().toString())
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reapplies the withdrawal-row flag each time the screen returns. Changes that getSwitch
        // or drawOut made elsewhere therefore show up here: "1" shows the row and anything else
        // hides it.
        if (UserInfoConstant.getZfbStatus().equals("1")){
            view?.findViewById<LinearLayout>(R.id.mLlZfb)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<LinearLayout>(R.id.mLlZfb)?.visibility = View.GONE
        }
    }

    /**
     * A completed payment can change VIP state, so the profile is fetched again.
     */
    private fun paySuccessUI() {
        getInfo()
    }


    /**
     * getInfo fills both fields, turning a null guest status into "0". mMemberStatus is persisted
     * as the VIP flag.
     */
    private var mGuestStatus: String? = ""
    private var mMemberStatus: String? = ""
    /**
     * The true branch hides the non-VIP prompt and then refreshes from the server, which may
     * change these views again. The false branch resets the header to the logged-out look.
     */
    private fun setLoginStatus(isLogin: Boolean) {
        if (isLogin) {
            view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.GONE
            if (SharePreferenceUtils.getSystemConfigInfo(activity).getValue() == 0) {
                view?.findViewById<ImageView>(R.id.mIvMineVip)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.mIvMineVip)?.visibility = View.GONE

            }
            getInfo()
        } else {
            view?.findViewById<TextView>(R.id.mTvNikeName)?.text = "未登录"
            view?.findViewById<ImageView>(R.id.mIvHead)?.setImageResource(R.mipmap.ic_mine_head)
            view?.findViewById<ImageView>(R.id.mIvMineVip)?.visibility = View.GONE
            if (SharePreferenceUtils.getSystemConfigInfo(activity).getValue() == 0) {
                view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.GONE
            }
        }
    }

    /**
     * Fetches the profile. The reply is used for the app-wide UserInfo, the persisted guest, user
     * and VIP values, the header views and finally the withdrawal switch. A failed request only
     * hides the loading dialog and leaves the views as they were.
     */
    private fun getInfo() {
        showLoadingDialog()
        RetrofitManager.service.getInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                hideLoadingDialog()
                // Serializing the response content and parsing it again turns it into the UserInfo
                // type kept on MyApplication.
                val json = JsonParser.toJson(it.content)
                MyApplication.userInfo = JsonParser.fromJson(json, UserInfo::class.java)

                val bean = JsonParser.fromJson(json, UserInfo::class.java)
                Log.d("zyz", "getInfo: $bean")
                val infoEntity = it.content
                mMemberStatus = infoEntity.memberStatus
                mGuestStatus = infoEntity.guestStatus ?: "0"
                // The isVip flag of the parsed UserInfo decides the badge. For non-VIP users, the
                // prompts then follow the same config rule as initView.
                if (!MyApplication.userInfo!!.isVip) {
                    view?.findViewById<ImageView>(R.id.mIvMineVip)?.visibility = View.GONE

                    if (SharePreferenceUtils.getSystemConfigInfo(activity).getValue() == 0) {
                        view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.GONE
                    }
                } else {
                    view?.findViewById<TextView>(R.id.mTvMineUnVip)?.visibility = View.GONE
                    view?.findViewById<ImageView>(R.id.mIvMineVip)?.visibility = View.VISIBLE //会员
                    view?.findViewById<TextView>(R.id.mTvOpenVip)?.visibility = View.GONE
                }

                // A missing guest status is stored as "0", which matches the value mGuestStatus
                // took above.
                if (infoEntity.guestStatus == null){
                    UserInfoConstant.setGuestStatus("0")
                }else{
                    UserInfoConstant.setGuestStatus(mGuestStatus)
                }


                UserInfoConstant.setUserId(infoEntity.userId) //userid
                UserInfoConstant.setVIP(mMemberStatus) //会员0为普通 1为会员

                // Guest status "0" with no phone number shows the guest label and the default
                // head. With a phone number, only the avatar changes and the nickname text stays
                // as it was.
                if (mGuestStatus.equals("0")) {//游客
                    if (TextUtils.isEmpty(MyApplication.userInfo!!.phoneNo)) {
                        view?.findViewById<TextView>(R.id.mTvNikeName)?.text = "游客登录"
                        view?.findViewById<ImageView>(R.id.mIvHead)?.setImageResource(R.mipmap.ic_mine_head)
                    } else {
                        view?.findViewById<ImageView>(R.id.mIvHead)?.setImageResource(R.drawable.ic_avatar_default)
                    }
                } else {
                    // Users who are not guests get their nickname if one is set, otherwise a
                    // masked phone number.
                    if (infoEntity.nikeName != null && infoEntity.nikeName.length > 0) {
                        view?.findViewById<TextView>(R.id.mTvNikeName)?.text = infoEntity.nikeName
                    } else {
                        // The 11-character minimum keeps positions 3..6 in range. For example,
                        // "13812345678" has "1234" at 3..6 and becomes "138****5678".
                        if (infoEntity.phoneNo != null && infoEntity.phoneNo.length > 0 && infoEntity.phoneNo.length >= 11) {
                            view?.findViewById<TextView>(R.id.mTvNikeName)?.text =
                                infoEntity.phoneNo.replaceRange(3, 7, "****")
                        }
                    }
                    // A non-empty icon path is loaded with a corner radius of 100. Without one,
                    // the head image is left unchanged.
                    if (infoEntity.iconPath != null && infoEntity.iconPath.length > 0) {
                        view?.findViewById<ImageView>(R.id.mIvHead)?.loadRadius(
                            requireContext(),
                            infoEntity.iconPath,
                            100
                        )
                    }
                }


                // A missing switch value becomes "", which getSwitch treats as off.
                getSwitch(it.content.alipayDrawout?:"")
            }, {
                hideLoadingDialog()
            })

    }

    /**
     * The row is shown only when the server switch is "0" and the stored AliBounced value is also
     * "0". For example, a switch of "0" with AliBounced "1" hides the row and stores ZfbStatus
     * "0". The stored flag is what onResume uses later.
     */
    private fun getSwitch(alipayDrawout: String) {
        if (alipayDrawout == "0"){
            if (UserInfoConstant.getAliBounced().equals("0")){
                UserInfoConstant.setZfbStatus("1")
                view?.findViewById<LinearLayout>(R.id.mLlZfb)?.visibility = View.VISIBLE
            }else{
                UserInfoConstant.setZfbStatus("0")
                view?.findViewById<LinearLayout>(R.id.mLlZfb)?.visibility = View.GONE
            }
        }else{
            UserInfoConstant.setZfbStatus("0")
            view?.findViewById<LinearLayout>(R.id.mLlZfb)?.visibility = View.GONE
        }
    }

    /**
     * Holds references to the views of one native ad item, plus the GMViewBinder that maps them.
     * Each subclass adds the image or video slot for one layout style.
     */
    private open class AdViewHolder {
        var mIcon: ImageView? = null
        var mTitle: TextView? = null
        var mDescription: TextView? = null
        var mSource: TextView? = null
        var mLogo: RelativeLayout? = null //logo布局
        var mDislike //不喜欢按钮
                : ImageView? = null
        var mCreativeButton: Button? = null //行动按钮

        // 应用下载类广告信息展示布局
        var app_info: LinearLayout? = null
        var author_name //开发者名称
                : TextView? = null
        var app_name //应用名称
                : TextView? = null
        var package_size //应用大小
                : TextView? = null
        var permissions_url //权限访问
                : TextView? = null
        var privacy_agreement //隐私协议
                : TextView? = null
        var permissions_content //权限内容
                : TextView? = null
        var version_name //版本号
                : TextView? = null
        var viewBinder: GMViewBinder? = null
    }

    private class SmallAdViewHolder : AdViewHolder() {
        var mSmallImage: ImageView? = null
    }

    private class LargeAdViewHolder : AdViewHolder() {
        var mLargeImage: ImageView? = null
    }

    /**
     * Group layouts show three images side by side.
     */
    private class GroupAdViewHolder : AdViewHolder() {
        var mGroupImage1: ImageView? = null
        var mGroupImage2: ImageView? = null
        var mGroupImage3: ImageView? = null
    }

    private class VideoAdViewHolder : AdViewHolder() {
        var videoView: FrameLayout? = null
    }

    private class VerticalAdViewHolder : AdViewHolder() {
        var mVerticalImage: ImageView? = null
    }

    /**
     * Matches the guarded registration in initView, so the fragment stops receiving messages after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The profile is fetched only when a token is stored. Without one, the header keeps its layout
     * defaults until a login message arrives.
     */
    override fun lazyLoad() {
        if (!TextUtils.isEmpty(UserInfoConstant.getToken())) {
            getInfo()
        }
    }
}
