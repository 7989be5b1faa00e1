/*
 * Checks when the app's start path opens the AdActivity splash. startAs returns the class names of
 * the screens started at launch. With ads on, the first start shows the splash and a second start
 * shows none. SplashTimesOut replaces GMSplashAd.loadAd so that every load reports a timeout at
 * once. Either the "value" switch set to "1" or a VIP user suppresses the splash.
 */
package com.hh.yyyc.iconads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import com.hh.yyyc.ui.activity.AdActivity;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.signvip.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

public class SplashTest extends AreaBase {

    @Test
    public void withAdsOnTheStartShowsTheSplashOnceAndItFinishesWithoutAnAd() {
        UserInfoConstant.setCdPassword("123456");
        assertEquals(Collections.singletonList(AdActivity.class.getName()), startAs(false));

        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // With no ad available, the splash finishes by itself; the test waits for that before
        // starting again.
        waitFor(ad::isFinishing);

        // The second start opens nothing, so the splash is shown once.
        assertEquals(Collections.emptyList(), startAs(false));
    }

    /** The splash networks answer too late: every load times out. */
    @Implements(GMSplashAd.class)
    public static class SplashTimesOut {
        @Implementation
        protected void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
            // The timeout is delivered synchronously inside loadAd, before any network work.
            callback.onAdLoadTimeout();
        }
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the SDK's splash package is
     * listed for instrumentation.
     */
    @Test
    @Config(shadows = SplashTimesOut.class, instrumentedPackages = "com.bytedance.msdk.api.v2.ad.splash")
    public void aSplashLoadThatTimesOutClosesTheSplash() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // No waiting is needed here, because the synchronous timeout finishes the activity during
        // setup().
        assertTrue(ad.isFinishing());
    }

    @Test
    public void configValueOneOrAVipStartsWithoutTheSplash() {
        UserInfoConstant.setCdPassword("123456");
        server.setSwitch("value", "1");
        assertEquals(Collections.emptyList(), startAs(false));

        // The switch is turned back to "0" so that only the membership can explain the missing
        // splash.
        server.setSwitch("value", "0");
        makeMember();
        CalculatorActivity vip = launch();
        waitFor(AppUtils::isVip);
        // For a VIP the relaunched calculator starts no screens.
        assertEquals(Collections.emptyList(), startedScreens(vip));
    }
}
