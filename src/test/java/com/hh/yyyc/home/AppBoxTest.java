/*
 * Robolectric tests of the home screen's app box, where apps installed on the device are picked
 * into the home grid, removed from it and launched. Before each test, installApps registers a set
 * of fake launcher apps in the shadow package manager, one of them flagged as a system app. Each
 * test starts the main screen through helpers it inherits, taps through the picker, dialogs and
 * grid, and then checks both the tiles shown and the list saved in UserInfoConstant. The helpers
 * row, add and letter find a picker row by its name label, scrolling the list so that the row gets
 * a view.
 */
package com.hh.yyyc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.entity.SelectAppListEntityItemParent1;
import com.hh.yyyc.entity.SelectAppListEntityItemV2;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.launcher.LauncherAppActivity;
import com.hh.yyyc.ui.activity.login.LoginActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.select.SelectAppActivity;
import com.hh.yyyc.ui.activity.select.SelectAppActivity1;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;
import com.hh.yyyc.ui.adapter.SelectListAdapter1;
import com.hh.yyyc.view.LetterSideBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app box: the device's apps picked into the home grid, removed and opened. */
public class AppBoxTest extends MainScreenTest {
    /**
     * The expected picker order for the com.example apps. Groups run A to Z with each app under
     * its group's letter, Chinese labels included, and the label starting with a digit goes last
     * under "#". Settings is absent because it is installed as a system app, and Email is present
     * even though its activity has a multiprocess flag.
     */
    private static final List<String> GROUPED = Arrays.asList("A 爱奇艺", "B Baidu", "C Chrome", "D 抖音", "E Email",
            "F Firefox", "G 高德地图", "M Mail", "W 微信", "Z 支付宝", "# 123 Tool");

