/*
 * Passes each heap dump to HeapAnalyzerService, using the application context captured when the
 * listener was built.
 */
package com.comm.log.leaker.major;

import android.content.Context;

import com.comm.log.leaker.major.internal.HeapAnalyzerService;
import com.comm.log.leaker.major.internal.LeakCanaryInternals;
import com.comm.log.leaker.watcher.HeapDump;
import com.comm.log.leaker.watcher.Preconditions;

public final class ServiceHeapDumpListener implements HeapDump.Listener {
    // 上下文
    private final Context context;

    public ServiceHeapDumpListener(Context context) {
        // The analyzer service component is switched on here, before any dump is handed to
        // runAnalysis.
        LeakCanaryInternals.setEnabled(context, HeapAnalyzerService.class, true);
        // 使用application context
        this.context = Preconditions.checkNotNull(context, "context").getApplicationContext();
    }

    @Override public void analyze(HeapDump heapDump) {
        // A null dump fails here, before anything reaches the service.
        Preconditions.checkNotNull(heapDump, "heapDump");
        // 主要逻辑全放在了HeapAnalyzerService中
        HeapAnalyzerService.runAnalysis(context, heapDump);
    }
}
