package com.hh.yyyc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import appserver.TrackStandIn;

/**
 * Base of the app's tests: the server stand-in runs on this machine and the app's settings point at
 * it; each test starts from its data files' state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final AppServer server = AppServer.start(0);
    private static final Duration FRAME = Duration.ofMillis(16);

    static {
        System.setProperty("yyyc.baseUrl", server.url());
        System.setProperty("yyyc.trackUrl", server.url());
        System.setProperty("yyyc.miguUrl", server.url() + "billing/");
        System.setProperty("yyyc.ipUrl", server.url() + "checkip");
    }

    @Before
    public void resetServer() {
        server.reset();
        TrackStandIn.reset();
        // Frames only when the clock moves, so screens with endless animations can idle.
        ShadowChoreographer.setPaused(true);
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
}
