/*
 * Shows a full-screen splash ad and closes itself as soon as the ad ends or cannot be shown.
 * onCreate first builds the display listener, then creates the splash manager with that listener
 * and a load callback, and only then asks the manager to load the ad for a fixed slot id. A
 * successful load renders the ad into the frame_layout container. Show and click events are
 * reported to TrackManager, with the ad platform worked out from the winning bid's network info.
 * Every load failure, timeout, show failure, skip or dismissal clears the container and finishes
 * the activity.
 */
package com.hh.yyyc.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdLoadInfo
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.gyf.immersionbar.ImmersionBar
import com.hh.yyyc.R
import com.hh.yyyc.adUtils.AdSplashManager
import com.hh.yyyc.net.interceptor.LogUtil
import com.hh.yyyc.utils.AdUtils
import com.calsalix.lib_trackx.AdPlatform
import com.calsalix.lib_trackx.AdType
import com.calsalix.lib_trackx.TrackManager
import io.reactivex.disposables.Disposable

class AdActivity : Activity() {

    /**
     * Created in loadSplashAd. Until then every ?. call on it does nothing, so it must exist
     * before loadSplashAd is called on it in onCreate.
     */
    private var mAdSplashManager: AdSplashManager? = null
    /**
     * Handed to the AdSplashManager constructor when the manager is built.
     */
    private var mForceLoadBottom:Boolean = false
    /**
     * Must be assigned before loadSplashAd runs, because its current value is passed into the
     * manager's constructor. Assigning it afterwards would leave the manager holding null.
     */
    private var mSplashAdListener: GMSplashAdListener? = null
    private var flag = false
    /**
     * Disposed in onDestroy if it has been set.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)
        ImmersionBar.with(this).transparentStatusBar().init()
        // initAd assigns the listener and also builds the manager, so it has to run before the
        // manager is asked to load.
        initAd()
        mAdSplashManager?.loadSplashAd("102211883")
    }

    private fun initAd() {
        // Display-stage callbacks. The load-stage outcomes are handled by the
        // GMSplashAdLoadCallback in loadSplashAd.
        mSplashAdListener = object : GMSplashAdListener {
            override fun onAdClicked() {
                LogUtil.debug("onAdClicked")
                // 事件分发
                TrackManager.getInstance().clickAd(
                    mAdSplashManager?.splashAd?.showEcpm?.adNetworkRitId,
                    "",
                    when{
                        // Branches are tried from top to bottom and the first match wins. A name
                        // of "pangle" yields CSJ, while an unmatched name with platform id 6
                        // reaches the id check and yields BQT. If splashAd or showEcpm is null,
                        // every comparison is false and GROMORE is reported.
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "gdt" -> AdPlatform.YLH
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "776" -> AdPlatform.YLH
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "460" -> AdPlatform.YLH
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "baidu" -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "777" -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "744" -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformId == 6 -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "ks" -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "870" -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "876" -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformId == 7 -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "pangle" -> AdPlatform.CSJ
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "sigmob" -> AdPlatform.SIGMOB
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "admob" -> AdPlatform.ADMOB
                        else -> AdPlatform.GROMORE
                        },
                    AdType.SPLASH,
                    mAdSplashManager?.splashAd?.showEcpm?.preEcpm
                )
            }

            // Reports the impression together with the container view, then starts preloading
            // further ads.
            override fun onAdShow() {
                LogUtil.debug("onAdShow")
                // 事件分发
                TrackManager.getInstance().showAd(
                    findViewById<View>(R.id.frame_layout) as FrameLayout,
                    mAdSplashManager?.splashAd?.showEcpm?.adNetworkRitId,
                    when{
                        // Same mapping as in onAdClicked. Any change to one table must be repeated
                        // in the other, or click and show reports will name different platforms
                        // for the same ad.
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "gdt" -> AdPlatform.YLH
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "776" -> AdPlatform.YLH
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "460" -> AdPlatform.YLH
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "baidu" -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "777" -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "744" -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformId == 6 -> AdPlatform.BQT
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "ks" -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "870" -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "876" -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformId == 7 -> AdPlatform.KUAISHOU
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "pangle" -> AdPlatform.CSJ
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "sigmob" -> AdPlatform.SIGMOB
                        mAdSplashManager?.splashAd?.showEcpm?.adNetworkPlatformName == "admob" -> AdPlatform.ADMOB
                        else -> AdPlatform.GROMORE
                    },
                    AdType.SPLASH,
                    mAdSplashManager?.splashAd?.showEcpm?.preEcpm
                )
                // 预加载广告
                AdUtils.preLoadAd(this@AdActivity, 5)
            }

            // Failure to render ends the splash just like a normal dismissal: the container is
            // emptied before the activity finishes.
            override fun onAdShowFail(adError: AdError) {
                LogUtil.debug("onAdShowFail")
                (findViewById<View>(R.id.frame_layout) as FrameLayout).removeAllViews()
                finish()
            }

            // Skipping and dismissing follow the same exit path as a show failure, so the caller
            // sees the same result whichever way the ad ends.
            override fun onAdSkip() {
                LogUtil.debug("onAdSkip")
                (findViewById<View>(R.id.frame_layout) as FrameLayout).removeAllViews()
                finish()
            }

            override fun onAdDismiss() {
                LogUtil.debug("onAdDismiss")
                (findViewById<View>(R.id.frame_layout) as FrameLayout).removeAllViews()
                finish()
            }

        }
        // Runs last in initAd so that mSplashAdListener is already non-null when it is passed to
        // the manager.
        loadSplashAd()
    }


    /**
     * 加载开屏广告
     */
    private fun loadSplashAd() {
        // The manager receives both callbacks at construction and does not load anything until
        // loadSplashAd is called on it.
        mAdSplashManager = AdSplashManager(
            this, mForceLoadBottom, object : GMSplashAdLoadCallback {
                override fun onSplashAdLoadFail(adError: AdError) {
                    LogUtil.debug(adError.message)
                    // Load details are logged only when the manager already holds a splash ad
                    // object; otherwise only the error message is logged.
                    if (mAdSplashManager?.splashAd != null) {
                        val adLoadInfos: List<AdLoadInfo>? = mAdSplashManager
                            ?.splashAd
                            ?.adLoadInfoList
                        LogUtil.debug("ad load infos: $adLoadInfos")
                    }
                    (findViewById<View>(R.id.frame_layout) as FrameLayout).removeAllViews()
                    finish()
                }

                override fun onSplashAdLoadSuccess() {
                    LogUtil.debug("load splash ad success ")
                    mAdSplashManager?.printInfo()
                    // Rendering starts only after a successful load. From here on, the display
                    // listener's callbacks decide when the activity closes.
                    mAdSplashManager?.splashAd?.showAd(findViewById<FrameLayout>(R.id.frame_layout))

                }

                // A timeout ends the activity the same way a load failure does, so the screen
                // never waits on the ad indefinitely.
                override fun onAdLoadTimeout() {
                    LogUtil.debug("超时")
                    (findViewById<View>(R.id.frame_layout) as FrameLayout).removeAllViews()
                    finish()
                }
            }, mSplashAdListener
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscription, if any, together with the activity.
        disposable?.dispose()
        // Releases the manager's ad along with the activity, whichever exit path led here.
        mAdSplashManager?.destroy()
    }




}
