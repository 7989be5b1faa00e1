package com.hh.yyyc.iconads;

import static org.junit.Assert.assertEquals;

import com.hh.yyyc.ui.activity.AdActivity;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.signvip.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class SplashTest extends AreaBase {

    @Test
    public void withAdsOnTheStartShowsTheSplashOnceAndItFinishesWithoutAnAd() {
        UserInfoConstant.setCdPassword("123456");
        assertEquals(Collections.singletonList(AdActivity.class.getName()), startAs(false));

        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        waitFor(ad::isFinishing);

        assertEquals(Collections.emptyList(), startAs(false));
    }

    @Test
    public void configValueOneOrAVipStartsWithoutTheSplash() {
        UserInfoConstant.setCdPassword("123456");
        server.setSwitch("value", "1");
        assertEquals(Collections.emptyList(), startAs(false));

        server.setSwitch("value", "0");
        makeMember();
        CalculatorActivity vip = launch();
        waitFor(AppUtils::isVip);
        assertEquals(Collections.emptyList(), startedScreens(vip));
    }
}
