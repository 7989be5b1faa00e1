/*
 * Runs main-screen flows with Robolectric shadows that make Alipay authorisation, interstitials
 * and rewarded videos succeed, and checks what the app then does: it pays the welfare, unlocks
 * password removal and reports ads while granting free VIP time. The Config names the three shadow
 * classes and instruments the Alipay and ad library packages, so that their methods can be
 * replaced. The ad shadows post each callback to the main looper, so tests idle or waitFor before
 * asserting; the base class adds its interstitial counter through addCallback, so it hears every
 * shown ad too.
 */
package com.hh.yyyc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_ad.reward.RewardManager;
import com.calsalix.lib_trackx.TrackManager;
import com.hh.yyyc.R;
import com.hh.yyyc.dialog.EncourageAdDialog;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.password.PasswordIntroduceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.TrackStandIn;

/** Jobs whose outside services say yes: shadows of the Alipay and ad stand-ins, for these tests only. */
@Config(shadows = {StandInsSayYesTest.AlipayAuthorises.class, StandInsSayYesTest.AdsAreShown.class,
        StandInsSayYesTest.VideosAreWatched.class},
        instrumentedPackages = {"com.alipay.sdk.app", "com.calsalix.lib_ad"})
public class StandInsSayYesTest extends MainScreenTest {
    // The code the Alipay shadow returns; tests register it with the server first, so the claim
    // the app sends with it is accepted.
    private static final String AUTH_CODE = "ALIPAY-AUTH-1";

    @Test
    public void anAuthorisedWelfareClaimIsPaidOutAndHidesTheRow() {
        server.acceptAlipayAuthCode(AUTH_CODE);
        MainActivity main = firstStart();
        findInWindows(R.id.mLinearLayout).performClick();
        // The success popup's button marks the end of the claim: by then the server has paid one
        // drawout, marked the user as withdrawn, and the claim popup is gone.
        waitFor(() -> findInWindows(R.id.mTvBtn) != null);
        assertEquals(1, server.drawouts().size());
        assertEquals("1", server.user(UserInfoConstant.getToken()).get("alipayDrawout"));
        assertNull(findInWindows(R.id.mLinearLayout));

        // Dismissing the success popup leaves ZfbStatus 0 and hides the welfare row.
        findInWindows(R.id.mTvBtn).performClick();
        idle();
        assertNull(findInWindows(R.id.mTvBtn));
        assertEquals("0", UserInfoConstant.getZfbStatus());
        assertFalse(main.findViewById(R.id.mRlHb).isShown());
    }

