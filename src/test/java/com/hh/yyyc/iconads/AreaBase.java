package com.hh.yyyc.iconads;

import android.content.ComponentName;
import android.content.Intent;

import com.hh.yyyc.AppTest;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.ui.activity.signvip.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts of the app for the icon, password, splash, guide and tracking tests.
 */
abstract class AreaBase extends AppTest {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** The app from its launcher entry, as Android starts it. */
    static CalculatorActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
        return Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
    }

    /**
     * A start after the consent was given: the calculator logs in as a guest and reads the config
     * and the user. With vip, the server then makes that guest a member and a second start reads
     * it. Each start waits for the user it reads (the one held before is dropped, as in a new
     * process). Returns the screens the starts opened.
     */
    static List<String> startAs(boolean vip) {
        UserInfoConstant.setFirstStartApp(false);
        MyApplication.setUserInfo(null);
        CalculatorActivity calculator = launch();
        waitFor(() -> MyApplication.getUserInfo().getUserId() != null);
        if (vip) {
            makeMember();
            calculator = launch();
            waitFor(AppUtils::isVip);
        }
        return startedScreens(calculator);
    }

    /** The server makes the logged-in user a member for thirty days (a payment by the tests). */
    static void makeMember() {
        server.makeMember(UserInfoConstant.getToken(), System.currentTimeMillis() + 30 * DAY_MS);
    }
}
