/*
 * Hosts one Weex page in an Activity, loading its bundle over HTTP(S) through WXHttpManager or
 * from a local asset path and rendering it into mContainer. onCreate works out the page URI from
 * intent data or the "bundleUrl" extra, adds a random query parameter and picks the load path.
 * Render listener callbacks attach the rendered view and dismiss the loading HUD unless a
 * Weex-initiated loading is active. The activity's own Handler runs hot-refresh connect and
 * disconnect, and PDF results posted from background threads, on the main thread. Broadcast
 * receivers reload the page on debug refresh and record Home presses, which onResume uses to
 * resync config or restart the app. Title bar buttons and the options menu forward clicks to JS
 * callbacks registered from Weex.
 */
package com.alibaba.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.commons.ActivityManager;
import com.alibaba.weex.commons.WXAnalyzerDelegate;
import com.alibaba.weex.commons.WXBaseCompatActivity;
import com.alibaba.weex.extend.adapter.JSExceptionAdapter;
import com.alibaba.weex.extend.module.WXSettingModule;
import com.alibaba.weex.https.HotRefreshManager;
import com.alibaba.weex.https.WXHttpManager;
import com.alibaba.weex.https.WXHttpTask;
import com.alibaba.weex.https.WXRequestListener;
import com.alibaba.weex.runtime.SbkRuntime;
import com.alibaba.weex.util.FileUtil;
import com.alibaba.weex.util.Utility;
import com.githang.statusbar.StatusBarCompat;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.redcat.titlebar.widget.CommonTitleBar;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.sonic.browser.BrowserActivity;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.yw.game.floatmenu.FloatItem;
import com.yw.game.floatmenu.FloatLogoMenu;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own render listener, nested-instance interceptor and Handler.Callback; mWXHandler is
 * built with this as callback, so every message code below ends up in handleMessage.
 */
public class WXPageActivity extends WXBaseCompatActivity implements IWXRenderListener, Handler.Callback, WXSDKInstance.NestedInstanceInterceptor, IBaseView {
    private static final String TAG = "WXPageActivity";
    /**
     * Menu item id for the JS-registered right option; onOptionsItemSelected matches it to invoke
     * optionItemCallback.
     */
    private static final int OPTION_ITEM_CALL_BACK_ID = 1;
    public static final String WXPAGE = "wxpage";

    // Handler 消息类型
    private static final int HOT_REFRESH_CONNECT = 273;
    /**
     * Handler message codes dispatched in handleMessage; HOT_REFRESH_CONNECT carries the websocket
     * URL string in obj, OPEN_PDF_SUCCESS carries the File to open.
     */
    private static final int HOT_REFRESH_DISCONNECT = 274;
    private static final int HOT_REFRESH_RENDER = 275;
    private static final int HOT_REFRESH_CONNECT_ERROR = 276;
    private static final int OPEN_PDF_SUCCESS = 277;
    private static final int OPEN_PDF_FAILED = 278;

    /**
     * Static, so it is shared by every open page; set by HomeWatcherReceiver and cleared by
     * whichever page resumes first, which then resyncs config.
     */
    private static Boolean resumeFromBackgroundRunning = false;//标识App是否经Home键切到后台

    /**
     * 渲染时传入的配置，保存bundleUrl
     */
    private HashMap mConfigMap = new HashMap();

    /**
     * Parent view for rendered content and the network error view; set in initUIAndData and nulled
     * in onDestroy.
     */
    private ViewGroup mContainer;
    /**
     * Replaced on every loadWXfromService call; the HTTP callback compares against it to drop
     * responses for a superseded instance.
     */
    private WXSDKInstance mInstance;
    /**
     * Created in initUIAndData and handed to HotRefreshManager, so messages sent from other
     * threads are processed on the main thread here.
     */
    private Handler mWXHandler;
    private WXAnalyzerDelegate mWxAnalyzerDelegate;
    private Uri mUri;
    /**
     * Last URL passed to loadWXfromService; the retry tap on the network error view reloads it.
     */
    private String mServiceUrl;
    /**
     * Becomes true when the URI contains "isMainPage=true"; it switches on double-press exit,
     * hides the left title button and triggers push message handling.
     */
    private Boolean isMainPage = false;//是否为首页
    private BroadcastReceiver mReceiver;
    /**
     * Registered in onCreate through registerReceiver() and unregistered in onDestroy through
     * unRegisterReceiver().
     */
    public HomeWatcherReceiver homeWatcherReceiver;

    /**
     *是否由weex主动显示加载框
     */
    private boolean isWXShowLoading = false;

    /**
     * Right and left title bar items registered from Weex: callbacks are invoked with "clicked",
     * and each icon URL is kept with its downloaded bitmap so re-registering the same URL skips
     * the download.
     */
    private JSCallback optionItemCallback = null;
    private JSCallback homeItemCallback = null;
    private String optionItemTitle = null;
    private String homeItemTitle = null;
    public int optionTitleColor = Color.WHITE;
    public int homeTitleColor = Color.WHITE;
    private String optionItemIcon = null;
    private String homeItemIcon = null;
    private Bitmap optionItemIconImage = null;
    private Bitmap homeItemIconImage = null;

    /**
     *记录home健点击时间，用于重启做判断
     */
    private long clickHomeTime = 0;
    /**
     * Each show method dismisses any existing HUD before creating a new one, so only one is
     * referenced at a time.
     */
    private KProgressHUD hud;
    /**
     * Built lazily in refreshDot and reused on later calls.
     */
    ArrayList<FloatItem> itemList = null;
    FloatLogoMenu mFloatMenu; // 悬浮按钮
    Activity floatActivity;

