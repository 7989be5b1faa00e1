package com.hh.yyyc.ringsmigu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.yyyc.AppTest;
import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The rings and phone-VIP tests start as a new user does: the launcher entry, consent, guest
 * login and config, then the home screen.
 */
abstract class NewUserTest extends AppTest {

    /** The first start from the launcher, agreeing to the privacy terms; returns the user's token. */
    static String startAsNewUser() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
        findInWindows(R.id.id_btn_agree).performClick();
        waitFor(calculator::isFinishing);
        return UserInfoConstant.getToken();
    }

    /** The home screen, once it has fetched the user's info. */
    static MainActivity home() {
        int before = server.requests().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.startsWith("GET /api/jsq/user/getInfo")));
        waitFor(() -> true);
        return main;
    }

    /** The screen of this class that the activity started last (its intent as the app made it), set up. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent found = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (found == null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(screen, found).setup();
    }

    /** The latest toast's text, also when the toast shows its own view (utilcode's ToastUtils). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = firstText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
