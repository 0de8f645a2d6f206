package com.comm.log.leaker.major;

import android.app.Application;
import android.content.Context;

import com.comm.log.leaker.watcher.RefWatcher;

public final class LeakCanary {

    /**
     * Creates a {@link RefWatcher} and starts watching references, or returns null when
     * logging is off. 这里是初始化RefWatcher的地方
     */
    static RefWatcher install(Application application, boolean isOpenLog) {
        // Set before the check so CanaryLog also sees logging switched off.
        CanaryLog.isOpenLog = isOpenLog;
        if (isOpenLog) {
            return refWatcher(application).listenerServiceClass()
                /*手动设置需要设置跳过的引用，我们除了设置的这些，其他的都要管*/
                .excludedRefs(AndroidExcludedRefs.createAppDefaults().build()).buildAndInstall();
        }
        return null;
    }

    static AndroidRefWatcherBuilder refWatcher(Context context) {
        return new AndroidRefWatcherBuilder(context);
    }

    /**
     * Throws even when reached through reflection, so the class can never be instantiated.
     */
    private LeakCanary() {
        throw new AssertionError();
    }
}
