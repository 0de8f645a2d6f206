package com.comm.log.leaker.major;

import android.content.Context;

import com.comm.log.leaker.watcher.HeapDump;
import com.comm.log.leaker.watcher.RefWatcher;
import com.squareup.leakcanary.AndroidHeapDumper;
import com.squareup.leakcanary.AndroidWatchExecutor;
import com.squareup.leakcanary.DefaultLeakDirectoryProvider;
import com.squareup.leakcanary.ExcludedRefs;
import com.squareup.leakcanary.GcTrigger;

public final class AndroidRefWatcherBuilder {

    /**
     * Wait after the main thread goes idle before the first check; retries back off from it.
     */
    private static final long WATCH_DELAY_MILLIS = 1000;

    private final Context context;
    private HeapDump.Listener heapDumpListener;
    private ExcludedRefs excludedRefs;

    AndroidRefWatcherBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Heap dumps go to HeapAnalyzerService, which writes leaker.log and answers through
     * LeakerHelper's broadcast.
     */
    public AndroidRefWatcherBuilder listenerServiceClass() {
        heapDumpListener = new ServiceHeapDumpListener(context);
        return this;
    }

    public AndroidRefWatcherBuilder excludedRefs(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
        return this;
    }

    /**
     * Nothing is watched automatically: LeakerHelper's ids are checked when the memory screen
     * asks for a trace.
     */
    public RefWatcher buildAndInstall() {
        return new RefWatcher(new AndroidWatchExecutor(WATCH_DELAY_MILLIS), GcTrigger.DEFAULT,
                new AndroidHeapDumper(context, new DefaultLeakDirectoryProvider(context)),
                heapDumpListener, excludedRefs);
    }
}
