/*
 * Robolectric tests cover the settings screen, signing out and deleting an account, the About
 * page, the in-app web page, the privacy centre and the permission list. Screens are built through
 * Robolectric or the base class's open(). Checks read started intents, shadow toasts and dialogs,
 * the shared preference store and the test server's records. openSettings waits for the screen's
 * request to the server and for its latest dialog to close before a test touches the view. confirm
 * checks an alert's message before accepting it. waitForGuest checks that the device's guest user
 * is current both on the server and in the app.
 */
package com.hh.yyyc.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.PermissionSettingActivity;
import com.hh.yyyc.ui.activity.SecretSettingActivity;
import com.hh.yyyc.ui.activity.about.AboutUsActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.set.SetActivity;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.web.WebActivity;
import com.hh.yyyc.utils.Utils;
import com.hh.yyyc.vip.VipSettingsBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;

/** Settings, the account, About, the web pages and the privacy centre. */
public class SettingsTest extends VipSettingsBase {
    /**
     * Robolectric's application, used for intents, the cache directory, the package name and
     * permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theGuestsSettingsKeepThePushSwitchClearTheCacheAndOpenTheirPages() throws Exception {
        startAsGuest();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.IvSet).performClick();
        Intent toSet = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), toSet.getComponent().getClassName());
        startedScreens(main);
        SetActivity set = openSettings(toSet);
        // A guest sees no sign-out or account-deletion row, and mExpressContainer has no children.
        assertEquals(View.GONE, set.findViewById(R.id.mTvLoginOut).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.mTvCloseAccount).getVisibility());
        assertEquals(0, ((ViewGroup) set.findViewById(R.id.mExpressContainer)).getChildCount());
        assertEquals(View.VISIBLE, set.findViewById(R.id.mPushFrame).getVisibility());
        CheckBox push = set.findViewById(R.id.mCbRecommend);
        // The push switch starts checked; one click stores false under push_switch. It is read
        // back with default true, so a missing key would fail the assertion.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(com.hh.yyyc.utils.SharePreferenceUtils.getInstance().getBoolean("push_switch", true));

        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/a.0");
        // A file is placed in the image disk cache folder so that clearing has something to
        // delete; the toast is immediate, but the deletion finishes later, hence the wait.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        set.findViewById(R.id.mTvClearCache).performClick();
        assertEquals("清除缓存成功~", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !cached.exists());

        set.findViewById(R.id.mTvPrivacyPolicy).performClick();
        assertWeb(set, Utils.getSecretServiceUrl(set), "隐私政策");
        set.findViewById(R.id.mTvUserAgreement).performClick();
        assertWeb(set, Utils.getUserServiceUrl(set), "用户协议");
        set.findViewById(R.id.mTvAboutUs).performClick();
        set.findViewById(R.id.mTvPrivacyCenter).performClick();
        assertEquals(Arrays.asList(SecretSettingActivity.class.getName(), AboutUsActivity.class.getName()), startedScreens(set));

        // the switch comes back as stored; on Huawei its row is hidden
        ShadowBuild.setManufacturer("HUAWEI");
        // A settings screen built fresh reads the switch state from storage, and the manufacturer
        // set just above hides the push row and its divider.
        SetActivity again = openSettings(new Intent(app, SetActivity.class));
        assertFalse(((CheckBox) again.findViewById(R.id.mCbRecommend)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.mPushFrame).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.mLinePush).getVisibility());
    }

    @Test
    public void logoutKeepsTheAccountDeletionRemovesItAndBothSignTheGuestInAgain() {
        startAsGuest();
        String guest = UserInfoConstant.getUserId();
        String account = signInWithWeChat();
        SetActivity set = openSettings(new Intent(app, SetActivity.class));
        assertEquals(View.VISIBLE, set.findViewById(R.id.mTvCloseAccount).getVisibility());
        Events events = events();
        // Sign-out asks for confirmation. The account must still exist on the server afterwards,
        // and exactly the two events are posted, in this order.
        set.findViewById(R.id.mTvLoginOut).performClick();
        confirm("确定退出登录吗?");
        waitForGuest(set, guest);
        assertNotNull(server.user(account));
        assertEquals(Arrays.asList("刷新首页", "refreshInfo"), events.posted);

        // Signing in again returns the same account id, since sign-out kept the account.
        assertEquals(account, signInWithWeChat());
        SetActivity again = openSettings(new Intent(app, SetActivity.class));
        again.findViewById(R.id.mTvCloseAccount).performClick();
        // Deletion also asks for confirmation and, unlike sign-out, removes the account from the
        // server.
        confirm("确定要注销当前账号吗?");
        waitForGuest(again, guest);
        assertNull(server.user(account));
    }

    @Test
    public void aboutShowsTheVersionAndNoTestPanel() {
        AboutUsActivity about = open(AboutUsActivity.class);
        // The version label is the app name followed directly by v1.6.7, with no space.
        assertEquals(about.getString(R.string.app_name) + "v1.6.7", text(about.findViewById(R.id.mTvVisionName)));
        // Ten clicks each on the icon and the title must not reveal the test panel; its controls
        // exist in the layout but stay hidden.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.mIvIcon).performClick();
            about.findViewById(R.id.mTvTitle).performClick();
        }
        for (int id : new int[]{R.id.btn_save, R.id.rb_ad_close, R.id.rb_normal, R.id.rb_phone, R.id.rb_migu_open}) {
            assertNotNull(about.findViewById(id));
            assertFalse(about.findViewById(id).isShown());
        }
    }

    @Test
    public void theWebPageLoadsItsUrlKeepsLinksInsideAndGoesBackThroughItsHistory() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("loadUrl", "https://docs.example/a.html")
                .putExtra("title", "第三方SDK清单");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("第三方SDK清单", text(web.findViewById(R.id.mTvTitle)));
        assertEquals("https://docs.example/a.html", shadow.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // The client keeps links inside the page: it returns true and loads the new URL into the
        // same WebView itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://docs.example/b.html"));
        assertEquals("https://docs.example/b.html", shadow.getLastLoadedUrl());
        // Progress below 100 shows a loading dialog, and progress 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // both pages loaded: the WebView's history holds them
        shadow.pushEntryToHistory("https://docs.example/a.html");
        shadow.pushEntryToHistory("https://docs.example/b.html");
        // Key events are dispatched only once the decor view is attached to the window.
        waitFor(() -> web.getWindow().getDecorView().isAttachedToWindow());
        // With two history entries, the first back calls goBack once. The second back makes no
        // further goBack call and finishes the screen.
        press(web, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        press(web, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePrivacyCentreOpensThePermissionsAndItsTwoLists() {
        SecretSettingActivity centre = open(SecretSettingActivity.class);
        centre.findViewById(R.id.rl_permission).performClick();
        assertEquals(PermissionSettingActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.rl_sdk).performClick();
        // Each list opens the web page with its own URL and title.
        assertWeb(centre, "https://docs.example/util/sdk.html", "第三方SDK清单");
        centre.findViewById(R.id.rl_secret).performClick();
        assertWeb(centre, "https://docs.example/util/info.html", "个人信息收集清单");
        centre.findViewById(R.id.rl_titleBack).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void permissionsShowTheirGrantStateRefreshedOnResumeAndOpenTheAppsSettings() {
        // Only READ_EXTERNAL_STORAGE is granted before the screen starts, so row 0 shows selected
        // and row 1 does not.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<PermissionSettingActivity> controller =
                Robolectric.buildActivity(PermissionSettingActivity.class).setup();
        PermissionSettingActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_permission);
        // Three rows, in this order: read storage, phone state, write storage.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("读取外部存储", text(row(list, 0).findViewById(R.id.tv_describe)));
        assertEquals("读取手机状态", text(row(list, 1).findViewById(R.id.tv_describe)));
        assertEquals("写入外部存储", text(row(list, 2).findViewById(R.id.tv_describe)));
        assertTrue(row(list, 0).findViewById(R.id.img_status).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.img_status).isSelected());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Pause then resume must re-read the grants. The wait covers the rebind, during which row
        // 1 may be briefly unbound and null.
        controller.pause().resume();
        waitFor(() -> row(list, 1) != null && row(list, 1).findViewById(R.id.img_status).isSelected());
        assertFalse(row(list, 2).findViewById(R.id.img_status).isSelected());

        // Tapping a denied row's status icon opens this package's app details settings page.
        row(list, 2).findViewById(R.id.img_status).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.getData());
    }

    /** Opens the settings and waits for its getInfo. */
    private static SetActivity openSettings(Intent intent) {
        // Server requests are counted before the screen is built, so the wait notices the screen's
        // own request; it also waits for the latest dialog to stop showing.
        int before = server.requests().size();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        waitFor(() -> server.requests().size() > before && !ShadowDialog.getLatestDialog().isShowing());
        return set;
    }

    /** The account rows hide once the device's guest is signed in again. */
    private static void waitForGuest(SetActivity set, String guest) {
        // Sign-out hides the rows asynchronously. Once they are hidden, the stored token must
        // belong to the guest id on the server, and the app's user info must carry the same id.
        waitFor(() -> set.findViewById(R.id.mTvLoginOut).getVisibility() == View.GONE);
        assertEquals(View.GONE, set.findViewById(R.id.mTvCloseAccount).getVisibility());
        assertEquals(guest, server.user(UserInfoConstant.getToken()).get("userId"));
        assertEquals(guest, MyApplication.getUserInfo().getUserId());
    }

    private static void confirm(String question) {
        // The message is checked before the positive button is pressed, so an unexpected dialog
        // fails the test instead of being accepted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void press(android.app.Activity activity, int key) {
        // Both down and up are sent, because the activity acts on back only when the up event
        // follows a tracked down event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static View row(RecyclerView list, int position) {
        // Returns null instead of throwing when the row is not bound yet, so waitFor conditions
        // can poll it safely.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