    /**
     * Runs before every test, so each test sees the same eleven launcher apps plus the system
     * Settings app.
     */
    @Before
    public void installApps() throws Exception {
        String[] apps = {"wechat 微信", "mail Mail", "chrome Chrome", "iqiyi 爱奇艺", "alipay 支付宝", "baidu Baidu",
                "tool 123 Tool", "douyin 抖音", "firefox Firefox", "amap 高德地图"};
        for (String app : apps) {
            // Splits at the first space only, so "tool 123 Tool" gives package com.example.tool
            // and label "123 Tool".
            int space = app.indexOf(' ');
            install("com.example." + app.substring(0, space), app.substring(space + 1), 0, 0);
        }
        // a launcher activity in its own process, of an app that isn't a system app
        install("com.example.email", "Email", 0, ActivityInfo.FLAG_MULTIPROCESS);
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 0);
    }

    @Test
    public void thePickerGroupsTheLauncherAppsAToZWithoutSystemApps() {
        MainActivity main = firstStart();
        startedScreens(main);
        main.findViewById(R.id.mTvAddIcon).performClick();
        SelectAppActivity1 picker = open(SelectAppActivity1.class, started(main, SelectAppActivity1.class));
        // The picker fills its adapter only after it opens, so the test polls until at least one
        // group is present.
        waitFor(() -> picker.getMAdapter().getItemCount() > 0);
        SelectListAdapter1 adapter = picker.getMAdapter();
        List<String> grouped = new ArrayList<>();
        for (SelectAppListEntityItemParent1 group : adapter.getValueDatas()) {
            for (ResolveInfo app : group.getChildDatas()) {
                // Keeps only the apps installed above, leaving out any other package the shadow
                // package manager reports.
                if (app.activityInfo.packageName.startsWith("com.example.")) {
                    grouped.add(group.getFirstLetter() + " " + app.loadLabel(picker.getPackageManager()));
                }
            }
        }
        assertEquals(GROUPED, grouped);

        View row = row(picker, "爱奇艺");
        assertEquals("A", letter(row));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
        assertEquals("添加", text(row.findViewById(R.id.tv_add)));
        RecyclerView list = picker.findViewById(R.id.mRvSelectApp);

        LetterSideBarView bar = picker.findViewById(R.id.mLetterView);
        // The test treats the side bar as 27 equal slots. A touch at 3.5 slot heights lands in the
        // middle of the fourth slot, which the assertions expect to be "D".
        float letter = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, letter * 3.5f, 0));
        TextView hint = picker.findViewById(R.id.TvContactsCenter);
        assertTrue(hint.isShown());
        assertEquals("D", text(hint));
        idle();
        // The touch should scroll the list so that the D group's position in the key list is the
        // first one visible.
        assertEquals(adapter.getKeyDatas().indexOf("D"),
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void anAddedAppJoinsTheGridAfterAnInterstitialAndStaysAfterARestart() {
        MainActivity main = firstStart();
        startedScreens(main);
        main.findViewById(R.id.mTvAddIcon).performClick();
        SelectAppActivity1 picker = open(SelectAppActivity1.class, started(main, SelectAppActivity1.class));
        waitFor(() -> picker.getMAdapter().getItemCount() > 0);
        // Records the interstitial count before adding, because the ad is expected only after the
        // confirm button is tapped, giving one more than this.
        int asked = interstitials;
        add(picker, "Mail");
        assertTrue(picker.isFinishing());
        // Adding a new app finishes the picker and shows a confirm window carrying the app's name
        // and icon.
        assertEquals("Mail", text(findInWindows(R.id.mTvAppName)));
        assertNotNull(((ImageView) findInWindows(R.id.mIvAppIcon)).getDrawable());
        findInWindows(R.id.mTvSure).performClick();
        idle();
        assertEquals(asked + 1, interstitials);
        assertNull(findInWindows(R.id.mTvSure));
        assertEquals(Collections.singletonList("Mail"), tiles(main));
        List<SelectAppListEntityItemV2> stored = UserInfoConstant.getSelectApp();
        assertEquals(1, stored.size());
        assertEquals("com.example.mail", stored.get(0).getAppPackageName());
        // The saved entry holds the icon as Base64 text, which must decode to at least one byte.
        assertTrue(Base64.decode(stored.get(0).getIconV2(), Base64.DEFAULT).length > 0);

        // the grid's "+" tile opens the picker again: the same app is refused, another one cancelled
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        // With only Mail in the grid, child 1 is the trailing add tile.
        grid.getChildAt(1).findViewById(R.id.mLlAddIcon).performClick();
        SelectAppActivity1 again = open(SelectAppActivity1.class, started(main, SelectAppActivity1.class));
        waitFor(() -> again.getMAdapter().getItemCount() > 0);
        add(again, "Mail");
        assertEquals("已添加应用，切勿重复添加", ShadowToast.getTextOfLatestToast());
        // A duplicate pick shows a toast and keeps the picker open, unlike the first successful
        // add.
        assertFalse(again.isFinishing());
        add(again, "微信");
        assertEquals("微信", text(findInWindows(R.id.mTvAppName)));
        // Cancelling the confirm window must leave both the grid and the saved list unchanged.
        findInWindows(R.id.mTvCancel).performClick();
        idle();
        assertEquals(Collections.singletonList("Mail"), tiles(main));
        assertEquals(1, UserInfoConstant.getSelectApp().size());

        // After a restart the grid is rebuilt from the saved list, so Mail is still shown.
        assertEquals(Collections.singletonList("Mail"), tiles(restart()));
    }

    @Test
    public void aLongPressRemovesAnAppOnceConfirmed() {
        // Seeds two saved apps with empty icon strings, so the grid starts with Mail at child 0.
        UserInfoConstant.setSelectApp(Arrays.asList(new SelectAppListEntityItemV2("Mail", "", "", "com.example.mail"),
                new SelectAppListEntityItemV2("微信", "", "", "com.example.wechat")));
        MainActivity main = firstStart();
        ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getChildAt(0).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The long press on Mail opens a confirm dialog, and only its positive button removes the
        // app from both the grid and storage.
        assertEquals("确定要删除应用吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("微信"), tiles(main));
        assertEquals("微信", UserInfoConstant.getSelectApp().get(0).getAppName());
        assertEquals(1, UserInfoConstant.getSelectApp().size());
    }

    @Test
    public void aTileOpensItsAppForALoggedInVipAndTheVipPageOrLoginForOthers() {
        String mail = "com.example.mail";
        UserInfoConstant.setSelectApp(Collections.singletonList(new SelectAppListEntityItemV2("Mail", "", "", mail)));
        MainActivity main = firstStart();
        startedScreens(main);
        ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        // Before membership, tapping a tile starts the VIP renewal page for a result instead of
        // the app.
        ShadowActivity.IntentForResult vip = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VipRenewalActivity.class.getName(), vip.intent.getComponent().getClassName());

        String token = UserInfoConstant.getToken();
        // Gives the current token a month of membership and sets guestStatus to "1"; the restart
        // makes the screen pick up the new user state.
        server.makeMember(token, System.currentTimeMillis() + MONTH);
        server.updateUser(token, "guestStatus", "1");
        main = restart();
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        grid.getChildAt(0).performClick();
        Intent open = started(main, LauncherAppActivity.class);
        // The tile passes its package name to LauncherAppActivity in the "appPageName" extra.
        assertEquals(mail, open.getStringExtra("appPageName"));
        LauncherAppActivity launcher = open(LauncherAppActivity.class, open);
        // The launcher does not start the app right away when opened, so the test polls until a
        // started activity is queued.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        // The launched component is the pkg.MainActivity that install registered, and the launcher
        // finishes itself afterwards.
        assertEquals(new ComponentName(mail, mail + ".MainActivity"), shadowOf(launcher).getNextStartedActivity().getComponent());
        assertTrue(launcher.isFinishing());

        // a member who is a guest logs in first
        server.updateUser(token, "guestStatus", "0");
        // The same member with guestStatus changed to "0" is sent to the login screen when they
        // come back and tap the tile.
        comeBack(main);
        grid.getChildAt(0).performClick();
        assertStarted(main, LoginActivity.class);
    }

    @Test
    public void theOlderPickerListsAndAddsAppsTheSameWay() throws Exception {
        MainActivity main = firstStart();
        startedScreens(main);
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in, and the manifest
        // must request QUERY_ALL_PACKAGES.
        String[] asked = main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.QUERY_ALL_PACKAGES));
        // a normal permission: granted when the app is installed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);

        // The older picker is opened directly with an Intent rather than from the main screen's
        // add button.
        SelectAppActivity picker = open(SelectAppActivity.class, new Intent(main, SelectAppActivity.class));
        RecyclerView list = picker.findViewById(R.id.mRvSelectApp);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // System apps must not be listed, so no row is found and row returns null.
        assertNull(row(picker, "Settings"));
        View wechat = row(picker, "微信");
        assertEquals("W", letter(wechat));
        wechat.findViewById(R.id.tv_add).performClick();
        idle();
        findInWindows(R.id.mTvSure).performClick();
        idle();
        assertEquals(Collections.singletonList("微信"), tiles(main));
    }

    /** The letter of the row's group. */
    private static String letter(View row) {
        // Two levels up from an app row is the group view that holds the group's letter header.
        return text(((View) row.getParent().getParent()).findViewById(R.id.tv_letter));
    }

    /** Taps 添加 on the app's row. */
    private static void add(Activity picker, String name) {
        // Calls idle afterwards so that the posted work, such as the confirm window or the toast,
        // has run before the caller checks it.
        row(picker, name).findViewById(R.id.tv_add).performClick();
        idle();
    }

    /** The picker's row of that app, the list scrolled to it; null when it isn't listed. */
    private static View row(Activity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.mRvSelectApp);
        // A RecyclerView only has child views for visible items, so each adapter position is
        // scrolled into view and the children present are searched. Each child is a group whose
        // ll_content holds one row per app, matched on the tv_name text.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.ViewGroup rows = list.getChildAt(i).findViewById(R.id.ll_content);
                for (int r = 0; r < rows.getChildCount(); r++) {
                    if (name.equals(text(rows.getChildAt(r).findViewById(R.id.tv_name)))) {
                        return rows.getChildAt(r);
                    }
                }
            }
        }
        // Reached only after every position has been visited without a match.
        return null;
    }

    private static void install(String pkg, String label, int appFlags, int activityFlags) throws Exception {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel is what loadLabel returns, and it gives the name shown in the picker
        // and the grid.
        app.nonLocalizedLabel = label;
        // Passing ApplicationInfo.FLAG_SYSTEM here marks a system app, which the pickers leave
        // out.
        app.flags = appFlags;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".MainActivity";
        main.applicationInfo = app;
        main.flags = activityFlags;
        // The activity is exported and named pkg.MainActivity, which is the component the launch
        // test expects to be started.
        main.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(main);
        // The MAIN action plus LAUNCHER category is what makes a query for launcher activities
        // return this app.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, main.name), launcher);
    }
}
