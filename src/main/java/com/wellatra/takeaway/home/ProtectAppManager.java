/*
 * Keeps a process-wide view of app visibility by counting the activities between onStart and
 * onStop and remembering the last resumed activity. The single instance only sees events after
 * registerActivityLifecycleCallbacks has been called with the Application, so that call belongs
 * early in startup.
 */
package com.wellatra.takeaway.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 跟踪应用前后台状态及当前顶层Activity
 */

public class ProtectAppManager implements Application.ActivityLifecycleCallbacks {
    private static ProtectAppManager instance;
    private static Activity topActivity;
    /**
     * 应用APP被回收后立即启动
     **/
    public static final int APP_STATUS_FORCEKILL = -1;
    /**
     * APP正常运行，或者APP热启动
     **/
    public static final int APP_STATUS_RUNING = 0;
    public static final int APP_STATUS_LOGIN = 1;
    public static final int APP_STATUS_LOGOUT = 2;
    /**
     * 踢掉
     **/
    public static final int APP_STATUS_KICK_OUT = 3;
    /**
     * Starts at APP_STATUS_FORCEKILL, and nothing in this class changes it.
     */
    public static int mAppStatus = APP_STATUS_FORCEKILL;
    /**
     * Net count of started activities. When A opens B, B's onStart runs before A's onStop, so the
     * count goes 1, 2, 1 and never reaches 0. It hits 0 only when the last visible activity stops,
     * which marks the app as in the background.
     */
    private int foregroundActivityCount = 0;
    private boolean isForeground = false;
    private boolean statisticsActiveStatus = false;

    private ProtectAppManager() {

    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static ProtectAppManager getInstance() {
        if (instance == null) {
            synchronized (ProtectAppManager.class) {
                if (instance == null) {
                    instance = new ProtectAppManager();
                }
            }
        }
        return instance;
    }

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        //当前activity已显示
        foregroundActivityCount++;
        isForeground = true;
        if (!statisticsActiveStatus) {
            statisticsActiveStatus = true;
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        // Set on every resume and not cleared on stop or destroy, so it can point to an activity
        // that is no longer visible.
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundActivityCount--;
        if (foregroundActivityCount == 0) {
            //当前已无任何activity可见|表示应用进入后台
            isForeground = false;
            statisticsActiveStatus = false;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void registerActivityLifecycleCallbacks(Application app){
        app.registerActivityLifecycleCallbacks(this);
    }
}
