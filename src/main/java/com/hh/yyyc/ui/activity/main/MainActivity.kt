package com.hh.yyyc.ui.activity.main

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.BarUtils
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.dialog.EncourageAdDialog
import com.hh.yyyc.entity.SelectAppListEntityItem
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.VipLauncher
import com.hh.yyyc.ui.fragment.HomeFragment
import com.hh.yyyc.ui.fragment.MineFragment
import com.hh.yyyc.utils.CalcAdUtils
import com.hh.yyyc.utils.ToastUtil
import com.next.easynavigation.view.EasyNavigationBar
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.reward.RewardManager
import com.calsalix.lib_trackx.AdType

import org.greenrobot.eventbus.EventBus

/**
 * Hosts the two-tab bottom navigation and decides at startup whether to open the VIP screen or
 * show interstitial ads; it also reports ad shows and clicks through CalcAdUtils and releases both
 * ad manager singletons in onDestroy.
 */
class MainActivity : BaseActivity() {

    private var activityStartCount = 0

    /**
     * Index of the tab currently shown, starting at 0 (home); used to ignore taps on the tab
     * already selected.
     */
    private var mPosition = 0
    /**
     * Order must line up with tabText, selectIcon and normalIcon: index 0 is home, 1 is mine.
     */
    private var fragments = ArrayList<Fragment>()
    private var tabText =
        arrayOf("首页", "我的")

    private val selectIcon =
        intArrayOf(
            R.mipmap.ic_tab_home_select,

            R.mipmap.ic_tab_mine_select
        )
    private val normalIcon =
        intArrayOf(
            R.mipmap.ic_tab_home_unselect,

            R.mipmap.ic_tab_mine_unselect
        )

    /**
     * The layout must contain the EasyNavigationBar with id mNavigationBar that initBottomView
     * looks up.
     */
    override fun getLayoutId(): Int =
        R.layout.activity_main

    override fun initData() {

    }

