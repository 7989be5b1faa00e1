/*
 * Drives the icon replacement screen and checks the launcher aliases through PackageManager
 * enabled states. open() builds ReplaceIconActivity. picker() polls the other windows for the icon
 * grid, and waitFor retries it until the picker dialog is fully laid out. startAs picks a VIP or a
 * non-VIP user before each screen opens. The three tests cover a VIP cycling through all nine
 * icons, a non-VIP being routed to VipRenewalActivity with request code 2002, and the "value"
 * switch set to "1" letting a non-VIP reach the picker directly.
 */
package com.hh.yyyc.iconads;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.icon.ReplaceIconActivity;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class IconTest extends AreaBase {

    private static ReplaceIconActivity open() {
        // setup() runs create, start and resume, so the screen's views exist before the test
        // clicks them.
        return Robolectric.buildActivity(ReplaceIconActivity.class).setup().get();
    }

    /** The picker's icon grid once its nine icons are laid out, else null. */
    private static RecyclerView picker() {
        // The grid sits in a dialog window, not the activity's own layout, so it is found with
        // findInWindows.
        RecyclerView icons = findInWindows(R.id.mRecyclerView);
        // This returns null until all nine children are bound, so waitFor(() -> picker() != null)
        // also guarantees that findViewHolderForAdapterPosition(n - 1) has a holder for every n
        // from 1 to 9.
        return icons != null && icons.getChildCount() == 9 ? icons : null;
    }

    @Test
    public void aVipChangesTheIconToEachOfTheNineAndOnlyThatAliasStaysEnabled() {
        startAs(true);
        ReplaceIconActivity activity = open();
        PackageManager pm = activity.getPackageManager();
        activity.findViewById(R.id.mTvSelect).performClick();
        waitFor(() -> picker() != null);
        findInWindows(R.id.id_btn_agree).performClick();
        // Confirming with nothing selected only shows this prompt.
        assertEquals("请选择要更换的图标", ShadowToast.getTextOfLatestToast());

        for (int n = 1; n <= 9; n++) {
            // The first round reuses the picker opened for the empty-selection check; each confirm
            // closes the picker, so later rounds reopen it.
            if (n > 1) {
                activity.findViewById(R.id.mTvSelect).performClick();
                waitFor(() -> picker() != null);
            }
            // Adapter positions are 0-based and labels are 1-based: n = 3 reads position 2 and
            // expects "计算器3".
            android.view.View item = picker().findViewHolderForAdapterPosition(n - 1).itemView;
            assertEquals("计算器" + n, ((TextView) item.findViewById(R.id.mTvIconName)).getText().toString());
            item.performClick();
            findInWindows(R.id.id_btn_agree).performClick();
            // Component states are read only after the confirm button is gone, that is, once the
            // dialog has closed.
            waitFor(() -> findInWindows(R.id.id_btn_agree) == null);
            // After every change the default alias stays disabled, whichever icon was picked.
            assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(pm, ".DefaultAlias"));
            for (int k = 1; k <= 9; k++) {
                // Exactly alias n is enabled and the other eight are disabled; the message names
                // the failing pair, e.g. "icon 3, alias 5".
                assertEquals("icon " + n + ", alias " + k,
                        k == n ? COMPONENT_ENABLED_STATE_ENABLED : COMPONENT_ENABLED_STATE_DISABLED,
                        state(pm, ".newsLuncherActivity" + k));
            }
        }
    }

    @Test
    public void aNonVipIsSentToTheVipPageAndOnReturnGetsNoIconFromTheStandIns() {
        startAs(false);
        ReplaceIconActivity activity = open();
        activity.findViewById(R.id.mTvSelect).performClick();
        IntentForResult vip = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2002, vip.requestCode);
        assertEquals(VipRenewalActivity.class.getName(), vip.intent.getComponent().getClassName());

        // Returning RESULT_CANCELED stands for leaving the VIP page without buying, which brings
        // up the dialog holding mLlVideo.
        shadowOf(activity).receiveResult(vip.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> findInWindows(R.id.mLlVideo) != null);
        findInWindows(R.id.mLlVideo).performClick();
        // Tapping the video does not grant the reward; the toast says it was not watched to the
        // end.
        waitFor(() -> "未达成奖励,请完整看完视频广告".equals(ShadowToast.getTextOfLatestToast()));
        // mTvVip opens the VIP page again with the same request code.
        findInWindows(R.id.mTvVip).performClick();
        IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2002, again.requestCode);

        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        // After the second cancel the dialog offers mTvZfb, and the test waits for it before
        // tapping.
        waitFor(() -> findInWindows(R.id.mTvZfb) != null);
        findInWindows(R.id.mTvZfb).performClick();
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed authorisation still leaves exactly one auth string recorded by the server.
        assertEquals(1, server.authStrings().size());
        // No picker opened, and the first alias was never written, so it keeps
        // COMPONENT_ENABLED_STATE_DEFAULT.
        assertNull(findInWindows(R.id.mRecyclerView));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(activity.getPackageManager(), ".newsLuncherActivity1"));
    }

    @Test
    public void withConfigValueOneANonVipPicksAnIconWithoutTheVipPage() {
        // The switch is set before startAs and before the screen opens.
        server.setSwitch("value", "1");
        startAs(false);
        ReplaceIconActivity activity = open();
        activity.findViewById(R.id.mTvSelect).performClick();
        waitFor(() -> picker() != null);
        // A null here means the tap started no activity at all, so the VIP page was not shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static int state(PackageManager pm, String alias) {
        // The alias suffix is appended to the package: ".newsLuncherActivity3" becomes
        // "com.hh.yyyc.newsLuncherActivity3".
        return pm.getComponentEnabledSetting(new ComponentName("com.hh.yyyc", "com.hh.yyyc" + alias));
    }
}
