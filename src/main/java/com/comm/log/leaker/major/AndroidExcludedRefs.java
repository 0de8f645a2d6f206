package com.comm.log.leaker.major;

import com.squareup.leakcanary.ExcludedRefs;

/**
 * The references that are known Android or vendor leaks and are never reported.
 */
public final class AndroidExcludedRefs {

    /**
     * LeakCanary's list for apps: the Android SDK's known leaks plus the watcher's own threads.
     */
    public static ExcludedRefs.Builder createAppDefaults() {
        return com.squareup.leakcanary.AndroidExcludedRefs.createAppDefaults();
    }

    private AndroidExcludedRefs() {
        throw new AssertionError();
    }
}
