package com.comm.log.leaker.watcher;

import com.comm.log.leaker.major.CanaryLog;
import com.comm.log.leaker.major.LeakerHelper;
import com.squareup.leakcanary.ExcludedRefs;
import com.squareup.leakcanary.GcTrigger;
import com.squareup.leakcanary.HeapDumper;
import com.squareup.leakcanary.Retryable;
import com.squareup.leakcanary.WatchExecutor;

import java.io.File;

import static java.util.concurrent.TimeUnit.NANOSECONDS;

/**
 * Checks on request whether an object LeakerHelper lists as possibly leaked is really retained.
 * It holds no references itself: an id counts as alive while it is in LeakerHelper's leaker map,
 * that is destroyed but not yet finalized. The GC is LeakCanary's.
 */
public final class RefWatcher {

    private final WatchExecutor watchExecutor;
    private final GcTrigger gcTrigger;
    private final HeapDumper heapDumper;
    private final HeapDump.Listener heapdumpListener;
    private final ExcludedRefs excludedRefs;

    public RefWatcher(WatchExecutor watchExecutor, GcTrigger gcTrigger, HeapDumper heapDumper,
                      HeapDump.Listener heapdumpListener, ExcludedRefs excludedRefs) {
        this.watchExecutor = Preconditions.checkNotNull(watchExecutor, "watchExecutor");
        this.gcTrigger = Preconditions.checkNotNull(gcTrigger, "gcTrigger");
        this.heapDumper = Preconditions.checkNotNull(heapDumper, "heapDumper");
        this.heapdumpListener = Preconditions.checkNotNull(heapdumpListener, "heapdumpListener");
        this.excludedRefs = Preconditions.checkNotNull(excludedRefs, "excludedRefs");
    }

    /**
     * Runs {@link #ensureGone} on the watch executor's thread. The answer comes back through
     * LeakerHelper's broadcast: null when the object went away, else the analysis of a heap dump.
     */
    public void ensureGoneAsync(final long watchStartNanoTime, final String key) {
        watchExecutor.execute(new Retryable() {
            @Override
            public Retryable.Result run() {
                return ensureGone(key, watchStartNanoTime);
            }
        });
    }

    Retryable.Result ensureGone(String key, long watchStartNanoTime) {
        long gcStartNanoTime = System.nanoTime();
        if (!gone(key)) {
            // Finalizers run here may call LeakerHelper.removeOnFinalize for this id.
            gcTrigger.runGc();
        }
        if (gone(key)) {
            LeakerHelper.getInstance().noticeBroadcast(null);
            return Retryable.Result.DONE;
        }
        long startDumpHeap = System.nanoTime();
        File heapDumpFile = heapDumper.dumpHeap();
        if (heapDumpFile == HeapDumper.RETRY_LATER) {
            // Could not dump the heap now; the executor tries again later.
            return Retryable.Result.RETRY;
        }
        CanaryLog.d("%s retained: watched %d ms, gc %d ms, heap dump %d ms", key,
                NANOSECONDS.toMillis(gcStartNanoTime - watchStartNanoTime),
                NANOSECONDS.toMillis(startDumpHeap - gcStartNanoTime),
                NANOSECONDS.toMillis(System.nanoTime() - startDumpHeap));
        heapdumpListener.analyze(new HeapDump(heapDumpFile, key, excludedRefs));
        return Retryable.Result.DONE;
    }

    private boolean gone(String key) {
        return !LeakerHelper.getInstance().getLeakerMap().containsKey(key);
    }
}
