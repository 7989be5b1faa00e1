/*
 * Shows the home screen of chosen apps in a four-column grid and sends each tap to login, the VIP
 * purchase flow or the app launcher, depending on the stored VIP, guest and force-login flags. The
 * list lives in mListShow, which the adapter shares. Each change is written to UserInfoConstant
 * before refreshAdapter reloads it from there. EventBus messages trigger re-login, app selection
 * or the import dialog for a picked app. On each resume the fragment fetches the user info, which
 * also decides whether the Alipay welfare entry shows; accepting it runs an auth-code request,
 * Alipay authorization on a worker thread, a Handler back to the main thread, and then the drawOut
 * request.
 */
package com.hh.yyyc.ui.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alipay.sdk.app.AuthTask
import com.gyf.immersionbar.ImmersionBar
import com.hh.yyyc.R
import com.hh.yyyc.adUtils.FeedAdUtils
import com.hh.yyyc.dialog.ImportAppDialog
import com.hh.yyyc.dialog.ShowWelfareDialog
import com.hh.yyyc.dialog.WelfareTxDialog
import com.hh.yyyc.entity.BaseRequestEntity
import com.hh.yyyc.entity.InfoResponseEntity
import com.hh.yyyc.entity.SelectAppListEntityItem
import com.hh.yyyc.entity.SelectAppListEntityItemV2
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.interceptor.LogUtil
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.file.FileActivity
import com.hh.yyyc.ui.activity.guide.NoviceGuideActivity
import com.hh.yyyc.ui.activity.icon.ReplaceIconActivity
import com.hh.yyyc.ui.activity.launcher.LauncherAppActivity
import com.hh.yyyc.ui.activity.login.LoginActivity
import com.hh.yyyc.ui.activity.password.PasswordIntroduceActivity
import com.hh.yyyc.ui.activity.ring.RingActivity
import com.hh.yyyc.ui.activity.select.SelectAppActivity1
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.JsonParser
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.ui.adapter.HomeAdapter
import com.hh.yyyc.utils.AuthResult
import com.hh.yyyc.utils.DialogUtils
import com.hh.yyyc.utils.ToastUtil
import com.hh.yyyc.widgit.MyView
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.interstitial.InterstitialManager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.hh.yyyc.base.BaseFragment

class HomeFragment : BaseFragment() {
    private var mMemberStatus = ""
    private var mGuestStatus = ""
    private var mDialog: ShowWelfareDialog? = null
    /**
     * The same list instance is given to HomeAdapter and changed in place by refreshAdapter,
     * onDataChange and deleteImage, so it must never be reassigned.
     */
    internal val mListShow = ArrayList<SelectAppListEntityItemV2>()
    /**
     * Lazy because requireContext() throws until the fragment is attached; first access happens in
     * initAdapter from initView.
     */
    private val mHomeAdapter: HomeAdapter by lazy {
        HomeAdapter(requireContext(), true, mListShow)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }
    override fun initView() {
        // The guard lets initView run again without registering twice; onDestroy removes the
        // registration with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The feed ad is shown only when the stored VIP flag is "0" and the system config value is
        // 0.
        if (UserInfoConstant.getVIP() == "0" && SharePreferenceUtils.getSystemConfigInfo(activity).value == 0) {
            frameLayout.removeAllViews()
            FeedAdUtils(requireActivity()).showAD(frameLayout, "YOUR_FEED_AD_ID")
            LogUtil.debug(FeedAdUtils(requireActivity()).isShowSuccess.toString())
        }
        initAdapter()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(mLlHome).init()
    }

    override fun initListener() {
    }

