/*
 * Clears Glide's image caches through one eager singleton. clearImageAllCache runs both steps, but
 * the memory step does nothing off the main thread.
 */
package com.hh.yyyc.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's memory and disk caches.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public void clearImageAllCache(Context context) {
        clearImageMemoryCache(context);
        clearImageDiskCache(context);
    }

    /**
     * Memory cache: main thread only.
     */
    public void clearImageMemoryCache(Context context) {
        // Glide allows clearMemory only on the main thread; from any other thread this call is
        // silently a no-op.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Disk cache: off the main thread.
     */
    public void clearImageDiskCache(Context context) {
        // Uses the application context so the background thread holds no activity.
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // clearDiskCache must not run on the main thread, so each such call starts a new
            // thread and returns before clearing ends.
            new Thread(() -> Glide.get(app).clearDiskCache()).start();
        } else {
            Glide.get(app).clearDiskCache();
        }
    }
}
