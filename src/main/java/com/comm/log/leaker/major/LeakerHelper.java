/*
 * Tracks per-id instance counts and hands leak checks to a RefWatcher, shared as one process-wide
 * instance. install creates it only when logging is on, so getInstance returns null otherwise and
 * callers must check. Ids move through a lifecycle: addOnCreate counts one in the running map,
 * removeOnDestory moves one count from running to the leaker map, and removeOnFinalize drops one
 * from the leaker map. Counts are kept as decimal strings.
 */
package com.comm.log.leaker.major;

import android.app.Application;
import android.content.Intent;

import com.comm.log.leaker.analyzer.AnalysisResult;
import com.comm.log.leaker.watcher.RefWatcher;

import java.util.LinkedHashMap;

public class LeakerHelper {

    private final Application mApplication;
    private final RefWatcher mRefWatcher;
    private static LeakerHelper sInstance;
    private LinkedHashMap<String, Object> mRunningMap = new LinkedHashMap<>();
    private LinkedHashMap<String, Object> mLeakerMap = new LinkedHashMap<>();

    private LeakerHelper(Application application, boolean isOpenLog) {
        mApplication = application;
        mRefWatcher = LeakCanary.install(application, isOpenLog);
    }

    /**
     * @param isOpenLog   see {@link CanaryLog#isOpenLog}
     */
    public static void install(Application application, boolean isOpenLog) {
        // With logging off no instance is built, so getInstance keeps returning null.
        if (!isOpenLog) {
            return;
        }
        // Only the first call creates the instance; later calls keep the first application and
        // ignore their arguments.
        if (sInstance == null) {
            synchronized (LeakerHelper.class) {
                if (sInstance == null) {
                    sInstance = new LeakerHelper(application, isOpenLog);
                }
            }
        }
    }

    public static LeakerHelper getInstance() {
        return sInstance;
    }

    public void addOnCreate(String useId) {

        add(mRunningMap, useId);

    }

    public void removeOnDestory(String useId) {

        remove(mRunningMap, useId);

        add(mLeakerMap, useId);
    }

    public void removeOnFinalize(String useId) {

        remove(mLeakerMap, useId);

    }

    public void findTraceMessage(String memoryId) {
        // The start time is taken here, just before the id is handed to the watcher's asynchronous
        // check.
        long watchStartNanoTime = System.nanoTime();
        mRefWatcher.ensureGoneAsync(watchStartNanoTime, memoryId);
    }

    public void noticeBroadcast(AnalysisResult analysisResult) {

        // do display
        Intent intent = new Intent("action_display_trace_msg");
        intent.putExtra("analysis_result", analysisResult);
        mApplication.sendBroadcast(intent);
    }

    public LinkedHashMap<String, Object> getRunningMap() {
        return mRunningMap;
    }

    public LinkedHashMap<String, Object> getLeakerMap() {
        return mLeakerMap;
    }

    /**
     * A new id starts at "1", and an existing count is parsed and stored back incremented, for
     * example "2" becomes "3".
     */
    private void add(LinkedHashMap<String, Object> map, String id) {

        if (map.containsKey(id)) {

            map.put(id, String.valueOf(Integer.parseInt(map.get(id).toString()) + 1));

        } else {

            map.put(id, "1");

        }

    }

    /**
     * An absent id is ignored; a count of 1 or less removes the entry, otherwise it drops by one,
     * for example "2" becomes "1".
     */
    private void remove(LinkedHashMap map, String id) {

        if (map.containsKey(id)) {

            int count = Integer.parseInt(map.get(id).toString());

            if (count <= 1) {

                map.remove(id);

            } else {

                map.put(id, String.valueOf(count - 1));

            }

        }

    }
}
