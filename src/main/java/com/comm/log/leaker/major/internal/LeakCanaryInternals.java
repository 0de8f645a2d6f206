package com.comm.log.leaker.major.internal;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class LeakCanaryInternals {

    private static final ScheduledExecutorService fileIoExecutor = newSingleThreadExecutor("File-IO");

    /**
     * Enables or disables a manifest component of this app, off the calling thread since the
     * package manager call is slow.
     */
    public static void setEnabled(Context context, final Class<?> componentClass, final boolean enabled) {
        final Context appContext = context.getApplicationContext();
        fileIoExecutor.execute(new Runnable() {
            @Override
            public void run() {
                com.squareup.leakcanary.internal.LeakCanaryInternals.setEnabledBlocking(appContext, componentClass, enabled);
            }
        });
    }

    /**
     * One worker thread named "LeakCanary-" + threadName, which also runs delayed tasks.
     */
    public static ScheduledExecutorService newSingleThreadExecutor(String threadName) {
        return Executors.newSingleThreadScheduledExecutor(new LeakCanarySingleThreadFactory(threadName));
    }

    private LeakCanaryInternals() {
        throw new AssertionError();
    }
}
