/*
 * Shows recorded requests from the cache file request.log as a list, last line first, with a
 * detail pane for one entry. onCreate wires the views and calls parseData. parseData reads and
 * parses the file on an AsyncTask into mInfos, then moves the entries into mDatas, the adapter's
 * list, on the main thread. Tapping a row fills the detail pane with the full URL and
 * pretty-printed params and response. The right button copies the open detail, or, in list mode,
 * deletes the file and closes. Left and back close the detail pane before leaving.
 */
package com.comm.log;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.log.adapter.LogInfoAdapter;
import com.comm.log.leaker.major.CanaryLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogListViewActivity extends Activity implements View.OnClickListener {

    private ListView               mlistView;
    private LogInfoAdapter         infoAdapter;
    /**
     * Staging list filled by parseLogLine on the background thread and emptied in onPostExecute.
     */
    private ArrayList<Map<String, Object>> mInfos = new ArrayList<>();
    /**
     * Backs the adapter and is changed only on the main thread; every change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> mDatas = new ArrayList<>();
    private ClipboardManager myClipboard;
    private ScrollView llDetail;
    private TextView   tvUrl;
    private TextView   tvParams;
    private TextView   tvCopyRight;
    private TextView   tvCopyGT;
    private TextView   tvReturn;

    /**
     * Lock held by readLogFromFile for the whole read; it is public static so other code can take
     * the same lock.
     */
    public static Object sync_file = new Object();
    /**
     * Static flag, true from onCreate until onDestroy.
     */
    public static boolean isActive   = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 修改状态栏颜色，5.0以上可以使用
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#2589ff"));//修改颜色

        }
        setContentView(R.layout.activity_log_list);
        isActive = true;
        myClipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        llDetail = findViewById(R.id.llDetail);
        tvUrl = findViewById(R.id.tvUrl);
        tvParams = findViewById(R.id.tvParams);
        tvCopyRight = findViewById(R.id.tvCopyRight);
        tvCopyGT = findViewById(R.id.tvCopyGT);
        tvCopyGT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvReturn is assigned further down, but this runs only on a click, after onCreate
                // has finished.
                String paramsStr = tvReturn.getText().toString();
                if (TextUtils.isEmpty(paramsStr)) return;
                int startIndex = paramsStr.indexOf("globalTicket");
                if (startIndex < 0) return;

                // This copies from "globalTicket" through the first comma after it, inclusive. For
                // example, `"globalTicket":"ab","x":1` yields `globalTicket":"ab",`. With no
                // comma, indexOf gives -1, plus one makes 0, and an empty string is copied.
                paramsStr = paramsStr.substring(startIndex, paramsStr.length());
                paramsStr = paramsStr.substring(0, paramsStr.indexOf(",") + 1);
                ClipData myClip = ClipData.newPlainText("text", paramsStr);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "复制成功",
                        Toast.LENGTH_SHORT).show();
            }
        });
        tvReturn = findViewById(R.id.tvReturn);

        // In list mode the right button reads "clear"; opening a row switches it to "copy".
        tvCopyRight.setText("清空");
        tvCopyGT.setVisibility(View.GONE);
        mlistView = (ListView) findViewById(R.id.lv);
        // The adapter holds mDatas itself, so mutating that list and notifying refreshes the rows.
        infoAdapter = new LogInfoAdapter(mDatas);
        mlistView.setAdapter(infoAdapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                llDetail.setVisibility(View.VISIBLE);
                // position indexes mDatas directly; initUrl is the full URL, while "url" holds the
                // shortened display path.
                tvUrl.setText((String) mDatas.get(position).get("initUrl"));
                // params and return were stored as raw strings and are pretty-printed only when
                // shown; return was already checked to be a JSON object during parsing.
                tvParams.setText(jsonFormatter((String) mDatas.get(position).get("params")));
                tvReturn.setText(jsonFormatter((String) mDatas.get(position).get("return")));
                tvCopyRight.setText("复制");
                tvCopyGT.setVisibility(View.VISIBLE);
            }
        });
        // Loading starts after the adapter is attached, so the notify in onPostExecute refreshes a
        // live list.
        parseData();
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    /**
     * In detail mode this closes the pane and copies the shown entry; otherwise it deletes the log
     * file, empties the list and finishes.
     */
    public void onNaviRightClick(View view) {
        if (llDetail.getVisibility() == View.VISIBLE) {
            llDetail.setVisibility(View.GONE);
            tvCopyRight.setText("清空");
            tvCopyGT.setVisibility(View.GONE);
            // The hidden views still hold their text, so reading them after hiding gives the entry
            // that was on screen.
            String paramsStr = "请求接口\n" + tvUrl.getText().toString() + "\n参数\n" + tvParams.getText().toString() + "\n服务端返回\n" + tvReturn.getText().toString();
            copy(paramsStr);
            return;
        }
        File dateFile = PathUtils.getCacheFile(this, null, "request.log");
        dateFile.delete();
        mDatas.clear();
        infoAdapter.notifyDataSetChanged();
        finish();
    }

    public void onNaviLeftClick(View view) {
        if (llDetail.getVisibility() == View.VISIBLE) {
            llDetail.setVisibility(View.GONE);
            tvCopyRight.setText("清空");
            tvCopyGT.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (llDetail.getVisibility() == View.VISIBLE) {
            llDetail.setVisibility(View.GONE);
            tvCopyRight.setText("清空");
            tvCopyGT.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Each line must be a JSON object with url, time and return. A line whose time is not a long,
     * or whose return is not a JSON object, is dropped, and nothing is added.
     */
    public void parseLogLine(String log) {
        if (TextUtils.isEmpty(log)) return;
        try {
            JSONObject jsonObject = new JSONObject(log);
            Map<String, Object> map = new HashMap<String, Object>();

            String url = jsonObject.optString("url");
            int slash = url.indexOf("/", 10);
            map.put("url", slash < 0 ? url : url.substring(slash, url.length()));
            map.put("initUrl", url);

            String sdTime = jsonObject.optString("time");
            map.put("time", TimeUtils.formatDateWithMsgList(Long.parseLong(sdTime)));

            String res = jsonObject.optString("return");
            map.put("return", res);
            // return must itself be a JSON object, or the JSONException drops the line. result is
            // true only when the envelope's errorCode reads as "0".
            JSONObject jsonRes = new JSONObject(res);
            map.put("result", jsonRes.optString("errorCode").equals("0"));

            String params = jsonObject.optString("params");
            map.put("params", params);
            // When params carry appApiName, the display URL is rebuilt from the last dot segment
            // of its value. For `{"appApiName":"a.b.getUser","x":1}`, i1 lands on the colon and i2
            // on the comma. substring(i1, i2-1) drops the closing quote, leaving `:"a.b.getUser`,
            // which splits to getUser. "/kaleido/kaleidoProcess" becomes "/getUser".
            if (params.contains("appApiName")) {
                String url_ = (String) map.get("url");
                int i1 = params.indexOf("appApiName");
                i1 = params.indexOf(":", i1);
                int i2 = params.indexOf(",", i1);
                if (i2 == -1) {
                    i2 = params.indexOf("}", i1);
                }
                // If neither a comma nor a closing brace follows the name, the whole line is
                // dropped rather than added with the plain URL.
                if (i2 == -1) {
                    return;
                }
                String apiArr = params.substring(i1, i2 - 1);
                String[] split = apiArr.split("\\.");
                if (split == null || split.length <= 0) {
                    return;
                }
                String apiName = split[split.length - 1];
                url_ = url_.replace("/kaleido/kaleidoProcess", "");
                map.put("url", url_ + "/" + apiName);
            }
            // Only fully parsed lines reach mInfos.
            mInfos.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void parseData() {
        // File reading runs off the main thread; onPostExecute runs on the main thread, where
        // mDatas and the adapter may be touched.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                readLogFromFile();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // mInfos is cleared after the move so a later parseData does not add the same
                // entries twice.
                mDatas.addAll(mInfos);
                mInfos.clear();
                infoAdapter.notifyDataSetChanged();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    public void readLogFromFile() {
        FileReader fr = null;
        BufferedReader br = null;
        // The whole read, including the reversal, happens under sync_file.
        synchronized (sync_file) {
            try {
                fr = new FileReader(PathUtils.getCacheFile(this, null, "request.log")
                        .getPath());
                br = new BufferedReader(fr);
                String log = null;
                // A missing file raises FileNotFoundException here and the list simply stays
                // empty.
                while ((log = br.readLine()) != null) {
                    CanaryLog.d("readLogFromFile: %s", log);
                    parseLogLine(log);
                }
                // File order is reversed so the last line read appears at the top.
                Collections.reverse(mInfos);
                // The readers are closed and nulled on success so the finally block does not close
                // them again; after an exception, finally closes whatever was opened.
                fr.close();
                fr = null;
                br.close();
                br = null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //实现文本复制功能
    public void copy(String content) {
        //文本复制
        ClipData myClip = ClipData.newPlainText("text", content);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(getApplicationContext(), "复制成功",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the string with Gson and prints it again with indentation.
     */
    public static String jsonFormatter(String uglyJSONString) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonParser jp = new JsonParser();
        JsonElement je = jp.parse(uglyJSONString);
        String prettyJsonString = gson.toJson(je);
        return prettyJsonString;
    }
}
