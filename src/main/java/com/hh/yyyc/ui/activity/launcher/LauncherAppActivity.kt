/*
 * Waits one second, then opens the launch activity of the package named by the appPageName extra
 * and closes itself. The timer subscription is kept so that onDestroy can cancel it if the page
 * closes first.
 */
package com.hh.yyyc.ui.activity.launcher

import android.util.Log

import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 启动App
 */
class LauncherAppActivity: BaseActivity() {

    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher_app
    }

    override fun initView() {
        // With no scheduler given, Observable.timer emits on RxJava's computation scheduler, so
        // this block runs off the main thread.
        disposable = Observable.timer(1, TimeUnit.SECONDS)
            .subscribe {
                Log.d(TAG, "initView: "+intent.getStringExtra("appPageName"))
                val launchIntentForPackage =
                    packageManager.getLaunchIntentForPackage(intent.getStringExtra("appPageName")!!)
                // If the package has no launch intent, nothing is started and this page stays
                // open.
                launchIntentForPackage?.run{
                    startActivity(this)
                    finish()
                }
            }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initObserver() {
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
