/*
 * Opens every listed activity in turn under Robolectric, each with the same intent extras, and
 * runs the main looper once after each so posted work runs too. Failures are gathered rather than
 * thrown at once, so a single run names every screen that crashes while being created, started or
 * resumed. The test fails at the end with all of them.
 */
package com.hh.yyyc;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.hh.yyyc.ui.activity.PermissionSettingActivity;
import com.hh.yyyc.ui.activity.SecretSettingActivity;
import com.hh.yyyc.ui.activity.about.AboutUsActivity;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.file.FileActivity;
import com.hh.yyyc.ui.activity.guide.GuideActivity;
import com.hh.yyyc.ui.activity.guide.NoviceGuideActivity;
import com.hh.yyyc.ui.activity.guide.VipGuideActivity;
import com.hh.yyyc.ui.activity.icon.ReplaceIconActivity;
import com.hh.yyyc.ui.activity.launcher.LauncherAppActivity;
import com.hh.yyyc.ui.activity.login.LoginActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.password.PasswordIntroduceActivity;
import com.hh.yyyc.ui.activity.password.PasswordSetActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneSuccessActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVideoRingSuccessActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVideoRingSuccessSelfActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVipActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVipVideoRingActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVipVideoRingSelfActivity;
import com.hh.yyyc.ui.activity.ring.PhoneRingActivity;
import com.hh.yyyc.ui.activity.ring.RingActivity;
import com.hh.yyyc.ui.activity.select.SelectAppActivity;
import com.hh.yyyc.ui.activity.select.SelectAppActivity1;
import com.hh.yyyc.ui.activity.set.SetActivity;
import com.hh.yyyc.ui.activity.signvip.VipPayActivity;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;
import com.hh.yyyc.ui.activity.signvip.VipSignActivity;
import com.hh.yyyc.ui.activity.vip.BuyVipActivity;
import com.hh.yyyc.ui.activity.web.WebActivity;
import com.hh.yyyc.wxapi.WXEntryActivity;
import com.hh.yyyc.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Every screen opens from an intent as the app builds it.
 */
public class ScreensTest extends AppTest {
    /**
     * Only the screens listed here are covered, so a new activity has to be added to this array.
     * The two WeChat callback screens are opened like any other screen.
     */
    private static final Class<?>[] SCREENS = {
            CalculatorActivity.class, MainActivity.class, SelectAppActivity1.class, SelectAppActivity.class,
            ReplaceIconActivity.class, LauncherAppActivity.class, PasswordIntroduceActivity.class,
            PasswordSetActivity.class, FileActivity.class, RingActivity.class, PhoneRingActivity.class,
            GuideActivity.class, NoviceGuideActivity.class, VipGuideActivity.class, SetActivity.class,
            AboutUsActivity.class, SecretSettingActivity.class, PermissionSettingActivity.class,
            WebActivity.class, LoginActivity.class, BuyVipActivity.class, VipRenewalActivity.class,
            VipSignActivity.class, VipPayActivity.class, PhoneVipActivity.class, PhoneSuccessActivity.class,
            PhoneVipVideoRingActivity.class, PhoneVipVideoRingSelfActivity.class,
            PhoneVideoRingSuccessActivity.class, PhoneVideoRingSuccessSelfActivity.class,
            WXEntryActivity.class, WXPayEntryActivity.class,
    };

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpens() {
        StringBuilder failures = new StringBuilder();
        for (Class<?> screen : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // Every intent carries the extras some screens read: a URL and title for the web
            // screen, and a package name.
            intent.putExtra("loadUrl", "about:blank").putExtra("title", "web").putExtra("packageName", "com.example");
            try {
                // setup() takes the activity through create, start, post-create, resume and
                // visible. The unchecked cast holds because every entry in SCREENS is an Activity
                // subclass.
                Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
                assertNotNull(activity);
                // With a condition that already holds, waitFor skips its loop and idles the main
                // looper once, so a crash in posted work is caught here for this screen.
                waitFor(() -> true);
            } catch (Throwable t) {
                // Catching Throwable records assertion failures and crashes alike, then moves on
                // to the next screen; the stack trace goes to the test output.
                failures.append(screen.getSimpleName()).append(": ").append(t).append('\n');
                t.printStackTrace();
            }
        }
        // A single error lists each failing screen's simple name and its exception, one per line.
        if (failures.length() > 0) {
            throw new AssertionError(failures.toString());
        }
    }
}
