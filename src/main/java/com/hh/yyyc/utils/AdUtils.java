/*
 * Builds preload requests for splash, reward video, full-screen video, interstitial-full, feed and
 * banner ads, then hands a chosen subset to GMMediationAdSdk.preload. preLoadAd builds every slot
 * on each call, and type decides which ones join the list: 1 splash, 2 interstitial, 3 reward
 * video, 4 feed plus banner, and 5 feed, banner, splash, reward video and interstitial. The video
 * and interstitial slots get the user id from UserInfoConstant, or "user456" when it is empty.
 * getParams supplies per-network custom data for the reward video.
 */
package com.hh.yyyc.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtils {

	/**
	 * Needs a live Activity to measure the screen. A type outside 1 to 5 leaves the list empty,
	 * and preload is still called with it.
	 */
	public static void preLoadAd(Activity activity, int type) {
		//开屏
		GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
				.setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getRealHeight(activity))
				.setSplashPreLoad(true)
				.setMuted(false)
				.setVolume(1f)
				.setTimeOut(3000)
				.setSplashButtonType(1)
				.setDownloadType(1)
				.setSplashShakeButton(true)
				.build();
		// The splash slot sizes its image to the full screen width and real height, with sound on
		// at volume 1 and a timeout of 3000.
		List<String> splashAdUnitIds = new ArrayList<>();
		splashAdUnitIds.add("102211883");
		// Each GMPreloadRequestInfo pairs one slot configuration with the ad unit ids to preload
		// for it.
		GMPreloadRequestInfo splashPreloadRequestInfo = new GMPreloadRequestInfo(adSlotSplash, splashAdUnitIds);

		//激励视频
		GMAdSlotRewardVideo gmAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
				.setMuted(true)
				.setVolume(0f)
				.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setCustomData(getParams())
				.setRewardName("金币")
				.setRewardAmount(3)
				.setUserID(TextUtils.isEmpty(UserInfoConstant.getUserId()) ? "user456" : UserInfoConstant.getUserId())
				.setUseSurfaceView(false)
				.setOrientation(1)//竖屏
				.setBidNotify(true)
				.build();
		// The reward video is muted at volume 0, set to portrait, and carries getParams() as
		// custom data with a reward of 3 named 金币.
		List<String> rewardVideoAdUnitIds = new ArrayList<>();
		rewardVideoAdUnitIds.add("102211778");
		GMPreloadRequestInfo loadRewardVideo = new GMPreloadRequestInfo(gmAdSlotRewardVideo, rewardVideoAdUnitIds);

		//全屏视频
		GMAdSlotFullVideo gmAdSlotFullVideo = new GMAdSlotFullVideo.Builder()
				.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setUserID(TextUtils.isEmpty(UserInfoConstant.getUserId()) ? "user456" : UserInfoConstant.getUserId())
				.setOrientation(1)//竖屏
				.setRewardName("金币")
				.setRewardAmount(3) //奖励的数量
				.setCustomData(new HashMap<>())
				.setBidNotify(true)
				.build();
		// The full-screen video slot gets an empty custom-data map, unlike the reward video, and
		// sets no mute or volume.
		List<String> fullVideoAdUnitIds = new ArrayList<>();
		fullVideoAdUnitIds.add("945493676");
		GMPreloadRequestInfo fullVideo = new GMPreloadRequestInfo(gmAdSlotFullVideo, fullVideoAdUnitIds);

		//插全屏
		GMAdSlotInterstitialFull gmAdSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
				.setImageAdSize(600, 600)//单位dp
				.setVolume(0.5f)
				.setUserID(!TextUtils.isEmpty(UserInfoConstant.getUserId()) ?
						UserInfoConstant.getUserId() : "user456")
				.setRewardName("金币")
				.setRewardAmount(3) //奖励的数量
				.setOrientation(2)//横屏
				.setBidNotify(true)
				.build();
		// The interstitial asks for a 600 by 600 image and orientation 2, while the video slots
		// use the portrait value 1.
		List<String> interstitialAdUnitIds = new ArrayList<>();
		interstitialAdUnitIds.add("102212072");
		GMPreloadRequestInfo interstitial = new GMPreloadRequestInfo(gmAdSlotInterstitialFull, interstitialAdUnitIds);


		// Logo layout for the feed slot: full screen width, a height from px2dip(340), anchored
		// top-right.
		FrameLayout.LayoutParams mGdtLayoutParams = new FrameLayout.LayoutParams(
				UIUtils.getScreenWidth(activity),
				UIUtils.px2dip(activity, 340f)
				, Gravity.TOP | Gravity.RIGHT
		);
		//优量汇
		GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
				.setNativeAdLogoParams(mGdtLayoutParams);
		//信息流
		GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setGMAdSlotGDTOption(gdtOptionBuilder.build())
				.setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
				.setAdStyleType(2)
				.setImageAdSize(UIUtils.getScreenWidth(activity), 340)
				.setAdCount(3)
				.setBidNotify(true)
				.build();
		// The feed slot asks for 3 ads with style type 2. The banner slot below differs only in
		// style type 1 and its own logo layout.
		List<String> feedAdUnitIds = new ArrayList<>();
		feedAdUnitIds.add("102211592");
		GMPreloadRequestInfo feedPreloadRequestInfo = new GMPreloadRequestInfo(gmAdSlotNative, feedAdUnitIds);

		FrameLayout.LayoutParams bannerGdtLayoutParams = new FrameLayout.LayoutParams(
				UIUtils.getScreenWidth(activity),
				UIUtils.px2dip(activity, 340f)
				, Gravity.TOP | Gravity.RIGHT
		);
		//优量汇
		GMAdSlotGDTOption.Builder bannerGdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
				.setNativeAdLogoParams(bannerGdtLayoutParams);
		//banner
		GMAdSlotNative gmAdSlotBanner = new GMAdSlotNative.Builder()
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setGMAdSlotGDTOption(bannerGdtOptionBuilder.build())
				.setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
				.setAdStyleType(1)
				.setImageAdSize(UIUtils.getScreenWidth(activity), 340)
				.setAdCount(3)
				.setBidNotify(true)
				.build();
		ArrayList<String> bannerAdUnitIds = new ArrayList<>();
		// Feed and banner use the same ad unit id and are told apart only by their slot
		// configuration.
		bannerAdUnitIds.add("102211592");
		GMPreloadRequestInfo bannerPreloadRequestInfo = new GMPreloadRequestInfo(gmAdSlotBanner, bannerAdUnitIds);

		List<GMPreloadRequestInfo> loadRequestInfoList = new ArrayList<>();


		// Each case appends requests built above, so type 5 orders them feed, banner, splash,
		// reward video, interstitial.
		switch (type) {
			case 1://闪屏
				loadRequestInfoList.add(splashPreloadRequestInfo);
				break;
			case 2://全屏
				loadRequestInfoList.add(interstitial);
				break;
			case 3://激励视频
				loadRequestInfoList.add(loadRewardVideo);
				break;
			case 4://信息流和banner
				loadRequestInfoList.add(feedPreloadRequestInfo);
				loadRequestInfoList.add(bannerPreloadRequestInfo);
				break;
			case 5://所有的
				loadRequestInfoList.add(feedPreloadRequestInfo);
				loadRequestInfoList.add(bannerPreloadRequestInfo);
				loadRequestInfoList.add(splashPreloadRequestInfo);
				loadRequestInfoList.add(loadRewardVideo);
				loadRequestInfoList.add(interstitial);
				break;
		}

		// Runs once per call, after the switch, with whatever the list holds; the two trailing 2
		// arguments go to the SDK as they are.
		GMMediationAdSdk.preload(
				activity,
				loadRequestInfoList,
				2,
				2);
	}

	/**
	 * 激励视频自定义透传参数
	 */
	private static Map<String, String> getParams() {
		// A new map is built on each call, keyed by mediated network name, with fixed string
		// values.
		Map<String, String> map = new HashMap<>();
		map.put("pangle", "pangle media_extra");
		map.put("gdt", "gdt custom data");
		map.put("ks", "ks custom data");
		map.put("sigmob", "sigmob custom data");
		map.put("mintegral", "mintegral custom data");
		map.put("baidu", "baidu custom data");

		// The gromoreExtra entry sits beside the per-network keys, and its value text refers to
		// server-side verification.
		map.put("gromoreExtra", "gromore serverside verify extra data");
		return map;
	}

}
