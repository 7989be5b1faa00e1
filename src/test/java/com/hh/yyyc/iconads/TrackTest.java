/*
 * Tests TrackManager's open, show and click reporting against TrackStandIn, which records the
 * reports and config requests and serves the switches set on it. initTracking reruns init and
 * waits both for its callback and for a new config request. readable() polls getters that throw
 * IllegalArgumentException until the switches are loaded. Each test sets switches before the init
 * they should affect; show and click reports are recorded only while "reportStatus" is "1".
 */
package com.hh.yyyc.iconads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.calsalix.lib_ad.reward.RewardManager;
import com.calsalix.lib_trackx.AdChannel;
import com.calsalix.lib_trackx.AdPlatform;
import com.calsalix.lib_trackx.AdType;
import com.calsalix.lib_trackx.TrackManager;
import com.hh.yyyc.R;
import com.hh.yyyc.utils.CalcAdUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.TrackStandIn;

public class TrackTest extends AreaBase {

    /** The tracking started again, as at a start, waiting for its config. */
    private static void initTracking() {
        // A one-element array lets the lambda set the flag.
        boolean[] finished = {false};
        // The request count is taken before init, so the wait is for a new config request and not
        // an older one.
        int configs = TrackStandIn.getConfigRequests().size();
        TrackManager.getInstance().init(RuntimeEnvironment.getApplication(), AdChannel.VIVO, success -> finished[0] = true);
        waitFor(() -> finished[0] && TrackStandIn.getConfigRequests().size() > configs);
    }

    /** A report callback that marks its success. */
    private static TrackManager.OnTrackCallback marking(boolean[] done) {
        return new TrackManager.OnTrackCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed report throws, so a rejected show or click fails the test instead of
                // leaving its flag unset.
                throw new AssertionError(code + " " + message);
            }
        };
    }

    private static Map<String, String> report(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs: report("a", "1", "b", "2") gives {a=1, b=2}; an
        // odd count reads past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** True once the switches can be read and the check holds. */
    private static boolean readable(BooleanSupplier check) {
        try {
            return check.getAsBoolean();
        } catch (IllegalArgumentException notYet) {
            return false;
        }
    }

    @Test
    public void afterTheConsentTheAppReportsItsStartAndReadsTheAdSwitches() {
        // Switches are set before launch so that the first config fetch serves them.
        TrackStandIn.setSwitch("splashStatus", "2");
        TrackStandIn.setSwitch("insertScreenAd", "0");
        launch();
        waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
        // Nothing is reported before the user agrees.
        assertTrue(TrackStandIn.getOpenReports().isEmpty());

        findInWindows(R.id.id_btn_agree).performClick();
        TrackManager track = TrackManager.getInstance();
        waitFor(() -> readable(() -> "2".equals(track.getSplashStatus())));
        // "insertScreenAd" at "0" turns off only interstitials; all-ads and rewarded stay enabled.
        assertTrue(track.isAllEnable());
        assertFalse(track.isInterstitialEnable());
        assertTrue(track.isRewardEnable());
        // Exactly one start report is made, carrying the package and the "vivo" channel given at
        // init.
        assertEquals(1, TrackStandIn.getOpenReports().size());
        Map<String, String> open = TrackStandIn.getOpenReports().get(0);
        assertEquals("com.hh.yyyc", open.get("packageName"));
        assertEquals("vivo", open.get("channel"));
        // the IP details, Caesar-shifted: "country":"local"
        assertTrue(open.get("ipDetails"), open.get("ipDetails").contains("\"frxqwub\":\"orfdo\""));
        // The config request carries the same channel and package.
        assertEquals("vivo", TrackStandIn.getConfigRequests().get(0).get("channel"));
        assertEquals("com.hh.yyyc", TrackStandIn.getConfigRequests().get(0).get("packageName"));
    }

    @Test
    public void showsAndClicksAreReportedOnlyWhileTheConfigTurnsReportingOn() {
        TrackManager track = TrackManager.getInstance();
        TrackStandIn.setSwitch("reportStatus", "0");
        TrackStandIn.setSwitch("value", "0");
        initTracking();
        // "splashStatus" is not set in this test, and the getter reads "3".
        assertEquals("3", track.getSplashStatus());
        // These calls run with "reportStatus" at "0"; the later assertions list only the "unit-on"
        // reports, so these left nothing.
        track.showAd(null, "unit-off", AdPlatform.CSJ, AdType.SPLASH, "1.5");
        track.clickAd("unit-off", "", AdPlatform.CSJ, AdType.SPLASH, "1.5");

        TrackStandIn.setSwitch("reportStatus", "1");
        // Init is repeated so the manager reads the new "reportStatus".
        initTracking();
        boolean[] shown = {false};
        boolean[] clicked = {false};
        track.showAd(null, "unit-on", AdPlatform.YLH, AdType.INTERSTITIAL, "2", marking(shown));
        track.clickAd("unit-on", "", AdPlatform.CSJ, AdType.SPLASH, "1.5", marking(clicked));
        // Both callbacks must succeed before the recorded reports are compared.
        waitFor(() -> shown[0] && clicked[0]);
        assertEquals(Collections.singletonList(report("adId", "unit-on", "adSource", "YLH",
                "adType", "INTERSTITIAL", "ecpm", "2")), TrackStandIn.getShowReports());
        // Click reports also carry "showId", here the empty string passed in.
        assertEquals(Collections.singletonList(report("adId", "unit-on", "showId", "", "adSource", "CSJ",
                "adType", "SPLASH", "ecpm", "1.5")), TrackStandIn.getClickReports());
    }

    @Test
    public void aStartReportAnsweredWithoutContentStillEndsWithTheSwitches() {
        // The start report is answered with no content, yet init still completes and the new
        // "splashStatus" is applied.
        TrackStandIn.answerOpenWithoutContent();
        TrackStandIn.setSwitch("splashStatus", "5");
        initTracking();
        assertEquals("5", TrackManager.getInstance().getSplashStatus());
    }

    @Test
    public void theAdManagersShowsAndClicksReachTheTrackerThroughCalcAdUtils() {
        initTracking();
        // GMAdEcpmInfo's network name is mapped to a source: "ks" becomes KUAISHOU, and "other"
        // with 6 becomes BQT at 497.
        CalcAdUtils.showAd(null, new GMAdEcpmInfo("ks", 0, "rit-ks", "30"), AdType.INTERSTITIAL);
        CalcAdUtils.clickAd(new GMAdEcpmInfo("other", 6, "rit-bd", "12"), AdType.REWARD);
        CalcAdUtils.clickAd(RewardManager.getInstance().getCurrentAdInfo(), AdType.REWARD);
        // The two clicks can be recorded in either order, hence contains rather than position
        // checks below.
        waitFor(() -> TrackStandIn.getShowReports().size() == 1 && TrackStandIn.getClickReports().size() == 2);

        assertEquals(report("adId", "rit-ks", "adSource", "KUAISHOU", "adType", "INTERSTITIAL", "ecpm", "30"),
                TrackStandIn.getShowReports().get(0));
        List<Map<String, String>> clicks = TrackStandIn.getClickReports();
        assertTrue(clicks.toString(), clicks.contains(report("adId", "rit-bd", "showId", "", "adSource", "BQT",
                "adType", "REWARD", "ecpm", "12")));
        // The reward manager's current info gives a click with only showId, adSource GROMORE and
        // adType, with no adId or ecpm keys.
        assertTrue(clicks.toString(), clicks.contains(report("showId", "", "adSource", "GROMORE", "adType", "REWARD")));
    }
}
