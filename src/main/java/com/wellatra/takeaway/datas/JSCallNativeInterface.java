/*
 * Lets JavaScript in a WebView call native code: the page can ask for the signed-in user's
 * details, report an expired token, open another URL, or close the top screen. Methods marked
 * @JavascriptInterface run on a WebView background thread, not the UI thread. So getUserInfo posts
 * its work back to the view before touching it, and it answers by loading a javascript: URL that
 * calls the page's callBackToken function. The activity and WebView given to the constructor are
 * kept for the object's life and used by every call.
 */
package com.wellatra.takeaway.datas;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.datas.fragment.DatasFragment;
import com.wellatra.takeaway.home.ProtectAppManager;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * js访问接口
 * </p>
 */
public class JSCallNativeInterface {

    /**
     * The view whose page calls in; replies are injected back into it.
     */
    private WebView webView;
    /**
     * Context for logout, toasts and navigation; tokenDisable finishes it.
     */
    private Activity activity;
    private static final String TAG = "JSInterface";

    public JSCallNativeInterface(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    @JavascriptInterface
    public void getUserInfo() {//token
        Log.d("hzk", "js调用了该方法");
        // Posted to the view's thread because getUrl and loadUrl must run on the UI thread, while
        // this method is entered from a JavaScript binding thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // only pages on the data report's host get the token and ids, not a site a link led to
                if (!Uri.parse(DatasFragment.REPORT_URL).getHost().equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                    return;
                }
                // A raw Map so values of mixed types can go in; Gson writes it as a JSON object
                // literal.
                Map map = new HashMap<>();
                map.put("pid", BasicUserParams.getInstance().getPid());
                map.put("storeId", BasicUserParams.getInstance().getStoreId());
                map.put("wid", BasicUserParams.getInstance().getWid());
                map.put("token", BasicUserParams.getInstance().getToken());
                map.put("osType", "android");
                map.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
                map.put("osVersion", CommonUtils.getAndroidSDKVersion());
                map.put("deviceType", CommonUtils.getPhoneInfo());
                map.put("storeName", BasicUserParams.getInstance().getStoreName());
                Gson gson = new Gson();
                String json = gson.toJson(map);
                String action = "action";
                // With json {"a":1} this yields javascript:callBackToken('action',{"a":1}), so the
                // page gets a quoted string and an object literal, not a JSON string to parse.
                String url = String.format("javascript:callBackToken('%s',%s)", action, json);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Copies the last store, pid, wid and md5 onto the application object before logout runs. It
     * then stops printer pushes, logs out, clears Bluetooth state and opens the login screen.
     */
    @JavascriptInterface
    public void tokenDisable() {
        //token 失效，取回token最后用户信息，重新登录
        TakeawayApplication.getInstance().setStoreId(BasicUserParams.getInstance().getStoreId());
        TakeawayApplication.getInstance().setPid(BasicUserParams.getInstance().getPid());
        TakeawayApplication.getInstance().setWid(BasicUserParams.getInstance().getWid());
        TakeawayApplication.getInstance().setMd5(BasicUserParams.getInstance().getMd5());
        //停止推送的打印机
        LocalBluetoothManager
                .getInstance()
                .setPushCallback(null);

        //消息相关
        UserManager.getInstance().logout(activity);
        MsgNoticeManager.getInstance().exitMsg(activity);
        //清理内存中的打印机状态
        LocalBluetoothManager.getInstance().getmBlueToothService().clearConnectedBleDevice();
        LocalBluetoothManager.getInstance().getmBlueToothService().stop();

        Toast.makeText(activity, "退出登录", Toast.LENGTH_LONG).show();
        IntentUtils.entryLoginActivity(activity);
        activity.finish();

    }

    /**
     * Opens url in a new WebViewActivity started from the bridge's activity.
     */
    @JavascriptInterface
    public void navigateTo(String url) {
        WebViewActivity.startWebView(activity, null, url, true);
    }

    @JavascriptInterface
    public void navigateBack() {
        // Finishes whichever activity is tracked as top, which may not be the one holding this
        // bridge; does nothing if none is tracked.
        if (ProtectAppManager.getTopActivity() != null) {
            ProtectAppManager.getTopActivity().finish();
        }
    }
}
