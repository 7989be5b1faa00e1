/*
 * Checks the guide screens on their own, built directly with Robolectric instead of through an app
 * start: closing and authorising in GuideActivity, the page counter and page count of the two
 * banner guides, and the plan colours of OpenVipDialog. Only the authorisation test starts the app
 * first, with startAs(false), so that a guest is logged in when the guide asks the server for an
 * auth string.
 */
package com.hh.yyyc.iconads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hh.yyyc.R;
import com.hh.yyyc.dialog.OpenVipDialog;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.guide.GuideActivity;
import com.hh.yyyc.ui.activity.guide.NoviceGuideActivity;
import com.hh.yyyc.ui.activity.guide.VipGuideActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.view.bgabanner.BGABanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class GuidesTest extends AreaBase {

    @Test
    public void closingTheGuideIsRememberedAndOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Closing stores CloseGuide 1, starts only MainActivity and finishes the guide.
        guide.findViewById(R.id.mIvClose).performClick();
        assertEquals("1", UserInfoConstant.getCloseGuide());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), startedScreens(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void authorisingInTheGuideAsksAlipayWhichRefusesThenOpensTheMainScreen() {
        startAs(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // With no Alipay shadow the authorisation is refused; the guide still opens the main
        // screen and finishes, while CloseGuide stays 0.
        guide.findViewById(R.id.mLlAuthorization).performClick();
        waitFor(guide::isFinishing);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.authStrings().size());
        assertTrue(server.drawouts().isEmpty());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), startedScreens(guide));
        assertEquals("0", UserInfoConstant.getCloseGuide());
    }

    @Test
    public void theNoviceGuideCountsItsSixPagesAndTheVipGuideShowsFour() {
        NoviceGuideActivity novice = Robolectric.buildActivity(NoviceGuideActivity.class).setup().get();
        BGABanner banner = novice.findViewById(R.id.mBackgroundBanner);
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(2);
        assertEquals("(3/6)", ((TextView) novice.findViewById(R.id.mTvCount)).getText().toString());
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(5);
        assertEquals("(6/6)", ((TextView) novice.findViewById(R.id.mTvCount)).getText().toString());

        VipGuideActivity vip = Robolectric.buildActivity(VipGuideActivity.class).setup().get();
        assertEquals(4, ((BGABanner) vip.findViewById(R.id.mBackgroundBanner)).getItemCount());
    }

    @Test
    public void theOpenVipDialogColoursTheCheckedPlan() {
        Activity activity = Robolectric.buildActivity(VipGuideActivity.class).setup().get();
        OpenVipDialog dialog = new OpenVipDialog(activity);
        dialog.show();
        RadioButton year = dialog.findViewById(R.id.mRbYearVip);
        RadioButton three = dialog.findViewById(R.id.mRbThreeVip);
        RadioButton permanent = dialog.findViewById(R.id.mRbPermanentVip);
        // The checked plan's text takes color_4FB9AF and the others color_233343; each click moves
        // the checked colour to the clicked button.
        int checked = activity.getColor(R.color.color_4FB9AF);
        int other = activity.getColor(R.color.color_233343);

        three.performClick();
        assertEquals(checked, three.getCurrentTextColor());
        assertEquals(other, year.getCurrentTextColor());
        assertEquals(other, permanent.getCurrentTextColor());
        permanent.performClick();
        assertEquals(other, three.getCurrentTextColor());
        assertEquals(checked, permanent.getCurrentTextColor());
    }
}