    /**
     * Indexed in parallel with MENU_ITEMS; refreshDot walks menuIcons.length and reads MENU_ITEMS
     * at the same index, so both arrays must keep equal lengths (seven each).
     */
    private int[] menuIcons = new int[]{R.drawable.ic_action_refresh, R.drawable.yw_menu_fb, R.drawable.yw_menu_msg, R.drawable.yw_menu_msg, R.drawable.yw_menu_msg, R.drawable.yw_menu_msg, R.drawable.yw_menu_msg};
    String HOME = "刷新", FEEDBACK = "教程", MESSAGE = "信息", DIALOG = "日志", DAILY = "日常", GRAY = "预发", ONLINE = "线上";
    String[] MENU_ITEMS = {HOME, FEEDBACK, MESSAGE, DIALOG, DAILY, GRAY, ONLINE};

    //再次点击退出的时间
    private long exitTime = 0;

    /**
     * No-op when no floating menu exists.
     */
    public void hideFloat() {
        if(mFloatMenu != null) {
            mFloatMenu.hide();
        }
    }

    /**
     * Clears both references even if the menu was already null, so later hideFloat calls do
     * nothing.
     */
    public void destroyFloat() {
        if(mFloatMenu != null) {
            mFloatMenu.destoryFloat();
        }
        mFloatMenu = null;
        floatActivity = null;
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; only the "homekey" reason counts as the user
     * leaving with Home.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    // Timestamp read in onResume to measure how long the app stayed in the
                    // background.
                    clickHomeTime = System.currentTimeMillis();
                    resumeFromBackgroundRunning = true;
                }
            }
        }
    }
    /**
     * Builds the floating item list once: index i gets MENU_ITEMS[i], the same translucent color
     * twice, the decoded menuIcons[i] bitmap and the 1-based string i+1, e.g. index 0 gives "刷新",
     * ic_action_refresh and "1".
     */
    public void refreshDot() {
        if(itemList == null) {
            itemList = new ArrayList<>();
            for (int i = 0; i < menuIcons.length; i++) {
                itemList.add(new FloatItem(MENU_ITEMS[i], 0x99000000, 0x99000000,
                        BitmapFactory.decodeResource(getResources(), menuIcons[i]),
                        String.valueOf(i + 1)));
            }
        }

        // Items titled "我的" get a badge string of "8"; each call re-applies it.
        for (FloatItem item:itemList) {
            if(TextUtils.equals(item.getTitle(),"我的")){
                item.dotNum = String.valueOf(8);
            }
        }
        // The list is kept even with no menu, so a menu created later can still be given it.
        if (mFloatMenu != null) {
            mFloatMenu.setFloatItemList(itemList);
        }
    }
    /**
     * A back handler registered in Weex takes priority; otherwise the main page needs two presses
     * within 2000 ms to finish, and other pages use default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (mInstance.dealRegisterBackClick()) {
            return;
        }
        if(isMainPage) {
            // Trace: first press at time t shows the toast and sets exitTime = t; a second press
            // at t+1500 gives 1500, not over 2000, so the activity finishes; at t+2500 the toast
            // shows again and exitTime resets.
            if (System.currentTimeMillis() - exitTime > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }else{
            super.onBackPressed();
        }
    }


    /**
     * State for the translucent window overlay added by changeToNight and removed by changeToDay;
     * mIsAddedView guards against adding it twice.
     */
    private WindowManager.LayoutParams mNightViewParam;
    private WindowManager mWindowManager = null;
    private View mNightView = null;
    private boolean mIsAddedView;

    /**
     * Adds a plain View straight to the window with FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE, so
     * it tints the screen while touches and focus pass to the content below.
     */
    private void changeToNight() {
        if (mIsAddedView) {
            return;
        }
        mNightViewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);

        mWindowManager = getWindowManager();
        mNightView = new View(this);
        mNightView.setBackgroundColor(Color.parseColor("#64ffffff"));
        mWindowManager.addView(mNightView, mNightViewParam);

        mIsAddedView = true;
    }

    /**
     * removeViewImmediate detaches the overlay synchronously; resetting the fields lets a later
     * changeToNight add a fresh one.
     */
    public void changeToDay() {
        if (mIsAddedView && mNightView != null) {
            mWindowManager.removeViewImmediate(mNightView);
            mWindowManager = null;
            mNightView = null;
            mIsAddedView = false;
        }
    }

    /**
     * Does nothing unless a HUD is already showing; it then adds the overlay and swaps the HUD for
     * one with the rotating image and the library's default background.
     */
    public void useOperationHudMask() {
        if (null != hud) {
            changeToNight();
            hud.dismiss();
            ImageView progress = new ImageView(this);
            progress.setBackgroundResource(R.mipmap.loading);
            progress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
            hud = KProgressHUD.create(this).setCustomView(progress);
            hud.show();
        }
    }

    /**
     * Rotating loading image on a transparent HUD background; leaves isWXShowLoading unchanged, so
     * render callbacks still dismiss it.
     */
    public void showHud() {
        if (null != hud) {
            hud.dismiss();
        }
        ImageView progress = new ImageView(this);
        progress.setBackgroundResource(R.mipmap.loading);
        progress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
        hud = KProgressHUD.create(this).setCustomView(progress);
        hud.setBackgroundColor(Color.parseColor("#00000000"));
        hud.show();
    }

    /**
     * Marks the loading as requested by Weex so onRenderSuccess and onRefreshSuccess leave the HUD
     * up; only hideHud, hideActionHud or onException dismiss it then.
     */
    public void wxShowHud() {
        isWXShowLoading = true;
        showHud();
    }

    /**
     * Removes the overlay and clears the flag in every case, but dismisses the HUD only while the
     * activity is not finishing.
     */
    public void hideHud() {
        changeToDay();
        isWXShowLoading = false;
        if (!isFinishing() && null != hud) {
            hud.dismiss();
            hud = null;
        }
    }

    /**
     * Uses the library's indeterminate spinner with a text label, cancellable by the user, on a
     * transparent background.
     */
    public void showHudWithTitle(String tips) {
        if (null != hud) {
            hud.dismiss();
        }
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(tips)
                .setCancellable(true);
        hud.setBackgroundColor(Color.parseColor("#00000000"));
        hud.show();
    }

    public void wxShowHudWithTitle(String tips) {
        isWXShowLoading = true;
        showHudWithTitle(tips);
    }

    /**
     * Same as showHud but with the white loading image and the default HUD background.
     */
    public void showActionHud() {
        if (null != hud) {
            hud.dismiss();
        }
        ImageView progress = new ImageView(this);
        progress.setBackgroundResource(R.mipmap.white_loading);
        progress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
        hud = KProgressHUD.create(this).setCustomView(progress);
        hud.show();
    }

    public void wxShowActionHud() {
        isWXShowLoading = true;
        showActionHud();
    }

    /**
     * Unlike hideHud, this dismisses the HUD even while the activity is finishing.
     */
    public void hideActionHud() {
        changeToDay();
        isWXShowLoading = false;
        if (null != hud) {
            hud.dismiss();
            hud = null;
        }
    }

    /**
     * White rotating image with a label; the user can cancel it.
     */
    public void showActionHudWithTitle(String tips) {
        if (null != hud) {
            hud.dismiss();
        }
        ImageView progress = new ImageView(this);
        progress.setBackgroundResource(R.mipmap.white_loading);
        progress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
        hud = KProgressHUD.create(this).setCustomView(progress).setLabel(tips).setCancellable(true);
        hud.show();
    }

    /**
     * Weex-initiated variant; sets the flag so render callbacks don't dismiss the HUD.
     */
    public void wxShowActionHudWithTitle(String tips) {
        isWXShowLoading = true;
        showActionHudWithTitle(tips);
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance parent, NestedContainer nested) {
        // Nested instances are only logged; no extra setup is done for them.
        Log.d(TAG, "Nested Instance created.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with the JS exception adapter and as the static current page before
        // any rendering starts.
        JSExceptionAdapter.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_wxpage);
        setCurrentWxPageActivity(this);

        //设置导航栏的setter
        WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Intent data takes the URI; extras may override it below with "bundleUrl".
        mUri = getIntent().getData();
        Bundle bundle = getIntent().getExtras();

        // With neither data nor extras, a fixed sample page URI is used, so the else branch below
        // always has a non-null mUri.
        if (mUri == null && bundle == null) {
             mUri = Uri.parse("http://h5.m.taobao.com?_wx_tpl=http://g.tbcdn.cn/weex/weex-tc/0.1.2/build/TC__Home.js?weex-samples");
        }

        // With extras present, "bundleUrl" plus "?weex-samples" becomes both the config entry and
        // the URI; with extras but no bundleUrl, mUri stays the intent data and may be null.
        if (bundle != null) {
            String bundleUrl = bundle.getString("bundleUrl");
            Log.i(TAG, "bundleUrl==" + bundleUrl);
            if(bundleUrl!=null) {
                mConfigMap.put("bundleUrl", bundleUrl + "?weex-samples");
                mUri = Uri.parse(bundleUrl + "?weex-samples");
            }
        } else {
            mConfigMap.put("bundleUrl", mUri.toString() + "?weex-samples");
        }

        // Only reachable with a null mUri when extras exist without bundleUrl and no data was
        // given.
        if (mUri == null) {
            Toast.makeText(this, "the uri is empty!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Opening the main page finishes all earlier activities tracked by ActivityManager.
        if (mUri.toString().contains("isMainPage=true")) {
            isMainPage = true;
            ActivityManager.getActivityManager().finishBeforeActivities();
        }

        Log.e("TestScript_Guide mUri==", mUri.toString());
        // Must run before the load branches below, because it creates mWXHandler and finds
        // mContainer, which loadWXfromService and startHotRefresh use.
        initUIAndData();

        // With level fixed to "YES" the title bar is hidden here; the "hideTitleBar=false" query
        // check below can show it again.
        String level = "YES";
        if ("YES".equals(level) || "yes".equals(level) || "TRUE".equals(level) || "true".equals(level)) {
            getTitleBar().hide();
        }

        if(!mUri.toString().isEmpty() && mUri.toString().contains("hideTitleBar=true")) {
            getTitleBar().hide();
        }else if(!mUri.toString().isEmpty() && mUri.toString().contains("hideTitleBar=false")){
            getTitleBar().show();
        }

        /**
         * 对uri增加随机参数
         **/
        String uriString = mUri.toString();
        if (uriString.indexOf("?") > 0) {
            mUri = Uri.parse(uriString + "&random=" + System.currentTimeMillis());
        } else {
            mUri = Uri.parse(uriString + "?random=" + System.currentTimeMillis());
        }

        // The custom scheme is rewritten to http and loaded remotely with hot refresh; the testId
        // collector is rescheduled, and removing it first keeps only one pending copy.
        if ("shangyouyuanguanjiapage".equals(mUri.getScheme())) {
            mUri = mUri.buildUpon().scheme("http").build();
            loadWXfromService(mUri.toString());
            startHotRefresh();
            mWXHandler.removeCallbacks(mCollectIDMap);
            mWXHandler.postDelayed(mCollectIDMap, 2000);
        } else if (TextUtils.equals("true", mUri.getQueryParameter("_wxpage"))) {
            mUri = mUri.buildUpon().scheme("http").build();
            loadWXfromService(mUri.toString());
            startHotRefresh();
            mWXHandler.removeCallbacks(mCollectIDMap);
            mWXHandler.postDelayed(mCollectIDMap, 2000);
        } else {
            // For http(s) pages a "_wx_tpl" query parameter names the bundle; without it the whole
            // URI is the bundle URL.
            if (TextUtils.equals("http", mUri.getScheme()) || TextUtils.equals("https", mUri.getScheme())) {
                String tplUrl = mUri.getQueryParameter("_wx_tpl");

                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = mUri.toString();
                }

                loadWXfromService(tplUrl);
                startHotRefresh();
            } else {
                // Any other scheme, e.g. file, renders from a local asset path.
                loadWXfromLocal(false);
            }
        }

        // mInstance was created by whichever load path ran above.
        mInstance.onActivityCreate();
        /**注册广播,远程debug刷新**/
        registerBroadcastReceiver();
        registerReceiver();
        // The analyzer delegate receives lifecycle, key and render events from the overrides
        // below.
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();
        Log.i(TAG, "page on onCreate url:" + mUri.toString());
        // Push payloads are only opened from the main page.
        if (isMainPage) {
            dealPushMsg();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }


    /**
     * The handler is shared with HotRefreshManager so its connect/render messages arrive in
     * handleMessage.
     */
    private void initUIAndData() {
        initTitleBar();
        mContainer = (ViewGroup) findViewById(com.wellatra.common.R.id.container);
        mWXHandler = new Handler(this);
        HotRefreshManager.getInstance().setHandler(mWXHandler);
        addOnListener();
    }

    /**
     * Sets the title only if the layout contains the title bar view.
     */
    public void setTitle(String title){
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        if(titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * The title is the online example title for that host's URLs and the app name otherwise; on
     * the main page the left button is hidden.
     */
    public void initTitleBar() {
        String pageUrl = mUri.toString();
        int index = pageUrl.lastIndexOf(File.separator);
        String pageName = pageUrl.substring(index + 1);
        if (mUri.toString().startsWith("http://dotwe.org") || mUri.toString().startsWith("https://dotwe.org")) {
            pageName = "Weex Online Example";
        } else {
            pageName = getResources().getString(lc.com.wup.R.string.app_name);
        }
        setTitle(pageName);
        CommonTitleBar titleBar = getTitleBar();
        if (isMainPage && titleBar.getLeftImageButton() != null) {
            titleBar.getLeftImageButton().setVisibility(View.GONE);
        }
        // The left button runs a JS home callback if one is registered and falls back to
        // onBackPressed; the right button runs only a registered option callback.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 1、2 为左侧按钮，3、4 为右侧按钮
                if(action == 2 || action == 1) {
                    // invokeAndKeepAlive keeps the JS callback usable for later clicks.
                    if (homeItemCallback != null) {
                        homeItemCallback.invokeAndKeepAlive("clicked");
                        return;
                    } else {
                        onBackPressed();
                    }
                } else if(action == 4 || action == 3) {
                    if (optionItemCallback != null) {
                        optionItemCallback.invokeAndKeepAlive("clicked");
                    }
                }
            }
        });
    }

    /**
     * With reload, the old instance is destroyed first; the RenderContainer is not added to
     * mContainer here, so the rendered view arrives through onViewCreated.
     */
    private void loadWXfromLocal(boolean reload) {
        if (reload && mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mInstance == null) {
            RenderContainer RenderContainer = new RenderContainer(this);
            mInstance = new WXSDKInstance(this);
            mInstance.setRenderContainer(RenderContainer);
            mInstance.registerRenderListener(this);
            mInstance.setNestedInstanceInterceptor(this);

            mInstance.setTrackComponent(true);
        }

        // Posting to mContainer defers rendering until the view is attached and laid out.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                Activity context = WXPageActivity.this;
                Rect outRect = new Rect();
                context.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

                mConfigMap.put("bundleUrl", mUri.toString());
                String path;
                if ("file".equals(mUri.getScheme())) {
                    path = assembleFilePath(mUri);
                } else {
                    path = mUri.toString();
                }
                mInstance.render("WXPageActivity", WXFileUtils.loadAsset(path, WXPageActivity.this), mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);

            }
        });
    }

    /**
     * Returns "" for a null URI or path; replaceFirst treats "/" as a regex matching a literal
     * slash and drops only the first one.
     */
    private String assembleFilePath(Uri data) {
        if (data == null || data.getPath() == null) {
            return "";
        }
        //remove the first '/' if it is
        return data.getPath().replaceFirst("/", "");
    }

    /**
     * Always builds a fresh instance: destroys the old one, clears mContainer (which also removes
     * a network error view) and adds a new RenderContainer before starting the download.
     */
    private void loadWXfromService(final String url) {
        mServiceUrl = url;
        // The HUD stays up until onRenderSuccess, onRefreshSuccess, onException or the HTTP
        // onError hides it.
        showHud();
        if (null != mInstance) {
            mInstance.destroy();
        }
        RenderContainer RenderContainer = new RenderContainer(this);
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        mContainer.addView(RenderContainer);
        mInstance = new WXSDKInstance(this);
        mInstance.setRenderContainer(RenderContainer);
        mInstance.registerRenderListener(this);
        mInstance.setNestedInstanceInterceptor(this);
        mInstance.setBundleUrl(url);
        mInstance.setTrackComponent(true);
        WXHttpTask httpTask = new WXHttpTask();
        // Captured so a late response for an instance replaced by a newer load is ignored instead
        // of rendering into the new one.
        final WXSDKInstance requestInstance = mInstance;
        httpTask.url = url;
        httpTask.requestListener = new WXRequestListener() {
            @Override
            public void onSuccess(WXHttpTask httpTask) {
                Log.i("WXPageActivity", "into--[http:onSuccess] url:" + url);
                if (requestInstance != mInstance) {
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    mConfigMap.put("bundleUrl", url);
                    // "__eagle=true" renders the raw response bytes, "__data_render=true" renders
                    // the UTF-8 text with DATA_RENDER, and everything else renders the UTF-8 text
                    // with APPEND_ASYNC.
                    if (TextUtils.equals(uri.getQueryParameter("__eagle"), Boolean.TRUE.toString())) {
                        mInstance.render("WXPageActivity", httpTask.response.data, mConfigMap, null);
                    } else if (TextUtils.equals(uri.getQueryParameter("__data_render"), Boolean.TRUE.toString())) {
                        mInstance.render("WXPageActivity", new String(httpTask.response.data, "UTF-8"), mConfigMap, null, WXRenderStrategy.DATA_RENDER);
                    } else {
                        mInstance.render("WXPageActivity", new String(httpTask.response.data, "utf-8"), mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
                    }

                } catch (UnsupportedEncodingException e) {
                    WXLogUtils.d(e.toString());
                    CrashReport.postCatchedException(new Throwable(e), Thread.currentThread(), true);
                }
            }

            @Override
            public void onError(WXHttpTask httpTask) {
                Log.i("WXPageActivity", "into--[http:onError]");
                hideHud();
                showNetworkErroView();
            }
        };
        WXHttpManager.getInstance().sendRequest(httpTask);
    }

    /**
     * Tapping the error image resyncs config JSONs and reloads mServiceUrl; loadWXfromService
     * clears mContainer, which removes this view.
     */
    private void showNetworkErroView() {
        if (!isFinishing()) {
            final View rootView = LayoutInflater.from(this).inflate(R.layout.network_error, null);
            ImageView mImageView = (ImageView) rootView.findViewById(R.id.error_iamge);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SbkRuntime.getInstance().syncConfigJsons();
                    loadWXfromService(mServiceUrl);
                }
            });
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    mContainer.addView(rootView);
                }
            });
        }
    }

    private void startHotRefresh() {
        try {
            URL mURL = new URL(mUri.toString());
            String webSocketIP = mURL.getHost();
            String webSocketPort = mURL.getQuery();

            if (TextUtils.isEmpty(webSocketPort)) {
                webSocketPort = "8082";
            } else {
                webSocketPort = getUrlParam("wsport", webSocketPort);
            }

            StringBuilder builder = new StringBuilder();
            builder.append("ws://").append(webSocketIP).append(":").append(webSocketPort.equals("") ? "8082" : webSocketPort);
            // Sent through the handler so the connect runs in handleMessage on the main thread.
            mWXHandler.obtainMessage(HOT_REFRESH_CONNECT, 0, 0, builder.toString()).sendToTarget();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after "key=" up to the next '&', or "" when no match; e.g. key "wsport" on
     * "a=1&wsport=9000" gives "9000".
     */
    private String getUrlParam(String key, String param) {
        String res = "";
        Pattern pattern = Pattern.compile("[?|&]?" + key + "=([^&]+)");
        Matcher matcher = pattern.matcher(param);
        if (matcher.find()) {
            res = matcher.group(1);
        }
        return res;
    }

    //每隔2秒收集testId与视图id的对应关系，写入容器的contentDescription
    private final Runnable mCollectIDMap = new Runnable() {
        @Override
        public void run() {
            View container = findViewById(com.wellatra.common.R.id.container);
            collectId(mInstance.getRootComponent(), mIDMap);
            // The contentDescription of the container holds the testId-to-id map as JSON and is
            // rewritten on every run.
            container.setContentDescription(JSON.toJSONString(mIDMap));
            mWXHandler.removeCallbacks(this);
            mWXHandler.postDelayed(this, 2000);
        }
    };

    /**
     * Grows across runs; each testId is added once and keeps its first assigned id.
     */
    private Map<String, String> mIDMap = new ArrayMap<>();

    /**
     * Depth-first walk from the root: each component with a host view and an unseen "testId"
     * attribute gets a fresh view id from Utility.nextID, recorded as testId to the pair's first
     * value; container children are visited last to first.
     */
    private static void collectId(WXComponent component, Map<String, String> out) {
        if (component == null) {
            return;
        }
        View targetView = component.getHostView();
        if (targetView != null) {
            String id = (String) component.getAttrs().get("testId");
            if (id != null && !out.containsKey(id)) {
                Pair<String, Integer> idToBeSet = Utility.nextID();
                targetView.setId(idToBeSet.second);
                out.put(id, idToBeSet.first);
            }
        }
        if (component instanceof WXVContainer) {
            WXVContainer container = (WXVContainer) component;
            int N = container.getChildCount();
            for (int i = N - 1; i >= 0; --i) {
                collectId(container.getChild(i), out);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses the HUD, forwards destroy to the instance, stops the id collector and queues a
        // hot-refresh disconnect for the main loop.
        Log.i(TAG, "page on onDestroy url:" + mUri);
        super.onDestroy();
        if (hud != null) {
            hud.dismiss();
        }
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        mContainer = null;
        if (mWXHandler != null) {
            mWXHandler.removeCallbacks(mCollectIDMap);
            mWXHandler.obtainMessage(HOT_REFRESH_DISCONNECT).sendToTarget();
        }
        unregisterBroadcastReceiver();
        unRegisterReceiver();
        // Cleared only when the static still points at this page, so a newer page opened in the
        // meantime stays registered.
        if (WXPageActivity.wxPageActivityInstance == this) {
            WXPageActivity.wxPageActivityInstance = null;
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    /**
     * The analyzer delegate may consume the key; otherwise default handling applies.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Reads the "customContent" extra as JSON and opens its "url" field when present; malformed
     * JSON is ignored.
     */
    private void dealPushMsg() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String customContent = bundle.getString("customContent");
            try {
                if (!TextUtils.isEmpty(customContent)) {
                    JSONObject jsonObject = new JSONObject(customContent);
                    if (!jsonObject.isNull("url")) {
                        String url = jsonObject.getString("url");
                        gotoPushPage(url);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }


    /**
     * URLs containing ".js" open in a new WXPageActivity; any other URL opens BrowserActivity with
     * "param_url" and "param_mode" 1.
     */
    private void gotoPushPage(String url) {

        if (url.contains(".js")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(this, WXPageActivity.class);
            intent.setData(uri);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, BrowserActivity.class);
            intent.putExtra("param_url", url);
            intent.putExtra("param_mode", 1);
            this.startActivity(intent);
        }
    }

    /**
     * After forwarding resume, a Home-triggered return resyncs config; if over 1800 s passed since
     * the Home press, the app is restarted.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "page on onResume url:" + mUri.toString());
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }

        if (resumeFromBackgroundRunning) {//用户从后台返回，同步配置
            resumeFromBackgroundRunning = false;
            SbkRuntime.getInstance().syncConfigJsons();
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        long currentTime = System.currentTimeMillis();
        if (clickHomeTime > 0) {//从后台切换到前台
            // Elapsed whole seconds, e.g. 1801 s in background gives 1801 > 1800 and restarts;
            // exactly 1800 does not.
            long timeCanTouch = (currentTime - clickHomeTime) / 1000;
            //切到后台超过30分钟,重新启动App
            if (timeCanTouch > 60 * 30) {
                reStartApp("");
            }
        }
    }

    /**
     * Confirms an environment switch: three fixed bundle URLs map to "online", "gray" and "daily",
     * and any other URL maps to "online"; the URL then opens in a new WXPageActivity.
     */
    public void changeConfig(final String url) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换环境");
        builder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("http://cdn.weexhost.example/weex-mobile/mytakeaway_weex/online/dist/default/index.weex.js?isMainPage=true".equals(url)) {
                    WXSettingModule.setCurrentMode("online");
                } else if ("http://cdn.weexhost.example/weex-mobile/mytakeaway_weex/gray/dist/default/index.weex.js?isMainPage=true".equals(url)) {
                    WXSettingModule.setCurrentMode("gray");
                } else if ("http://cdn.weexhost.example/weex-mobile/mytakeaway_weex/master/dist/default/index.weex.js?isMainPage=true".equals(url)) {
                    WXSettingModule.setCurrentMode("daily");
                } else {
                    WXSettingModule.setCurrentMode("online");
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(WXPageActivity.this, WXPageActivity.class);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setMessage("切换环境需要刷新App，是否刷新?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Saves url under "default_url" with an asynchronous apply, starts the launcher intent in a
     * new task, then kills the current process.
     */
    public void reStartApp(String url) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor prefsPrivateEditor = sharedPref.edit();
        prefsPrivateEditor.putString("default_url", url);
        prefsPrivateEditor.apply();
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to the destroyed page.
     */
    public static Activity wxPageActivityInstance;

    public static Activity getCurrentWxPageActivity() {
        return wxPageActivityInstance;
    }

    public static void setCurrentWxPageActivity(Activity wxPageActivity) {
        WXPageActivity.wxPageActivityInstance = wxPageActivity;
    }


    /**
     * Permission results are forwarded so Weex modules that asked for them get the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mInstance != null) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the instance for modules that started activities.
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false for every code; an unknown code is ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HOT_REFRESH_RENDER:
                // Reloads the current mUri from the network.
                loadWXfromService(mUri.toString());
                break;
            case HOT_REFRESH_CONNECT:
                HotRefreshManager.getInstance().connect(msg.obj.toString());
                break;
            case HOT_REFRESH_CONNECT_ERROR:
                Toast.makeText(this, "hot refresh connect error!", Toast.LENGTH_SHORT).show();
                break;
            case HOT_REFRESH_DISCONNECT:
                HotRefreshManager.getInstance().disConnect();
                break;
            // The PDF opens in a chooser only when some installed app handles "application/pdf";
            // otherwise nothing happens.
            case OPEN_PDF_SUCCESS:
                File outFile = (File) msg.obj;
                Intent pdfIntent = new Intent("android.intent.action.VIEW");
                pdfIntent.addCategory("android.intent.category.DEFAULT");
                pdfIntent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                if (pdfIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(pdfIntent, "选择应用打开PDF"));
                }
                break;
            case OPEN_PDF_FAILED:
                Toast.makeText(this, "pdf文件下载错误", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The analyzer delegate may wrap the rendered view; it is added only when it has no parent
     * yet, since ViewGroup.addView throws for a child that already has one.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        WXLogUtils.e("into--[onViewCreated]");
        View cview = null;
        if (mWxAnalyzerDelegate != null) {
            cview = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (cview == null) {
            cview = view;
        }
        if (cview.getParent() == null) {
            mContainer.addView(cview);
        }

        mContainer.requestLayout();

        Log.d("WARenderListener", "renderSuccess");
    }

    /**
     * Hides the HUD only when Weex didn't request its own loading indicator.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
        if (!isWXShowLoading) {
            hideHud();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (!isWXShowLoading) {
            hideHud();
        }
    }

    /**
     * errCode "type|code" is split on '|': e.g. "1|-2013" gives codeType "1" and shows a downgrade
     * alert without reporting; other types toast first; every path except type "1" reports the
     * message to JSExceptionAdapter.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
        // The HUD is hidden regardless of isWXShowLoading, which hideHud also clears.
        hideHud();
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
            String[] split = errCode.split("\\|");
            String errorCode = split[1];
            String codeType = errCode.substring(0, errCode.indexOf("|"));
            if (TextUtils.equals("1", codeType)) {
                degradeAlert("codeType:" + codeType + "\n errCode:" + errorCode + "\n ErrorInfo:" + msg);
                return;
            }
            Toast.makeText(getApplicationContext(), "errCode:" + errCode + " Render ERROR:" + msg, Toast.LENGTH_SHORT).show();

        }
        JSExceptionAdapter.getInstance().handleJSException("errCode:" + errCode + " Render Url: " + mUri + " Render ERROR:" + msg);
    }

    private void degradeAlert(String msg) {
        new AlertDialog.Builder(this).setTitle("Downgrade success").setMessage(msg).setPositiveButton("OK", null).show();
    }

    /**
     * Looked up on every call; returns null when the layout has no title bar.
     */
    public CommonTitleBar getTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        return titleBar;
    }

    /**
     * With an icon URL, reuses the cached bitmap when the URL is unchanged or downloads it on a
     * new thread and sets the right icon on the UI thread; without one, clears icon state and sets
     * a non-empty title. A null callback keeps the previous one.
     */
    public void registOptionItem(String itemTitle, String itemIcon, JSCallback callBack) {
        if (itemIcon != null && !itemIcon.isEmpty()) {
            optionItemIconImage = itemIcon.equals(this.optionItemIcon) ? this.optionItemIconImage : null;
            optionItemIcon = itemIcon;
            if (optionItemIconImage == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(optionItemIcon);
                            InputStream iconStream = url.openConnection().getInputStream();
                            try {
                                optionItemIconImage = BitmapFactory.decodeStream(iconStream);
                            } finally {
                                iconStream.close();
                            }
                            ((WXPageActivity) mInstance.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
                                    if (titleBar != null) {
                                        titleBar.setRightIcon(new BitmapDrawable(getResources(), optionItemIconImage));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            WXLogUtils.d(e.toString());
                            CrashReport.postCatchedException(new Throwable(e), Thread.currentThread(), true);
                        }

                    }
                }).start();
            } else {
                CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
                if (titleBar != null) {
                    titleBar.setRightIcon(new BitmapDrawable(getResources(), optionItemIconImage));
                }
            }

        } else {
            optionItemIconImage = null;
            optionItemIcon = null;
            if (itemTitle != null && !itemTitle.isEmpty()) {
                optionItemTitle = itemTitle;
                CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
                if (titleBar != null) {
                    titleBar.setRightTitle(itemTitle);
                }
            }
        }
        if (callBack != null) {
            optionItemCallback = callBack;
        }
    }

    /**
     * Mirror of registOptionItem for the left title bar item, using homeItemIcon,
     * homeItemIconImage and homeItemCallback.
     */
    public void registHomeItem(String itemTitle, String itemIcon, JSCallback callBack) {
        if (itemIcon != null && !itemIcon.isEmpty()) {
            homeItemIconImage = itemIcon.equals(this.homeItemIcon) ? this.homeItemIconImage : null;
            homeItemIcon = itemIcon;
            if (homeItemIconImage == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(homeItemIcon);
                            InputStream iconStream = url.openConnection().getInputStream();
                            try {
                                homeItemIconImage = BitmapFactory.decodeStream(iconStream);
                            } finally {
                                iconStream.close();
                            }
                            ((WXPageActivity) mInstance.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
                                    if (titleBar != null) {
                                        titleBar.setLeftIcon(new BitmapDrawable(getResources(), homeItemIconImage));
                                    }

                                }
                            });
                        } catch (Exception e) {
                            WXLogUtils.d(e.toString());
                            CrashReport.postCatchedException(new Throwable(e), Thread.currentThread(), true);
                        }

                    }
                }).start();
            } else {
                CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
                if (titleBar != null) {
                    titleBar.setLeftIcon(new BitmapDrawable(getResources(), homeItemIconImage));
                }
            }

        } else {
            homeItemIconImage = null;
            homeItemIcon = null;
            if (itemTitle != null && !itemTitle.isEmpty()) {
                homeItemTitle = itemTitle;
                CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
                if (titleBar != null) {
                    titleBar.setLeftTitle(itemTitle);
                }
            }
        }
        if (callBack != null) {
            homeItemCallback = callBack;
        }


    }
    /**
     * Kept so the background icon download can refill the menu once the bitmap is ready.
     */
    private Menu currentMenu;

    /**
     * File pages leave the menu untouched; with no option callback the refresh menu is shown; a
     * title-only item may be tinted with optionTitleColor; an icon item uses the cached bitmap or
     * downloads it first.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (!TextUtils.equals("file", mUri.getScheme())) {
            if (optionItemCallback == null) {
                menu.clear();
                getMenuInflater().inflate(R.menu.refresh, menu);
            } else if (optionItemIcon == null) {
                menu.clear();
                // Tinting applies only when optionTitleColor was changed from white; a white title
                // is added as plain text.
                if (optionTitleColor != Color.WHITE) {
                    SpannableString span = new SpannableString(optionItemTitle);
                    span.setSpan(new ForegroundColorSpan(optionTitleColor), 0, span.length(), 0);
                    menu.add(Menu.NONE, OPTION_ITEM_CALL_BACK_ID, Menu.NONE, span).setTitle(span).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    menu.add(Menu.NONE, OPTION_ITEM_CALL_BACK_ID, Menu.NONE, optionItemTitle).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            } else {
                currentMenu = menu;
                if (optionItemIconImage == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL(optionItemIcon);
                                InputStream iconStream = url.openConnection().getInputStream();
                                try {
                                    optionItemIconImage = BitmapFactory.decodeStream(iconStream);
                                } finally {
                                    iconStream.close();
                                }
                                ((WXPageActivity) mInstance.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentMenu.clear();
                                        currentMenu.add(Menu.NONE, OPTION_ITEM_CALL_BACK_ID, Menu.NONE, optionItemTitle).setIcon(new BitmapDrawable(getResources(), optionItemIconImage)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                    }
                                });

                            } catch (Exception e) {
                                WXLogUtils.d(e.toString());
                                CrashReport.postCatchedException(new Throwable(e), Thread.currentThread(), true);
                            }

                        }
                    }).start();
                } else {
                    menu.clear();
                    menu.add(Menu.NONE, OPTION_ITEM_CALL_BACK_ID, Menu.NONE, optionItemTitle).setIcon(new BitmapDrawable(getResources(), optionItemIconImage)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reloads only hierarchical http(s) URIs, preferring the "_wx_tpl" query value; other schemes
     * do nothing.
     */
    public void refreshWeex() {
        if (mUri != null) {
            String scheme = mUri.getScheme();
            if (mUri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
                String tplUrl = mUri.getQueryParameter("_wx_tpl");
                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = mUri.toString();
                }
                loadWXfromService(tplUrl);
            }
        }
    }

    /**
     * An empty url falls back to refreshWeex(); otherwise mUri is replaced first, so later
     * refreshes and reload broadcasts use the new URL.
     */
    public void refreshWeex(String url) {
        if (TextUtils.isEmpty(url)) {
            refreshWeex();
        } else {
            mUri = Uri.parse(url);
            String scheme = mUri.getScheme();
            if (mUri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
                String tplUrl = mUri.getQueryParameter("_wx_tpl");
                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = mUri.toString();
                }
                loadWXfromService(tplUrl);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home runs the JS callback or finishes the activity; refresh reloads only http(s) pages;
        // the custom option id runs the registered callback; anything unhandled falls to super.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (homeItemCallback != null) {
                homeItemCallback.invokeAndKeepAlive("clicked");
            } else {
                finish();
            }
            return true;
        } else if (id == R.id.action_refresh) {
            String scheme = mUri.getScheme();
            if (mUri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
                String tplUrl = mUri.getQueryParameter("_wx_tpl");
                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = mUri.toString();
                }
                loadWXfromService(tplUrl);
                return true;
            }
        } else if (id == OPTION_ITEM_CALL_BACK_ID) {
            if (optionItemCallback != null) {
                optionItemCallback.invokeAndKeepAlive("clicked");
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Lifecycle pause is forwarded to the instance and the analyzer delegate.
        Log.i(TAG, "page on onPause url:" + mUri.toString());
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    protected void onStop() {
        // Lifecycle stop is forwarded to the instance and the analyzer delegate.
        Log.i(TAG, "page on onStop url:" + mUri.toString());
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs; no page state is saved in the bundle.
        Log.i(TAG, "page on onSaveInstanceState url:" + mUri.toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * On reload or debug-refresh broadcasts, http(s) pages are downloaded again and any other
     * scheme is re-rendered locally with the old instance destroyed.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到重载或调试刷新广播
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction()) || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                Log.v(TAG, "connect to debug server success");
                /** 刷新当前页面 **/
                if (mUri != null) {
                    if (TextUtils.equals(mUri.getScheme(), "http") || TextUtils.equals(mUri.getScheme(), "https")) {
                        String tplUrl = mUri.getQueryParameter("_wx_tpl");
                        if (TextUtils.isEmpty(tplUrl)) {
                            tplUrl = mUri.toString();
                        }
                        loadWXfromService(tplUrl);
                    } else {
                        loadWXfromLocal(true);
                    }
                }
            }
        }
    }

    /**
     * 注册debug模式
     */
    private void registerBroadcastReceiver() {
        // Listens for both reload actions; unregisterBroadcastReceiver in onDestroy releases it.
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        registerReceiver(mReceiver, filter);
    }

    /**
     * 取消注册
     */
    private void unregisterBroadcastReceiver() {
        // Null-checked so a second call after clearing mReceiver does nothing.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = null;
    }

    private void addOnListener() {

    }

    public void setStatusBarColor(int color) {
        // Delegates to StatusBarCompat for the given ARGB color.
        StatusBarCompat.setStatusBarColor(this, color);

    }

    /**
     * The local file name comes from the last 14 characters of the URL via FileUtil.getFileName,
     * e.g. ".../invoice_77.pdf" gives "invoice_77.pdf" under external storage. With no PDF viewer
     * installed, the URL opens in a web viewer page instead.
     */
    public void openPdfUrl(final String url) {
        String downUrl = url;
        if(url.length() > 14) {
            downUrl = url.substring(url.length() - 14);
        }

        final File pdfDownFile = new File(Environment.getExternalStorageDirectory(), FileUtil.getFileName(downUrl));
        Intent pdfIntent = new Intent("android.intent.action.VIEW");
        pdfIntent.addCategory("android.intent.category.DEFAULT");
        pdfIntent.setDataAndType(Uri.fromFile(pdfDownFile), "application/pdf");
        if (pdfIntent.resolveActivity(getPackageManager()) == null) {
            // The original URL is percent-encoded so it survives as a single query value.
            String urlPath = "https://pdf.viewer.example/mainboard/dist/pdf.html?PDF_URL=" + Uri.encode(url);
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            mIntent.setData(Uri.parse(urlPath));
            if (mIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
            }
        } else {

            showHud();

            // The download runs off the main thread; the result goes to handleMessage through
            // mWXHandler so the viewer intent starts on the main thread.
            new Thread() {
                @Override
                public void run() {
                    File outFile = new File(pdfDownFile.getAbsolutePath());
                    // An existing file with the same name is opened directly without downloading.
                    if (outFile.exists()) {
                        //直接打开,不再从网络下载
                        Message msg = Message.obtain();
                        msg.obj = outFile;
                        msg.what = OPEN_PDF_SUCCESS;
                        mWXHandler.sendMessage(msg);
                        hideHud();
                        return;
                    }
                    // A null result means the download failed and leads to OPEN_PDF_FAILED.
                    File outFile2 = FileUtil.downLoad(url, pdfDownFile.getAbsolutePath());
                    Message msg = Message.obtain();
                    if (outFile2 != null) {
                        msg.obj = outFile2;
                        msg.what = OPEN_PDF_SUCCESS;
                    } else {
                        msg.what = OPEN_PDF_FAILED;
                    }
                    mWXHandler.sendMessage(msg);
                    hideHud();
                }
            }.start();
        }
    }

    private void registerReceiver() {
        // Overload without arguments, distinct from Context.registerReceiver; it registers the
        // Home watcher for ACTION_CLOSE_SYSTEM_DIALOGS.
        homeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, homeFilter);
    }

    private void unRegisterReceiver() {
        // Exceptions from unregistering are caught and printed, so onDestroy continues.
        if (homeWatcherReceiver != null) {
            try {
                unregisterReceiver(homeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onTips(CharSequence tips) {

    }

    @Override
    public void onError(CharSequence error) {

        // Empty or null errors are ignored; others show as a short toast.
        if (TextUtils.isEmpty(error)) {
            return;
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }

    @Override
    public Context getCtx() {
        return this;
    }


    /**
     * Installed in onCreate as the SDK's nav bar setter; every method returns false.
     */
    private static class NavigatorAdapter implements IActivityNavBarSetter {

        @Override
        public boolean push(String params) {
            return false;
        }

        @Override
        public boolean pop(String params) {
            return false;
        }

        @Override
        public boolean setNavBarRightItem(String params) {
            return false;
        }

        @Override
        public boolean clearNavBarRightItem(String params) {
            return false;
        }

        @Override
        public boolean setNavBarLeftItem(String params) {
            return false;
        }

        @Override
        public boolean clearNavBarLeftItem(String params) {
            return false;
        }

        @Override
        public boolean setNavBarMoreItem(String params) {
            return false;
        }

        @Override
        public boolean clearNavBarMoreItem(String params) {
            return false;
        }

        @Override
        public boolean setNavBarTitle(String params) {
            return false;
        }
    }
}