    private fun initAdapter() {
        mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        mRecyclerView.adapter = mHomeAdapter
        mHomeAdapter.setOnItemClickListener(object : HomeAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // Entries without a package name are ignored, since the package name is the only
                // data passed on in the bundle.
                if (TextUtils.isEmpty(mListShow[position].appPackageName)) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("appPageName", mListShow[position].appPackageName ?: "")
                // VIP "1" with guest status "1" launches the app, and VIP without it goes to
                // login. For non-VIP users, force-login "0" still requires guest status "1" before
                // the purchase path. Any other force-login value goes straight to the purchase
                // path.
                if (UserInfoConstant.getVIP() == "1") {
                    if (UserInfoConstant.getGuestStatus() == "1") {
                        gotoActivity(LauncherAppActivity::class.java, bundle)
                    } else {
                        gotoActivity(LoginActivity::class.java)
                    }
                } else {
                    if (UserInfoConstant.getForceLogin() == "0") {
                        if (UserInfoConstant.getGuestStatus() == "1") {
                            gotoBuyVipActivity(bundle)
                        } else {
                            gotoActivity(LoginActivity::class.java)
                        }
                    } else {
                        gotoBuyVipActivity(bundle)
                    }
                }
            }

            private fun gotoBuyVipActivity(bundle: Bundle? = null) {
                // With config value 0, the non-VIP user is sent to the VIP page. With any other
                // value, the app launches directly with the same bundle.
                if (SharePreferenceUtils.getSystemConfigInfo(activity).value == 0) {
                    AppUtils.goVip(activity, true)
                } else {
                    gotoActivity(LauncherAppActivity::class.java, bundle)
                }
            }

            override fun addImage() {
                refreshAdapter()
                // Results come back tagged with REQUEST_SELECT_APP_CODE (100).
                gotoActivityForResult(SelectAppActivity1::class.java, REQUEST_SELECT_APP_CODE)
            }

            override fun deleteImage(position: Int) {
                DialogUtils.confirm(requireContext(), "确定要删除应用吗?") {
                    // The list is persisted right after the removal because refreshAdapter
                    // rebuilds mListShow from UserInfoConstant. Without the save, the deleted app
                    // would reappear.
                    mListShow.removeAt(position)
                    UserInfoConstant.setSelectApp(mListShow)
                    refreshAdapter()
                }
            }


        })
        // Unlike addImage, this opens the selection screen without a request code, so no result is
        // tracked.
        mTvAddIcon.setOnClickListener { gotoActivity(SelectAppActivity1::class.java) }
        mRlPasswordSet.setOnClickListener { gotoActivity(PasswordIntroduceActivity::class.java) }
        mRlHidePhoto.setOnClickListener { gotoActivity(FileActivity::class.java) }
        mRlAppIconReplace.setOnClickListener { gotoActivity(ReplaceIconActivity::class.java) }
        img_openVip.setListener(object : MyView.Listener {
            override fun onClick() {
                // Uses the same force-login and guest rules as the non-VIP item-click path, but
                // always ends at the VIP page rather than the launcher.
                if (UserInfoConstant.getForceLogin() == "0") {
                    if (UserInfoConstant.getGuestStatus() == "1") {
                        AppUtils.goVip(activity, true)
                    } else {
                        gotoActivity(LoginActivity::class.java)
                    }
                } else {
                    AppUtils.goVip(activity, true)
                }
            }
        })
        img_study.setOnClickListener { gotoActivity(NoviceGuideActivity::class.java) }
        mRlHb.setOnClickListener { getCode() }
        mRing.setOnClickListener { gotoActivity(RingActivity::class.java) }
    }

    /**
     * Called on every onResume and on the refresh event. It stores the member and guest status,
     * rebuilds UserInfo through a JSON round trip, updates the open-VIP button and then passes the
     * Alipay switch to getSwitch.
     */
    private fun getLoginInfo() {
        showLoadingDialog()
        RetrofitManager.service.getInfo().compose(SchedulerUtils.ioToMain())
            .subscribe({ entity: BaseRequestEntity<InfoResponseEntity> ->
                hideLoadingDialog()
                mMemberStatus = entity.content.memberStatus
                mGuestStatus = entity.content.guestStatus
                val userInfo = JsonParser.fromJson(JsonParser.toJson(entity.content), UserInfo::class.java)
                MyApplication.setUserInfo(userInfo)
                UserInfoConstant.setUserId(entity.content.userId)
                UserInfoConstant.setVIP(mMemberStatus)

                // The button shows only for non-VIP users when the config value is 0; in every
                // other case it is hidden.
                if(MyApplication.getUserInfo().isVip){
                    img_openVip?.visibility = View.GONE
                }else{
                    img_openVip?.visibility = View.VISIBLE
                    if (SharePreferenceUtils.getSystemConfigInfo(activity).value == 0) {
                        img_openVip?.visibility = View.VISIBLE
                    }else {
                        img_openVip?.visibility = View.GONE
                    }
                }

                // A missing guest status is stored as "0", so later "1" checks treat it as not a
                // guest.
                if (entity.content.guestStatus == null) {
                    UserInfoConstant.setGuestStatus("0")
                } else {
                    //游客1/非游客0
                    UserInfoConstant.setGuestStatus(mGuestStatus)
                }
                // A null switch becomes "", which getSwitch treats like any value other than "0".
                getSwitch(entity.content.alipayDrawout ?: "")
            }) { e ->
                hideLoadingDialog()
                ToastUtil.showShort(e.message)
            }
    }
    /**
     * authV2 runs on a worker thread, so its result map arrives here as what == 1 and is handled
     * on the looper of the thread that built the fragment.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            val result = AuthResult(msg.obj as Map<String, String>, true)
            val resultStatus = result.resultStatus
            // 判断resultStatus 为9000且result_code 为200则代表授权成功
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                val authCode = result.authCode
                drawOut(authCode)
            } else {
                ToastUtil.showShort("授权失败")
            }
        }
        false
    })

    /**
     * The server answer with code 100 carries the auth info string in content; any other code only
     * shows the server message.
     */
    private fun getCode() {
        showLoadingDialog()
        RetrofitManager.service.getAuthCode().compose(SchedulerUtils.ioToMain())
            .subscribe({ entity: BaseRequestEntity<String> ->
                hideLoadingDialog()
                if (entity.code == 100) {
                    // authV2 blocks until the Alipay flow ends, so it cannot run on the main
                    // thread; the result goes back through mHandler.
                    Thread {
                        val alipay = AuthTask(requireActivity())
                        val result = alipay.authV2(entity.content, true)
                        val msg = Message()
                        msg.what = 1
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }.start()
                } else {
                    ToastUtil.showShort(entity.message)
                }
            }, { e -> hideLoadingDialog()
                ToastUtil.showShort(e.message)
            })
    }

    /**
     * Sends the Alipay auth code as auth_code. On success the welfare dialog is replaced by the
     * withdrawal dialog, and closing that dialog clears the Zfb status and hides the entry.
     */
    private fun drawOut(code: String) {
        val body = RequestParams()
            .put("auth_code", code)
            .body
        RetrofitManager.service.drawOut(body).compose(SchedulerUtils.ioToMain())
            .subscribe({ entity: BaseRequestEntity<Any> ->
                if (entity.code == 100) {
                    mDialog?.dismiss()
                    val dialog = WelfareTxDialog(requireContext())
                    dialog.setOnItemClickListener {
                        dialog.dismiss()
                        UserInfoConstant.setZfbStatus("0")
                        mRlHb.visibility = View.GONE
                    }
                    dialog.showPopupWindow()
                } else if (entity.message == "你已提现过!") {
                    UserInfoConstant.setZfbStatus("0")
                } else {
                    ToastUtil.showShort(entity.message)
                }
            }) { e -> ToastUtil.showShort(e.message) }
    }
    internal fun refreshAdapter() {
        // Event callbacks and addImage may call this before the view exists or after detach;
        // returning early avoids touching null views.
        if (activity == null || mRecyclerView == null) {
            return
        }
        val selectApp = UserInfoConstant.getSelectApp()
        mListShow.clear()

        // A null or empty stored list leaves mListShow empty, which switches to the empty view
        // below.
        if (selectApp != null && selectApp.size > 0) {
            mListShow.addAll(selectApp)
        }
        mHomeAdapter.flushAdapter(mListShow)

        if (mListShow.size == 0) {
            mRecyclerView.visibility = View.GONE
            mLlEmptyView.visibility = View.VISIBLE
        } else {
            mRecyclerView.visibility = View.VISIBLE
            mLlEmptyView.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addIcon(message: String) {
        // Messages not listed here are ignored; "PaySuccess" does nothing on purpose.
        when(message){
            "addIcon" -> gotoActivity(SelectAppActivity1::class.java)
            "PaySuccess" -> {}
            "刷新首页" -> {
                getLoginInfo()
            }
            "LoginSuccess" -> {
                // After login, users who are not VIP and have config value 0 are sent straight to
                // the VIP page.
                if (UserInfoConstant.getVIP() == "0" && SharePreferenceUtils.getSystemConfigInfo(activity).value == 0) {
                    AppUtils.goVip(activity, true)
                }
            }
        }
    }
    internal fun onDataChange(bean:SelectAppListEntityItem){
        Log.d(TAG, "onDataChange: ")
        // Duplicates are detected by appName only, so a second app with the same name is never
        // added even if its package differs.
        val selectData = mListShow.filter {
            TextUtils.equals(
                it.appName, bean.appName
            )
        }
        if(selectData.isEmpty()) {
            Log.d(TAG, "onDataChange: 数据没有添加过，可以添加")
            // The icon must be non-null. It is stored as Base64 PNG text so the list can be
            // persisted with UserInfoConstant.
            mListShow.add(
                SelectAppListEntityItemV2(
                    bean.appName,
                    bean.letter,
                    drawableToBase64(bean.icon!!),
                    bean.appPackageName
                )
            )
            UserInfoConstant.setSelectApp(mListShow)
            refreshAdapter()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(selectBean: SelectAppListEntityItem) {
        // Fired when an app is posted on EventBus. mMemberStatus comes from the last getLoginInfo
        // and is "" before that, so such users take the non-member path.
        val dialog = ImportAppDialog(requireContext(), selectBean.appName, selectBean.icon)
        dialog.setOnItemClickListener(object : ImportAppDialog.ItemClickListener {
            override fun onSureClick() {
                if (mMemberStatus == "1") {
                    onDataChange(selectBean)
                    dialog.dismiss()
                } else {
                    if (SharePreferenceUtils.getSystemConfigInfo(activity).value == 0) {
                        InterstitialManager.getInstance().show(
                            requireActivity(), object :
                                InterstitialManager.OnInterstitialCallback {
                                override fun onInterstitialShow(id: String?) {
                                }

                                override fun onInterstitialFinish(
                                    id: String?,
                                    result: AdResultStatus?
                                ) {
                                    Log.d(TAG, "onInterstitialFinish: $result")
                                    // The app is added whatever result the interstitial reports;
                                    // only the order differs, since the add waits for the ad to
                                    // finish.
                                    onDataChange(selectBean)
                                    dialog.dismiss()
                                }

                                override fun onInterstitialClick() {
                                }
                            }
                        )
                    } else {
                        onDataChange(selectBean)
                        dialog.dismiss()
                    }
                }
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        })
        dialog.showPopupWindow()
    }

    @Synchronized
    fun drawableToBase64(drawable: Drawable): String {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)


        // Only the initial capacity of the stream, assuming 4 bytes per ARGB_8888 pixel; for a
        // 48x48 icon it is 48*48*4 = 9216 bytes. The PNG output is usually smaller, and the stream
        // grows if needed.
        val size = bitmap.width * bitmap.height * 4
        //创建一个字节数组输出流,流的大小为size
        val baos = ByteArrayOutputStream(size)
        //设置位图的压缩格式，质量为100%，并放入字节数组输出流中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        //将字节数组输出流转化为字节数组byte[]
        val imagedata = baos.toByteArray()

        // Base64.DEFAULT inserts line breaks into the output, so consumers must decode with a
        // compatible flag.
        return Base64.encodeToString(imagedata, Base64.DEFAULT)
    }

    private fun savePic(selectBean: SelectAppListEntityItem) {
        // The file goes into the yyyc/icon folder under external storage, named after the app, as
        // JPEG.
        val dir = Environment.getExternalStorageDirectory().absolutePath + "/yyyc/icon/"
        val dirFile = File(dir)
        saveBitmap(
            drawableToBitmap(selectBean.icon!!),
            "${selectBean.appName}.jpg",
            Bitmap.CompressFormat.JPEG,
            dirFile
        )
    }

    private fun idToDrawable(resId: Int): Drawable {
        return resources.getDrawable(resId)
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable.
        return (drawable as BitmapDrawable).bitmap
    }

    private fun saveBitmap(
        bitmap: Bitmap,
        saveFileName: String,
        format: Bitmap.CompressFormat,
        savePath: File
    ) {
        // An existing file with the same name is overwritten. IOException is only printed, so the
        // caller never learns of a failed save.
        val sfile = File(savePath, saveFileName)
        try {
            val fos = FileOutputStream(sfile)
            bitmap.compress(format, 100, fos)
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun initObserver() {
    }

    override fun onResume() {
        super.onResume()
        getLoginInfo()
        // Applies the stored status at once; getSwitch updates it again when the getLoginInfo
        // response arrives.
        if (UserInfoConstant.getZfbStatus() == "1") {
            mRlHb.visibility = View.VISIBLE
        } else {
            mRlHb.visibility = View.GONE
        }
    }

    override fun lazyLoad() {
        refreshAdapter()
    }

    private fun getSwitch(alipayDrawout: String) {
        // The entry turns on only when the server switch is "0" and the stored AliBounced flag is
        // "0". Every other combination stores Zfb status "0".
        if ("0" == alipayDrawout) {
            if ("0" == UserInfoConstant.getAliBounced()) {
                UserInfoConstant.setZfbStatus("1")
                // The null check ensures the welfare dialog is built and shown at most once per
                // fragment instance, even though each resume calls this again.
                if (mDialog == null) {
                    mDialog = ShowWelfareDialog(requireContext())
                    mDialog?.setOnItemClickListener {
                        getCode()
                    }
                    mDialog?.showPopupWindow()
                }
            } else {
                UserInfoConstant.setZfbStatus("0")
            }
        } else {
            UserInfoConstant.setZfbStatus("0")
        }
        // Visibility always follows the stored status just written, which keeps it in step with
        // the check in onResume.
        if (UserInfoConstant.getZfbStatus() == "1") {
            mRlHb.visibility = View.VISIBLE
        } else {
            mRlHb.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }

        /**
         * Request code passed by addImage when starting SelectAppActivity1 for a result.
         */
        const val REQUEST_SELECT_APP_CODE = 100
    }
}
