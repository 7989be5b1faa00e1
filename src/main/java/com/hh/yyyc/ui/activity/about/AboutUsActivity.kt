/*
 * Shows the app name with a version suffix and lets the user view and overwrite stored config
 * values and fields of the in-memory user info through radio buttons. initListener loads
 * SystemConfigInfo once, checks each button from it and from MyApplication.userInfo, and the save
 * button writes the checked choices back into that same object before persisting it.
 */
package com.hh.yyyc.ui.activity.about

import android.text.TextUtils
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun needShowInsertAd(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.activity_about_us

    override fun initView() {
        setStatusBarTransparent(mToolbar)
        mToolbar?.apply {
            setNavigationOnClickListener { onBackPressed() }
        }
        // The version is a fixed suffix appended to the app_name string, not read from package
        // info.
        mTvVisionName.text = "${resources.getString(R.string.app_name)}v1.6.7"
    }

    // An icon tap adds one; a title tap adds one only when the count is odd, so from 0 a title tap
    // does nothing, an icon tap makes 1, then a title tap makes 2.
    var testIndex = 0;
    override fun initListener() {
        mTvTitle.setOnClickListener {
            if(testIndex % 2 == 1){
                testIndex += 1;
            }
        }
        mIvIcon.setOnClickListener { testIndex ++ }
        var systemConfigInfo = SharePreferenceUtils.getSystemConfigInfo(this)
        // A null signMemStatus leaves both rb_qianyue and rb_normal unchecked through the elvis
        // fallback; 0 checks the first, 1 the second.
        rb_qianyue.isChecked = systemConfigInfo.signMemStatus?.let{
            it == 0
        }?:false
        rb_normal.isChecked = systemConfigInfo.signMemStatus?.let{
            it == 1
        }?:false
        rb_ad_open.isChecked = systemConfigInfo.value == 0
        rb_ad_close.isChecked = systemConfigInfo.value == 1
        rb_migu_close.isChecked = systemConfigInfo.provinceStatus == 0
        rb_migu_open.isChecked = systemConfigInfo.provinceStatus == 1
        // rb_migu_ten and rb_migu_six_one take their state from boolean properties of the config,
        // while rb_migu_six_two is checked only when goMigu is 3.
        rb_migu_ten.isChecked = systemConfigInfo.isTenRMBEnvironment
        rb_migu_six_one.isChecked = systemConfigInfo.isVideoRingEnvironment
        rb_migu_six_two.isChecked = systemConfigInfo.goMigu == 3
        rb_phone_empty.isChecked = TextUtils.isEmpty(MyApplication.userInfo.phoneNo)
        rb_phone.isChecked = !TextUtils.isEmpty(MyApplication.userInfo.phoneNo)
        rb_migu.isChecked = MyApplication.userInfo.miguCityStatus == 0
        rb_no_migu.isChecked = MyApplication.userInfo.miguCityStatus == 1
        // Each button is tested on its own, and only a checked one writes, so a value with no
        // checked button keeps what was loaded; the setters take strings such as "0" and "1".
        btn_save.setOnClickListener {
            if (rb_qianyue.isChecked) {
                systemConfigInfo.setSignMemStatus("0")
            }
            if (rb_normal.isChecked) {
                systemConfigInfo.setSignMemStatus("1")
            }
            if (rb_ad_open.isChecked) {
                systemConfigInfo.setValue("0")
            }
            if (rb_ad_close.isChecked) {
                systemConfigInfo.setValue("1")
            }
            if (rb_migu_close.isChecked) {
                systemConfigInfo.setProvinceStatus("0")
            }
            if (rb_migu_open.isChecked) {
                systemConfigInfo.setProvinceStatus("1")
            }
            if (rb_migu_close.isChecked) {
                systemConfigInfo.setProvinceStatus("0")
            }
            if (rb_migu_open.isChecked) {
                systemConfigInfo.setProvinceStatus("1")
            }
            if (rb_migu_ten.isChecked) {
                systemConfigInfo.setGoMigu("0")
            }
            if (rb_migu_six_one.isChecked) {
                systemConfigInfo.setGoMigu("2")
            }
            if (rb_migu_six_two.isChecked) {
                systemConfigInfo.setGoMigu("3")
            }
            // The config is persisted before the user info changes; userInfo is only reassigned in
            // memory, with no save call here.
            SharePreferenceUtils.saveSystemConfigInfo(this, systemConfigInfo)
            MyApplication.userInfo.let {
                if (rb_phone_empty.isChecked) {
                    it.phoneNo = ""
                }
                if (rb_phone.isChecked) {
                    it.phoneNo = "123"
                }
                if (rb_migu.isChecked) {
                    it.setMiguCityStatus("0")
                }
                if (rb_no_migu.isChecked) {
                    it.setMiguCityStatus("1")
                }
                MyApplication.userInfo = it
            }

        }
    }

    override fun initData() {
    }

    override fun initObserver() {
    }
}
