/*
 * Robolectric tests drive the ring list screen against the test server. Each test starts a new
 * user and opens the list from the home screen through rings(). It then clicks row buttons found
 * with row() and checks media players, dialogs, toasts, started intents, and the files or
 * MediaStore rows that result. The @Before hook records every MediaPlayer the app creates in
 * players, so a test takes the newest one as the last element right after a play click. Permission
 * flows are stepped by hand: confirmPermissions presses the list dialog's button, grantRequested
 * reports the last request as granted, commitCheck presses the settings-screen dialog's button,
 * and setAppOp switches special access on or off.
 */
package com.hh.yyyc.ringsmigu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.ring.PhoneRingActivity;
import com.hh.yyyc.ui.activity.ring.Ring;
import com.hh.yyyc.ui.activity.ring.RingActivity;
import com.hh.yyyc.ui.activity.ring.RingAdapter;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;
import com.hh.yyyc.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

public class RingTest extends NewUserTest {
    /**
     * MediaPlayers created during the current test, in creation order, filled by the create
     * listener registered in players(); the last element belongs to the most recent play click.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void players() {
        // The players behave as a device's do: a call in a wrong state is an error, not ignored.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1700, 0));
        // The listener is static in the shadow, so it is registered again before each test to
        // capture this test instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /** Home → 铃声, with the list loaded. */
    private ActivityController<RingActivity> rings() {
        // Clicking the home ring entry starts RingActivity, which open() then builds from the home
        // screen.
        MainActivity main = home();
        main.findViewById(R.id.mRing).performClick();
        ActivityController<RingActivity> controller = open(main, RingActivity.class);
        RecyclerView list = controller.get().findViewById(R.id.rv_ring);
        // Both conditions are needed because row() reads bound view holders: items in the adapter
        // alone do not mean the RecyclerView has laid out child rows yet.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return controller;
    }

