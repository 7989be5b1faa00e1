/*
 * Checks the VIP screens end to end against the test app server. It covers which page
 * AppUtils.goVip picks for a given stored config, member record and Alipay presence;
 * UserInfo.isVip; the renewal, package-list and pay pages with the orders they record; and the
 * WeChat login through its callback screen. Each test starts as a returning guest with
 * startAsGuest, then changes the config, the user info or the server state before calling goVip or
 * opening a page. A page is built by the test from the intent recorded as started for a result,
 * since Robolectric only records starts. No payment completes here, so orders are checked as
 * unpaid, with amounts in hundredths of the shown price.
 */
package com.hh.yyyc.vip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hh.yyyc.BaseApplication;
import com.hh.yyyc.R;
import com.hh.yyyc.databinding.ActivityBecomeVipByServiceBinding;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.login.LoginActivity;
import com.hh.yyyc.ui.activity.password.PasswordIntroduceActivity;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.VipLauncher;
import com.hh.yyyc.ui.activity.signvip.VipPayActivity;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;
import com.hh.yyyc.ui.activity.signvip.VipSignActivity;
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo;
import com.hh.yyyc.ui.activity.vip.BuyVipActivity;
import com.hh.yyyc.ui.adapter.VipListAdapter;
import com.hh.yyyc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

