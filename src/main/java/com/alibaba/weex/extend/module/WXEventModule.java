/*
 * Exposes native Android features to Weex JavaScript pages as a module: page navigation, image
 * thumbnailing, push and crash-report hooks, camera-permission-gated QR scanning, Bluetooth
 * printer setup, clipboard access, upgrade info and a chained login. The Weex bridge calls each
 * @JSMethod with the page's instance in mWXSDKInstance, and most methods cast that instance's
 * context to Activity. Flows that answer later (scan, service choice, printer setup, login) park
 * the page's JSCallback in the single mJsCallback slot. They then start an activity, a permission
 * request or an Rx call. The answer comes back through onActivityResult,
 * onRequestPermissionsResult or the subscribers, which read and usually clear that slot. Login is
 * a strict sequence: login, then services, then stores, then rights, each step starting the next
 * only when exactly one item comes back.
 */
package com.alibaba.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.weex.WXPageActivity;
import com.alibaba.weex.commons.ActivityManager;
import com.alibaba.weex.extend.module.environment.AppEnvironment;
import com.alibaba.weex.util.BitmapUtil;
import com.alibaba.weex.util.SQLiteHelper;
import com.alibaba.weex.util.Track;
import com.google.zxing.client.android.CaptureActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mid.util.Util;
import com.tencent.sonic.browser.BrowserActivity;
import com.tencent.sonic.browser.PureBrowserActivity;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.ChooseServiceActivity;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.model.LoginModel;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One module instance serves one Weex page, so mJsCallback holds at most one pending reply for
 * that page at a time.
 */
public class WXEventModule extends WXModule {

    /**
     * Created once in the constructor and reused by the login chain (nativeLogin, getServices,
     * getStoreList, getRights).
     */
    private LoginModel model;
    /**
     * The action and category below are set together in openURL so the intent is built for
     * WXPageActivity as a Weex page intent.
     */
    private static final String WEEX_ACTION = "com.taobao.android.intent.action.WEEX";
    private static final String WEEX_CATEGORY = "com.taobao.android.intent.category.WEEX";
    /**
     * The request codes 9, 16 and 17 come back in onRequestPermissionsResult and choose what runs
     * after the permission is granted.
     */
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 9;
    private final static int FACEID_CAMERA_PERMISSION_REQUEST_CODE = 16;
    private final static int BLUETOOTH_PERMISSION_REQUEST_CODE = 17;
    /**
     * Activity request codes matched in onActivityResult; 10001 carries a scan result and 10002 a
     * chosen service.
     */
    private final static int REQUEST_SCAN_CODE = 10001;
    private final static int REQUEST_SELECT_SERVICE_CODE = 10002;
    private String mBizToken;
    /**
     * Shared reply slot for asynchronous flows. A new call to openQRScanForResult,
     * openSelectService, goAddPrintPage, nativePay or nativeLogin replaces whatever callback was
     * stored before, so only the latest caller gets an answer.
     */
    private JSCallback mJsCallback;

    public WXEventModule() {
        model = new LoginModel();
    }

    /**
     * Returns the lowercased text after the last dot, e.g. "photo.JPG" gives "jpg". A path with no
     * dot, or whose only dot is at index 0, gives "".
     */
    public String getFileExt(String path){
        String ext = "";
        int beginIndex = path.lastIndexOf('.');
        if(beginIndex>0){
            ext=path.substring(beginIndex+1);
        }
        return  ext.toLowerCase();
    }

    /**
     * Returns the path without its last dot and suffix, e.g. "/sd/a.png" gives "/sd/a". It uses
     * the same index>0 rule as getFileExt, so the two split the path at the same point.
     */
    public String subStringToExt(String path) {
        String subStr = path;
        int beginIndex = path.lastIndexOf('.');
        if(beginIndex>0){
            subStr =path.substring(0,beginIndex);
        }
        return  subStr;
    }



    /**
     * 注册成功执行的动作
     */
    @JSMethod(uiThread=true)
    public void registerSuccess(HashMap<String, Object> userMap,HashMap<String, Object> shopMap){
        // User and shop are cached from the JS maps before leaving, so the main activity can read
        // them from UserManager.
        UserVo userVo = new UserVo();
        userVo.formatFromMapParams(userMap);
        UserManager.getInstance().cacheUser(mWXSDKInstance.getContext(), userVo);
        ShopVo shopVo = new ShopVo();
        shopVo.formatFromMapParams(shopMap);
        UserManager.getInstance().cacheShop(mWXSDKInstance.getContext(), shopVo);
        // The current activity is finished after main is started, so Back from main does not
        // return to the registration page.
        IntentUtils.entryMainActivity(mWXSDKInstance.getContext());
        ((Activity) mWXSDKInstance.getContext()).finish();
    }