    /**
     * The navigation is built before the bar styling and the startup choice between the VIP screen
     * and an ad.
     */
    override fun initView() {
        initBottomView()
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setNavBarLightMode(this, true)
        BarUtils.setNavBarColor(this, Color.WHITE)
        Log.d("zyz", "initView: ${SharePreferenceUtils.getSystemConfigInfo(this)?.value}")
        Log.d("zyz", "initView: ${MyApplication.getUserInfo().memberStatus}")
        Log.d("zyz", "initView: ${SharePreferenceUtils.getSystemConfigInfo(this)?.signMemStatus}")
        // If getSystemConfigInfo returns null, every safe-call comparison is false and the else
        // branch runs; loadAd then sees null != 0 and returns, so no screen and no ad appear.
        // Example: value 0, memberStatus "0", signMemStatus 0 opens the VIP screen.
        if(SharePreferenceUtils.getSystemConfigInfo(this)?.value==0&& MyApplication.getUserInfo().memberStatus!="1"&&SharePreferenceUtils.getSystemConfigInfo(this)?.signMemStatus==0){
            // Request code 100 is the one onActivityResult checks, so coming back from this screen
            // runs loadAd(true).
            VipLauncher(this).launcherVip(true,100,null)
        }else{
            loadAd(true)
        }
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initObserver() {

    }

    override fun initListener() {
        // These callbacks are registered with addCallback on the singletons and are separate from
        // the ones passed to show in loadAd and showEncourageDialog; they only log and forward
        // show and click events to CalcAdUtils.
        InterstitialManager.getInstance().addCallback(object : InterstitialManager.OnInterstitialCallback{
            override fun onInterstitialFinish(adId: String?, result: AdResultStatus?) {
                Log.d(TAG, "onInterstitialFinish: ${result}")
            }

            override fun onInterstitialClick() {
                Log.d(TAG, "onInterstitialClick: ")
                CalcAdUtils.clickAd(InterstitialManager.getInstance().currentAdInfo,AdType.INTERSTITIAL)
            }

            override fun onInterstitialShow(adId: String?) {
                Log.d(TAG, "onInterstitialShow: ")
                // showAd takes null as its first argument here and in the reward callback below.
                CalcAdUtils.showAd(null,InterstitialManager.getInstance().currentAdInfo,AdType.INTERSTITIAL)
            }
        })
        RewardManager.getInstance().addCallback(object :RewardManager.OnRewardCallback{
            override fun onRewardFinish(adId: String?, result: AdResultStatus?) {
                Log.d(TAG, "onRewardFinish: ${result}")
            }

            override fun onRewardClick() {
                Log.d(TAG, "onRewardClick: ")
                CalcAdUtils.clickAd(RewardManager.getInstance().currentAdInfo,AdType.REWARD)
            }

            override fun onRewardShow(adId: String?) {
                Log.d(TAG, "onRewardShow: ")
                CalcAdUtils.showAd(null,RewardManager.getInstance().currentAdInfo,AdType.REWARD)
            }

            override fun onRewardReward() {
                Log.d(TAG, "onRewardReward: ")
            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the VIP screen's request code triggers the ad flow; other results are left to the
        // base class.
        if(requestCode==100){
            loadAd(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both managers are singletons, so they are destroyed here along with the activity.
        InterstitialManager.getInstance().destroy()
        RewardManager.getInstance().destroy()
    }


    override fun onResume() {
        super.onResume()
        // Repeats the bar styling from initView on every resume.
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setNavBarLightMode(this, true)
        BarUtils.setNavBarColor(this, Color.WHITE)
    }

    private fun initBottomView() {
        val homeFragment = HomeFragment.newInstance()
        val mineFragment = MineFragment.newInstance()

        fragments.add(homeFragment)
        fragments.add(mineFragment)

        findViewById<EasyNavigationBar>(R.id.mNavigationBar).titleItems(tabText)
            .normalIconItems(normalIcon)
            .selectIconItems(selectIcon)
            .fragmentList(fragments)
            .mode(1)  //凸起
            .centerTextStr("")  //生成按钮文字
            .centerImageRes(R.mipmap.ic_tab_add)   //生成按钮图标
            .centerIconSize(60)  //吐圆大小
            .centerLayoutHeight(100)  //吐圆高
            .fragmentManager(supportFragmentManager)
            .normalTextColor(Color.parseColor("#333333"))  //未选中字体颜色
            .selectTextColor(Color.parseColor("#7EE977"))  //被选中字体的颜色
            .textSizeType(2)
            .tabTextSize(13)
            .smoothScroll(false)
            .navigationBackground(Color.parseColor("#FFFFFF"))
            .setOnTabClickListener(object : EasyNavigationBar.OnTabClickListener {
                // A tap on the tab already shown returns true before anything else, so mPosition
                // and the ad flag stay unchanged.
                override fun onTabSelectEvent(view: View?, position: Int): Boolean {
                    //切换
                    if (mPosition == position) return true
                    Log.d("TAG", "onTabSelectEvent: ")
                    // Only the first switch to the mine tab while BaseApplication keeps the flag
                    // shows an interstitial, with no encourage dialog. Example: home to mine shows
                    // one; mine, home, mine again shows none. The flag is set even when loadAd
                    // returns early for a VIP user.
                    if (position==1&&!BaseApplication.insertHasShowMine) {
                        loadAd(false)
                        BaseApplication.insertHasShowMine = true
                    }
                    mPosition = position
                    return false
                }

                override fun onTabReSelectEvent(view: View?, position: Int): Boolean {

                    return false
                }

            }).setOnCenterTabClickListener(EasyNavigationBar.OnCenterTabClickListener { view ->
                EventBus.getDefault().post("addIcon")
                false
            })
            .setOnTabLoadListener { }
            .build()
    }

    private fun loadAd(needShowEncourageDialog: Boolean = false) {
        // Ads are shown only when getVIP() is exactly "0" and the config value is exactly 0; a
        // missing config counts as not 0.
        if(UserInfoConstant.getVIP() != "0" || SharePreferenceUtils.getSystemConfigInfo(this)?.value!=0){
            return
        }
        // show is posted to the main looper, so it runs on a later turn of the main thread rather
        // than inside the caller.
        Handler(Looper.getMainLooper()).post( {
            InterstitialManager.getInstance().show(this,object : InterstitialManager.OnInterstitialCallback{
                override fun onInterstitialFinish(adId: String?, result: AdResultStatus?) {
                    Log.d("zyz", "onInterstitialFinish: ${adId} ${result}")
                    // The dialog opens after the interstitial finishes, whatever the result
                    // status, but only for calls made with needShowEncourageDialog true.
                    if(needShowEncourageDialog){
                        showEncourageDialog()
                    }
                }

                override fun onInterstitialClick() {
                    Log.d("zyz", "onInterstitialClick: ")
                }

                override fun onInterstitialShow(adId: String?) {
                    Log.d("zyz", "onInterstitialShow: ${adId}")

                }
            })
        })
    }

    /**
     * Confirming shows a rewarded ad; cancelling falls back to an interstitial.
     */
    fun showEncourageDialog() {
        val encourageAdDialog = EncourageAdDialog()
        encourageAdDialog.onConfirmAction = {
            RewardManager.getInstance().show(this,object :RewardManager.OnRewardCallback{
                override fun onRewardFinish(adId: String?, result: AdResultStatus?) {

                }

                override fun onRewardClick() {

                }

                override fun onRewardShow(adId: String?) {

                }

                // Only the reward event, not finish or show, grants the free VIP by saving the
                // current time in milliseconds.
                override fun onRewardReward() {
                    ToastUtil.showToast("领取成功~")
                    SharePreferenceUtils.saveFreeVipTIme(this@MainActivity,System.currentTimeMillis())
                }

            })

        }
        // loadAd() uses the default false, so the interstitial shown after a cancel never reopens
        // this dialog.
        encourageAdDialog.onCancelAction = {
            loadAd()

        }
        // The dialog is added through the activity's fragment manager under this tag.
        encourageAdDialog.show(this@MainActivity.supportFragmentManager, "EncourageAdDialog")
    }


    /**
     * Reads every installed package with flags 0 and stores one SelectAppListEntityItem per app
     * kept.
     */
    private fun getAllAppInfo(ctx: Context, isFilterSystem: Boolean) {
        val appList = ArrayList<SelectAppListEntityItem>()

        val packageManager: PackageManager = ctx.packageManager
        val packages: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (packageInfo in packages) {
            val appLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
            val icon: Drawable = packageInfo.applicationInfo.loadIcon(packageManager)
            // appName and appLabel are both the application label, so the item receives the same
            // string twice.
            val appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
            val tmpInfo = SelectAppListEntityItem(appName, appLabel, icon, packageInfo.applicationInfo.packageName)
            //System apps are only kept when not filtering them out
            if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Non-system apps are always kept.
                appList.add(tmpInfo)
            } else {
                if (!isFilterSystem) {
                    appList.add(tmpInfo)
                }
            }
        }
        // The whole list is handed to saveAppList once after the loop; with no packages an empty
        // list is saved.
        SharePreferenceUtils.saveAppList(ctx, appList)
    }

}
