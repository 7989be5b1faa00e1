/*
 * An abstract fragment base that holds back a subclass's data loading until the fragment is both
 * visible and has its view created, and shares toast, loading-dialog and activity-navigation
 * helpers. onViewCreated marks the view ready, creates an ad loader, and calls initView,
 * initListener and initObserver in that order before trying to load. setUserVisibleHint tries
 * again whenever the page becomes visible. The hasLoadData flag lets lazyLoad run at most once per
 * instance. The navigation overloads all pass through to the version that takes a bundle and a
 * request code.
 */
package com.hh.yyyc.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.gyf.immersionbar.components.ImmersionFragment
import com.hh.yyyc.config.TTAdManagerHolder
import com.hh.yyyc.dialog.LoadingDialog
import com.hh.yyyc.utils.ToastUtil

/**
 * Des:Fragment基类
 */
abstract class BaseFragment : ImmersionFragment() {

    val TAG = "Calc==${javaClass.simpleName}"

    /**
     * 判断是否已经加载过
     */
    private var hasLoadData = false

    /**
     * 视图是否已经被初始化
     */
    private var isViewPrepare = false
    private var mDialog: Dialog? = null

    private var mTTAdNative: TTAdNative? = null

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 加载数据
     */
    abstract fun lazyLoad()

    /**
     * 获取布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化监听事件
     */
    abstract fun initListener()

    /**
     * 初始化观察者
     */
    abstract fun initObserver()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, the layout params on the XML root are not applied against the
        // container.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //判断是否加载过
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        mTTAdNative = TTAdManagerHolder.get().createAdNative(requireContext())
        initView()
        initListener()
        initObserver()
        // This covers a visible hint that was set before the view existed; that earlier call from
        // setUserVisibleHint skipped loading because isViewPrepare was still false.
        lazyLoadDataIfPrepared()
    }

    /**
     * 页面可见且视图已准备好时加载一次数据
     */
    private fun lazyLoadDataIfPrepared() {
        // For example, if the hint turns true before the view exists, this skips, and
        // onViewCreated loads later. Once hasLoadData is true, it is never reset here, so showing
        // the page again does not reload.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any showing dialog so it is not left on screen after the fragment is
        // destroyed.
        hideLoadingDialog()
    }

    open fun showMessageInfo(message: String) {
        ToastUtil.showShort(message)
    }

    open fun showLoadingDialog() {
        // The dialog is built once and reused by later calls.
        if (mDialog == null) {
            mDialog = LoadingDialog.createLoadingDialog(activity)
        }

        mDialog?.window!!.setDimAmount(0.5f)
        mDialog?.show()
    }

    open fun hideLoadingDialog() {
        // This only dismisses a dialog that is showing, so calling it before any show, or twice,
        // does nothing.
        if (mDialog != null && mDialog!!.isShowing) mDialog!!.dismiss()
    }

    /**
     * 页面跳转
     */
    open fun gotoActivity(cla: Class<*>?) {
        if (null == cla) {
            return
        }
        gotoActivity(cla, null)
    }

    protected open fun gotoActivity(cla: Class<*>?, bundle: Bundle?) {
        if (null == cla) {
            return
        }
        // A request code of 0 makes gotoActivityForResult fall through to a plain startActivity.
        gotoActivityForResult(cla, bundle, 0)
    }

    /**
     * 目标页面
     * 请求码
     */
    open fun gotoActivityForResult(cla: Class<*>?, requestCode: Int) {
        if (null == cla) {
            return
        }
        gotoActivityForResult(cla, null, requestCode)
    }

    open fun gotoActivityForResult(cla: Class<*>?, bundle: Bundle?, requestCode: Int) {
        if (null == cla) {
            return
        }
        val intent = Intent(activity, cla)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        // Only a positive code asks for a result. For example, 5 delivers the result to this
        // fragment's onActivityResult, while 0 or -1 just start the activity.
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode)
        } else {
            startActivity(intent)
        }
    }

}