    /**
     * 进入主页
     */
    @JSMethod(uiThread=true)
    public void entryMainActivity(){
        // Opens main with its default tab; entryOrderActivity below opens the same activity on
        // another tab.
        IntentUtils.entryMainActivity(mWXSDKInstance.getContext());
    }

    /**
     * 进入订单页
     */
    @JSMethod(uiThread=true)
    public void entryOrderActivity(){
        // tabIndex 1 picks the order tab; the bundle is passed through IntentUtils to the main
        // activity.
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex",1);
        IntentUtils.entryMainActivity(mWXSDKInstance.getContext(),bundle);
    }

    /**
     * 进入H5某个Native页page  for H5 call
     */
    @JSMethod(uiThread=true)
    public void goToNativePage(String page){
        // Null or empty page names are ignored. Only "login" is acted on, and any other value does
        // nothing.
        if (TextUtils.isEmpty(page)) {
            return;
        }

        if ("login".equals(page)) {
            // The login screen is opened and the current page is finished, so the user cannot go
            // back into the page they left.
            IntentUtils.entryLoginActivity(mWXSDKInstance.getContext());
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }

    /**
     * uiThread=false lets JS get this return value synchronously. The value is the cached user's
     * mail field.
     */
    @JSMethod(uiThread=false)
    public String getSessionId(){
        return UserManager.getInstance().getUserVO().getMail();
    }

    @JSMethod(uiThread=true)
    public void imageScale(HashMap<String, Object> dict,JSCallback callback){
        // Every dict value must be a String: quality and defineWidth are parsed as numbers, so a
        // missing or non-numeric value throws before any file work.
        String path = (String)dict.get("path");
        String quality = (String)dict.get("quality");
        String defineWidth =  (String)dict.get("defineWidth");
        float compressQuality = Float.parseFloat(quality);
        int compressWidth = Integer.parseInt(defineWidth);
        path = path.startsWith("file://") ?
                path.replaceFirst("^file://","") : path;
        Bitmap  originBitmap = BitmapFactory.decodeFile(path);
        // The bitmap is first fitted to the requested width, then compressed. Quality 0.8 becomes
        // 80 via (int)(0.8*100.0), and 800 is passed as the other limit.
        originBitmap = BitmapUtil.fitBitmap(originBitmap,compressWidth);
        Bitmap compressBitmap = BitmapUtil.compressImage(originBitmap,(int)((double) compressQuality * 100.0),800);
        String ext  = getFileExt(path);
        // The name returned to JS is the md5 of the source path plus the suffix, while the file
        // written sits next to the source. For "/sd/a.png" with quality "0.8" and width "600" the
        // file is "/sd/a-thumbnail-0.8-600.png".
        String compressFileName = Util.md5(path)+"-thumbnail-"+quality+"-"+defineWidth+"."+ext;
        String compressPath = subStringToExt(path)+"-thumbnail-"+quality+"-"+defineWidth+"."+ext;
        FileOutputStream fos = null;
        boolean ok = true;
        try {
            fos = new FileOutputStream(compressPath);
            // The extension picks the encoder: only "png" writes PNG, and every other extension,
            // including "", writes JPEG. Both write at quality 100 because scaling was already
            // applied above.
            if ("png".equals(ext)) {
                compressBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }else {
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (Exception e) {
            // A write failure is logged and reported to the crash reporter without being rethrown,
            // and ok=false is sent in the finally block.
            ok = false;
            WXLogUtils.d(e.toString());
            CrashReport.postCatchedException(new Throwable(e.toString()), Thread.currentThread(), true);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The reply is built in finally, so JS gets ok, path and fileName whether the
                // write succeeded or not, as long as closing the stream does not throw.
                Map<String, Object> fields = new HashMap<>();
                fields.put("ok",ok);
                fields.put("path",compressPath);
                fields.put("fileName",compressFileName);
                callback.invoke(fields);
            } catch (IOException e) {
                WXLogUtils.d(e.toString());
                CrashReport.postCatchedException(new Throwable(e.toString()), Thread.currentThread(), true);
            }
        }
    }


    /**
     * 注册推送用户ID
     * @param uid
     */
    @JSMethod(uiThread = true)
    public void registAnalysisUserId(String uid) {
        // Null or empty ids are ignored; otherwise the device is registered with the push service
        // under this account id.
        if (uid != null && !uid.equals("")){
            XGPushManager.registerPush(mWXSDKInstance.getContext(), uid);
        }
    }

    /**
     * 反注册用户ID
     * @param uid
     */
    @JSMethod(uiThread = true)
    public void unRegistAnalysisUserId(String uid) {
        // Unregisters the whole device from push for this context.
        XGPushManager.unregisterPush(mWXSDKInstance.getContext());
    }

    /**
     * 注册推送并带回调
     * @param uid
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void registAnalysisUserIdCallBack(String uid,JSCallback callback) {
        if (uid != null && !uid.equals("")){
            // The callback is set on the inner handler before registration, so its onSuccess or
            // onFail can answer JS with the push token or ok=false.
            XGIOperateCallBackImpl operateCallBack = new XGIOperateCallBackImpl();
            operateCallBack.callback = callback;
            XGPushManager.registerPush(mWXSDKInstance.getContext(), uid, operateCallBack);
        }
    }

    /**
     * 注册一个标签
     * @param tag
     */
    @JSMethod(uiThread = true)
    public void registPushTag(String tag) {
        // Only a non-empty tag is sent to the push service.
        if (tag != null && !tag.equals("")){
            XGPushManager.setTag(mWXSDKInstance.getContext(), tag);
        }
    }

    /**
     * 获取设备唯一标识码
     */
    public String getDeviceUDID(){
        // Without an instance or context, the static UDID is returned unchanged, possibly unset.
        if(mWXSDKInstance != null && mWXSDKInstance.getContext() != null){
            Application app = ((Activity)mWXSDKInstance.getContext()).getApplication();
            try{
                // The device id is only read when READ_PHONE_STATE is granted. If it is denied,
                // the previous static value is returned.
                int permissionCheck = ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.READ_PHONE_STATE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // A null Application stores "", and a successful read overwrites the static
                    // AppEnvironment value shared with other code.
                    AppEnvironment.NATIVE_ANALYSIS_UDID = app == null?"":((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
            } catch (Exception e) {
                // Exceptions from the telephony read are reported to the crash reporter, and the
                // method still returns the current static value.
                CrashReport.postCatchedException(new Throwable(e.toString()), Thread.currentThread(), true);
            }
        }
        return AppEnvironment.NATIVE_ANALYSIS_UDID;
    }


    /**
     * 获取Native app信息
     */
    @JSMethod(uiThread=true)
    public void getAppInfo(JSCallback param) {
        // With no callback there is no reply and nothing is built.
        if (param != null) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("ok", true);
            // The reply mixes fixed values (appCode 81 and a fixed Bugly version string) with
            // runtime ones (push token, channel, app name).
            fields.put("deviceUdid", AppEnvironment.NATIVE_ANALYSIS_PUSH_TOKEN);
            fields.put("pushToken", AppEnvironment.NATIVE_ANALYSIS_PUSH_TOKEN);
            fields.put("appCode", 81); // 当前app版本号
            fields.put("buglyAppVersion", "3.2.16"); // 当前bugly版本号
            fields.put("channel", Bugly.getAppChannel());
            // appName falls back to "" when the instance has no context, so the key is always
            // present in the reply.
            if (mWXSDKInstance.getContext() != null) {
                fields.put("appName", TakeawayApplication.getApplicationName(mWXSDKInstance.getContext()));
            }else{
                fields.put("appName","");
            }
            param.invoke(fields);
        }
    }

    /**
     * 注册crash场景，目前只校验标签是否为数字
     */
    @JSMethod(uiThread=true)
    public void registCrashSceneTag (String tagId) {
        // A tag that is not a parseable int is reported to the crash reporter as a caught
        // exception. A valid tag has no further effect here.
        if (tagId != null && !tagId.equals("")) {
            try {
                Integer.parseInt(tagId);
            } catch (Exception e){
                CrashReport.postCatchedException(new Throwable(e.toString()), Thread.currentThread(), true);
            }
        }
    }

    /**
     *  选择外卖默认服务
     * @param callback
     */
    @JSMethod(uiThread=true)
    public void openSelectService(JSCallback callback){
        // The callback is kept for onActivityResult, which answers with the pid once
        // ChooseServiceActivity returns with code 10002.
        mJsCallback = callback;
        Intent intent = new Intent(mWXSDKInstance.getContext(), ChooseServiceActivity.class);
        intent.putExtra("forresult", true);
        // The chooser only starts from a WXPageActivity. From any other context the callback stays
        // stored and is never answered by this call.
        if(( Activity ) mWXSDKInstance.getContext() instanceof WXPageActivity) {
            (( Activity ) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_SELECT_SERVICE_CODE);
        }

    }

    @JSMethod(uiThread=true)
    public void printOrder(String printContent, String pid, String storeId){
        // Builds print params with fixed values 1 and 2 and two nulls, then sets channel and store
        // from the strings. Integer.valueOf and Long.valueOf throw NumberFormatException for
        // non-numeric pid or storeId.
        PrintFatherParamMvp2 param = new PrintFatherParamMvp2(
                printContent,
                1,
                2,
                null,
                null
        );
        param.setChannel(Integer.valueOf(pid));
        param.setStoreId(Long.valueOf(storeId));
        PrinterManager.getInstance().startManualPrint(param);
    }


    @JSMethod(uiThread=true)
    public void openQRScanForResult(JSCallback callback){
        // The callback is stored before any branch runs. Whichever path starts CaptureActivity,
        // onActivityResult with code 10001 answers it with the scanned "result" extra.
        mJsCallback = callback;
        if (ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // When Android says a rationale should be shown, the camera permission is asked for
            // again, and onRequestPermissionsResult starts the scanner on grant.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mWXSDKInstance.getContext(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(mWXSDKInstance.getContext());
                // When no rationale is shown, the stored "isFirstTimeRequest" flag separates a
                // first ask from later ones. It is cleared before the first request, so later
                // calls skip the request and start the scanner directly.
                boolean isFirstRequest = sharedPreferences.getBoolean("isFirstTimeRequest", true);
                if (isFirstRequest) {
                    sharedPreferences.edit().putBoolean("isFirstTimeRequest", false).apply();
                    ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    // The "forresult" extra is set only on this variant, so CaptureActivity
                    // returns its result to onActivityResult.
                    Intent intent = new Intent(mWXSDKInstance.getContext(), CaptureActivity.class);
                    intent.putExtra("forresult", true);
                    ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent,REQUEST_SCAN_CODE);
                }
            }
        } else {
            Intent intent = new Intent(mWXSDKInstance.getContext(),CaptureActivity.class);
            intent.putExtra("forresult", true);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent,REQUEST_SCAN_CODE);
        }
    }
    /**
     * 打开二维码扫码
     */
    @JSMethod(uiThread=true)
    public void openQRScan() {
        // Same permission flow as openQRScanForResult and the same preference flag, so a first
        // request made by either method counts for both. The scanner is started with plain
        // startActivity and no result is routed back.
        if (ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mWXSDKInstance.getContext(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(mWXSDKInstance.getContext());
                boolean isFirstRequest = sharedPreferences.getBoolean("isFirstTimeRequest", true);
                if (isFirstRequest) {
                    sharedPreferences.edit().putBoolean("isFirstTimeRequest", false).apply();
                    ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), CaptureActivity.class));
                }
            }
        } else {
            mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), CaptureActivity.class));
        }
    }

    /**
     * 打开WebView
     * @param url
     */
    @JSMethod(uiThread=true)
    public void openWebViewURL(String url){
        try {
            // The tap time goes along as "clickTime" with mode 1 so the browser activity can read
            // when the open started.
            long startOpenTime = System.currentTimeMillis();
            Intent intent = new Intent(mWXSDKInstance.getContext(), PureBrowserActivity.class);
            intent.putExtra("param_url", url);
            intent.putExtra("param_mode", 1);
            intent.putExtra("clickTime", startOpenTime);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JSMethod(uiThread=true)
    public void openSonicWebViewURL(String url,boolean isSonic){
        try {
            long startOpenTime = System.currentTimeMillis();
            // Same extras as openWebViewURL, but opens BrowserActivity instead of
            // PureBrowserActivity.
            Intent intent = new Intent(mWXSDKInstance.getContext(), BrowserActivity.class);
            intent.putExtra("param_url", url);
            intent.putExtra("param_mode", 1);
            intent.putExtra("clickTime", startOpenTime);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * for h5 to open new Web page
     * @param url
     */
    @JSMethod(uiThread=true)
    public void openURL(String url) {
        // Empty or null URLs are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String u = Uri.parse(url).getScheme();
        StringBuilder uri = new StringBuilder();
        if ("weex://go/scan".equals(url)) {
            openQRScan();
            return;
        }

        if (TextUtils.equals("http", u) || TextUtils.equals("https", u)
                || TextUtils.equals("file", u)) {
            // 完整的url
            uri.append(url);
        } else {
            // 自动补充http
            uri.append("http:").append(url);
        }

        // The URL is sent as intent data with the WEEX action and category so WXPageActivity loads
        // it as a new Weex page.
        Uri loadUrl = Uri.parse(uri.toString());
        Intent intent = new Intent(mWXSDKInstance.getContext(), WXPageActivity.class);
        intent.setAction(WEEX_ACTION);
        intent.setData(loadUrl);
        intent.addCategory(WEEX_CATEGORY);
        mWXSDKInstance.getContext().startActivity(intent);

        // After the page starts, listeners registered for "event" on this module receive three
        // fixed param entries.
        if (mWXSDKInstance.checkModuleEventRegistered("event", this)) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("param1", "param1");
            event.put("param2", "param2");
            event.put("param3", "param3");
            mWXSDKInstance.fireModuleEvent("event", this, event);
        }
    }

    /**
     * 刷新页面
     */
    @JSMethod(uiThread = true)
    public void refresh(String pageUrl) {
        // Only a WXPageActivity can reload its Weex content, and any other context is ignored.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity) {
            ((WXPageActivity) context).refreshWeex(pageUrl);
        }
    }

    /**
     *  启用浮层遮罩
     */
    @JSMethod(uiThread = true)
    public void useOperationHudMask() {
        // The mask is applied only when the page runs in a WXPageActivity.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity) {
            ((WXPageActivity) context).useOperationHudMask();
        }
    }

    /**
     * 展示浮层
     */
    @JSMethod(uiThread = true)
    public void showHud(String str) {
        // Both WXPageActivity and MainActivity can show the HUD. A non-empty string becomes its
        // title, and null or "" shows it without one.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity) {
            // 显示字符串
            if(str != null && !"".equals(str)) {
                ((WXPageActivity) context).wxShowHudWithTitle(str);
            }else {
                ((WXPageActivity) context).wxShowHud();
            }

        }else if (context != null && context instanceof MainActivity) {
            // 显示字符串
            if(str != null && !"".equals(str)) {
                ((MainActivity) context).wxShowHudWithTitle(str);
            }else {
                ((MainActivity) context).wxShowHud();
            }

        }
    }

    /**
     * 打开pdf
     * @param pdfUrl
     */
    @JSMethod(uiThread=true)
    public void openPdfUrl(String pdfUrl) {
        // Only a WXPageActivity can open the PDF. An empty URL shows a long toast there instead,
        // and other contexts do nothing.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity){
            if (!TextUtils.isEmpty(pdfUrl)) {
                ((WXPageActivity)context).openPdfUrl(pdfUrl);
            } else {
                Toast.makeText(context, "url为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    @JSMethod(uiThread=true)
    public void copyStrToClipboard(String str,JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        Map<String, Object> fields = new HashMap<>();
        // An empty string is rejected with ok=false and a reason, and the clipboard is left as it
        // was.
        if (TextUtils.isEmpty(str)) {
            fields.put("ok", false);
            fields.put("reason", "内容不能为空");
            if (callback != null) {
                callback.invoke(fields);
            }
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is stored as a plain-text clip and replaces the current primary clip.
        ClipData clip = ClipData.newPlainText("Label", str);
        clipboard.setPrimaryClip(clip);
        fields.put("ok", true);
        if (callback != null) {
            callback.invoke(fields);
        }
    }

    @JSMethod(uiThread=true)
    public void imageCacheSize(JSCallback callback){
        // Picks a decimal unit by size: 2500000 would give "2.5MB" and 999 gives "999B". With sum
        // at 0 the last branch runs and text is "0B", while size and count are reported as 0.
        if (callback != null) {
            long sum = 0;
            String text;
            if (sum >= Math.pow(10, 9)) {
                text = String.valueOf(sum / Math.pow(10, 9) / 1 ) + "GB";
            } else if (sum >= Math.pow(10, 6)) {
                text = String.valueOf(sum / Math.pow(10, 6) / 1 ) + "MB";
            } else if (sum >= Math.pow(10, 3)) {
                text = String.valueOf(sum / Math.pow(10, 3) / 1 ) + "KB";
            } else {
                text = String.valueOf(sum) + "B";
            }
            Map<String, Object> fields = new HashMap<>();
            fields.put("ok", true);
            fields.put("size", 0);
            fields.put("count", 0);
            fields.put("text", text);        // 格式化的缓存字符串
            callback.invoke(fields);
        }
    }

    @JSMethod(uiThread=true)
    public void clearImageCacheSize(JSCallback callback){
        // Builds the same reply as imageCacheSize. With sum at 0 the reply is ok=true, size 0,
        // count 0 and text "0B".
        if (callback != null) {
            long sum = 0;
            String text;
            if (sum >= Math.pow(10, 9)) {
                text = String.valueOf(sum / Math.pow(10, 9) / 1 ) + "GB";
            } else if (sum >= Math.pow(10, 6)) {
                text = String.valueOf(sum / Math.pow(10, 6) / 1 ) + "MB";
            } else if (sum >= Math.pow(10, 3)) {
                text = String.valueOf(sum / Math.pow(10, 3) / 1 ) + "KB";
            } else {
                text = String.valueOf(sum) + "B";
            }
            Map<String, Object> fields = new HashMap<>();
            fields.put("ok", true);
            fields.put("size", 0);
            fields.put("count", 0);
            fields.put("text", text);        // 格式化的缓存字符串
            callback.invoke(fields);
        }
    }

    /**
     * 取消显示浮层
     */
    @JSMethod(uiThread = true)
    public void hideHud() {
        // Only a WXPageActivity can hide its HUD here, even though showHud also supports
        // MainActivity.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity) {
            ((WXPageActivity) context).hideHud();
        }
    }


    /**
     * 返回weex实例的宽高
     * @param param
     */
    @JSMethod(uiThread = true)
    public void weexInstanceBound(JSCallback param) {
        // invokeAndKeepAlive keeps the JS callback usable, so the same callback can receive more
        // replies than this one.
        Map<String, Object> fields = new HashMap<>();
        fields.put("height", mWXSDKInstance.getWeexHeight()); //表示高
        fields.put("width", mWXSDKInstance.getWeexWidth());   // 表示宽
        param.invokeAndKeepAlive(fields);
    }

    /**
     * 返回到根页面
     */
    @JSMethod(uiThread = true)
    public void backToRootPage() {
        // Popping to the root only happens from a WXPageActivity; ActivityManager does the
        // unwinding from that activity.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity) {
            ActivityManager.getActivityManager().popToRootActivity((Activity) context);
        }
    }


    /**
     * 按指定页数回退
     */
    @JSMethod(uiThread = true)
    public void backToPage(String sub) {
        // Null or empty input returns early. Otherwise the string is parsed as the number of
        // activities to pop, and non-numeric text throws NumberFormatException.
        if(!(sub != null && !"".equals(sub))) {
            return ;
        }
        int i = Integer.parseInt(sub);
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof WXPageActivity) {
            ActivityManager.getActivityManager().popByActivityCount(i, (Activity) context);
        }
    }

    @JSMethod(uiThread = true)
    public void queryTrackWithSQL(String sql,JSCallback callback) {
        // Empty SQL returns without invoking the callback.
        if(!(sql != null && !"".equals(sql))) {
            return ;
        }
        // The caller's SQL string goes straight to the shared helper. Each Track row becomes a map
        // so the result can be sent over the bridge as a list.
        ArrayList<Track> tracks = SQLiteHelper.sharedSQLDBHelper().queryTrack(sql);
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();
        for (Track t : tracks) {
            params.add((HashMap<String, Object>) t.migrationToMap());
        }
        if(callback != null) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("ok", true);
            fields.put("data", params);
            callback.invoke(fields);
        }
    }

    /**
     * 触发全局事件 fire global event
     */
    @JSMethod(uiThread = true)
    public void fireNativeGlobalEvent(String param,JSCallback callback) {
        // param is used as the global event name, and the payload is a single fixed "eventParam"
        // entry.
        Map<String, Object> fields = new HashMap<>();
        fields.put("eventParam", "value");
        mWXSDKInstance.fireGlobalEventCallback(param,fields);
        // The callback only confirms that the event was fired. It does not carry any listener
        // result.
        if(callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("ok", true);
            callback.invoke(result);
        }
    }



    /**
     * Only the first grant result is checked. For the Bluetooth request that is
     * ACCESS_COARSE_LOCATION, the first permission in goAddPrintPage's array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After camera is granted the scanner starts for result code 10001. "forresult" is
            // added only when a JS callback is waiting, so a plain openQRScan does not ask
            // CaptureActivity for a result.
            if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
                Intent intent = new Intent(mWXSDKInstance.getContext(), CaptureActivity.class);
                if ( mJsCallback != null) {
                    intent.putExtra("forresult", true);
                }
                (( Activity ) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_SCAN_CODE);
            }else if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE) {
                // After location and Bluetooth are granted the add-printer page opens. Its result
                // arrives in onActivityResult under IntentUtils.ADD_PRINT_REQUEST_CODE.
                IntentUtils.entryAddPrintActivity(( Activity ) mWXSDKInstance.getContext());
            }

        }
    }


    /**
     * 检查更新
     */
    @JSMethod(uiThread = true)
    public void checkUpgrade(){
        // Hands the update check to the Bugly Beta SDK; nothing is returned to JS.
        Beta.checkUpgrade();
    }

    /**
     * 原生支付，目前只保存回调
     */
    @JSMethod(uiThread = true)
    public void nativePay(String orderPayUrl,JSCallback callback){
        // Only stores the callback; nothing here invokes it.
        mJsCallback = callback;
    }

    /**
     * 获取已连接的蓝牙打印机名称，未连接时返回空串
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void getBlueDeviceName(JSCallback callback){
        // The reply is the connected device's name, or "" when the Bluetooth service is in any
        // state other than connected.
        final Map<String, Object> fields = new HashMap<>();
        if(LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED){
            fields.put("result", LocalBluetoothManager.getInstance().getDeviceName());
        }else {
            fields.put("result", "");
        }
        // callback must be non-null, because it is invoked without a check.
        callback.invoke(fields);
    }

    /**
     * 蓝牙权限判断，然后进入相关的打印机配置页面
     * @param callback
     */
    @JSMethod(uiThread=true)
    public void goAddPrintPage(JSCallback callback){
        // The callback is kept for the add-printer result path in onActivityResult.
        mJsCallback = callback;
        // When a printer is already connected, the view page opens directly and no permissions are
        // requested.
        if (LocalBluetoothManager.getInstance().getmBlueToothService().getState()  == BluetoothService.STATE_CONNECTED) {
            IntentUtils.entrySeePrintActivity(( Activity ) mWXSDKInstance.getContext());
        } else {
            // 申请定位及蓝牙权限
            ActivityCompat.requestPermissions(( Activity ) mWXSDKInstance.getContext(),new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
            },
                    BLUETOOTH_PERMISSION_REQUEST_CODE);
        }

    }


    /**
     * 跳转营业时间段
     */
    @JSMethod(uiThread=true)
    public void goStoreStatusPage(){
        // Opens the business-hours page with the current context cast to Activity.
        IntentUtils.entryOpenTimeActivity(( Activity ) mWXSDKInstance.getContext());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch checks the request code and a waiting callback. Except for a scan with no
        // data intent, the branch clears mJsCallback after handling, because Weex invoke delivers
        // a callback only once.
        super.onActivityResult(requestCode, resultCode, data);
        // A scan reply requires non-null data. If the scanner returns no intent, the callback
        // stays stored.
        if (REQUEST_SCAN_CODE == requestCode && mJsCallback != null && data != null) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("result", data.getStringExtra("result"));
            mJsCallback.invoke(fields);
            mJsCallback = null;
        } else if (REQUEST_SELECT_SERVICE_CODE == requestCode && mJsCallback != null) {
            Map<String, Object> fields = new HashMap<>();
            // The pid is read from BasicUserParams after the chooser returns, whatever resultCode
            // it gave.
            fields.put("pid", BasicUserParams.getInstance().getPid());
            mJsCallback.invoke(fields);
            mJsCallback = null;
        } else if (requestCode == IntentUtils.ADD_PRINT_REQUEST_CODE && mJsCallback != null) {
            // 蓝牙已连接时返回设备名称
            if (LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED) {
                Map<String, Object> fields = new HashMap<>();
                fields.put("result", LocalBluetoothManager.getInstance().getDeviceName());
                mJsCallback.invoke(fields);
            }
            // The callback is cleared even when no printer is connected. In that case JS gets no
            // reply.
            mJsCallback = null;
        }
    }


    @JSMethod(uiThread=true)
    public void getUpgradeInfo(JSCallback callback){
        // A null UpgradeInfo means there is no upgrade strategy, and JS gets ok=false.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("ok", false);
            callback.invoke(fields);
            return ;
        }
        // 获取升级信息
        {
            StringBuilder info = new StringBuilder();

            //获取升级的apk的信息，UpgradeInfo
            String id = upgradeInfo.id;
            String title = upgradeInfo.title;
            String newFeature = upgradeInfo.newFeature;
            int versionCode = upgradeInfo.versionCode;
            String versionName = upgradeInfo.versionName;
            long publishTime = upgradeInfo.publishTime;
            String apkMd5 = upgradeInfo.apkMd5;
            String apkUrl = upgradeInfo.apkUrl;
            long fileSize = upgradeInfo.fileSize;
            long popInterval = upgradeInfo.popInterval;
            int popTimes= upgradeInfo.popTimes;
            int publishType = upgradeInfo.publishType;
            int upgradeType = upgradeInfo.upgradeType;
            String imageUrl = upgradeInfo.imageUrl;


            // Each field becomes a "label: value" line ending in a newline. The image URL is last
            // and has no trailing newline, and the whole text goes back as "info".
            info.append("id").append(": ").append(id).append("\n");
            info.append("标题").append(": ").append(title).append("\n");
            info.append("升级说明").append(": ").append(newFeature).append("\n");
            info.append("versionCode").append(": ").append(versionCode).append("\n");
            info.append("versionName").append(": ").append(versionName).append("\n");
            info.append("发布时间").append(": ").append(publishTime).append("\n");
            info.append("安装包Md5").append(": ").append(apkMd5).append("\n");
            info.append("安装包下载地址").append(": ").append(apkUrl).append("\n");
            info.append("安装包大小").append(": ").append(fileSize).append("\n");
            info.append("弹窗间隔（ms）").append(": ").append(popInterval).append("\n");
            info.append("弹窗次数").append(": ").append(popTimes).append("\n");
            info.append("发布类型（0:测试 1:正式）").append(": ").append(publishType).append("\n");
            info.append("弹窗类型（1:建议 2:强制 3:手工）").append(": ").append(upgradeType).append("\n");
            info.append("图片地址：").append(imageUrl);
            Map<String, Object> fields = new HashMap<>();
            fields.put("ok", true);
            fields.put("info", info.toString());
            callback.invoke(fields);
        }
    }

    /**
     * 登录模块
     */
    @JSMethod (uiThread = true)
    public void nativeLogin(String phone, String smsCode, JSCallback callback) {
        // The callback is answered exactly once, by whichever step of the login chain finishes it:
        // an error, a not-exactly-one result, or a successful rights fetch.
        mJsCallback = callback;
        // Network work runs on the io scheduler and results come back on the main thread, so the
        // handlers can touch UserManager and the activity.
        model.login(phone, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<UserVo>(((WXPageActivity) mWXSDKInstance.getContext()), true) {
                    @Override
                    public void onResult(UserVo userVO) {
                        // 缓存
                        UserManager.getInstance().cacheUser(mWXSDKInstance.getContext(), userVO);
                        getServices();
                    }
                    @Override
                    public void onErr(Throwable e) {
                        // Login errors answer JS with ok=false and the exception message.
                        if(mJsCallback != null) {
                            Map<String, Object> fields = new HashMap<>();
                            fields.put("ok", false);
                            fields.put("info", e.getMessage());
                            mJsCallback.invoke(fields);
                        }
                    }
                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());

    }

    /**
     * Second step of the login chain: it moves on only when exactly one business is returned.
     */
    private void getServices() {
        model.getServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<BusinessVo>>(((WXPageActivity) mWXSDKInstance.getContext()), false) {
                    @Override
                    public void onResult(ArrayList<BusinessVo> businessVOs) {
                        if (businessVOs != null && businessVOs.size() > 0) {
                            // One business is cached and stores are requested from page 1 with 10
                            // per page. Two or more end the chain with ok=false.
                            if(businessVOs.size() == 1){
                                // 保存服务信息
                                UserManager.getInstance().cacheBusiness(mWXSDKInstance.getContext(),businessVOs.get(0));
                                // 前往门店列表
                                getStoreList(1, 10);
                            }else if(businessVOs.size()>1){
                                Map<String, Object> fields = new HashMap<>();
                                fields.put("ok", false);
                                fields.put("info", "有多个店铺");
                                mJsCallback.invoke(fields);
                            }
                        } else {
                            // A null or empty list also ends the chain with ok=false and the same
                            // info text as the multiple case.
                            Map<String, Object> fields = new HashMap<>();
                            fields.put("ok", false);
                            fields.put("info", "有多个店铺");
                            mJsCallback.invoke(fields);
                        }
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // A services error ends the chain with ok=false and the exception message.
                        if(mJsCallback != null) {
                            Map<String, Object> fields = new HashMap<>();
                            fields.put("ok", false);
                            fields.put("info", e.getMessage());
                            mJsCallback.invoke(fields);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Third step: only a single store continues the chain.
     */
    private void getStoreList(int page, int size) {
        model.getStoreList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<ShopVo>>(((WXPageActivity) mWXSDKInstance.getContext()), false) {
                    @Override
                    public void onResult(PagedVo<ShopVo> result) {

                        // One store is cached as the current shop and rights are fetched. Zero or
                        // more than one ends the chain with ok=false.
                        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                            if(result.getItems().size() == 1){
                                // 缓存
                                UserManager.getInstance().cacheShop((Activity) mWXSDKInstance.getContext(), result.getItems().get(0));
                                getRights();

                            }else if(result.getItems().size() > 1){
                                Map<String, Object> fields = new HashMap<>();
                                fields.put("ok", false);
                                fields.put("info", "有多个门店");
                                mJsCallback.invoke(fields);
                            }
                        } else {
                            Map<String, Object> fields = new HashMap<>();
                            fields.put("ok", false);
                            fields.put("info", "有多个门店");
                            mJsCallback.invoke(fields);
                        }
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // A store-list error ends the chain with ok=false and the exception
                        // message.
                        if(mJsCallback != null) {
                            Map<String, Object> fields = new HashMap<>();
                            fields.put("ok", false);
                            fields.put("info", e.getMessage());
                            mJsCallback.invoke(fields);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Last step of the login chain. A successful rights fetch answers ok=true, and the returned
     * rights object is not put in the reply.
     */
    public void getRights(){
        model.getRights()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<WorkbenchRightsVo>(((WXPageActivity) mWXSDKInstance.getContext()), false) {
                    @Override
                    public void onResult(WorkbenchRightsVo workbenchRightsVo) {
                        Map<String, Object> fields = new HashMap<>();
                        fields.put("ok", true);
                        mJsCallback.invoke(fields);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((WXPageActivity) mWXSDKInstance.getContext()).onError(e.getMessage());
                        if(mJsCallback != null) {
                            Map<String, Object> fields = new HashMap<>();
                            fields.put("ok", false);
                            fields.put("info", e.getMessage());
                            mJsCallback.invoke(fields);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Adapts the push SDK's registration callback to one JSCallback. The field is set right after
     * construction by registAnalysisUserIdCallBack.
     */
    class XGIOperateCallBackImpl implements XGIOperateCallback {
        private JSCallback callback = null;
        @Override
        public void onSuccess(Object data, int flag) {
            if(callback !=null){
                Map<String, Object> fields = new HashMap<>();
                fields.put("ok", true);
                // On success the SDK data object is returned as the token string via toString.
                fields.put("token", data.toString());
                callback.invoke(fields);
            }
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            // On failure only ok=false is sent. The SDK's error code and message are not passed to
            // JS.
            if(callback != null) {
                Map<String, Object> fields = new HashMap<>();
                fields.put("ok", false);
                callback.invoke(fields);
            }
        }
    }
}
