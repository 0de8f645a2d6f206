/*
 * Base screen for the app's activities. onCreate sets the status bar mode, inflates a shell layout
 * with or without a title bar, wires the navigation bar and registers a close-activity receiver
 * and a connectivity receiver. Subclasses put their layout into the shell's content frame through
 * setContentView, and react to taps through onBtnClick and the onNavi hooks. In a "qa" build,
 * onResume rebuilds a floating debug menu. onDestroy removes the menu and both receivers.
 */
package com.wellatra.takeaway.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.weex.IndexActivity;
import com.alibaba.weex.WXPageActivity;
import com.comm.log.leaker.major.LeakerHelper;
import com.wellatra.common.utils.StatusBarUtils;
import com.wellatra.common.widget.helper.ProgressBarAndToastHelper;
import com.wellatra.common.widget.navi.NaviBarHelper;
import com.wellatra.takeaway.BuildConfig;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.common.receiver.BaseBroadcastReceiver;
import com.wellatra.takeaway.common.receiver.ReceiverUtils;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.yw.game.floatmenu.FloatItem;
import com.yw.game.floatmenu.FloatLogoMenu;
import com.yw.game.floatmenu.FloatMenuView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class BaseActivity extends AppCompatActivity implements
        View.OnClickListener {


    /**
     * Set in onCreate to the runtime class's simple name, so each subclass gets its own value; it
     * also keys the close-activity receiver, which onDestroy unregisters under the same value.
     */
    public String TAG;

    //广播接收者
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Content frame of the shell layout, looked up in init; every later setContentView call adds
     * into it.
     */
    public FrameLayout mFlContent;
    public NaviBarHelper mNaviBarHelper;
    protected ProgressBarAndToastHelper mProgressBarAndToastHelper;

    public Vector<String> mTags = new Vector<String>();
    private long volumeDownTimeMills;
    /**
     * Time of the last click accepted by isDoubleClick; it starts at 0, so the first click always
     * passes.
     */
    private long clickTimeMills;
    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private int activeClickTimeDif = 300;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved support-fragment state before super.onCreate stops old fragments from
        // being restored when the activity is recreated.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // The status bar mode follows isDarkStatusBar, which by default is true from Android M
        // (API 23) on.
        if (isDarkStatusBar()) {
            StatusBarUtils.statusBarLightMode(this);
        } else {
            StatusBarUtils.statusBarDarkMode(this);
        }
        // super.setContentView is needed here because this class's own override adds into
        // mFlContent, which does not exist until the shell is inflated and init runs.
        super.setContentView(includeTitleBar() ? R.layout.activity_base_layout : R.layout.common_activity_base_notitle);
        TAG = getClass().getSimpleName();
        if (LeakerHelper.getInstance() != null) {
            LeakerHelper.getInstance().addOnCreate(getClass().getName());
        }
        // Must come after TAG is set, because the receiver is registered under TAG.
        registerCloseActivityReceiver();
        // init looks up mFlContent, so a subclass may call setContentView only after
        // super.onCreate returns.
        init();
        //获得当前窗体
        Window window = this.getWindow();
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerNetworkReceiver();

    }

    /**
     * Inflates without a parent and appends the result to the content frame, so the shell and the
     * navigation bar stay in place; a second call stacks a second view.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        mFlContent.addView(view);
    }

    protected boolean isDarkStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    private void init() {
        mFlContent = (FrameLayout) findViewById(R.id.flContent);
        mNaviBarHelper = new NaviBarHelper(this);
        // 全局样式-返回
        mNaviBarHelper.setNaviLeftDrawable(R.mipmap.icon_back);
        //导航栏点击事件
        mNaviBarHelper.setOnNaviClickListener(new NaviBarHelper.OnNaviClickListener() {
            @Override
            public void onLeftClick() {
                onNaviLeftClick(mNaviBarHelper.mNaviBar.getRlLeft());
            }

            @Override
            public void onLeftSecondClick() {

            }

            @Override
            public void onRightClick() {
                onNaviRightClick(mNaviBarHelper.mNaviBar.getmTvRight());
            }

            @Override
            public void onRightSecondClick() {
                onNaviRightSecondClick(mNaviBarHelper.mNaviBar.getmIvRight());
            }

            @Override
            public void onCenterClick() {
                onNaviCenterClick(mNaviBarHelper.mNaviBar.getRlCenter());
            }
        });
        mProgressBarAndToastHelper = new ProgressBarAndToastHelper(this);

    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    /**
     * By default the shell has no title bar; subclasses return true to get the layout with the
     * navigation bar.
     */
    protected boolean includeTitleBar() {
        return false;
    }

    /**
     * Floating debug menu, created in onResume only when the build type is "qa"; otherwise it
     * stays null.
     */
    FloatLogoMenu mFloatMenu;
    Activity floatActivity;
    public void hideFloat(){
        if (mFloatMenu != null) {
            mFloatMenu.hide();
        }
    }
    /**
     * Destroys the menu and clears both references, so the next onResume can build a new one.
     */
    public void destroyFloat(){
        if (mFloatMenu != null) {
            mFloatMenu.destoryFloat();
        }
        mFloatMenu = null;
        floatActivity = null;
    }

    /**
     * Built lazily, with one item per entry of menuIcons and MENU_ITEMS, so the two arrays must
     * keep the same length; with the two entries here, the items get the numbers "1" and "2".
     */
    ArrayList<FloatItem> itemList = null;
    private int[] menuIcons = {R.drawable.yw_menu_fb, R.drawable.yw_menu_msg};
    String FEEDBACK = "教程";
    String DIALOG = "日志";

    String[] MENU_ITEMS = {FEEDBACK, DIALOG};

    /**
     * Builds the items if needed, sets a dot count of 8 on any item titled "我的", and hands the
     * list to the menu when a menu exists.
     */
    public void refreshDot() {
        if (itemList == null) {
            itemList = new ArrayList<FloatItem>();
            for (int i = 0; i < menuIcons.length; i++) {
                itemList.add(new FloatItem(MENU_ITEMS[i], 0x99000000, 0x99000000, BitmapFactory.decodeResource(this.getResources(), menuIcons[i]), String.valueOf(i + 1)));
            }
        }
        for (FloatItem item : itemList) {
            if (TextUtils.equals(item.getTitle(), "我的")) {
                item.dotNum = String.valueOf(8);
            }
        }
        if (mFloatMenu != null)
            mFloatMenu.setFloatItemList(itemList);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Other build types only run super.onResume.
        if ("qa".equals(BuildConfig.BUILD_TYPE)) {
            if (itemList == null) {
                itemList = new ArrayList<FloatItem>();
                for (int i = 0; i < menuIcons.length; i++) {
                    itemList.add(new FloatItem(MENU_ITEMS[i], 0x99000000, 0x99000000, BitmapFactory.decodeResource(this.getResources(), menuIcons[i]), String.valueOf(i + 1)));
                }
            }
            // Any earlier menu is destroyed first, so each resume shows one fresh menu tied to
            // this activity.
            destroyFloat();
            floatActivity = this;
            if (mFloatMenu == null) {
                mFloatMenu = new FloatLogoMenu.Builder()
                        .withActivity(this)
                        .logo(BitmapFactory.decodeResource(this.getResources(), R.drawable.yw_game_logo))
                        .drawCicleMenuBg(true)
                        .backMenuColor(-1776671)
                        .setBgDrawable(this.getResources().getDrawable(R.drawable.yw_game_float_menu_bg))
                        .setFloatItems(itemList)
                        .defaultLocation(1)
                        .drawRedPointNum(false)
                        .showWithListener(new FloatMenuView.OnMenuClickListener() {
                            @Override
                            public void onItemClick(int position, String title) {
                                // Position 0 opens IndexActivity; position 1 opens WXPageActivity
                                // with the fixed script URI as its data.
                                if (position == 0) {
                                    BaseActivity.this.startActivity(new Intent(BaseActivity.this, IndexActivity.class));
                                } else if (position == 1) {
                                    Uri uri = Uri.parse("http://assets.vendor.example/shebao_mobile/mainboard/master/dist/tools-app-logger/index.weex.js");
                                    Intent i = new Intent(BaseActivity.this, WXPageActivity.class);
                                    i.setData(uri);
                                    BaseActivity.this.startActivity(i);
                                }
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                // Five seconds later, refreshDot runs on the main thread and pushes the item list
                // to the menu again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDot();
                    }
                }, 5000);

            }
        }
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when the helper or its bar has not been created.
     */
    public void hideTitleBar() {
        if (mNaviBarHelper != null && mNaviBarHelper.mNaviBar != null) {
            mNaviBarHelper.mNaviBar.setVisibility(View.GONE);
        }
    }


    /**
     * By default the back button closes the activity.
     */
    protected void onNaviLeftClick(View view) {
        finish();
    }

    protected void onNaviCenterClick(View view) {
    }

    protected void onNaviRightClick(View view) {
    }

    protected void onNaviRightSecondClick(View view) {
    }

    /**
     * A tap within 300 ms of the last accepted tap is dropped; any other tap goes to onBtnClick,
     * which subclasses override.
     */
    @Override
    public void onClick(View view) {
        if (isDoubleClick()) {
            return;
        }
        onBtnClick(view);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the keyboard only when the focused view is an EditText.
     */
    protected void showSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() instanceof EditText) {
            im.showSoftInput(getWindow().getCurrentFocus(), 0);
        }
    }

    /**
     * Hides the keyboard only when the focused view is an EditText, using that view's window
     * token.
     */
    protected void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView instanceof EditText) {
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Toggles the keyboard whatever view has focus.
     */
    protected void toggleSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, 0);
    }

    public void onBtnClick(View view) {

    }

    public String getTAG() {
        return TAG;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only accepted clicks update clickTimeMills. For clicks at 1000, 1200 and 1350 ms the results
     * are false, true, false: 1200−1000 = 200 is under 300, but 1350−1000 = 350 is not.
     */
    public boolean isDoubleClick() {
        if (System.currentTimeMillis() - clickTimeMills < activeClickTimeDif) {
            return true;
        }
        clickTimeMills = System.currentTimeMillis();
        return false;
    }

    /**
     * Undoes what onCreate and onResume set up: the float menu, the connectivity receiver, the
     * close receiver under TAG, and then the leak-tracking entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyFloat();
        unregisterReceiver(mBroadcastReceiver);
        ReceiverUtils.unRegisterReceiver(this, TAG);
        if (LeakerHelper.getInstance() != null) {
            LeakerHelper.getInstance().removeOnDestory(getClass().getName());
        }
    }

    /**
     * Reports to LeakerHelper when the instance is garbage collected, alongside the onCreate and
     * onDestroy reports.
     */
    @Override
    protected void finalize() throws Throwable {
        if (LeakerHelper.getInstance() != null) {
            LeakerHelper.getInstance().removeOnFinalize(getClass().getName());
        }
        super.finalize();
    }

    /**
     * 判断网络是否已经断开
     */
    private void registerNetworkReceiver() {
        // Reads the broadcast's networkInfo extra. A connected network clears MsgNoticeManager's
        // disconnected flag. A full disconnect plays the voice and posts the status bar notice
        // once, then sets the flag, so repeated broadcasts are skipped until a connection clears
        // it.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                Bundle bundle = intent.getExtras();
                NetworkInfo networkInfo = (NetworkInfo) bundle.get("networkInfo");
                if (networkInfo != null) {
                    // 判断是否连接  
                    if (networkInfo.isConnected()) {
                        Log.e("devlog", "---------表示网络已连接---------->");
                        MsgNoticeManager.getInstance().setNetWorkDisable(false);
                    } else {
                        // Acts only when both the Wi-Fi and mobile entries exist and neither is
                        // connected; losing one network while the other stays up is ignored.
                        if ((wifi != null && !wifi.isConnected()) && (mobile != null && !mobile.isConnected())) {
                            // 判断是否已经播放过语音，防止接入网络时多次播放语音  
                            if (MsgNoticeManager.getInstance().isNetWorkDisable()) {
                                return;
                            }
                            Log.e("devlog", "---------表示网络未连接---------->");
                            // 播放断网的语音提示
                            MsgNoticeManager.getInstance().playVoice(211, "network_disconnect");
                            // The flag is set after the voice plays, so later disconnect
                            // broadcasts return at the check above.
                            MsgNoticeManager.getInstance().setNetWorkDisable(true);
                            MsgNoticeManager.getInstance().sendToStatusBar("网络连接已断开", 211);
                        }
                    }
                }
            }
        };

        // 注册网络变化的广播接收器  
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * A broadcast with this action finishes the activity; each instance registers its own listener
     * under its TAG.
     */
    private void registerCloseActivityReceiver() {
        ReceiverUtils.registerReceiver(this, TAG, new BaseBroadcastReceiver.ReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        }, "com.wellatra.saas.close.activity");
    }

    public void onEvent(Map<String, Object> args) {
    }

}
