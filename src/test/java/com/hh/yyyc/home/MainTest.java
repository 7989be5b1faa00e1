/*
 * Drives the main screen through full app starts against the test server and checks its tabs, the
 * paywall and ad order for a new user, the home grid, the Alipay welfare entry and the Mine page.
 * Each test starts with firstStart or restart from the base class, which opens the main screen and
 * resets the interstitial counter; server switches and user fields set before or between starts
 * decide what the app reads. Calls to startedScreens right after a start clear the screens it
 * opened, so later assertStarted checks, which compare the screens started since the last look,
 * see only what a click started.
 */
package com.hh.yyyc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.dialog.EncourageAdDialog;
import com.hh.yyyc.entity.SelectAppListEntityItemV2;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.file.FileActivity;
import com.hh.yyyc.ui.activity.guide.NoviceGuideActivity;
import com.hh.yyyc.ui.activity.icon.ReplaceIconActivity;
import com.hh.yyyc.ui.activity.login.LoginActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.password.PasswordIntroduceActivity;
import com.hh.yyyc.ui.activity.ring.RingActivity;
import com.hh.yyyc.ui.activity.select.SelectAppActivity1;
import com.hh.yyyc.ui.activity.set.SetActivity;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import appserver.TrackStandIn;

public class MainTest extends MainScreenTest {
    @Test
    public void theBarSwitchesBetweenHomeAndMineAndItsPlusOpensThePicker() {
        MainActivity main = firstStart();
        // Clears the screens the start opened, so the assertStarted at the end sees only the
        // screen the plus starts.
        startedScreens(main);
        View home = main.findViewById(R.id.mLlHome);
        View mine = main.findViewById(R.id.mRlMine);
        // On the home tab only the home layout is shown and only the home icon uses its selected
        // picture; icon() reads the first child of the title's parent.
        assertTrue(home.isShown());
        assertFalse(mine.isShown());
        assertEquals(R.mipmap.ic_tab_home_select, picture(icon(tab(main, "首页"))));
        assertEquals(R.mipmap.ic_tab_mine_unselect, picture(icon(tab(main, "我的"))));

        tap(main, "我的");
        assertTrue(mine.isShown());
        assertFalse(home.isShown());
        assertEquals(R.mipmap.ic_tab_mine_select, picture(icon(tab(main, "我的"))));
        assertEquals(R.mipmap.ic_tab_home_unselect, picture(icon(tab(main, "首页"))));
        // Tapping the tab that is already selected keeps Mine shown instead of switching back.
        tap(main, "我的");
        assertTrue(mine.isShown());

        ViewGroup bar = main.findViewById(R.id.mNavigationBar);
        // The plus is the bar's last child, a group whose first child is its image.
        ViewGroup plus = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(R.mipmap.ic_tab_add, picture(plus.getChildAt(0)));
        plus.performClick();
        idle();
        assertStarted(main, SelectAppActivity1.class);
    }

    @Test
    public void aNewUserGetsTheVipPageThenAnInterstitialThenTheRewardOffer() {
        MainActivity main = firstStart();
        // The first start ends with the VIP page started for a result with request code 100 and
        // isGuide true; no interstitial has been asked for yet, because the counter was reset when
        // the main screen opened.
        ShadowActivity.IntentForResult vip = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VipRenewalActivity.class.getName(), vip.intent.getComponent().getClassName());
        assertEquals(100, vip.requestCode);
        assertTrue(vip.intent.getBooleanExtra("isGuide", false));
        assertEquals(0, interstitials);

