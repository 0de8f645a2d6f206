package com.comm.log.leaker.major;

import android.content.Context;
import android.os.Debug;

import com.comm.log.leaker.major.internal.LeakCanaryInternals;
import com.comm.log.leaker.watcher.HeapDump;
import com.comm.log.leaker.watcher.RefWatcher;
import com.squareup.leakcanary.ExcludedRefs;
import com.squareup.leakcanary.GcTrigger;
import com.squareup.leakcanary.HeapDumper;
import com.squareup.leakcanary.Retryable;
import com.squareup.leakcanary.WatchExecutor;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AndroidRefWatcherBuilder {

    /**
     * First wait before a check that could not dump the heap is tried again; it doubles each time.
     */
    private static final long RETRY_DELAY_MILLIS = 5000;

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
     * asks for a trace, at once on the watcher's own thread.
     */
    public RefWatcher buildAndInstall() {
        return new RefWatcher(watchExecutor(), GcTrigger.DEFAULT, heapDumper(), heapDumpListener, excludedRefs);
    }

    private static WatchExecutor watchExecutor() {
        final ScheduledExecutorService executor = LeakCanaryInternals.newSingleThreadExecutor("Heap-Dump");
        return new WatchExecutor() {
            @Override
            public void execute(final Retryable retryable) {
                executor.execute(new Runnable() {
                    private long retryDelayMillis = RETRY_DELAY_MILLIS;

                    @Override
                    public void run() {
                        if (retryable.run() == Retryable.Result.RETRY) {
                            executor.schedule(this, retryDelayMillis, TimeUnit.MILLISECONDS);
                            retryDelayMillis *= 2;
                        }
                    }
                });
            }
        };
    }

    /**
     * Dumps into cache/leaker; HeapAnalyzerService deletes each dump once it is analysed.
     */
    private HeapDumper heapDumper() {
        final File dir = new File(context.getCacheDir(), "leaker");
        return new HeapDumper() {
            @Override
            public File dumpHeap() {
                dir.mkdirs();
                File file = new File(dir, UUID.randomUUID() + ".hprof");
                try {
                    Debug.dumpHprofData(file.getAbsolutePath());
                    return file;
                } catch (Exception e) {
                    CanaryLog.d("Could not dump heap: %s", e);
                    file.delete();
                    return RETRY_LATER;
                }
            }
        };
    }
}
