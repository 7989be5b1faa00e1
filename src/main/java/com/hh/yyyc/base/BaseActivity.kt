/*
 * Base for the app's screens. onCreate sets the layout, applies the immersion bar, then calls
 * initView, initData, initListener and initObserver in that order, and may show an interstitial
 * last. It also provides a loading dialog that is created once and reused, EventBus registration
 * that onDestroy undoes, intent helpers, and a storage-permission gate. The gate stores the
 * caller's action and runs it only after every requested permission is granted.
 */
package com.hh.yyyc.base

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.gyf.immersionbar.ImmersionBar
import com.hh.yyyc.dialog.LoadingDialog
import com.hh.yyyc.net.interceptor.LogUtil
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import org.greenrobot.eventbus.EventBus

/**
 * Des:Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Built from the runtime subclass name, so each screen logs under its own tag.
     */
    val TAG = "Calc==${javaClass.simpleName}"
    val tag = TAG

    /**
     * Created on first use and reused for the life of the activity.
     */
    private var mDialog: Dialog? = null
    /**
     * Holds just one action, so a second checkerPermission call made before the result arrives
     * replaces the first action.
     */
    private var pendingPermissionAction: (() -> Unit)? = null
    /**
     * registerForActivityResult must run before the activity is started; initializing it as a
     * property does this during construction.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val action = pendingPermissionAction
            // Cleared before the action runs, so an action that asks again starts fresh.
            pendingPermissionAction = null
            // An empty result, such as a cancelled request, or any denial means the action is
            // dropped without notice.
            if (result.isNotEmpty() && result.values.all { it }) {
                action?.invoke()
            }
        }

    /**
     * 获取布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 加载数据
     */
    abstract fun initData()

    /**
     * 初始化监听事件
     */
    abstract fun initListener()

    /**
     * 初始化观察者
     */
    open fun initObserver() {}

    /**
     * Transparent status bar with dark icons, unless a screen draws its own bars.
     */
    open fun isImmersionBarEnabled(): Boolean = true

    /**
     * Screens that show an interstitial when opened (non-VIP users while ads are on).
     */
    open fun needShowInsertAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so that the bar setup and initView can find views.
        setContentView(getLayoutId())
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        }
        initView()
        initData()
        initListener()
        initObserver()
        // The interstitial is requested only after all init steps, and only for screens that opt
        // in, users who are not VIP, and a system config value of 0.
        if (needShowInsertAd() && !AppUtils.isVip() && SharePreferenceUtils.getSystemConfigInfo(this).value == 0) {
            InterstitialManager.getInstance().show(this, object : InterstitialManager.OnInterstitialCallback {
                override fun onInterstitialFinish(adId: String?, result: AdResultStatus?) {
                    LogUtil.debug("$TAG interstitial finish: $result")
                }

                override fun onInterstitialClick() {
                    LogUtil.debug("$TAG interstitial click")
                }

                override fun onInterstitialShow(adId: String?) {
                    LogUtil.debug("$TAG interstitial show: $adId")
                }
            })
        }
    }

    /**
     * Pads the title view by the status bar's height, for the transparent status bar.
     */
    fun setStatusBarTransparent(view: View?) {
        // A null view does nothing.
        view ?: return
        ImmersionBar.setTitleBar(this, view)
    }

    /**
     * The extension compiles to a JVM method that takes a View, the same signature as the member
     * above, so it needs a different JVM name.
     */
    @JvmName("setViewStatusBarTransparent")
    fun View.setStatusBarTransparent() {
        setStatusBarTransparent(this)
    }

    fun registerEventBus() {
        // Checking first makes repeated calls harmless, since registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun showLoadingDialog() {
        if (mDialog == null) {
            mDialog = LoadingDialog.createLoadingDialog(this)
        }
        // The dim is set on every show, not only when the dialog is created.
        mDialog?.window?.setDimAmount(0.5f)
        mDialog?.show()
    }

    open fun hideLoadingDialog() {
        if (mDialog?.isShowing == true) mDialog?.dismiss()
    }

    fun gotoActivity(cla: Class<*>) {
        gotoActivity(cla, null)
    }

    fun gotoActivity(cla: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, cla)
        // A null bundle starts the activity with no extras.
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /**
     * Runs action once storage read and write are granted, asking for them first when missing.
     */
    fun checkerPermission(action: () -> Unit) {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // When everything is already granted, the action runs at once on the calling thread, with
        // no prompt.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            action()
        } else {
            pendingPermissionAction = action
            storagePermissionLauncher.launch(permissions)
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not left attached
        // to a destroyed activity.
        hideLoadingDialog()
        // Unregisters whether registerEventBus or a subclass did the registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
