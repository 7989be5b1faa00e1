/*
 * Shows the activity_phone_ring screen with a back arrow and two buttons. Both buttons only show a
 * fixed short toast, and initData and initObserver do nothing.
 */
package com.hh.yyyc.ui.activity.ring

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ToastUtils
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity

class PhoneRingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_phone_ring

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.mToolbar)
        setStatusBarTransparent(toolbar)
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
            // The back arrow behaves like a system back press.
            onBackPressed()
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.mTvGetCode).setOnClickListener {
            ToastUtils.showShort("获取验证码")
        }
        findViewById<TextView>(R.id.mTvConfirmOpen).setOnClickListener {
            ToastUtils.showShort("确认开通")
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
    }
}
