/*
 * Shows a swipeable onboarding banner of six local guide images under a transparent status bar,
 * and keeps a page counter in step with the visible page. initView sets up the banner, and the
 * toolbar's back arrow leaves the page.
 */
package com.hh.yyyc.ui.activity.guide

import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.view.bgabanner.BGALocalImageSize

import kotlinx.android.synthetic.main.activity_novice_guide.*

/**
 * 新手引导页
 */
class NoviceGuideActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_novice_guide
    }

    override fun initView() {
        setStatusBarTransparent(mToolbar)
        processLogic()
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initListener() {
        mToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun processLogic() {
        val bgaLocalImageSize =
            BGALocalImageSize(720, 1280, 320f, 640f)
        // Images are passed in page order and scaled with CENTER_CROP, and the counter's total
        // comes from the banner's itemCount.
        mBackgroundBanner.setData(
            bgaLocalImageSize,
            ImageView.ScaleType.CENTER_CROP,
            R.mipmap.ic_guide1,
            R.mipmap.ic_guide2,
            R.mipmap.ic_guide3,
            R.mipmap.ic_guide4,
            R.mipmap.ic_guide5,
            R.mipmap.ic_guide6
        )

        mBackgroundBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // onPageSelected gives a zero-based position, so the second of six pages reads
                // "(2/6)". Until the first page change fires, the counter shows whatever the
                // layout sets.
                mTvCount.text = String.format("(%s/%s)", position + 1, mBackgroundBanner.itemCount)
            }

        })
    }

    override fun needShowInsertAd(): Boolean {
        return true
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }
}
