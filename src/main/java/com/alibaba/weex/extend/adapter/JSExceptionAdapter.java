/*
 * A process-wide singleton holds the shown page weakly. handleJSException puts that page's simple
 * class name in front of the message, for example "x" from WXPageActivity becomes "WXPageActivity:
 * x", then logs the text and posts it to the crash-report library as a caught exception.
 */
package com.alibaba.weex.extend.adapter;

import android.app.Activity;

import com.taobao.weex.utils.WXLogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

/**
 * Reports the JS and render errors of the Weex pages to the crash service, naming the page shown.
 */
public class JSExceptionAdapter {
    private static final JSExceptionAdapter instance = new JSExceptionAdapter();
    /**
     * Weak, so a destroyed page is not kept alive; while empty, reports carry no page prefix.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static JSExceptionAdapter getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void handleJSException(String exception) {
        Activity activity = currentActivity.get();
        String report = (activity == null ? "" : activity.getClass().getSimpleName() + ": ") + exception;
        WXLogUtils.e(report);
        CrashReport.postCatchedException(new Throwable(report), Thread.currentThread(), true);
    }
}
