package com.hh.yyyc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
