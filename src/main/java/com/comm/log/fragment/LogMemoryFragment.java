/*
 * Lists memory-monitoring entries in one of two modes, picked by the argument given to
 * newInstance. One mode shows objects still running, taken from LeakerHelper's running map. The
 * other shows leaks, read from a log file of JSON analysis results plus LeakerHelper's leaker map.
 * parseData builds the rows on an AsyncTask and swaps them into the list the SimpleAdapter reads.
 * In leak mode, tapping a row either shows a cached trace or asks LeakerHelper for one and waits,
 * with touches blocked, for a broadcast carrying an AnalysisResult; mClickedPosition ties that
 * broadcast back to the tapped row.
 */
package com.comm.log.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.log.PathUtils;
import com.comm.log.R;
import com.comm.log.leaker.analyzer.AnalysisResult;
import com.comm.log.leaker.major.CanaryLog;
import com.comm.log.leaker.major.LeakerHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogMemoryFragment extends Fragment
{
    /**
     * Action the receiver listens for. The sender must put the result under IKEY_RESULT, or the
     * broadcast is ignored.
     */
    public final static String BROADCAST_ACTION_DISPLAY_TRACE_MSG = "action_display_trace_msg";
    public final static String IKEY_RESULT = "analysis_result";
    private final static String EXTRA_KEY = "memory_type";

    /**
     * Row of the last tap, read by the receiver when the result arrives; it stays -1 until a row
     * is tapped.
     */
    private int mClickedPosition = -1;
    /**
     * Maps a row position to the trace text shown for it. parseData clears and refills it together
     * with the rows so positions stay matched, and the receiver adds each trace it gets.
     */
    private HashMap<Integer, String> mCaches = new HashMap<>();
    /**
     * Backing list of the SimpleAdapter; each map holds "key", "status" and "value" for one row.
     */
    private ArrayList<Map<String, Object>> mDatas = new ArrayList<>();

    public final static int MEM_TYPE_LOG = 1;
    public final static int MEM_TYPE_LEAK = 2;

    private ListView mListView;
    private SimpleAdapter simpleAdapter;
    private TextView mTvWaitting;
    private int memoryType;

    public static LogMemoryFragment newInstance(int type)
    {
        LogMemoryFragment fragment = new LogMemoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_log_memory, container, false);
        // A missing argument falls back to the running-objects mode.
        memoryType = getArguments().getInt(EXTRA_KEY, MEM_TYPE_LOG);
        mTvWaitting = (TextView) rootView.findViewById(R.id.tv_waitting);
        mListView = (ListView) rootView.findViewById(R.id.lv_memory);

        // The two arrays pair up by index: "status" goes to tv_status_tips, "key" to
        // tv_name_simpleAdapter and "value" to tv_count_simpleAdapter.
        simpleAdapter = new SimpleAdapter(getActivity(), mDatas, R.layout.item_log_mem, new String[]{"status", "key", "value"},
                new int[]{R.id.tv_status_tips, R.id.tv_name_simpleAdapter, R.id.tv_count_simpleAdapter});
        mListView.setAdapter(simpleAdapter);

        // Only leak rows react to taps; running-object rows get no click listener.
        if (MEM_TYPE_LEAK == memoryType)
        {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mClickedPosition = position;

                    // 已缓存的泄漏路径直接显示
                    if (mCaches.containsKey(position))
                    {
                        showDetailsDialog(mCaches.get(position));
                        return;
                    }
                    // Blocks touches on the whole window until the receiver calls hideProgress, so
                    // no other row can be tapped and change mClickedPosition while an analysis is
                    // pending.
                    showProgress();
                    Map<String, Object> elements = mDatas.get(position);
                    // Row maps are LinkedHashMaps filled in the order key, status, value, so the
                    // first entry is "key" and the lookup gets the row's leak key.
                    Set<String> findKey = elements.keySet();
                    // 只取第一个条目的值来查找泄漏路径
                    for (String key : findKey)
                    {
                        LeakerHelper.getInstance().findTraceMessage((String) elements.get(key));
                        break;
                    }
                }
            });
        }
        parseData();
        return rootView;
    }

    private void hideProgress() {
        mTvWaitting.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches; hideProgress clears the same flag.
     */
    private void showProgress() {
        mTvWaitting.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void showDetailsDialog(String msg)
    {
        new AlertDialog.Builder(getActivity())
                .setTitle("查看详情")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra returns early, so the waiting text and the touch block
            // stay on.
            if (!intent.hasExtra(IKEY_RESULT)) {
                return;
            }
            hideProgress();
            AnalysisResult result = (AnalysisResult) intent.getSerializableExtra(IKEY_RESULT);
            // A null result means the leak no longer exists. The tapped row's leak key is handed to
            // removeOnFinalize, and then the list is rebuilt.
            if (null == result) {
                Toast.makeText(getActivity(), "该泄漏不存在！", Toast.LENGTH_SHORT).show();
                // Of the row's three entries, only "key" is passed on; the loop skips "status" and
                // "value".
                Map<String, Object> elements = mDatas.get(mClickedPosition);
                Set<Map.Entry<String, Object>> findKey = elements.entrySet();
                for (Map.Entry<String, Object> kv : findKey)
                {
                    if (!"key".equals(kv.getKey()))
                        continue;
                    String leakKey =  kv.getValue().toString();
                    LeakerHelper.getInstance().removeOnFinalize(leakKey);
                }
                parseData();
                return;
            }
            // Caching the trace under the tapped position lets later taps on that row skip the
            // analysis, until the next parseData rebuilds the cache.
            mCaches.put(mClickedPosition, result.leakTrace.toString());
            showDetailsDialog(result.leakTrace.toString());
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // memoryType is set in onCreateView before onStart runs, and onStop checks the same
        // condition, so each registration has a matching unregistration.
        if (MEM_TYPE_LEAK == memoryType) {
            IntentFilter filter = new IntentFilter(BROADCAST_ACTION_DISPLAY_TRACE_MSG);
            getActivity().registerReceiver(mReciver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MEM_TYPE_LEAK == memoryType) {
            getActivity().unregisterReceiver(mReciver);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void parseData()
    {
        // The rows are built apart and swapped in on the main thread, so the adapter's list never
        // changes under a layout.
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        final HashMap<Integer, String> caches = new HashMap<>();

        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids) {
                Map<String, Object> data = null;

                // In leak mode the map holds the confirmed leaks, then the "@DEVIDER@" marker,
                // then the entries of LeakerHelper's leaker map.
                Map<String, Object> finalMap = (MEM_TYPE_LOG == memoryType) ? getLogMemoryMap() : getLeakMemoryMap();

                String status = "已经泄漏";
                // 分隔符之前的条目为已确认的泄漏
                boolean phase = true;
                // Example: with entries A, B, "@DEVIDER@", C, the rows are A and B as confirmed
                // leaks at positions 0 and 1 and C as a suspected leak at position 2. caches
                // becomes {0: A, 1: B}, and C has no cached trace.
                for (Map.Entry<String, Object> entry: finalMap.entrySet())
                {
                    data = new LinkedHashMap<String, Object>();
                    if (MEM_TYPE_LOG == memoryType)
                    {
                        status = "后台运行";
                    }
                    else
                    {
                        if (entry.getKey().equals("@DEVIDER@"))
                        {
                            status = "疑似泄漏";
                            phase = false;
                            continue;
                        }
                        // rows.size() before the add is the index this row will take. The marker
                        // is skipped with continue, so it takes no row and shifts no index.
                        if (phase)
                            caches.put(rows.size(), entry.getKey());
                    }

                    data.put("key", entry.getKey());
                    data.put("status", status);
                    data.put("value", entry.getValue());

                    rows.add(data);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread; the rows built in the background replace the list here.
                mDatas.clear();
                mDatas.addAll(rows);
                // The cache is reset to the confirmed-leak paths, dropping traces stored by
                // earlier taps whose positions may now point at other rows.
                mCaches.clear();
                mCaches.putAll(caches);
                simpleAdapter.notifyDataSetChanged();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private Map<String, Object> getLogMemoryMap()
    {
        return LeakerHelper.getInstance().getRunningMap();
    }

    private Map<String, Object> getLeakMemoryMap()
    {
        // Insertion order places the confirmed leaks from the file before the marker and the
        // leaker map's entries after it; each trace keeps the position of its first appearance.
        Map<String, Object> leakMaps = new LinkedHashMap<>();
        BufferedReader bufReader = null;
        try {
            FileReader reader= new FileReader(PathUtils.getCacheFile(getActivity(), null, "leaker.log"));
            bufReader = new BufferedReader(reader);
            String line = null;

            while((line = bufReader.readLine()) != null)
            {
                CanaryLog.d("read leaker con: %s", line);
                // Each line is read as one JSON AnalysisResult. Lines that parse to null or report
                // no leak add nothing.
                AnalysisResult result = new Gson().fromJson(line, AnalysisResult.class);
                if (null == result || false == result.leakFound)
                {
                    continue;
                }
                // Counts are kept as strings keyed by trace text: a trace seen three times goes
                // "1", then "2", then "3".
                String leakPath = result.leakTrace.toString();
                if (leakMaps.containsKey(leakPath))
                {
                    String val = String.valueOf((Integer.parseInt(leakMaps.get(leakPath).toString()) + 1));
                    leakMaps.put(leakPath, val);
                }
                else
                {
                    leakMaps.put(leakPath, "1");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }


        Object obj = null;
        leakMaps.put("@DEVIDER@", obj);
        // A key already in the map keeps its earlier position when putAll replaces its value, so
        // such a leaker-map entry stays before the marker.
        leakMaps.putAll(LeakerHelper.getInstance().getLeakerMap());
        return leakMaps;
    }

    /**
     * Walks framework fields by reflection: the Application's mLoadedApk, its mActivityThread,
     * that object's mActivities map, and the "activity" field of each record in it. The result is
     * empty if mActivities is not a Map and null if any step throws.
     */
    private List<Activity> getActivitiesByApplication(Application application) {
        List<Activity> list = new ArrayList<>();
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);

            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);

            Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Object activities = activitiesField.get(activityThread);
            if (activities instanceof Map) {
                Map activitiesMap = (Map) activities;
                Set<Map.Entry> entries = activitiesMap.entrySet();

                for (Map.Entry entry: entries) {
                    Object activityClientRecord = entry.getValue();
                    Class activityClientRecordClass = activityClientRecord.getClass();
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityClientRecord);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
        }

        return list;
    }
}