    @Test
    public void anAlipayAuthorisationUnlocksTheChosenPasswordRemoval() {
        server.acceptAlipayAuthCode(AUTH_CODE);
        firstStart();
        // A password is stored after the start; the removal button starts a screen for result, and
        // once that returns cancelled a window with mTvZfb for Alipay appears.
        UserInfoConstant.setCdPassword("135790");
        PasswordIntroduceActivity intro = open(PasswordIntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordIntroduceActivity.class));
        intro.findViewById(R.id.mTvRemovePsd).performClick();
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> findInWindows(R.id.mTvZfb) != null);
        findInWindows(R.id.mTvZfb).performClick();
        waitFor(() -> findInWindows(R.id.mTvBtn) != null);
        findInWindows(R.id.mTvBtn).performClick();
        // Confirming the success popup clears the stored password to the empty string.
        assertEquals("", UserInfoConstant.getCdPassword());
    }

    @Test
    public void shownAndClickedAdsAreReportedAndAWatchedVideoGivesFreeVipTime() {
        // A one-element array, so the lambda can set the flag.
        boolean[] tracking = {false};
        MainActivity main = firstStart();
        // The test waits for the tracking config callback before any ad is shown; the callback
        // only sets the flag, whatever success it reports.
        TrackManager.getInstance().setTrackConfigCallback(success -> tracking[0] = true);
        waitFor(() -> tracking[0]);
        // Cancelling the VIP page asks for the interstitial, whose shadow fires show and click,
        // giving one report of each with adType INTERSTITIAL.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        waitFor(() -> TrackStandIn.getShowReports().size() == 1 && TrackStandIn.getClickReports().size() == 1);
        assertEquals("INTERSTITIAL", TrackStandIn.getShowReports().get(0).get("adType"));
        assertEquals("INTERSTITIAL", TrackStandIn.getClickReports().get(0).get("adType"));

        EncourageAdDialog offer = (EncourageAdDialog) main.getSupportFragmentManager().findFragmentByTag("EncourageAdDialog");
        // img_sure accepts the offer; the video shadow runs to its reward and finish, so the app
        // shows 领取成功~, stores free_vip_time and reports a second show and click as REWARD.
        offer.requireView().findViewById(R.id.img_sure).performClick();
        idle();
        assertEquals("领取成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("signvip", 0).contains("free_vip_time"));
        waitFor(() -> TrackStandIn.getShowReports().size() == 2 && TrackStandIn.getClickReports().size() == 2);
        assertEquals("REWARD", TrackStandIn.getShowReports().get(1).get("adType"));
        assertEquals("REWARD", TrackStandIn.getClickReports().get(1).get("adType"));
    }

    /** Alipay authorises: result code 200 with an auth code. */
    @Implements(AuthTask.class)
    public static class AlipayAuthorises {
        @Implementation
        protected Map<String, String> authV2(String authInfo, boolean isShowLoading) {
            // Gives the same result for any authInfo: resultStatus 9000 and a result string with
            // success, result_code 200 and AUTH_CODE.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + AUTH_CODE);
            return result;
        }
    }

    /** Each interstitial is shown, clicked and closed; its callbacks and the registered ones hear it. */
    @Implements(InterstitialManager.class)
    public static class AdsAreShown {
        private final List<InterstitialManager.OnInterstitialCallback> callbacks = new ArrayList<>();

        @Implementation
        protected void addCallback(InterstitialManager.OnInterstitialCallback callback) {
            callbacks.add(callback);
        }

        @Implementation
        protected void show(Activity activity, InterstitialManager.OnInterstitialCallback callback) {
            // A copy of the registered callbacks plus the one passed in, so the per-show callback
            // is not kept and a callback added while the ad plays is not called.
            List<InterstitialManager.OnInterstitialCallback> all = new ArrayList<>(callbacks);
            all.add(callback);
            // Posted instead of called at once, so the app hears the ad only on a later looper
            // turn after show returns; each callback hears show, click, then finish with COMPLETE.
            new Handler(Looper.getMainLooper()).post(() -> all.forEach(c -> {
                c.onInterstitialShow("interstitial-1");
                c.onInterstitialClick();
                c.onInterstitialFinish("interstitial-1", AdResultStatus.COMPLETE);
            }));
        }

        @Implementation
        protected void destroy() {
            callbacks.clear();
        }
    }

    /** Each rewarded video is shown, clicked and watched to its end. */
    @Implements(RewardManager.class)
    public static class VideosAreWatched {
        private final List<RewardManager.OnRewardCallback> callbacks = new ArrayList<>();

        @Implementation
        protected void addCallback(RewardManager.OnRewardCallback callback) {
            callbacks.add(callback);
        }

        @Implementation
        protected void show(Activity activity, RewardManager.OnRewardCallback callback) {
            // Built as in the interstitial shadow; here each callback also hears the reward
            // between the click and the finish.
            List<RewardManager.OnRewardCallback> all = new ArrayList<>(callbacks);
            all.add(callback);
            new Handler(Looper.getMainLooper()).post(() -> all.forEach(c -> {
                c.onRewardShow("reward-1");
                c.onRewardClick();
                c.onRewardReward();
                c.onRewardFinish("reward-1", AdResultStatus.COMPLETE);
            }));
        }

        @Implementation
        protected void destroy() {
            callbacks.clear();
        }
    }
}
