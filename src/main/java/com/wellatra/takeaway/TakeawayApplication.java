/*
 * Application object of the app. On creation it stores itself in a static field, then sets up
 * preferences, hosts, activity lifecycle tracking, Bluetooth, uploads and the Weex event module,
 * and adds debug tools according to the log switch. The static getters give that instance to code
 * without a Context; they return null before onCreate has run.
 */
package com.wellatra.takeaway;

import android.app.Application;
import android.content.Context;

import com.alibaba.weex.extend.module.WXEventModule;
import com.comm.log.ShakeListenerUtil;
import com.comm.log.leaker.major.LeakerHelper;
import com.wellatra.common.utils.LogUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.base.Host;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.common.upload.UploadHelper;
import com.wellatra.takeaway.home.ProtectAppManager;
import com.wellatra.takeaway.util.SPUtils;
import com.taobao.weex.WXSDKEngine;

public class TakeawayApplication extends Application {

    private static TakeawayApplication instance;

    /** The session's ids as they were when it last ended. */
    private long storeId;
    private long pid;
    private long wid;
    private String md5;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any initialiser below that calls getInstance gets this object.
        instance = this;
        SharedPreferencesUtils.init(this);
        new SPUtils().init(this);
        Host.initHost();
        ProtectAppManager.getInstance().registerActivityLifecycleCallbacks(this);
        LocalBluetoothManager.getInstance().init(this);
        UploadHelper.initUpLoad(this);

        // Weex pages that call the module named event reach WXEventModule.
        WXSDKEngine.registerModule("event", WXEventModule.class);

        // Debug tools (com.comm.log): their installation goes here.
        LeakerHelper.install(this, LogUtils.isOpenLog());
        if (LogUtils.isOpenLog()) {
            new ShakeListenerUtil(this).registerListener(this);
        }
    }

    public static TakeawayApplication getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static String getApplicationName(Context context) {
        // The label from the app's manifest as the user sees it.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setWid(long wid) {
        this.wid = wid;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
