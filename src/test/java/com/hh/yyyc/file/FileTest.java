/*
 * Tests the file vault screen under Robolectric. Test files are written straight into the app's
 * vault folders, the screen is opened from Home or directly, and taps drive the tabs, the add
 * sheet, the edit bar and their dialogs. Permissions, the all-files-access app op, VIP membership
 * on the local server, and PictureSelector's click guard are set by the test so each path can be
 * reached. The picker's own screens are never used for results; the app's result listener is
 * called with a LocalMedia built from a test file. Popups are found through findInWindows after
 * frames() gives them time to appear.
 */
package com.hh.yyyc.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.AppTest;
import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.file.FileActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.view.GlideEngine;
import com.luck.picture.lib.PictureOnlyCameraFragment;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The file vault (Home → 隐藏照片): files placed by the test under getExternalFilesDir("yyyyc")/
 * {Photo,Video,Audio}; PictureSelector's result listener driven with a LocalMedia of a test file.
 */
public class FileTest extends AppTest {
    /**
     * The running test's application, used for folders, permissions, app ops and resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storage() {
        // Environment.isExternalStorageManager() reads the primary external volume and the app op
        ShadowEnvironment.addExternalDir("sdcard");
        // Each test starts with all-files access unset, so the add path first asks for it unless
        // the test grants it.
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT);
        // every PictureSelector call is refused within 600 ms of the last one (SystemClock)
        allowSelectorCall();
    }

    @Test
    public void tabsListTheFilesOfTheirKindFromTheThreeFolders() throws IOException {
        file("Photo", "a.jpg");
        file("Audio", "c.mp3");
        FileActivity activity = openFromHome();

        // On the All tab, a photo tile has no type icon (0 here means none), while an audio tile
        // shows the audio icon.
        assertEquals(Arrays.asList("a.jpg", "c.mp3"), tiles(activity));
        assertIcon(activity, "a.jpg", 0);
        assertIcon(activity, "c.mp3", R.mipmap.ic_file_audio);

        tab(activity, R.id.mRbPhoto);
        assertEquals(Collections.singletonList("a.jpg"), tiles(activity));
        // The selected tab's text turns white and the other tabs keep the theme colour.
        assertEquals(color(R.color.white), text(activity, R.id.mRbPhoto).getCurrentTextColor());
        assertEquals(color(R.color.color_theme), text(activity, R.id.mRbAll).getCurrentTextColor());

        tab(activity, R.id.mRbVideo);
        assertEquals(Collections.emptyList(), tiles(activity));

        // A file written while the screen is open appears after the next tab switches, so each tab
        // change reads the folders again.
        file("Video", "b.mp4");
        tab(activity, R.id.mRbAudio);
        assertEquals(Collections.singletonList("c.mp3"), tiles(activity));
        tab(activity, R.id.mRbAll);
        assertEquals(Arrays.asList("a.jpg", "b.mp4", "c.mp3"), tiles(activity));
        assertIcon(activity, "b.mp4", R.mipmap.ic_file_video);
    }

    @Test
    public void tappingAFileOpensThePictureSelectorPreviewOfIt() throws IOException {
        File photo = file("Photo", "a.jpg");
        FileActivity activity = open();
        // PictureSelector's screens must be declared, as on a device
        shadowOf(app).checkActivities(true);

        tile(activity, "a.jpg").performClick();

        // The tap starts PictureSelector's transparent activity. Robolectric only records the
        // intent, so the test builds that activity itself from it.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorTransparentActivity.class.getName(), preview.getComponent().getClassName());
        // assertSame shows the app gives PictureSelector the one shared GlideEngine instance.
        assertSame(GlideEngine.createGlideEngine(), SelectorProviders.getInstance().getSelectorConfig().imageEngine);
        PictureSelectorTransparentActivity screen =
                Robolectric.buildActivity(PictureSelectorTransparentActivity.class, preview).setup().get();
        frames();
        PictureSelectorPreviewFragment fragment = (PictureSelectorPreviewFragment) screen
                .getSupportFragmentManager().findFragmentByTag(PictureSelectorPreviewFragment.TAG);
        // The preview holds only the tapped file, with its real path and an image MIME type.
        assertEquals(1, fragment.getAdapter().getItemCount());
        LocalMedia shown = fragment.getAdapter().getItem(0);
        assertEquals(photo.getAbsolutePath(), shown.getRealPath());
        assertEquals("image", shown.getMimeType());
    }

    @Test
    public void addAsksForFileAccessThenSendsANonVipToTheVipPageAndOffersTheUnlocks() {
        newUser();
        FileActivity activity = openFromHome();

        activity.findViewById(R.id.mIvAddFile).performClick();
        // Without all-files access, the first tap shows this explanation; confirming it opens the
        // system settings page for that access and shows a toast.
        assertPermissionDialog(activity, "添加文件需要允许管理所有文件，才可继续使用");
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("请打开文件访问权限！", ShadowToast.getTextOfLatestToast());

        // Once the app op allows all-files access, the next tap asks for the two storage
        // permissions with request code 100.
        grantAllFilesAccess();
        activity.findViewById(R.id.mIvAddFile).performClick();
        assertPermissionDialog(activity, "添加文件需要允许写入，读取文件权限，才可继续使用");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));

        grantStorage();
        activity.findViewById(R.id.mIvAddFile).performClick();
        Intent vip = assertVipPageOpened(activity);
        // Once both are granted, a non-VIP is sent to the VIP page for a result and gets no add
        // sheet.
        assertNull(findInWindows(R.id.tv_album));

        // back from the VIP page still a non-VIP: watch a video, Alipay welfare, or VIP again
        shadowOf(activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        frames();
        // The video option answers with the toast for an ad not watched to the end.
        findInWindows(R.id.mLlVideo).performClick();
        frames();
        assertEquals("未达成奖励,请完整看完视频广告", ShadowToast.getTextOfLatestToast());
        // The mTvZfb option waits for the failure toast, which arrives after a network reply on
        // another thread. The server's first auth request must carry the current user's id, and
        // the offer popup must be gone afterwards.
        findInWindows(R.id.mTvZfb).performClick();
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UserInfoConstant.getUserId(), server.authStrings().get(0).get("userId"));
        assertNull(findInWindows(R.id.mLlVideo));

        // A second cancelled result shows the offer again. Its VIP option reopens the VIP page for
        // a result, and neither the offer nor the add sheet stays open.
        shadowOf(activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        frames();
        findInWindows(R.id.mTvVip).performClick();
        assertVipPageOpened(activity);
        frames();
        assertNull(findInWindows(R.id.mLlVideo));
        assertNull(findInWindows(R.id.tv_album));
    }

    @Test
    public void aVipImportsThePickedFileMovingOrCopyingTheOriginal() throws IOException {
        newUser();
        // Membership runs 30 days from now: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The long
        // literal keeps this product from overflowing int.
        server.makeMember(UserInfoConstant.getUserId(), System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        grantAllFilesAccess();
        grantStorage();
        FileActivity activity = openFromHome();
        // openFromHome waits until Home has loaded the user info, so the VIP flag already reflects
        // the server's membership.
        assertTrue(MyApplication.getUserInfo().isVip());

        // 全部: the sheet offers all three sources; the camera first asks for camera and microphone
        activity.findViewById(R.id.mIvAddFile).performClick();
        frames();
        // On the All tab a VIP gets a sheet that includes the audio source.
        assertNotNull(findInWindows(R.id.tv_audio));
        findInWindows(R.id.tv_camera).performClick();
        assertPermissionDialog(activity, "拍照/录视频 需要摄像头和麦克风权限");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Resets PictureSelector's 600 ms guard so the second camera tap is not refused.
        allowSelectorCall();
        findInWindows(R.id.tv_camera).performClick();
        frames();
        // The camera opens as a fragment inside this activity, with the app's result listener set,
        // and the sheet closes.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PictureOnlyCameraFragment.TAG));
        assertNotNull(SelectorProviders.getInstance().getSelectorConfig().onResultCallListener);
        assertNull(findInWindows(R.id.tv_camera));
        // Throws away whatever the camera path started, so later reads of started intents see only
        // new ones.
        drain(activity);

        // the album picks any kind
        activity.findViewById(R.id.mIvAddFile).performClick();
        frames();
        SelectorConfig gallery = pick(activity, R.id.tv_album);
        assertEquals(SelectMimeType.ofAll(), gallery.chooseMode);
        assertNull(findInWindows(R.id.tv_album));
        File picture = systemFile("pic.jpg");
        // Calling the app's listener directly hands it the picked file the way the gallery's
        // result would.
        gallery.onResultCallListener.onResult(media(picture));
        frames();
        // Asked whether to delete the original, confirming moves the file: it leaves DCIM and
        // lands in the vault's Photo folder.
        assertEquals("有一个文件即将导入当前文件夹,是否要删除系统原文件?",
                ((TextView) findInWindows(R.id.mTvContent)).getText().toString());
        findInWindows(R.id.mTvSure).performClick();
        frames();
        assertFalse(picture.exists());
        assertTrue(new File(folder("Photo"), "pic.jpg").isFile());
        assertEquals(Collections.singletonList("pic.jpg"), tiles(activity));
        assertNull(findInWindows(R.id.mTvSure));

        // 音频: only the recorder's gallery
        tab(activity, R.id.mRbAudio);
        activity.findViewById(R.id.mIvAddFile).performClick();
        frames();
        // On the Audio tab the sheet offers neither the album nor the camera.
        assertNull(findInWindows(R.id.tv_album));
        assertNull(findInWindows(R.id.tv_camera));
        SelectorConfig recorder = pick(activity, R.id.tv_audio);
        assertEquals(SelectMimeType.ofAudio(), recorder.chooseMode);
        File voice = systemFile("voice.mp3");
        recorder.onResultCallListener.onResult(media(voice));
        frames();
        // Declining keeps the original, so the import copies voice.mp3 into Audio.
        findInWindows(R.id.mTvCancel).performClick();
        frames();
        assertTrue(voice.exists());
        assertTrue(new File(folder("Audio"), "voice.mp3").isFile());
        // Only the Audio tab's file is listed, even though Photo now holds pic.jpg.
        assertEquals(Collections.singletonList("voice.mp3"), tiles(activity));
    }

    @Test
    public void renameTakesExactlyOneCheckedFile() throws IOException {
        file("Photo", "a.jpg");
        file("Audio", "c.mp3");
        FileActivity activity = open();
        // Edit mode relabels the button and shows the bottom bar along with each tile's checkbox.
        edit(activity);
        assertEquals("完成", text(activity, R.id.mTvEdit).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLlFileBottom).getVisibility());

        check(activity, "a.jpg");
        check(activity, "c.mp3");
        // With two files checked, rename is refused with a toast and no name dialog opens.
        activity.findViewById(R.id.mTvRenameFile).performClick();
        assertEquals("仅可单独重命名", ShadowToast.getTextOfLatestToast());
        assertNull(findInWindows(R.id.mEtName));

        // Tapping c.mp3 again unchecks it, so a.jpg is the only file checked.
        check(activity, "c.mp3");
        activity.findViewById(R.id.mTvRenameFile).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtName)).setText("trip");
        // The typed name keeps the original extension, so trip becomes trip.jpg, and the tile
        // keeps its place ahead of c.mp3.
        dialog.findViewById(R.id.mTvSure).performClick();
        frames();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("trip.jpg"), Arrays.asList(folder("Photo").list()));
        assertEquals(Arrays.asList("trip.jpg", "c.mp3"), tiles(activity));

        // A second tap leaves edit mode and hides the bar and the checkboxes.
        edit(activity);
        assertEquals("编辑", text(activity, R.id.mTvEdit).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mLlFileBottom).getVisibility());
        assertEquals(View.GONE, tile(activity, "c.mp3").findViewById(R.id.mCbCheck).getVisibility());
    }

    @Test
    public void deleteRemovesTheCheckedFilesOnceConfirmed() throws IOException {
        file("Photo", "a.jpg");
        File video = file("Video", "b.mp4");
        file("Audio", "c.mp3");
        FileActivity activity = open();
        edit(activity);
        check(activity, "a.jpg");
        check(activity, "c.mp3");

        activity.findViewById(R.id.mTvDeleteFile).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除文件吗?", shadowOf(confirm).getMessage().toString());
        // Confirming removes both checked files from their folders and leaves the unchecked video
        // in place.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();

        assertEquals(Collections.singletonList("b.mp4"), tiles(activity));
        assertEquals(0, folder("Photo").list().length);
        assertEquals(0, folder("Audio").list().length);
        assertTrue(video.exists());
    }

    @Test
    public void importToPhoneScansTheCheckedFilesIntoTheMediaStore() throws IOException {
        File photo = file("Photo", "a.jpg");
        file("Video", "b.mp4");
        FileActivity activity = open();
        edit(activity);
        check(activity, "a.jpg");

        activity.findViewById(R.id.mTvImportPhone).performClick();
        frames();

        // Only the checked photo's path goes to the media scanner.
        assertEquals(Collections.singleton(photo.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals("相册刷新成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** A new user's first start: consent, guest login at the server. */
    private void newUser() {
        // A launcher intent aimed at the calculator class. On a first start it shows the consent
        // popup; agreeing logs in and finishes it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, CalculatorActivity.class));
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, launcher).setup().get();
        waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
        findInWindows(R.id.id_btn_agree).performClick();
        waitFor(calculator::isFinishing);
    }

    /** Home → 隐藏照片, after Home has loaded the user's info. */
    private FileActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String userId = UserInfoConstant.getUserId();
        // An empty user id means there is no login to wait for. Otherwise Home's user info must
        // carry this id before the tile is tapped.
        waitFor(() -> userId.isEmpty() || userId.equals(MyApplication.getUserInfo().getUserId()));
        // Clears whatever Home started while opening, so the vault's intent is the next started
        // activity.
        drain(main);
        main.findViewById(R.id.mRlHidePhoto).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FileActivity.class.getName(), intent.getComponent().getClassName());
        FileActivity activity = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        frames();
        return activity;
    }

    private FileActivity open() {
        // Opened directly without Home, so no user info is loaded; this is enough for tests that
        // never reach the add path.
        FileActivity activity = Robolectric.buildActivity(FileActivity.class).setup().get();
        frames();
        return activity;
    }

    /** Taps a source of the bottom sheet; returns the selector's config holding the app's listener. */
    private SelectorConfig pick(FileActivity activity, int source) {
        allowSelectorCall();
        // PictureSelector's screens must be declared, as on a device
        shadowOf(app).checkActivities(true);
        findInWindows(source).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), selector.getComponent().getClassName());
        // The config is read after the tap, so it holds the chooseMode and result listener set for
        // this source.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertSame(GlideEngine.createGlideEngine(), config.imageEngine);
        frames();
        return config;
    }

    private ArrayList<LocalMedia> media(File file) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(LocalMedia.generateLocalMedia(app, file.getAbsolutePath()));
        return result;
    }

    private static void allowSelectorCall() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE puts the last call far in the past while the current time
            // minus it still fits in a long.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The VIP page, started for the result the unlock waits for; returns its intent. */
    private Intent assertVipPageOpened(FileActivity activity) {
        // A one-slot array lets the lambda keep the match it finds.
        ShadowActivity.IntentForResult[] vip = {null};
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult(); r != null;
                 r = shadowOf(activity).getNextStartedActivityForResult()) {
                // Only request code 2002 counts. Other for-result intents are taken off the queue
                // and ignored, and the last match wins.
                vip[0] = r.requestCode == 2002 ? r : vip[0];
            }
            return vip[0] != null;
        });
        // The VIP page may be any of the app's activity classes, so only the package is checked.
        assertTrue(vip[0].intent.getComponent().getClassName().startsWith("com.hh.yyyc.ui.activity."));
        drain(activity);
        return vip[0].intent;
    }

    private static void drain(android.app.Activity activity) {
        // Pops plain started intents until none remain, popping one for-result entry alongside
        // each.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(activity).getNextStartedActivityForResult();
        }
    }

    private void assertPermissionDialog(FileActivity activity, String content) {
        frames();
        // The dialog text must match exactly, and confirming with tv_commit must close the dialog.
        assertEquals(content, ((TextView) findInWindows(R.id.tv_content)).getText().toString());
        findInWindows(R.id.tv_commit).performClick();
        frames();
        assertNull(findInWindows(R.id.tv_content));
    }

    private void grantAllFilesAccess() {
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void setAllFilesAccess(int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File folder(String name) {
        // The folder is created when missing, so tests can list it even when empty.
        File folder = new File(app.getExternalFilesDir("yyyyc"), name);
        folder.mkdirs();
        return folder;
    }

    private File file(String folder, String name) throws IOException {
        return write(new File(folder(folder), name));
    }

    /** A file in the phone's shared storage, as the gallery or recorder would return. */
    private File systemFile(String name) throws IOException {
        // A DCIM folder in the parent of the app's external files folder, outside the vault, so a
        // move can be told apart from a copy.
        File dir = new File(app.getExternalFilesDir(null).getParentFile(), "DCIM");
        dir.mkdirs();
        return write(new File(dir, name));
    }

    private static File write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file's content is its own name, so no test file is empty.
            out.write(file.getName().getBytes());
        }
        return file;
    }

    private void tab(FileActivity activity, int id) {
        activity.findViewById(id).performClick();
        frames();
    }

    private void edit(FileActivity activity) {
        activity.findViewById(R.id.mTvEdit).performClick();
        frames();
    }

    private void check(FileActivity activity, String name) {
        View box = tile(activity, name).findViewById(R.id.mCbCheck);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        frames();
    }

    /** The names on the grid's tiles, in order. */
    private static List<String> tiles(FileActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only tiles laid out as children are read; the count check makes sure every adapter
            // item has a tile.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.mTvFolderName)).getText().toString());
        }
        assertEquals(grid.getAdapter().getItemCount(), names.size());
        return names;
    }

    private static View tile(FileActivity activity, String name) {
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.mTvFolderName)).getText().toString())) {
                return tile;
            }
        }
        // The failure message lists the names the grid does hold.
        throw new AssertionError("no tile " + name + " in " + tiles(activity));
    }

    private void assertIcon(FileActivity activity, String name, int icon) {
        ImageView type = tile(activity, name).findViewById(R.id.mIvType);
        if (icon == 0) {
            assertNull(type.getDrawable());
        } else {
            // Constant states are compared because each getDrawable call returns a new Drawable
            // for the same resource.
            assertEquals(app.getDrawable(icon).getConstantState(), type.getDrawable().getConstantState());
        }
    }

    private static TextView text(FileActivity activity, int id) {
        return activity.findViewById(id);
    }

    private int color(int id) {
        return app.getResources().getColor(id, null);
    }

    /** Runs some frames: lays out the grid and shows popups. */
    private static void frames() {
        for (int i = 0; i < 10; i++) {
            // Ten 16 ms steps move the paused clock forward 160 ms, running due work and frames at
            // each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
