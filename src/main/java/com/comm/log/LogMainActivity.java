/*
 * Shows a menu of six debug tools and runs the one tapped. onCreate fills the adapter with fixed
 * LogFunctionVO entries. onItemClick reads the tapped entry back from the adapter and switches on
 * its type: it opens one of three activities, starts one of two intents, or wipes cached mini-app
 * data. clearFolder is the recursive delete used by the last case.
 */
package com.comm.log;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.comm.log.adapter.LogFunctionsAdapter;
import com.comm.log.vo.LogFunctionVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogMainActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView lvLogFunctions;
    private LogFunctionsAdapter logFunctionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 修改状态栏颜色，5.0以上可以使用
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#2589ff"));//修改颜色

        }
        setContentView(R.layout.activity_log_main);

        lvLogFunctions = findViewById(R.id.lv_functions);
        logFunctionsAdapter = new LogFunctionsAdapter();
        lvLogFunctions.setAdapter(logFunctionsAdapter);
        lvLogFunctions.setOnItemClickListener(this);

        List<LogFunctionVO> logFunctions = new ArrayList<LogFunctionVO>();
        // The list shows entries in the order they are added here; onItemClick dispatches on
        // getType(), not on position.
        logFunctions.add(new LogFunctionVO(1,"接口信息",1,R.drawable.icon_interface_info));
        logFunctions.add(new LogFunctionVO(2,"内存监控",2,R.drawable.icon_memory_monitor));
        logFunctions.add(new LogFunctionVO(3,"切换环境",3,R.drawable.icon_env_switch));
        logFunctions.add(new LogFunctionVO(4,"越权",4,R.drawable.icon_power));
        logFunctions.add(new LogFunctionVO(5,"手动更新WMiniApp包",5,R.drawable.icon_manual_update));
        logFunctions.add(new LogFunctionVO(6,"手动清理WMiniApp包",6,R.drawable.icon_manual_clear));
        logFunctionsAdapter.addItems(logFunctions);

    }

    /**
     * Only the back view is handled; clicks on any other id are ignored.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogFunctionVO logFunctionVO = logFunctionsAdapter.getItem(position);
        int type = logFunctionVO.getType();

        // A type outside 1 to 6 does nothing.
        switch (type){
            case 1:
                Intent intent = new Intent();
                intent.setClass(LogMainActivity.this,LogListViewActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent();
                intent.setClass(LogMainActivity.this,LogMemoryActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent();
                intent.setClass(LogMainActivity.this,SwitchHostActivity.class);
                startActivity(intent);
                break;
            case 4:
                // Because the target is named by a string, its class need not be on this module's
                // classpath. When it is absent, startActivity throws and the toast asks the user
                // to turn the feature on first.
                try {
                    intent = new Intent();
                    intent.setClassName(this,"com.wellatra.overpowertool.activity.LdapLoginActivity");
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(this,"请先打开越权开关",Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                try{
                    // The implicit action is limited to this app's own package, so only a
                    // component inside the app can answer. If there is none, the exception leads
                    // to a toast saying the SDK is not integrated.
                    intent = new Intent("com.wellatra.hybrid.activity.WMiniAppSDK_CUSTOM_DOWNLOAD_PKG");
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this,"你还没有集成WMiniAppSdk",Toast.LENGTH_LONG).show();
                }
                break;
            case 6:
                // This clears the preference file and everything under files/hybrid_webapp.
                // apply() writes the cleared preferences in the background.
                SharedPreferences hb_sp_object = this.getSharedPreferences("hb_sp_name_object", 0);
                hb_sp_object.edit().clear().apply();
                File wmaDir = new File(getFilesDir(), "hybrid_webapp");
                // Only the folder's contents are removed; the hybrid_webapp folder itself stays.
                clearFolder(wmaDir);
                Toast.makeText(this,"清理完成",Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Deletes depth-first and returns how many entries, directories included, were removed.
     * Children go first because File.delete fails on a non-empty directory. For dir/a/x the count
     * is 2: x, then a. A folder that cannot be listed returns 0. The class lock is reentrant, so
     * the recursive calls do not block.
     */
    public static int clearFolder(File folder) {
        synchronized (LogMainActivity.class) {
            File[] files = folder.listFiles();
            int delCount = 0;
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        delCount += clearFolder(f);
                    }
                    if (f.delete()) {
                        delCount++;
                    }
                }
            }
            return delCount;
        }
    }
}
