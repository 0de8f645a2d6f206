package com.comm.log.leaker.major;

/**
 * Debug output of the debug tools, through LeakCanary's logger, and only while isOpenLog is on.
 */
public final class CanaryLog {

    /**
     * Set by LeakCanary.install; off until then, so nothing is logged in builds without logging.
     */
    public static volatile boolean isOpenLog;

    public static void d(String message, Object... args) {
        if (isOpenLog) {
            com.squareup.leakcanary.CanaryLog.d(message, args);
        }
    }

    private CanaryLog() {
        throw new AssertionError();
    }
}