    /**
     * Returns a child view of the row at position; it throws NullPointerException if that row is
     * not bound, so callers pass only positions the laid-out list shows.
     */
    private static View row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_ring);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns null until a fragment with that tag is added, which is what the waitFor loops poll
     * for; the cast assumes the tagged fragment is a DialogFragment.
     */
    private static DialogFragment dialog(RingActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void setAppOp(String op, int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // The app's package is tied to the test uid first, so that the uid and package pair used
        // for the mode below belong together.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(op, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void homeRingsListsTheServersRings() {
        startAsNewUser();
        RingActivity activity = rings().get();
        RecyclerView list = activity.findViewById(R.id.rv_ring);
        // Four rings come back and must appear at positions 0 to 3 in exactly this title order.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] titles = {"清晨铃声", "夏日微风", "来电提醒", "星空"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(activity, i, R.id.tv_name)).getText().toString());
        }
    }

    @Test
    public void playPreviewsOneRingAtATimeAndStopsWithTheScreen() {
        startAsNewUser();
        ActivityController<RingActivity> controller = rings();
        RingActivity activity = controller.get();

        row(activity, 0, R.id.img_play).performClick();
        // 500 ms is past the zero preparation delay but below the 1700 ms duration, so the player
        // is still STARTED rather than completed when checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MediaPlayer first = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        // Row 0 streams the server's files/ring.mp3 URL as its data source.
        assertEquals(DataSource.toDataSource(server.url() + "files/ring.mp3"), shadowOf(first).getDataSource());
        assertTrue(row(activity, 0, R.id.img_play).isSelected());

        // another row's play stops the first
        row(activity, 1, R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MediaPlayer second = players.get(players.size() - 1);
        // END rather than STOPPED is expected, and the emulating shadow reaches END only after
        // release(), so starting another row must release the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        assertFalse(row(activity, 0, R.id.img_play).isSelected());
        assertTrue(row(activity, 1, R.id.img_play).isSelected());

        // its own play again stops it
        row(activity, 1, R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clicking the playing row again releases its player and clears the row's selected state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertFalse(row(activity, 1, R.id.img_play).isSelected());

        // a shorter list stops the playing ring, and its rows play
        row(activity, 3, R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MediaPlayer fourth = players.get(players.size() - 1);
        // The replacement list holds one hand-built ring with only a title and an audio URL set.
        Ring only = new Ring();
        only.setMuTitle("星空");
        only.setAudioUrl(server.url() + "files/ring.mp3");
        ((RingAdapter) ((RecyclerView) activity.findViewById(R.id.rv_ring)).getAdapter()).setNewDatas(Arrays.asList(only));
        // This is checked before any idling, so setNewDatas itself must release the player for row
        // 3, which no longer exists in a one-item list.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fourth).getState());
        // Idling lets the RecyclerView bind its single new row before row() looks it up at
        // position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row(activity, 0, R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        assertTrue(row(activity, 0, R.id.img_play).isSelected());

        // leaving the screen ends the sound
        MediaPlayer playing = players.get(players.size() - 1);
        // Pausing and stopping, without destroying the activity, must already release the playing
        // player.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void theStorageQuestionIsAFullWidthDialogThatSurvivesARotation() {
        startAsNewUser();
        ActivityController<RingActivity> controller = rings();
        // A new user has no storage grant, so the download button shows the permission list dialog
        // under the tag PermissionRequestDialog.
        row(controller.get(), 0, R.id.img_download).performClick();
        waitFor(() -> dialog(controller.get(), "PermissionRequestDialog") != null);
        WindowManager.LayoutParams window = dialog(controller.get(), "PermissionRequestDialog")
                .requireDialog().getWindow().getAttributes();
        // The dialog window is stretched to full width and centred.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.width);
        assertEquals(Gravity.CENTER, window.gravity);

        // the screen comes back from its saved state, as after a rotation
        Bundle state = new Bundle();
        // Saving state and building a new activity from the same intent with that Bundle recreates
        // the screen. The fragment manager must restore the dialog, and it must be showing, not
        // merely present.
        controller.pause().saveInstanceState(state).stop();
        RingActivity again = Robolectric.buildActivity(RingActivity.class, controller.getIntent()).setup(state).get();
        assertTrue(dialog(again, "PermissionRequestDialog").requireDialog().isShowing());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheRing() {
        startAsNewUser();
        RingActivity activity = rings().get();
        row(activity, 0, R.id.img_download).performClick();
        waitFor(() -> dialog(activity, "PermissionRequestDialog") != null);
        View asked = dialog(activity, "PermissionRequestDialog").requireView();
        // A download lists only the storage entry; the phone entry stays hidden.
        assertEquals(View.VISIBLE, asked.findViewById(R.id.permission_storage).getVisibility());
        assertEquals(View.GONE, asked.findViewById(R.id.permission_phone).getVisibility());
        asked.findViewById(R.id.tv_goOpen).performClick();
        // containsAll is used, not equals, so the request may include further permissions as long
        // as both storage permissions are in it.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        grantRequested(activity);

        // With the grant in place, the same download button now starts the download instead of
        // asking.
        row(activity, 0, R.id.img_download).performClick();
        // The in-progress toast is shown right on the click; the success toast comes later, hence
        // the wait.
        assertEquals("正在下载中", toast());
        waitFor(() -> "下载成功".equals(toast()));
        // Exactly one .mp3 is expected in the folder PathUtils gives for an empty name, and its
        // byte length must equal the server file's, so the whole body was written.
        File[] saved = new File(PathUtils.getFilePath(activity, "")).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp3"));
        assertEquals(new File(AppServer.dataDir(), "files/ring.mp3").length(), saved[0].length());

        // The port is kept so that finally can restart the server on it, leaving server usable for
        // later tests even if the failure toast never appears.
        int port = server.port();
        server.stop();
        try {
            // With the server stopped, the download from row 1 cannot connect and must end with
            // the failure toast.
            row(activity, 1, R.id.img_download).performClick();
            waitFor(() -> "下载失败".equals(toast()));
        } finally {
            server = AppServer.start(port);
        }
    }

    @Test
    public void setIsForVipsAndANonVipGetsTheVipPageThenTheUnlockChoices() {
        startAsNewUser();
        RingActivity activity = rings().get();
        row(activity, 0, R.id.img_set).performClick();
        // A non-VIP pressing set is sent to VipRenewalActivity before anything else.
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipRenewalActivity.class.getName(), vip.getComponent().getClassName());

        // Cancelling the VIP page brings up the unlock choices. They are looked up with
        // findInWindows because they are not in the activity's own layout.
        shadowOf(activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        waitFor(() -> findInWindows(R.id.mLlVideo) != null);
        findInWindows(R.id.mLlVideo).performClick();
        // Neither unlock route succeeds here: the video choice ends with its unrewarded toast, and
        // mTvZfb ends with its authorisation failure toast.
        waitFor(() -> "未达成奖励,请完整看完视频广告".equals(toast()));

        findInWindows(R.id.mTvZfb).performClick();
        waitFor(() -> "授权失败".equals(toast()));

        // A second set press repeats the VIP page and the choices; mTvVip there leads back to
        // VipRenewalActivity.
        row(activity, 0, R.id.img_set).performClick();
        vip = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        waitFor(() -> findInWindows(R.id.mTvVip) != null);
        findInWindows(R.id.mTvVip).performClick();
        assertEquals(VipRenewalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // None of these paths may make the user a VIP or set a system ringtone.
        assertFalse(AppUtils.isVip());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aVipWalksThePermissionsThenSetsTheRingAsTheRingtone() throws Exception {
        String token = startAsNewUser();
        // makeMember marks the token's user as a member until 86,400,000 ms, that is one day,
        // after now.
        server.makeMember(token, System.currentTimeMillis() + 86_400_000L);
        // a device with shared storage, where all-files access and write-settings are off
        ShadowEnvironment.addExternalDir("emulated");
        // MODE_ERRORED denies both special accesses, so the screen has to send the user to their
        // settings pages.
        setAppOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_ERRORED);
        setAppOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
        RingActivity activity = rings().get();
        // The VIP state arrives after the list loads; pressing set before that would take the
        // non-VIP path to the VIP page.
        waitFor(AppUtils::isVip);
        Context app = RuntimeEnvironment.getApplication();

        // storage for the download
        row(activity, 0, R.id.img_set).performClick();
        // The first press asks only for storage, the same as a download.
        View asked = confirmPermissions(activity);
        assertEquals(View.VISIBLE, asked.findViewById(R.id.permission_storage).getVisibility());
        assertEquals(View.GONE, asked.findViewById(R.id.permission_phone).getVisibility());
        grantRequested(activity);

        // then for the ringtone: all-files access (a settings screen) ...
        row(activity, 0, R.id.img_set).performClick();
        // With storage granted, the next press lists phone and settings access together and hides
        // the storage entry.
        asked = confirmPermissions(activity);
        assertEquals(View.VISIBLE, asked.findViewById(R.id.permission_phone).getVisibility());
        assertEquals(View.VISIBLE, asked.findViewById(R.id.permission_setting).getVisibility());
        assertEquals(View.GONE, asked.findViewById(R.id.permission_storage).getVisibility());
        // The settings-screen dialog first leads to the all-files access page.
        commitCheck(activity);
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Allowing the op plays the user switching it on in that page before set is pressed again.
        setAppOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_ALLOWED);

        // ... then phone and write-settings (a settings screen)
        row(activity, 0, R.id.img_set).performClick();
        confirmPermissions(activity);
        // With all-files access on, the runtime request holds CALL_PHONE alone.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        grantRequested(activity);
        // Write-settings then goes through its own page, whose intent targets this package with a
        // package: URI.
        commitCheck(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        setAppOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        // No ringtone is set until every permission step is done.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        row(activity, 0, R.id.img_set).performClick();
        waitFor(() -> "设置铃声成功".equals(toast()));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        long size = new File(AppServer.dataDir(), "files/ring.mp3").length();
        // The ringtone URI must resolve to a MediaStore row with IS_RINGTONE equal to 1, stored
        // under the Ringtones relative path.
        try (Cursor c = app.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
            assertTrue(c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH))
                    .startsWith(Environment.DIRECTORY_RINGTONES));
        }
        // Reading the ringtone back in full must give the server file's byte count.
        try (InputStream in = app.getContentResolver().openInputStream(ringtone)) {
            assertEquals(size, in.readAllBytes().length);
        }
        // The download also leaves a copy in the public Downloads directory, and the first listed
        // file there must have the same size.
        File[] downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertTrue(downloads.length > 0);
        assertEquals(size, downloads[0].length());
    }

    /** The permission list dialog's 去开启; returns its view. */
    private static View confirmPermissions(RingActivity activity) {
        // The method waits for the dialog to go away after the button press so that the next step
        // cannot see a stale fragment. It returns the view captured before dismissal so that
        // callers can still check which entries were visible.
        waitFor(() -> dialog(activity, "PermissionRequestDialog") != null);
        View asked = dialog(activity, "PermissionRequestDialog").requireView();
        asked.findViewById(R.id.tv_goOpen).performClick();
        waitFor(() -> dialog(activity, "PermissionRequestDialog") == null);
        return asked;
    }

    /** The system grants what the screen asked for last. */
    private static void grantRequested(RingActivity activity) {
        // The shadow application grants the permissions first, so later permission checks see
        // them. The activity's result callback is then called directly with request code 200. new
        // int[n] is all zeros, which is PERMISSION_GRANTED for every entry.
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).grantPermissions(requested);
        activity.onRequestPermissionsResult(200, requested, new int[requested.length]);
    }

    /** The settings-screen dialog's button. */
    private static void commitCheck(RingActivity activity) {
        // The settings-screen dialog uses the tag "dialog"; waiting for it to disappear ensures
        // the click dismissed it before the next started intent is read.
        waitFor(() -> dialog(activity, "dialog") != null);
        dialog(activity, "dialog").requireView().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> dialog(activity, "dialog") == null);
    }

    @Test
    public void phoneRingScreenButtonsToastAndBackCloses() {
        // Built directly from an explicit intent, with no sign-in step, since these checks need
        // only the screen's buttons.
        PhoneRingActivity activity = Robolectric.buildActivity(PhoneRingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneRingActivity.class)).setup().get();
        activity.findViewById(R.id.mTvGetCode).performClick();
        assertEquals("获取验证码", toast());
        activity.findViewById(R.id.mTvConfirmOpen).performClick();
        assertEquals("确认开通", toast());
        activity.findViewById(R.id.mIvBack).performClick();
        // The back icon finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
