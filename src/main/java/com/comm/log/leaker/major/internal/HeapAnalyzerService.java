package com.comm.log.leaker.major.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.comm.log.FileUtils;
import com.comm.log.LogMemoryActivity;
import com.comm.log.PathUtils;
import com.comm.log.leaker.analyzer.AnalysisResult;
import com.comm.log.leaker.major.CanaryLog;
import com.comm.log.leaker.major.LeakerHelper;
import com.comm.log.leaker.watcher.HeapDump;
import com.google.gson.Gson;
import com.squareup.leakcanary.HeapAnalyzer;

/**
 * Finds the path that keeps a retained object alive in a heap dump, with LeakCanary's analyzer.
 * It runs in the app's own process, so the answer can go out through LeakerHelper. A leak is also
 * appended to leaker.log, where the memory screen lists it as confirmed.
 */
public final class HeapAnalyzerService extends IntentService {

    private static final String HEAPDUMP_EXTRA = "heapdump_extra";

    public static void runAnalysis(Context context, HeapDump heapDump) {
        Intent intent = new Intent(context, HeapAnalyzerService.class);
        intent.putExtra(HEAPDUMP_EXTRA, heapDump);
        context.startService(intent);
    }

    public HeapAnalyzerService() {
        super(HeapAnalyzerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        HeapDump heapDump = (HeapDump) intent.getSerializableExtra(HEAPDUMP_EXTRA);
        com.squareup.leakcanary.AnalysisResult analysis = new HeapAnalyzer(heapDump.excludedRefs)
                .checkForLeak(heapDump.heapDumpFile, heapDump.referenceKey, false);
        // The dump is large and only needed for this analysis.
        heapDump.heapDumpFile.delete();

        // null tells the memory screen that the object is gone.
        AnalysisResult result = null;
        if (analysis.leakFound) {
            result = new AnalysisResult(true, analysis.leakTrace.toString());
            synchronized (LogMemoryActivity.SYNC_FILE_OBJ) {
                FileUtils.writeLine(PathUtils.getCacheFile(this, null, "leaker.log").getPath(), new Gson().toJson(result));
            }
        } else if (analysis.failure != null) {
            result = new AnalysisResult(false, "分析失败：" + analysis.failure);
        }
        CanaryLog.d("analysis of %s: %s", heapDump.referenceKey, result == null ? "gone" : result.leakTrace);
        LeakerHelper.getInstance().noticeBroadcast(result);
    }
}
