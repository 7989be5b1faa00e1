/*
 * Shows a full-screen guide: initView makes the status bar transparent over the toolbar and fills
 * the background banner with four local guide images, while initListener makes the toolbar's
 * navigation button go back.
 */
package com.hh.yyyc.ui.activity.guide

import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.view.bgabanner.BGABanner
import com.hh.yyyc.view.bgabanner.BGALocalImageSize

class VipGuideActivity : BaseActivity() {

    override fun initView() {
        var mToolbar = findViewById<Toolbar>(R.id.mToolbar)
        setStatusBarTransparent(mToolbar)
        // The banner is filled here, during view setup, rather than in initData.
        processLogic()
    }

    override fun initData() {

    }

    override fun initObserver() {

    }

    override fun getLayoutId(): Int {
        // This layout must contain mToolbar and mBackgroundBanner, since both are looked up by
        // these ids and used without a null check.
        return R.layout.activity_vip_guide
    }

    override fun initListener() {
        // Routing the tap through onBackPressed makes it behave like the system back key.
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }


    override fun isImmersionBarEnabled(): Boolean {
        return false
    }


    // 图片数据源
    private fun processLogic() {

        //指定banner图片资源大小
        val localImageSize = BGALocalImageSize(720, 1280, 320f, 640f)
        //banner设置方法全部调用完毕时最后调用
        findViewById<BGABanner>(R.id.mBackgroundBanner).setData(
            localImageSize, ImageView.ScaleType.CENTER_CROP,
            R.mipmap.ic_guide1,
            R.mipmap.ic_guide2,
            R.mipmap.ic_guide3,
            R.mipmap.ic_guide4
        )
    }

}
