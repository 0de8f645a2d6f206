package com.comm.log.leaker.major.internal;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class LeakCanaryInternals {

    private static final Executor fileIoExecutor =
            Executors.newSingleThreadExecutor(new LeakCanarySingleThreadFactory("File-IO"));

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

    private LeakCanaryInternals() {
        throw new AssertionError();
    }
}
