/*
 * Drives the app's start the way the launcher does. It resolves the launcher entry, an
 * activity-alias, to its target activity, then visits breadth-first the screens each activity
 * starts, at most four of them. On each screen it lets queued work run, prints the visible texts,
 * saves a picture, taps the consent button when shown, and queues the intents the activity
 * started. Window roots are read from WindowManagerGlobal by reflection, so popup windows can be
 * searched and drawn along with the activity's own decor.
 */
package com.hh.yyyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start driver (README): starts the app from its launcher entry as Android does, with the server
 * stand-in running, and follows the screens it opens, agreeing to the privacy policy on the way.
 * Each screen's activity and visible texts are printed and its picture saved in target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * The path is relative to the working directory the test runs in.
     */
    private final File dir = new File("target/screens");
    /**
     * Count of pictures saved so far; it prefixes the file names so they sort in the order they
     * were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match for this package is taken as the entry; with no match, get(0)
        // throws.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name));
        System.out.println("launcher entry: " + entry.activityInfo.name + " -> " + entry.activityInfo.targetActivity);

        Deque<Intent> screens = new ArrayDeque<>();
        // Class.forName below needs a real class, so the component is moved from the alias to its
        // target activity.
        screens.add(launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.targetActivity));
        // Screens are taken in the order they were started; the loop stops after four or as soon
        // as nothing is queued.
        for (int step = 0; step < 4 && !screens.isEmpty(); step++) {
            Intent intent = screens.poll();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Only the first screen waits for the consent popup, which shows up after work posted
            // during start.
            if (step == 0) {
                waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
            }
            // Each call idles the main looper once and runs whatever is due, so work posted by
            // earlier work gets sixty rounds before the picture.
            for (int i = 0; i < 60; i++) {
                waitFor(() -> true);
            }
            show(activity);
            View agree = findInWindows(R.id.id_btn_agree);
            if (agree != null) {
                System.out.println("tap: 同意");
                agree.performClick();
                // After the tap, wait until the screen is finishing, then show it again marked as
                // finishing.
                waitFor(activity::isFinishing);
                show(activity);
            }
            List<Intent> started = new ArrayList<>();
            // Empties the started-intent queue, oldest first; each getNextStartedActivity call
            // removes the intent it returns.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                started.add(next);
            }
            screens.addAll(started);
        }
    }

    /** Prints the screen's texts and saves its picture (the activity window and any popup over it). */
    @SuppressWarnings("unchecked")
    private void show(Activity activity) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            // The activity's decor is always drawn. Other roots are drawn only if shown and of a
            // class whose name starts with "razerdp", so windows of other activities held by the
            // window manager are skipped.
            if (root == decor || (root.isShown() && root.getClass().getName().startsWith("razerdp"))) {
                // Every root is measured and laid out to the whole screen, then drawn onto the
                // same canvas in the window manager's order, so later roots paint over earlier
                // ones.
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, width, height);
                root.draw(canvas);
                collect(root, texts);
            }
        }
        // The printed name notes a screen that is already finishing; the file name uses the class
        // name only.
        String name = activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "");
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + "  texts: " + texts + "  picture: " + png.getPath());
    }

    /**
     * Walks the tree depth-first in child order. A hidden view cuts off its whole subtree, and
     * empty texts are skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
