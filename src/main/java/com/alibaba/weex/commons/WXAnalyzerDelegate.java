package com.alibaba.weex.commons;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Render analysis of a Weex page: logs how long the page took from its creation to a rendered
 * bundle, and its render errors. It neither wraps the page's view nor takes keys.
 */
public class WXAnalyzerDelegate {
    private final String page;
    private long createTime;

    public WXAnalyzerDelegate(Context context) {
        page = context == null ? "" : context.getClass().getSimpleName();
    }

    public void onCreate() {
        createTime = SystemClock.elapsedRealtime();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** The view to show for the page; the page's own view. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        WXLogUtils.d(page + " rendered in " + (SystemClock.elapsedRealtime() - createTime) + " ms");
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        WXLogUtils.e(page + " render error " + errCode + ": " + msg);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
