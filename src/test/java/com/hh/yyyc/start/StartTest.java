/*
 * Drives the calculator screen's launch under Robolectric through its start-up routes: the first
 * start with its consent dialog, a refusal, a returning start that stays on the calculator until
 * the stored password is typed, and a start with the app server stopped. Each test launches
 * through launch(), waits on the app's background work with waitFor, then checks the stored user
 * settings, the server's recorded users and the screens the activity started. The preferences set
 * before launch() choose the route, so they must be set before it is called.
 */
package com.hh.yyyc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hh.yyyc.AppTest;
import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.AdActivity;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.password.PasswordSetActivity;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils;
import com.hh.yyyc.ui.activity.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

public class StartTest extends AppTest {

    /** Starts the app the way the launcher does: the default alias' intent. */
    private CalculatorActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
        ActivityController<CalculatorActivity> controller = Robolectric.buildActivity(CalculatorActivity.class, intent);
        // setup() runs create, start, resume and visible in order, so the start-up logic has
        // already run when the activity is returned.
        return controller.setup().get();
    }

    @Test
    public void firstStartAsksConsentThenLogsInAGuestAndOpensPasswordSetup() {
        CalculatorActivity activity = launch();
        // The consent buttons are in a dialog window, not in the activity's view tree, so
        // findInWindows is used and the test waits until the button exists.
        waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
        // No guest account exists before the user agrees.
        assertTrue(server.users().isEmpty());

        findInWindows(R.id.mTvPrivacyPolicy).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));

        // Agreeing logs in the guest. The assertions after the finish pin what that stores: the
        // privacy flag, the cleared first-start flag, a token, and the id of the first account the
        // server made, with guestStatus "0".
        findInWindows(R.id.id_btn_agree).performClick();
        waitFor(activity::isFinishing);
        assertTrue(UserInfoConstant.getPrivacy());
        assertFalse(UserInfoConstant.isFirstStartApp());
        assertFalse(UserInfoConstant.getToken().isEmpty());
        assertEquals(server.users().get(0).get("userId"), UserInfoConstant.getUserId());
        assertEquals("0", server.users().get(0).get("guestStatus"));
        // The config value and the two flags below come from the same start's requests.
        assertEquals(Integer.valueOf(0), SharePreferenceUtils.getSystemConfigInfo(activity).getValue());
        assertEquals("1", UserInfoConstant.getForceLogin());
        assertEquals("0", UserInfoConstant.getAliBounced());
        assertEquals(UserInfoConstant.getUserId(), MyApplication.getUserInfo().getUserId());
        // ads are on for a new user: the splash opens above the password setup
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), splash.getComponent().getClassName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), next.getComponent().getClassName());
        // The password setup intent must carry isWhere set to true.
        assertTrue(next.getBooleanExtra("isWhere", false));
    }

    @Test
    public void disagreeingClosesTheApp() {
        CalculatorActivity activity = launch();
        waitFor(() -> findInWindows(R.id.id_btn_not_agree) != null);
        findInWindows(R.id.id_btn_not_agree).performClick();
        // Refusing finishes the activity at once, with no wait, and leaves privacy unset.
        assertTrue(activity.isFinishing());
        assertFalse(UserInfoConstant.getPrivacy());
    }

    @Test
    public void withAPasswordTheCalculatorStaysAndThePasswordUnlocks() {
        // A returning start with a password set: the calculator must not finish.
        UserInfoConstant.setFirstStartApp(false);
        UserInfoConstant.setCdPassword("123456");
        CalculatorActivity activity = launch();
        // Both the token and the user info arrive in the background, so the test waits for both.
        waitFor(() -> !UserInfoConstant.getToken().isEmpty() && MyApplication.getUserInfo().getUserId() != null);
        assertFalse(activity.isFinishing());
        TextView result = activity.findViewById(R.id.mTvResult);

        // 12 + 30 = gives 42.
        press(activity, R.id.mTv1, R.id.mTv2, R.id.mTvAdd, R.id.mTv3, R.id.mTv0, R.id.mTvEqual);
        assertEquals("42", result.getText().toString());
        // Operators chain on the last result and keep precedence: 42 × 2 − 4 ÷ 8 is 84 − 0.5,
        // which is shown as 83.5.
        press(activity, R.id.mTvMultiply, R.id.mTv2, R.id.mTvSubtract, R.id.mTv4, R.id.mTvDivide, R.id.mTv8, R.id.mTvEqual);
        assertEquals("83.5", result.getText().toString());
        // Division by zero shows the error text, not a number.
        press(activity, R.id.mTvDivide, R.id.mTv0, R.id.mTvEqual);
        assertEquals("错误", result.getText().toString());
        // Delete and then clear reset the display to "0", whatever was typed.
        press(activity, R.id.mTv9, R.id.mTv9, R.id.mTvDelete, R.id.mTvClear);
        assertEquals("0", result.getText().toString());
        // None of the sums opened a screen; only the ad splash from the start was launched.
        assertEquals(java.util.Collections.singletonList(AdActivity.class.getName()), startedScreens(activity));

        // Typing the stored password 123456 and pressing = opens MainActivity.
        press(activity, R.id.mTv1, R.id.mTv2, R.id.mTv3, R.id.mTv4, R.id.mTv5, R.id.mTv6, R.id.mTvEqual);
        assertEquals(java.util.Collections.singletonList(MainActivity.class.getName()), startedScreens(activity));
    }

    @Test
    public void withoutTheServerTheStartStillRoutes() {
        UserInfoConstant.setFirstStartApp(false);
        // With SKIP set to "1" and the server stopped, the failed requests must still route to
        // MainActivity, and the token stays empty.
        UserInfoConstant.setSKIP("1");
        int port = server.port();
        server.stop();
        try {
            CalculatorActivity activity = launch();
            waitFor(activity::isFinishing);
            assertTrue(startedScreens(activity).contains(MainActivity.class.getName()));
            assertEquals("", UserInfoConstant.getToken());
        } finally {
            // The server restarts on the port read before the stop. This sits in finally so that a
            // failed assertion still leaves a server for the later tests.
            server = AppServer.start(port);
        }
    }

    /**
     * Clicks the keys in the order given. An id missing from the layout gives a null view, and
     * performClick then throws NullPointerException.
     */
    private static void press(CalculatorActivity activity, int... keys) {
        for (int key : keys) {
            View view = activity.findViewById(key);
            view.performClick();
        }
    }
}