/** The VIP pages, their payments (unpaid: billing isn't rebuilt) and the WeChat login. */
public class VipTest extends VipSettingsBase {
    /**
     * 86,400,000 ms, compared against System.currentTimeMillis.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void thePageFollowsTheConfigTheMembershipAndAlipay() {
        CalculatorActivity calc = startAsGuest();
        // A fresh guest with the default config and no Alipay gets the renewal page.
        assertEquals("VipRenewalActivity", page(calc));
        long future = System.currentTimeMillis() + DAY;
        // config takes (signMemStatus, provinceStatus, goMigu) and user takes (memberEnd,
        // firstInterest, signStatus, specialMember). With signMemStatus "1", even a current signed
        // member goes to BuyVip.
        config("1", "0", "0");
        MyApplication.setUserInfo(user(future, "1", "1", "0"));
        assertEquals("BuyVipActivity", page(calc));
        // With "2", a non-member goes to the package list, but a current member with firstInterest
        // "1" goes to the renewal page.
        config("2", "0", "0");
        MyApplication.setUserInfo(user(0, "0", "0", "0"));
        assertEquals("BuyVipActivity", page(calc));
        MyApplication.setUserInfo(user(future, "1", "0", "0"));
        assertEquals("VipRenewalActivity", page(calc));
        config("0", "0", "0");
        assertEquals("VipRenewalActivity", page(calc));
        // Only the presence of Alipay turns that member's page into signing. firstInterest "0", or
        // a membership that has ended, sends the user back to renewal.
        installAlipay();
        assertEquals("VipSignActivity", page(calc));
        MyApplication.setUserInfo(user(future, "0", "0", "0"));
        assertEquals("VipRenewalActivity", page(calc));
        MyApplication.setUserInfo(user(System.currentTimeMillis() - 1000, "1", "1", "0"));
        assertEquals("VipRenewalActivity", page(calc));
    }

    @Test
    public void inTheMiguEnvironmentsARefusedPhoneLoginStillOpensTheVipPage() {
        CalculatorActivity calc = startAsGuest();
        // provinceStatus "1" with goMigu "2" makes goVip first send one one-click login request.
        // That login is refused, and the renewal page still opens once it returns.
        config("0", "1", "2");
        AppUtils.goVip(calc, false);
        waitFor(() -> shadowOf(calc).peekNextStartedActivityForResult() != null);
        assertEquals(1, Collections.frequency(server.requests(), "POST /api/jsq/oneClick/login"));
        // goVip was already called above, so page is told not to call it again.
        assertEquals("VipRenewalActivity", page(calc, false));

        // With a phone number on record and goMigu "0", no second login request is sent, so the
        // count stays at 1.
        MyApplication.getUserInfo().setPhoneNo("13800138000");
        config("0", "1", "0");
        assertEquals("VipRenewalActivity", page(calc));
        assertEquals(1, Collections.frequency(server.requests(), "POST /api/jsq/oneClick/login"));
    }

    @Test
    public void isVipFollowsTheMembershipTheSigningAndAlipay() {
        long future = System.currentTimeMillis() + DAY;
        // A memberEnd in the past is never VIP. For a current member, signStatus "1" with
        // firstInterest "0" or "3" is not VIP, while "1" with "1", and "2" with specialMember "1",
        // are VIP.
        assertFalse(user(System.currentTimeMillis() - 1000, "0", "0", "0").isVip());
        assertTrue(user(future, "0", "0", "0").isVip());
        assertFalse(user(future, "0", "1", "0").isVip());
        assertTrue(user(future, "1", "1", "1").isVip());
        assertTrue(user(future, "2", "0", "1").isVip());
        assertFalse(user(future, "3", "1", "0").isVip());
        // Alipay on the device flips two cases: "2" with specialMember "1" stops counting, and an
        // unsigned firstInterest "1" starts counting.
        installAlipay();
        assertFalse(user(future, "2", "0", "1").isVip());
        assertTrue(user(future, "1", "0", "0").isVip());
        // the server's memberStatus doesn't count, memberEnd against the clock does
        UserInfo ended = new Gson().fromJson("{\"memberStatus\":\"1\",\"memberEnd\":1000,\"firstInterest\":\"0\","
                + "\"signStatus\":\"0\",\"specialMember\":\"0\"}", UserInfo.class);
        // A memberStatus of "1" is ignored, because memberEnd 1000 ms lies long in the past.
        assertFalse(ended.isVip());
    }

    @Test
    public void theRenewalPageShowsTheSignPackageAndAnUnpaidBuyClosesWith2002() {
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        AppUtils.goVip(calc, false);
        VipRenewalActivity page = open(VipRenewalActivity.class, startedForResult(calc).intent);
        ActivityBecomeVipByServiceBinding b = page.binding;
        // The prices arrive from the server after the page opens, so the test waits for the price
        // text.
        waitFor(() -> b.tvPrice.getText().length() > 0);
        assertEquals("9.9", b.tvPrice.getText().toString());
        assertEquals("原价：29.9", b.tvOriginal.getText().toString());
        assertTrue((b.tvOriginal.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("首月9.9元，次月起每月29.9元\n到期前一天自动续费，可随时在支付宝取消", b.tvTipContent.getText().toString());
        assertNotNull(b.imgBuy.getAnimation());

        b.tvVipRule.performClick();
        // assertWeb takes the next started screen, so each link is checked right after its own
        // click.
        assertWeb(page, "xfxy.html", "续费服务规则");
        b.tvVipService.performClick();
        assertWeb(page, "hyxy.html", "会员协议");

        // No payment completes, so the page shows the failure toast but still finishes with 2002.
        b.imgBuy.performClick();
        waitFor(page::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2002, shadowOf(page).getResultCode());
        // Order 0 is payType "3", type "2", amount 990 for the 9.9 price.
        assertOrder(0, "3", "2", 990L);
        assertEquals(UserInfoConstant.getUserId(), server.orders().get(0).get("userId"));
    }

    @Test
    public void withoutAlipayTheRenewalBuyTakesWeChatWhichIsMissing() {
        startAsGuest();
        // Opened directly, without installAlipay.
        VipRenewalActivity page = open(VipRenewalActivity.class);
        waitFor(() -> page.binding.tvPrice.getText().length() > 0);
        // The renewal rule link is hidden when Alipay is absent.
        assertEquals(View.GONE, page.binding.tvVipRule.getVisibility());
        page.binding.imgBuy.performClick();
        // The buy is refused before any order is created.
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void withoutPackagesTheRenewalPageAsksToTryLater() {
        startAsGuest();
        int port = server.port();
        server.stop();
        try {
            VipRenewalActivity page = open(VipRenewalActivity.class);
            // With the server down, the package request fails with a toast. The buy button then
            // reports that no packages were loaded instead of ordering, and the page stays open.
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            page.binding.imgBuy.performClick();
            assertEquals("获取会员信息失败,请稍后再试", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        } finally {
            // Restarted on the same port in finally, so later tests have a server even after a
            // failed assertion.
            server = AppServer.start(port);
        }
    }

    @Test
    public void buyVipListsThePackagesAndOrdersUnpaidByAlipayOrWeChat() {
        server.setSwitch("signMemStatus", "1");
        CalculatorActivity calc = startAsGuest();
        AppUtils.goVip(calc, false);
        BuyVipActivity page = open(BuyVipActivity.class, startedForResult(calc).intent);
        RecyclerView list = page.findViewById(R.id.mRvVip);
        VipListAdapter adapter = (VipListAdapter) list.getAdapter();
        // Waits for four packages and a bound first row. firstTitle returns null until that row
        // has a view holder.
        waitFor(() -> adapter.getItemCount() == 4 && "月度会员".equals(firstTitle(list)));
        // The fourth package starts out selected.
        assertTrue(adapter.getData().get(3).isCheck());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("￥19.9", text(first.findViewById(R.id.mTvVipTodayPrice)));
        assertEquals("￥29.9", text(first.findViewById(R.id.mTvVipOriginalPrice)));
        TextView original = first.findViewById(R.id.mTvVipOriginalPrice);
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        int checked = page.getColor(R.color.color_4FB9AF);
        // The first row's title lacks the selected colour before it is clicked.
        assertFalse(checked == ((TextView) first.findViewById(R.id.mTvVipTitle)).getCurrentTextColor());

        // Clicking the first row moves the selection there: its title is recoloured after the
        // rebind, and the fourth package is unselected.
        first.performClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && checked == ((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvVipTitle)).getCurrentTextColor());
        assertFalse(adapter.getData().get(3).isCheck());
        page.findViewById(R.id.mTvOpenVip).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay is the default payment: payType "1", type "1", 1990 for ￥19.9. The cancelled
        // payment keeps the page open.
        assertOrder(0, "1", "1", 1990L);
        assertFalse(page.isFinishing());

        // Picking the WeChat row checks its box. The next order is payType "0" and creates
        // BaseApplication.api, which reports that WeChat is not installed.
        page.findViewById(R.id.mRlWxPay).performClick();
        assertTrue(((CheckBox) page.findViewById(R.id.mCbWxPay)).isChecked());
        page.findViewById(R.id.mTvOpenVip).performClick();
        waitFor(() -> BaseApplication.api != null);
        assertOrder(1, "0", "1", 1990L);
        assertFalse(BaseApplication.api.isWXAppInstalled());

        page.findViewById(R.id.tv_vipService).performClick();
        assertWeb(page, "hyxy.html", "会员协议");
    }

    @Test
    public void withSignMemStatus2TheFirstSignPackageLeadsTheListAndIsPaidByAlipayOnly() {
        // signMemStatus "2" adds a fifth package, the monthly signing one at ￥9.9, at the head of
        // the list.
        server.setSwitch("signMemStatus", "2");
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        AppUtils.goVip(calc, false);
        BuyVipActivity page = open(BuyVipActivity.class, startedForResult(calc).intent);
        RecyclerView list = page.findViewById(R.id.mRvVip);
        VipListAdapter adapter = (VipListAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 5 && "连续包月".equals(firstTitle(list)));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("￥9.9", text(first.findViewById(R.id.mTvVipTodayPrice)));
        assertEquals("￥29.9", text(first.findViewById(R.id.mTvVipOriginalPrice)));

        // Selecting that package hides the WeChat row and forces Alipay. Its order is payType "3",
        // type "2", 990, with firstSignPay "0".
        first.performClick();
        assertEquals(View.GONE, page.findViewById(R.id.mRlWxPay).getVisibility());
        assertTrue(((CheckBox) page.findViewById(R.id.mCbZfbPay)).isChecked());
        page.findViewById(R.id.mTvOpenVip).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertOrder(0, "3", "2", 990L);
        assertEquals("0", server.orders().get(0).get("firstSignPay"));
    }

    @Test
    public void withSignMemStatus2AndNoSignPackageTheFirstPackageIsBoughtPlainly() {
        server.setSwitch("signMemStatus", "2");
        // With the sign packages withdrawn, the same switch lists four plain packages, and WeChat
        // stays available.
        server.withdrawSignPackages();
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        AppUtils.goVip(calc, false);
        BuyVipActivity page = open(BuyVipActivity.class, startedForResult(calc).intent);
        RecyclerView list = page.findViewById(R.id.mRvVip);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && "月度会员".equals(firstTitle(list)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRlWxPay).getVisibility());
        page.findViewById(R.id.mTvOpenVip).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertOrder(0, "1", "1", 1990L);
    }

    @Test
    public void vipPayWithoutAMatchingPackageSaysTheOrderFailed() {
        // With no sign package, VipPay finds no match, shows the order-failure toast and records
        // no order.
        server.withdrawSignPackages();
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        new VipLauncher(calc).launcherVip(false, 2002, VipLauncher.VipPay, null);
        open(VipPayActivity.class, startedForResult(calc).intent);
        waitFor(() -> "创建订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void aWeChatPaymentReachingVipPayRefreshesTheMemberAndCloses() {
        CalculatorActivity calc = startAsGuest();
        signInWithWeChat();
        new VipLauncher(calc).launcherVip(false, 2002, VipLauncher.VipPay, null);
        VipPayActivity page = open(VipPayActivity.class, startedForResult(calc).intent);
        // Without Alipay, VipPay stops at its toast. The server then makes the user a member for
        // 30 days, which is 2,592,000,000 ms.
        waitFor(() -> "未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        server.makeMember(UserInfoConstant.getUserId(), System.currentTimeMillis() + 30 * DAY);

        // The bus delivers the post on this thread, so the toast is checked before any wait. The
        // page then finishes with 2002, and the reloaded user is VIP.
        EventBus.getDefault().post("PaySuccess");
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        waitFor(page::isFinishing);
        assertEquals(2002, shadowOf(page).getResultCode());
        assertTrue(AppUtils.isVip());
    }

    @Test
    public void aRenewalMemberWithAlipaySignsAndComesBackWith2002() {
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        // A current member with firstInterest "1" and Alipay installed routes to the signing page.
        server.makeMember(UserInfoConstant.getUserId(), System.currentTimeMillis() + 30 * DAY);
        server.updateUser(UserInfoConstant.getUserId(), "firstInterest", "1");
        reloadUser();
        Events events = events();
        AppUtils.goVip(calc, false);
        VipSignActivity page = open(VipSignActivity.class, startedForResult(calc).intent);
        // The sign page starts an ACTION_VIEW for a result, whose data is the URL of the server's
        // first signing record.
        waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signing = startedForResult(page);
        assertEquals(Intent.ACTION_VIEW, signing.intent.getAction());
        assertEquals(server.signings().get(0).get("url"), signing.intent.getDataString());

        // Even a cancelled return finishes the page with 2002 and posts "PaySuccess".
        shadowOf(page).receiveResult(signing.intent, Activity.RESULT_CANCELED, null);
        waitFor(page::isFinishing);
        assertEquals(2002, shadowOf(page).getResultCode());
        assertEquals(Collections.singletonList("PaySuccess"), events.posted);

        // the signing page's way back into the app
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("svkj://sign")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(VipSignActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(back, 0).activityInfo.name);
        VipSignActivity again = open(VipSignActivity.class, back.setClass(RuntimeEnvironment.getApplication(), VipSignActivity.class));
        assertEquals("签约成功！", ShadowToast.getTextOfLatestToast());
        waitFor(again::isFinishing);
        assertEquals(2002, shadowOf(again).getResultCode());
    }

    @Test
    public void vipPayPicksThePackageByFirstInterestAndPaysAtOnce() {
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        // A guest with Alipay: VipPay orders at once, without a click. The payment fails, and the
        // page still finishes with 2002.
        new VipLauncher(calc).launcherVip(false, 2002, VipLauncher.VipPay, null);
        VipPayActivity page = open(VipPayActivity.class, startedForResult(calc).intent);
        waitFor(page::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2002, shadowOf(page).getResultCode());
        assertOrder(0, "3", "2", 990L);

        // Once firstInterest becomes "1", the same launch orders type "1" at 2990 for ￥29.9. It is
        // order index 1, because the first order remains.
        server.updateUser(UserInfoConstant.getUserId(), "firstInterest", "1");
        reloadUser();
        new VipLauncher(calc).launcherVip(false, 2002, VipLauncher.VipPay, null);
        VipPayActivity renewal = open(VipPayActivity.class, startedForResult(calc).intent);
        waitFor(renewal::isFinishing);
        assertOrder(1, "3", "1", 2990L);
    }

    @Test
    public void withoutWeChatTheLoginButtonSaysSoAndARefusedCodeKeepsTheGuest() {
        startAsGuest();
        String guest = UserInfoConstant.getToken();
        LoginActivity login = open(LoginActivity.class);
        // The WeChat login tap creates BaseApplication.api, which the base class clears before
        // each test, and toasts that WeChat is missing.
        login.findViewById(R.id.mIvWxLogin).performClick();
        assertNotNull(BaseApplication.api);
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());

        // The server has not accepted this code. The progress dialog closes, the page stays open,
        // and the guest's token and single server account remain.
        answerFromWeChat("not-checked");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals(guest, UserInfoConstant.getToken());
        assertEquals(1, server.users().size());

        // another try on the page that stayed open
        server.acceptWxCode("granted");
        // After the server accepts the code, answering on the same page signs in. The account
        // behind the new token has guestStatus "1".
        answerFromWeChat("granted");
        waitFor(login::isFinishing);
        assertEquals("1", server.user(UserInfoConstant.getToken()).get("guestStatus"));
    }

    @Test
    public void aGrantedWeChatCodeSignsInStoresTheTokenAndCloses() {
        startAsGuest();
        // The subscription comes before the login so that the "LoginSuccess" event is recorded.
        Events events = events();
        LoginActivity login = open(LoginActivity.class);
        server.acceptWxCode("granted");
        answerFromWeChat("granted");
        waitFor(login::isFinishing);
        // The stored id and the user info both follow the WeChat account, which is no longer a
        // visitor.
        Map<String, Object> account = server.user(UserInfoConstant.getToken());
        assertEquals("1", account.get("guestStatus"));
        assertEquals(account.get("userId"), UserInfoConstant.getUserId());
        assertEquals(account.get("userId"), MyApplication.getUserInfo().getUserId());
        assertFalse(MyApplication.getUserInfo().isVisitor());
        assertEquals(Collections.singletonList("LoginSuccess"), events.posted);
    }

    @Test
    public void anUnlockPathGetsTheVipPageBackWithRequest2002() {
        startAsGuest();
        // With the password cleared, the intro screen's set-password button goes through the VIP
        // page.
        UserInfoConstant.setCdPassword("");
        PasswordIntroduceActivity screen = open(PasswordIntroduceActivity.class);
        screen.findViewById(R.id.mTvSetPsd).performClick();
        ShadowActivity.IntentForResult vip = startedForResult(screen);
        assertEquals(2002, vip.requestCode);
        VipRenewalActivity page = open(VipRenewalActivity.class, vip.intent);
        // Backing out still returns 2002. Passing that result to the intro screen must make it
        // show a window containing mTvVip.
        page.binding.imgBack.performClick();
        assertEquals(2002, shadowOf(page).getResultCode());
        shadowOf(screen).receiveResult(vip.intent, shadowOf(page).getResultCode(), null);
        waitFor(() -> findInWindows(R.id.mTvVip) != null);
    }

    /** WeChat's answer to the sign-in request reaches its callback screen. */
    private static void answerFromWeChat(String code) {
        // WXEntryActivity is opened directly and handed a successful auth response carrying the
        // code. It must finish after handling it.
        WXEntryActivity entry = open(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    private static String page(Activity from) {
        return page(from, true);
    }

    /** The VIP page goVip opens from this screen. */
    private static String page(Activity from, boolean go) {
        // With go false, page reads a screen that was already started.
        if (go) {
            AppUtils.goVip(from, false);
        }
        ShadowActivity.IntentForResult vip = startedForResult(from);
        // goVip must always use request code 2002.
        assertEquals(2002, vip.requestCode);
        // Removes everything up to the last dot, leaving just the simple class name, such as
        // VipRenewalActivity.
        return vip.intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static void assertOrder(int index, String payType, String type, long cents) {
        List<Map<String, Object>> orders = server.orders();
        // Requires exactly index + 1 orders, so the order at index must be the newest one.
        assertEquals(index + 1, orders.size());
        Map<String, Object> order = orders.get(index);
        assertEquals(payType, order.get("payType"));
        assertEquals(type, order.get("type"));
        // The expected value is boxed to Long, so the server must store the amount as a Long for
        // the assertion to pass.
        assertEquals(cents, order.get("amount"));
        assertEquals("unpaid", order.get("status"));
    }

    private static String firstTitle(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Returns null while row 0 is not laid out, so a waitFor condition can keep polling
        // instead of throwing.
        return holder == null ? null : text(holder.itemView.findViewById(R.id.mTvVipTitle));
    }
}
