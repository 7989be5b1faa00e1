/*
 * Loads a splash ad through an AdSplashManager and shows it in a container the caller supplies as
 * soon as loading succeeds. initAd first builds the display listener, then constructs the manager
 * with that listener and a load callback, and returns the manager. The display listener maps the
 * serving network to an AdPlatform and reports shows and clicks to TrackManager. It also empties
 * the container when the ad is skipped or dismissed. Both listeners read the mAdSplashManager
 * field when they are called, not when they are created.
 */
package com.hh.yyyc.adUtils

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdLoadInfo
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.hh.yyyc.net.interceptor.LogUtil
import com.calsalix.lib_trackx.AdPlatform
import com.calsalix.lib_trackx.AdType
import com.calsalix.lib_trackx.TrackManager

class SplashUtils {

    /**
     * Assigned in initAd before loadSplashAd runs, because the manager receives whatever value
     * this field holds when it is constructed.
     */
    private var mSplashAdListener: GMSplashAdListener? = null
    /**
     * Replaced on each loadSplashAd call, and callbacks read its current value, so a later initAd
     * on the same instance also changes what earlier listeners act on.
     */
    private var mAdSplashManager: AdSplashManager? = null

    /**
     * 强制开屏ad在bottom,开发者也可以修改配置
     */
    private var mForceLoadBottom = false

    /**
     * 加载开屏广告
     */
    fun initAd(activity: Activity, view: ViewGroup): AdSplashManager {
        /**
         * 设置开屏广告状态监听
         */
        mSplashAdListener = object : GMSplashAdListener {
            override fun onAdClicked() {
                LogUtil.debug("onAdClicked")
                //交易量统计
                val adNetworkPlatformName:String? = mAdSplashManager?.splashAd?.getShowEcpm()?.adNetworkPlatformName //广告平台的名称 gdt ks msetting等
                val adNetworkPlatformId = mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformId
                // Branch order decides ties. Names are tested first, but id 6 is checked before
                // the ks names and id 7 before the pangle, sigmob and admob names. For example,
                // name "ks" with id 6 gives BQT, "pangle" with id 7 gives KUAISHOU, and a null
                // name with a null id gives GROMORE.
                val platform = when {
                    adNetworkPlatformName == "460" || adNetworkPlatformName == "776" || adNetworkPlatformName == "gdt" -> AdPlatform.YLH
                    adNetworkPlatformName == "744" || adNetworkPlatformName == "777" || adNetworkPlatformName == "baidu" -> AdPlatform.BQT
                    adNetworkPlatformId == 6 -> AdPlatform.BQT
                    adNetworkPlatformName == "870" || adNetworkPlatformName == "876" || adNetworkPlatformName == "ks" -> AdPlatform.KUAISHOU
                    adNetworkPlatformId == 7 -> AdPlatform.KUAISHOU
                    adNetworkPlatformName == "pangle" -> AdPlatform.CSJ
                    adNetworkPlatformName == "sigmob" -> AdPlatform.SIGMOB
                    adNetworkPlatformName == "admob" -> AdPlatform.ADMOB
                    else -> AdPlatform.GROMORE
                }
                // The eCPM goes through a string template, so a missing value is sent as the text
                // "null".
                TrackManager.getInstance().clickAd(mAdSplashManager?.splashAd?.getShowEcpm()?.adNetworkRitId, "", platform, AdType.SPLASH, "${mAdSplashManager?.splashAd?.getShowEcpm()?.preEcpm}")
            }

            override fun onAdShow() {
                LogUtil.debug("onAdShow")
                val adNetworkPlatformName:String? = mAdSplashManager?.splashAd?.getShowEcpm()?.adNetworkPlatformName //广告平台的名称 gdt ks msetting等
                val adNetworkPlatformId = mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformId
                val platform = when {
                    adNetworkPlatformName == "460" || adNetworkPlatformName == "776" || adNetworkPlatformName == "gdt" -> AdPlatform.YLH
                    adNetworkPlatformName == "744" || adNetworkPlatformName == "777" || adNetworkPlatformName == "baidu" -> AdPlatform.BQT
                    adNetworkPlatformId == 6 -> AdPlatform.BQT
                    adNetworkPlatformName == "870" || adNetworkPlatformName == "876" || adNetworkPlatformName == "ks" -> AdPlatform.KUAISHOU
                    adNetworkPlatformId == 7 -> AdPlatform.KUAISHOU
                    adNetworkPlatformName == "pangle" -> AdPlatform.CSJ
                    adNetworkPlatformName == "sigmob" -> AdPlatform.SIGMOB
                    adNetworkPlatformName == "admob" -> AdPlatform.ADMOB
                    else -> AdPlatform.GROMORE
                }
                // Unlike the click report, this passes the container view and the raw preEcpm
                // value, which can be null.
                TrackManager.getInstance().showAd(view, mAdSplashManager?.splashAd?.getShowEcpm()?.adNetworkRitId, platform, AdType.SPLASH, mAdSplashManager?.splashAd?.getShowEcpm()?.preEcpm)
            }

            override fun onAdShowFail(adError: AdError) {
                LogUtil.debug("onAdShowFail")
                // Retries only when a manager exists, and the retry goes through the manager's own
                // loadSplashAd, not this class's private one.
                if(mAdSplashManager != null){
                  mAdSplashManager?.loadSplashAd("YOUR_APP_ID")
                }
            }

            override fun onAdSkip() {
                LogUtil.debug("onAdSkip")
                // Emptying the container removes the finished ad's view; dismiss below does the
                // same.
                view.removeAllViews()
            }

            override fun onAdDismiss() {
                LogUtil.debug("onAdDismiss")
                view.removeAllViews()
            }
        }
        // Must come after the listener assignment above, or the manager is built with a null
        // listener.
        loadSplashAd(activity, view)
        // The assertion holds because loadSplashAd has just assigned the field.
        return mAdSplashManager!!
    }

    /**
     * 加载开屏ad
     */
    private fun loadSplashAd(activity: Activity, view: ViewGroup) {
        // 创建开屏 Ad 对象
        mAdSplashManager = AdSplashManager(
            activity,
            mForceLoadBottom,
            object : GMSplashAdLoadCallback {
                override fun onSplashAdLoadFail(adError: AdError) {
                    LogUtil.debug(adError.message)
                    // The load info list is logged only when the manager already holds a splash ad
                    // object.
                    if (null != mAdSplashManager?.splashAd) {
                        val adLoadInfos: List<AdLoadInfo>? =
                            mAdSplashManager?.splashAd
                                ?.adLoadInfoList
                        LogUtil.debug("ad load infos: $adLoadInfos")
                    }
                }

                // Showing happens inside this callback, into the same container that the display
                // listener later empties.
                override fun onSplashAdLoadSuccess() {
                    LogUtil.debug("load splash ad success ")
                    mAdSplashManager?.printInfo()
                    // 开屏广告加载成功后，展示开屏广告
                    mAdSplashManager?.splashAd?.showAd(view)
                }

                // A timeout is only logged, with no retry or cleanup, so the container is left as
                // it was.
                override fun onAdLoadTimeout() {
                    LogUtil.debug("超时")
                }
            },
            mSplashAdListener
        )
    }

/**
 * 设置SDK 初始化接入点 app的appid， 默认ad的adn平台
 */
    fun getGMNetworkRequestInfo(): GMNetworkRequestInfo {
        // Builds a new Pangle request info with fixed app and ad unit values on every call.
        return PangleNetworkRequestInfo(
            "YOUR_APP_ID",
            "YOUR_AD_UNIT_ID"
        )
    }
}