        // Cancelling the VIP page is what asks for the first interstitial and then shows the
        // reward offer dialog that offer() finds by its tag.
        shadowOf(main).receiveResult(vip.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, interstitials);
        // Asking for that interstitial reports no show to TrackStandIn.
        assertTrue(TrackStandIn.getShowReports().isEmpty());
        // tv_sure accepts the offer; after the failed video the dialog is gone and no further
        // interstitial is asked for, so the count stays at 1.
        offer(main).requireView().findViewById(R.id.tv_sure).performClick();
        idle();
        // the reward stand-in has no video: no reward, no free VIP time
        assertNotEquals("领取成功~", ShadowToast.getTextOfLatestToast());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("signvip", 0).contains("free_vip_time"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("EncourageAdDialog"));
        assertEquals(1, interstitials);
    }

    @Test
    public void decliningTheOfferAsksOneMoreInterstitialAndMineAsksOnceAProcess() {
        MainActivity main = firstStart();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // mLlClose declines the offer, which asks for the second interstitial.
        offer(main).requireView().findViewById(R.id.mLlClose).performClick();
        idle();
        assertEquals(2, interstitials);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("EncourageAdDialog"));

        // The first visit to Mine asks for a third; going home and back to Mine asks for none, so
        // Mine asks only once while the counter and process last.
        tap(main, "我的");
        assertEquals(3, interstitials);
        tap(main, "首页");
        tap(main, "我的");
        assertEquals(3, interstitials);
    }

    @Test
    public void withValueOneOrForAMemberThereIsNoPaywallNorAds() {
        // Switch value 1 removes the paywall and ads for this guest, and the member badge stays
        // hidden because the guest is no member.
        server.setSwitch("value", "1");
        MainActivity main = firstStart();
        assertNoPaywallNorAds(main);
        assertFalse(main.findViewById(R.id.mIvMineVip).isShown());

        // With the switch back at 0, membership alone must give the same result; restart makes the
        // app read the member state, and then the badge shows.
        server.setSwitch("value", "0");
        server.makeMember(UserInfoConstant.getToken(), System.currentTimeMillis() + MONTH);
        main = restart();
        assertNoPaywallNorAds(main);
        assertTrue(main.findViewById(R.id.mIvMineVip).isShown());
    }

    /**
     * assertStarted with no classes asserts that nothing was started since the last look; Mine is
     * then opened to check that it asks for no interstitial and hides the un-VIP text and the
     * open-VIP button.
     */
    private void assertNoPaywallNorAds(MainActivity main) {
        assertStarted(main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("EncourageAdDialog"));
        assertEquals(View.GONE, main.findViewById(R.id.img_openVip).getVisibility());
        tap(main, "我的");
        assertEquals(0, interstitials);
        assertFalse(main.findViewById(R.id.mTvMineUnVip).isShown());
        assertFalse(main.findViewById(R.id.mTvOpenVip).isShown());
    }

    @Test
    public void homeShowsTheStoredAppsAndEveryResumeRefreshesTheUser() {
        // Stored apps are set before the start; the grid lists them in order and puts the add tile
        // after them.
        UserInfoConstant.setSelectApp(Arrays.asList(
                new SelectAppListEntityItemV2("Mail", "", icon(), "com.example.mail"),
                new SelectAppListEntityItemV2("微信", "", icon(), "com.example.wechat")));
        MainActivity main = firstStart();
        startedScreens(main);
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        assertFalse(main.findViewById(R.id.mLlEmptyView).isShown());
        assertEquals(Arrays.asList("Mail", "微信"), tiles(main));
        // Child 1 is the second app, whose Base64 icon was decoded into a drawable; child 2 is the
        // add tile.
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.mIvIcon)).getDrawable());
        assertNotNull(grid.getChildAt(2).findViewById(R.id.mLlAddIcon));
        // no feed ad from the ad stand-in
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.frameLayout)).getChildCount());

        // The start created one server user, whose id the app stored; as a fresh guest its guest
        // status and VIP are both 0, so the open-VIP button shows.
        String userId = (String) server.users().get(0).get("userId");
        assertEquals(userId, UserInfoConstant.getUserId());
        assertEquals("0", UserInfoConstant.getGuestStatus());
        assertEquals("0", UserInfoConstant.getVIP());
        assertTrue(main.findViewById(R.id.img_openVip).isShown());

        // After the server changes the user, coming back to the screen makes the resume reread it:
        // member status, VIP and guest status all become 1 and the open-VIP button hides.
        server.makeMember(userId, System.currentTimeMillis() + MONTH);
        server.updateUser(userId, "guestStatus", "1");
        comeBack(main);
        assertEquals("1", MyApplication.getUserInfo().getMemberStatus());
        assertEquals("1", UserInfoConstant.getVIP());
        assertEquals("1", UserInfoConstant.getGuestStatus());
        assertEquals(View.GONE, main.findViewById(R.id.img_openVip).getVisibility());

        // Shortcuts and screens are paired by index; each click must start exactly its own screen,
        // since assertStarted sees only what that click started.
        int[] shortcuts = {R.id.mRlPasswordSet, R.id.mRlHidePhoto, R.id.mRlAppIconReplace, R.id.img_study, R.id.mRing};
        Class<?>[] screens = {PasswordIntroduceActivity.class, FileActivity.class, ReplaceIconActivity.class,
                NoviceGuideActivity.class, RingActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            main.findViewById(shortcuts[i]).performClick();
            assertStarted(main, screens[i]);
        }
    }

    @Test
    public void aNewUserIsOfferedTheAlipayWelfareOnceAndAClaimIsRefused() {
        MainActivity main = firstStart();
        // A new user gets ZfbStatus 1, which shows the welfare row on home and a claim popup in
        // another window.
        assertEquals("1", UserInfoConstant.getZfbStatus());
        assertTrue(main.findViewById(R.id.mRlHb).isShown());
        View claim = findInWindows(R.id.mLinearLayout);
        assertNotNull(claim);
        // Coming back opens no second popup: the same view is still found.
        comeBack(main);
        assertSame(claim, findInWindows(R.id.mLinearLayout));

        // Without an Alipay shadow the authorisation is refused: the app asks the server for one
        // auth string, shows 授权失败 and requests no drawout.
        claim.performClick();
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.authStrings().size());
        assertTrue(server.drawouts().isEmpty());

        // the row on Mine claims the same way
        tap(main, "我的");
        assertTrue(main.findViewById(R.id.mLlZfb).isShown());
        // The toast is reset so the wait cannot pass on the earlier failure toast; this second
        // claim asks for a second auth string.
        ShadowToast.reset();
        main.findViewById(R.id.mImageZfb).performClick();
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.authStrings().size());
    }

    @Test
    public void theWelfareHidesWhenItsPopupIsOffOrTheUserHasWithdrawn() {
        // Switch showAliBounced 1 leaves a new user at ZfbStatus 0, so neither the row nor the
        // popup appears.
        server.setSwitch("showAliBounced", "1");
        MainActivity main = firstStart();
        assertEquals("0", UserInfoConstant.getZfbStatus());
        assertFalse(main.findViewById(R.id.mRlHb).isShown());
        assertNull(findInWindows(R.id.mLinearLayout));

        // With the switch back at 0, a user with alipayDrawout 1 also gets status 0 after a
        // restart, and the Mine row is hidden too.
        server.setSwitch("showAliBounced", "0");
        server.updateUser(UserInfoConstant.getToken(), "alipayDrawout", "1");
        main = restart();
        assertEquals("0", UserInfoConstant.getZfbStatus());
        assertFalse(main.findViewById(R.id.mRlHb).isShown());
        assertNull(findInWindows(R.id.mLinearLayout));
        tap(main, "我的");
        assertFalse(main.findViewById(R.id.mLlZfb).isShown());
    }

    @Test
    public void mineShowsAGuestWithTheVipOfferAndItsEntries() {
        MainActivity main = firstStart();
        startedScreens(main);
        tap(main, "我的");
        // A guest shows 游客登录, the default head picture, no member badge, the un-VIP text and the
        // open-VIP button.
        assertEquals("游客登录", text(main.findViewById(R.id.mTvNikeName)));
        assertEquals(R.mipmap.ic_mine_head, picture(main.findViewById(R.id.mIvHead)));
        assertFalse(main.findViewById(R.id.mIvMineVip).isShown());
        assertEquals("未开通会员", text(main.findViewById(R.id.mTvMineUnVip)));
        assertTrue(main.findViewById(R.id.mTvOpenVip).isShown());

        // Four clicks start four screens in order: the VIP page, login from the name, login from
        // the head, then settings.
        main.findViewById(R.id.mTvOpenVip).performClick();
        main.findViewById(R.id.mTvNikeName).performClick();
        main.findViewById(R.id.mIvHead).performClick();
        main.findViewById(R.id.IvSet).performClick();
        assertStarted(main, VipRenewalActivity.class, LoginActivity.class, LoginActivity.class, SetActivity.class);
    }

    @Test
    public void mineShowsALoggedInUsersNameOrMaskedPhoneAndRefreshesOnEvents() {
        firstStart();
        String token = UserInfoConstant.getToken();
        // Guest status 1 with a phone number marks a logged-in user; after the restart Mine shows
        // the number with its middle four digits masked, 13812341234 giving 138****1234.
        server.updateUser(token, "guestStatus", "1");
        server.updateUser(token, "phoneNo", "13812341234");
        MainActivity main = restart();
        startedScreens(main);
        tap(main, "我的");
        assertEquals("138****1234", text(main.findViewById(R.id.mTvNikeName)));
        // For this user a head click starts no login.
        main.findViewById(R.id.mIvHead).performClick();
        assertStarted(main);

        // Each event string makes Mine reread the user from the server: refreshInfo picks up the
        // new name, PaySuccess the membership, LoginSuccess the next name; none starts a screen.
        server.updateUser(token, "nikeName", "小明");
        EventBus.getDefault().post("refreshInfo");
        idle();
        assertEquals("小明", text(main.findViewById(R.id.mTvNikeName)));

        server.makeMember(token, System.currentTimeMillis() + MONTH);
        EventBus.getDefault().post("PaySuccess");
        idle();
        assertTrue(main.findViewById(R.id.mIvMineVip).isShown());
        assertFalse(main.findViewById(R.id.mTvOpenVip).isShown());

        server.updateUser(token, "nikeName", "小红");
        EventBus.getDefault().post("LoginSuccess");
        idle();
        assertEquals("小红", text(main.findViewById(R.id.mTvNikeName)));
        assertStarted(main);
    }

    @Test
    public void aUserInfoReplyArrivingAfterMineIsGoneStillUpdatesTheWelfare() {
        MainActivity main = firstStart();
        String token = UserInfoConstant.getToken();
        server.updateUser(token, "guestStatus", "1");
        server.updateUser(token, "iconPath", server.url() + "files/head.png");
        tap(main, "我的");
        // With Mine open, refreshInfo reads the user and ZfbStatus stays 1.
        EventBus.getDefault().post("refreshInfo");
        idle();
        assertEquals("1", UserInfoConstant.getZfbStatus());

        // The second refresh is posted and the activity destroyed before idling, so the reply
        // arrives on the main looper after the screen is gone and must still set ZfbStatus to 0
        // from alipayDrawout 1.
        server.updateUser(token, "alipayDrawout", "1");
        EventBus.getDefault().post("refreshInfo");
        leave(main);
        idle();
        assertEquals("0", UserInfoConstant.getZfbStatus());
    }

    @Test
    public void guestsWhoMustLogInAreSentToLoginFromTheVipOffersAndTheirApps() {
        // With forceLogin 0 a guest must log in: tapping the stored app, the home open-VIP button
        // or Mine's open-VIP text each start only the login screen.
        server.setSwitch("forceLogin", "0");
        UserInfoConstant.setSelectApp(Collections.singletonList(new SelectAppListEntityItemV2("Mail", "", "", "com.example.mail")));
        MainActivity main = firstStart();
        startedScreens(main);
        ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        assertStarted(main, LoginActivity.class);
        main.findViewById(R.id.img_openVip).performClick();
        assertStarted(main, LoginActivity.class);
        tap(main, "我的");
        main.findViewById(R.id.mTvOpenVip).performClick();
        assertStarted(main, LoginActivity.class);
    }

    private static View icon(TextView tab) {
        // The tab's icon is the first child of the title's parent.
        return ((ViewGroup) tab.getParent()).getChildAt(0);
    }

    private static EncourageAdDialog offer(MainActivity main) {
        // Fails the test when no dialog is attached under that tag, so callers can use its view at
        // once.
        EncourageAdDialog offer = (EncourageAdDialog) main.getSupportFragmentManager().findFragmentByTag("EncourageAdDialog");
        assertNotNull(offer);
        return offer;
    }

    /** A 48-pixel icon as the grid stores it: PNG in Base64. */
    private static String icon() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An empty 48 by 48 bitmap; PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }
}
