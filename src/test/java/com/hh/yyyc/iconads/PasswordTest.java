/*
 * Exercises the password keypad, skipping the setup, and the introduction screen's set, change and
 * remove buttons, reading the stored password from UserInfoConstant. keys() finds each label's
 * position in the keypad adapter and clicks that item. cells() renders the six digit cells as a
 * string. Tests pass intents captured from one activity into the next with
 * Robolectric.buildActivity, so each screen receives the extras the app itself put there. Non-VIP
 * cases go through the VIP page with request code 2002 and check that nothing is granted unless
 * the user has become a member.
 */
package com.hh.yyyc.iconads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hh.yyyc.R;
import com.hh.yyyc.dialog.PasswordRelieveDialog;
import com.hh.yyyc.dialog.SelectIconSuccessDialog;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.guide.GuideActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.password.PasswordIntroduceActivity;
import com.hh.yyyc.ui.activity.password.PasswordSetActivity;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class PasswordTest extends AreaBase {

    /**
     * The cells are listed left to right, and cells() depends on this order to build its string.
     */
    private static final int[] CELLS = {R.id.mNumber1TextView, R.id.mNumber2TextView, R.id.mNumber3TextView,
            R.id.mNumber4TextView, R.id.mNumber5TextView, R.id.mNumber6TextView};

    /** Taps the keypad keys with these labels. */
    private static void keys(Activity activity, String... labels) {
        GridView grid = activity.findViewById(R.id.mNumbersGridView);
        for (String label : labels) {
            int position = 0;
            // The search is linear by equality with the adapter item; a label with no matching
            // item never stops it, so the loop runs past the last position.
            while (!label.equals(grid.getAdapter().getItem(position))) {
                position++;
            }
            // A fresh item view is made for the click, and the position doubles as the item id.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
    }

    private static String cells(Activity activity) {
        StringBuilder shown = new StringBuilder();
        for (int cell : CELLS) {
            CharSequence text = ((TextView) activity.findViewById(cell)).getText();
            // An empty cell shows as "_", so after keys "1" and "2" the result is "12____".
            shown.append(text.length() == 0 ? "_" : text);
        }
        return shown.toString();
    }

    @Test
    public void aNewUserSetsThePasswordOnTheKeypadAndItUnlocksTheCalculator() {
        CalculatorActivity first = launch();
        waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
        // Agreeing on the consent dialog lets the first calculator start its next screens and
        // finish.
        findInWindows(R.id.id_btn_agree).performClick();
        waitFor(first::isFinishing);
        Intent setup = null;
        // All started intents are drained, and the last one aimed at PasswordSetActivity is kept.
        for (Intent i = shadowOf(first).getNextStartedActivity(); i != null; i = shadowOf(first).getNextStartedActivity()) {
            if (PasswordSetActivity.class.getName().equals(i.getComponent().getClassName())) {
                setup = i;
            }
        }
        // The setter is built from the app's own intent, so it carries the extras the calculator
        // set.
        PasswordSetActivity activity = Robolectric.buildActivity(PasswordSetActivity.class, setup).setup().get();

        keys(activity, "1", "2");
        assertEquals("12____", cells(activity));
        // "删除" removes only the last digit, while "清空" at 184 clears all six.
        keys(activity, "删除");
        assertEquals("1_____", cells(activity));
        keys(activity, "清空");
        assertEquals("______", cells(activity));
        keys(activity, "9", "8", "7", "0", "5");
        assertEquals("98705_", cells(activity));
        // Five digits are not enough: the password is stored only when the sixth digit is entered.
        assertEquals("", UserInfoConstant.getCdPassword());
        keys(activity, "4");
        assertEquals("987054", UserInfoConstant.getCdPassword());
        // The success toast repeats the new password, after which the setter starts GuideActivity
        // alone and finishes.
        assertTrue(ShadowToast.showedToast("设置密码成功987054,切勿泄露"));
        assertEquals(Collections.singletonList(GuideActivity.class.getName()), startedScreens(activity));
        assertTrue(activity.isFinishing());

        CalculatorActivity calculator = launch();
        // split("") yields one-character strings "9", "8", "7", "0", "5", "4", each mapped to a
        // calculator button by digit().
        for (String key : "987054".split("")) {
            calculator.findViewById(digit(key)).performClick();
        }
        // Pressing equals after typing the stored password opens MainActivity.
        calculator.findViewById(R.id.mTvEqual).performClick();
        assertTrue(startedScreens(calculator).contains(MainActivity.class.getName()));
    }

    @Test
    public void skippingTheSetupIsRememberedAndOpensTheMainScreen() {
        // With "isWhere" true the setter offers the skip path.
        Intent intent = new Intent().putExtra("isWhere", true);
        PasswordSetActivity activity = Robolectric.buildActivity(PasswordSetActivity.class,
                intent.setClassName("com.hh.yyyc", PasswordSetActivity.class.getName())).setup().get();
        keys(activity, "1");
        // The "1" already typed is discarded: skipping stores SKIP as "1" and leaves the password
        // empty.
        activity.findViewById(R.id.mTvSkip).performClick();
        assertEquals("1", UserInfoConstant.getSKIP());
        assertEquals("", UserInfoConstant.getCdPassword());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), startedScreens(activity));
    }

    @Test
    public void aVipSetsChangesAndRemovesThePassword() {
        startAs(true);
        PasswordIntroduceActivity intro = Robolectric.buildActivity(PasswordIntroduceActivity.class).setup().get();
        // With no password stored, only the set button is visible.
        assertButtons(intro, true, false, false);

        intro.findViewById(R.id.mTvSetPsd).performClick();
        Intent set = shadowOf(intro).getNextStartedActivity();
        // The default passed is true, so this proves the app put "isWhere" as false explicitly.
        assertFalse(set.getBooleanExtra("isWhere", true));
        PasswordSetActivity setter = Robolectric.buildActivity(PasswordSetActivity.class, set).setup().get();
        keys(setter, "1", "1", "1", "2", "2", "2");
        assertEquals("111222", UserInfoConstant.getCdPassword());
        // After saving, the setter starts CalculatorActivity, and that calculator starts no
        // further screen.
        Intent back = shadowOf(setter).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), back.getComponent().getClassName());
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, back).setup().get();
        assertTrue(startedScreens(calculator).isEmpty());
        // The same intro instance now shows remove and update and hides set.
        assertButtons(intro, false, true, true);

        intro.findViewById(R.id.mTvUpdatePsd).performClick();
        // Update only opens the setter; the stored password is unchanged until a new one is
        // entered.
        assertEquals(Collections.singletonList(PasswordSetActivity.class.getName()), startedScreens(intro));
        assertEquals("111222", UserInfoConstant.getCdPassword());

        intro.findViewById(R.id.mTvRemovePsd).performClick();
        // Remove clears the password in place without starting a screen, and the buttons return to
        // set only.
        assertEquals("", UserInfoConstant.getCdPassword());
        assertTrue(startedScreens(intro).isEmpty());
        assertButtons(intro, true, false, false);
    }

    @Test
    public void aNonVipIsSentToTheVipPageAndTheStandInVideoGrantsNothing() {
        startAs(false);
        PasswordIntroduceActivity intro = Robolectric.buildActivity(PasswordIntroduceActivity.class).setup().get();
        intro.findViewById(R.id.mTvSetPsd).performClick();
        IntentForResult vip = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(2002, vip.requestCode);
        // The cancelled VIP result brings up the dialog holding mLlVideo.
        shadowOf(intro).receiveResult(vip.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> findInWindows(R.id.mLlVideo) != null);
        findInWindows(R.id.mLlVideo).performClick();
        waitFor(() -> "未达成奖励,请完整看完视频广告".equals(ShadowToast.getTextOfLatestToast()));
        // The video grants nothing: the VIP page is the only screen ever started, and no password
        // is stored.
        assertEquals(Collections.singletonList(VipRenewalActivity.class.getName()), startedScreens(intro));
        assertEquals("", UserInfoConstant.getCdPassword());
    }

    @Test
    public void aNonVipWhoBecomesVipOnTheVipPageGetsTheChosenRemoval() {
        startAs(false);
        // A password is stored first so that the remove button applies.
        UserInfoConstant.setCdPassword("135790");
        PasswordIntroduceActivity intro = Robolectric.buildActivity(PasswordIntroduceActivity.class).setup().get();
        intro.findViewById(R.id.mTvRemovePsd).performClick();
        IntentForResult vip = shadowOf(intro).getNextStartedActivityForResult();
        // The new membership is made and the app relaunched; waiting on AppUtils.isVip ensures the
        // VIP state is known before the result arrives.
        makeMember();
        launch();
        waitFor(AppUtils::isVip);
        // The result code passed back is 2002 rather than RESULT_OK, and with it the pending
        // removal runs.
        shadowOf(intro).receiveResult(vip.intent, 2002, null);
        assertEquals("", UserInfoConstant.getCdPassword());
        assertEquals(Collections.singletonList(VipRenewalActivity.class.getName()), startedScreens(intro));
    }

    @Test
    public void theUnusedDialogsBuildWithTheirLayouts() {
        UserInfoConstant.setCdPassword("246810");
        Activity activity = Robolectric.buildActivity(PasswordIntroduceActivity.class).setup().get();
        // Building the dialogs inflates their layouts; the relieve text quotes the stored old
        // password.
        PasswordRelieveDialog relieve = new PasswordRelieveDialog(activity);
        TextView text = relieve.findViewById(R.id.mTvRelievePassword);
        assertTrue(text.getText().toString().contains("旧密码为246810"));
        SelectIconSuccessDialog success = new SelectIconSuccessDialog(activity);
        assertEquals(View.VISIBLE, success.findViewById(R.id.mLlBtn).getVisibility());
    }

    private static void assertButtons(Activity intro, boolean set, boolean remove, boolean update) {
        assertEquals(set, intro.findViewById(R.id.mTvSetPsd).getVisibility() == View.VISIBLE);
        assertEquals(remove, intro.findViewById(R.id.mTvRemovePsd).getVisibility() == View.VISIBLE);
        assertEquals(update, intro.findViewById(R.id.mTvUpdatePsd).getVisibility() == View.VISIBLE);
    }

    private static int digit(String key) {
        int[] ids = {R.id.mTv0, R.id.mTv1, R.id.mTv2, R.id.mTv3, R.id.mTv4, R.id.mTv5, R.id.mTv6, R.id.mTv7,
                R.id.mTv8, R.id.mTv9};
        // The array is indexed by the digit's value, so "7" picks R.id.mTv7; a non-digit key makes
        // parseInt throw NumberFormatException.
        return ids[Integer.parseInt(key)];
    }
}
