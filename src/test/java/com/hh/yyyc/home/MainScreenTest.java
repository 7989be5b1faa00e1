package com.hh.yyyc.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.hh.yyyc.AppTest;
import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.activity.password.PasswordSetActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Tests that start the app as a new user does. The app's network calls run in place of the I/O
 * pool; their replies still come through the main looper.
 */
public abstract class MainScreenTest extends AppTest {
    protected static final long MONTH = 31L * 24 * 60 * 60 * 1000;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** Interstitials the ad stand-in was asked for, since the main screen opened. */
    protected int interstitials;
    private final InterstitialManager.OnInterstitialCallback counter = new InterstitialManager.OnInterstitialCallback() {
        @Override
        public void onInterstitialFinish(String adId, AdResultStatus result) {
            interstitials++;
        }

        @Override
        public void onInterstitialClick() {
        }

        @Override
        public void onInterstitialShow(String adId) {
        }

    };

    @Before
    public void networkInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void closeScreens() {
        Collections.reverse(screens);
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        T activity = c.setup().get();
        idle();
        return activity;
    }

    /** The user leaves the screen and comes back to it. */
    protected void comeBack(Activity activity) {
        for (ActivityController<?> c : screens) {
            if (c.get() == activity) {
                c.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    /** The user leaves the screen for good: it is destroyed. */
    protected void leave(Activity activity) {
        screens.removeIf(c -> c.get() == activity && c.pause().stop().destroy() != null);
    }

    /** Asserts the screens the app started since the last look, oldest first. */
    protected static void assertStarted(Activity activity, Class<?>... screens) {
        List<String> started = startedScreens(activity);
        Collections.reverse(started);
        List<String> names = new ArrayList<>();
        for (Class<?> screen : screens) {
            names.add(screen.getName());
        }
        org.junit.Assert.assertEquals(names, started);
    }

    /** The names on the home grid's tiles. */
    protected static List<String> tiles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.mTvTitle);
            if (title != null) {
                names.add(text(title));
            }
        }
        return names;
    }

    /** The bottom bar's tab title (the tab is its parent). */
    protected static TextView tab(MainActivity main, String title) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.mNavigationBar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((View) v.getParent()).hasOnClickListeners()) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    protected static void tap(MainActivity main, String title) {
        ((View) tab(main, title).getParent()).performClick();
        idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The resource an image view's picture was loaded from. */
    protected static int picture(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** A few frames: replies and view updates wait behind the frame's layout pass. */
    protected static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
    }

    /**
     * The first start of a new user: the calculator asks for consent, logs in a guest and opens
     * the password setup, whose 跳过 opens the main screen.
     */
    protected MainActivity firstStart() {
        CalculatorActivity calculator = open(CalculatorActivity.class, launcher());
        waitFor(() -> findInWindows(R.id.id_btn_agree) != null);
        findInWindows(R.id.id_btn_agree).performClick();
        waitFor(calculator::isFinishing);
        Intent setup = started(calculator, PasswordSetActivity.class);
        PasswordSetActivity password = open(PasswordSetActivity.class, setup);
        password.findViewById(R.id.mTvSkip).performClick();
        return openMain(started(password, MainActivity.class));
    }

    /** A later start: the calculator routes to the main screen, the password setup skipped before. */
    protected MainActivity restart() {
        CalculatorActivity calculator = open(CalculatorActivity.class, launcher());
        waitFor(calculator::isFinishing);
        return openMain(started(calculator, MainActivity.class));
    }

    private MainActivity openMain(Intent intent) {
        interstitials = 0;
        InterstitialManager.getInstance().addCallback(counter);
        return open(MainActivity.class, intent);
    }

    /** The newest intent of that screen among those started so far (all of them are taken). */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent found = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (found == null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return found;
    }
}
