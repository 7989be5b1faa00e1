package com.hh.yyyc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import appserver.TrackStandIn;

/**
 * Base of the app's tests: the server stand-in runs on this machine and the app's settings point at
 * it; each test starts from its data files' state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static AppServer server = AppServer.start(0);
    private static final Duration FRAME = Duration.ofMillis(16);

    static {
        pointAtServer();
    }

    /**
     * The app's settings, for this sandbox's server (a test class with its own @Config runs in
     * another sandbox, with its own server).
     */
    private static void pointAtServer() {
        // what Android's runtime sets for every app
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
        System.setProperty("yyyc.baseUrl", server.url());
        System.setProperty("yyyc.trackUrl", server.url());
        System.setProperty("yyyc.miguUrl", server.url() + "billing/");
        System.setProperty("yyyc.ipUrl", server.url() + "checkip");
    }

    @Before
    public void resetServer() {
        pointAtServer();
        server.reset();
        TrackStandIn.reset();
        // Frames only when the clock moves, so screens with endless animations can idle.
        ShadowChoreographer.setPaused(true);
        // Glide of this test's application (its caches live in the app's folders).
        Glide.tearDown();
        // A fresh event bus: the screens of earlier tests stay subscribed to the old one.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (network replies arrive on
     * other threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view with this id in any window on screen (popups and dialogs included), newest first;
     * null when there is none.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T findInWindows(int id) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(instance);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), id);
                if (found != null && found.isShown()) {
                    return (T) found;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screens an activity started since the last call, oldest first.
     */
    protected static List<String> startedScreens(android.app.Activity activity) {
        List<String> screens = new java.util.ArrayList<>();
        for (android.content.Intent i = shadowOf(activity).getNextStartedActivity(); i != null;
             i = shadowOf(activity).getNextStartedActivity()) {
            screens.add(i.getComponent().getClassName());
        }
        return screens;
    }

    /**
     * findViewById that also enters nested window roots (a popup's own decor view).
     */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
