/*
 * Hosts the app's five bottom tabs, swapping fragments in one container by showing and hiding them
 * rather than replacing them, and routes push-notification intents to a tab or another screen.
 * Fragment tags are class simple names, so the same string finds a fragment after a tab click and
 * after a state restore. Static unread counters feed the tab badges, which are redrawn when the
 * presenter reports unread messages. Lifecycle callbacks pair a screen wake lock and Bluetooth
 * scanning between resume and pause, and one loading HUD at a time is kept in a field.
 */
package com.wellatra.takeaway.home.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alibaba.weex.WXPageFragment;
import com.alibaba.weex.WXScanPageFragment;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.datas.fragment.DatasFragment;
import com.wellatra.takeaway.home.contract.MainContract;
import com.wellatra.takeaway.home.presenter.MainPresenter;
import com.wellatra.takeaway.home.service.CheckUpdateService;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.order.fragment.OrderContainerFragment;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.fragment.MineFragment;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.widget.TabLayout;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.WorkbenchFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@PresenterInject(MainPresenter.class)
public class MainActivity extends MvpBaseActivity<MainPresenter> implements TabLayout.OnTabClickListener, MainContract.View {
    private static final String TAG = MainActivity.class.getSimpleName();
    protected TabLayout mTabLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero until the first
     * press.
     */
    private long mBackPressTimed;
    /**
     * Fragment now shown in the container; each tab switch hides it before replacing it.
     */
    private Fragment mCurrentFragment;
    /**
     * Tags of every fragment added so far, saved with the instance state so each one can be hidden
     * again after a restore.
     */
    private HashSet<String> mFragments;
    public List<TabLayout.TabView.Tab> getTabs() {
        return tabs;
    }
    public void setTabs(List<TabLayout.TabView.Tab> tabs) {
        this.tabs = tabs;
    }

    /**
     * Filled by initTab in a fixed order, so positions 0 to 4 are the workbench, order, scan, data
     * page and mine tabs.
     */
    private List<TabLayout.TabView.Tab> tabs;
    /**
     * Static, so the counts are shared by every instance and outlive a recreated activity within
     * the same process.
     */
    public static int notDealOrder = 0;
    public static int notDealMessage = 0;
    /**
     * Created in onCreate only when the power service is available, acquired in onResume and
     * released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    /**
     * Picks the badge variant of an icon when its counter is above zero: tab 0 follows
     * notDealOrder and tab 4 follows notDealMessage, so with notDealMessage at 5, tab 4 gets the
     * new-marker selector. Needs initTab to have run, because tabs must hold at least five
     * entries.
     */
    public void refreshTabbar() {
        if (notDealOrder > 0) {
            mTabLayout.updateRedDotView(tabs.get(0), R.drawable.home_icon_workbench_selector_new);
        } else {
            mTabLayout.updateRedDotView(tabs.get(0), R.drawable.home_icon_workbench_selector);
        }

        if (notDealMessage > 0) {
            mTabLayout.updateRedDotView(tabs.get(4), R.drawable.home_icon_my_selector_new);
        } else {
            mTabLayout.updateRedDotView(tabs.get(4), R.drawable.home_icon_my_selector);
        }
    }

    /**
     * Puts tab 2 back to the plain data selector drawable; called after a DatasFragment is shown.
     */
    public void resentDatasTabbar() {
        mTabLayout.updateRedDotView(tabs.get(2), R.drawable.home_icon_datas_selector);
    }

    /**
     * Selects the workbench tab, then, if the current fragment is a WorkbenchFragment, waits 1000
     * ms before switching its inner page. The timer task runs off the UI thread, so the page
     * change is posted back with runOnUiThread, and the task cancels its own timer so that timer's
     * thread ends after the single run.
     */
    protected void enterWorkbenchFragment(final int item) {
        onTabClick(0);

        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof WorkbenchFragment) {
            final WorkbenchFragment workbenchFragment = (WorkbenchFragment) currentFragment;
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            workbenchFragment.setCurrentItem(item);
                        }
                    });
                    timer.cancel();
                }
            };
            timer.schedule(task, 1000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("wuxin", "-----------mainActivity--------->");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);

        // Runs before the tab layout is set up, so restored fragments are already hidden and
        // mCurrentFragment is known when initTab selects tab 0.
        initCurrentFragment(savedInstanceState);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A full wake lock keeps the screen and CPU on while this activity is in the
            // foreground.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        }
        initTab();
        UserManager.getInstance().initPermission(MainActivity.this, null);
        MsgNoticeManager.getInstance().init(this);

        PrinterManager.getInstance().init(this);
        LocalBluetoothManager.getInstance().autoConnectBleDevice(this);

        checkUpdate();
        presenter.getMsgUnRead();
        presenter.getNoReplyNegativeNum();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A tabIndex extra above zero opens that tab; zero or a missing extra keeps the first
            // tab that initTab selected.
            int index = bundle.getInt("tabIndex", 0);
            if (index > 0) {
                onTabClick(index);
            }
        }
        notificationTaped(intent);
    }

    /**
     * Acts only when the source extra is 1, the marker SplashActivity puts in the bundle it builds
     * from push data. Types 101 and 102 open the message list, 205 and 206 open workbench page 1,
     * 207 and 208 page 2, 210 page 0, and 203 and 214 open print settings; 201, 204, 209 and any
     * other value do nothing.
     */
    protected void notificationTaped(Intent intent) {
        if (intent != null) {
            if (intent.getIntExtra("source", -1) == 1) {
                int messageType = intent.getIntExtra("messageType", -1);
                Log.d("hzkMessage", "messagetype : " + messageType + "  message : " + intent.getStringExtra("message") + "  content : " + intent.getStringExtra("content"));
                switch (messageType) {
                    case 101:
                    case 102:
                        IntentUtils.entryMessageListActivity(this, messageType);
                        break;
                    case 205:
                        enterWorkbenchFragment(1);
                        break;
                    case 206:
                        enterWorkbenchFragment(1);
                        break;
                    case 207:
                        enterWorkbenchFragment(2);
                        break;
                    case 208:
                        enterWorkbenchFragment(2);
                        break;
                    case 203:
                        IntentUtils.entryPrintSettingActivity(MainActivity.this);
                        break;
                    case 210:
                        enterWorkbenchFragment(0);
                        break;
                    case 201:
                    case 204:
                    case 209:
                        break;
                    default:
                        if (messageType == 214) {
                            IntentUtils.entryPrintSettingActivity(MainActivity.this);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions from acquiring are swallowed, so a wake lock failure does not stop the
        // resume.
        if (wakeLock != null) {
            try {
                wakeLock.acquire();
            } catch (Exception e) {
            }
        }
        UserManager.getInstance().initPermission(MainActivity.this, null);
        LocalBluetoothManager.getInstance().startBlueToothSearch(MainActivity.this);
        // Message notices are set up again only when the manager reports they need it, unlike
        // onNewIntent, which always re-inits them.
        if (MsgNoticeManager.getInstance().needReInit(this)) {
            MsgNoticeManager.getInstance().init(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("xiewei", "intent = " + intent);
        if (intent != null) {
            Log.d("xiewei", "getExtras = " + intent.getExtras());
            if (intent.getExtras() != null) {
                Log.d("xiewei", "extras class " + intent.getExtras().getClass());
                Bundle bundle = intent.getExtras();
                Log.d("xiewei", "keySet = " + bundle.keySet());
                if (bundle.keySet() != null) {
                    for (String key : bundle.keySet()) {
                        Log.d("xiewei", "key ==> " + key);
                    }
                }
            }
        }

        // Re-checks permissions with a listener that ignores the result, refreshes message
        // notices, then handles the new intent as a tapped notification.
        UserManager.getInstance().initPermission(this, new UserManager.OnGetRightsListener() {

            @Override
            public void onGetRights() {

            }
        });
        MsgNoticeManager.getInstance().init(this);
        notificationTaped(intent);
    }

    /**
     * On a restore each saved tag is hidden and the saved current fragment is looked up by its
     * tag; on a fresh start the tag set simply starts empty.
     */
    private void initCurrentFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String currentFragment = savedInstanceState.getString("currentFragment", null);
            if (StringUtils.isNotEmpty(currentFragment)) {
                mCurrentFragment = getFragmentManager().findFragmentByTag(currentFragment);
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            mFragments = (HashSet<String>) savedInstanceState.getSerializable("fragments");
            for (String fragmentTag : mFragments) {
                ft.hide(getFragmentManager().findFragmentByTag(fragmentTag));
            }
            ft.commitAllowingStateLoss();
        } else {
            mFragments = new HashSet<>();
        }

    }

    @Override
    public void onTabClick(TabLayout.TabView.Tab tab) {
        try {
            // Looks for an existing fragment by the class simple name. The first click creates it
            // by reflection, which needs a public no-argument constructor, records its tag and
            // adds it; later clicks only show it.
            Fragment fragment = getFragmentManager().findFragmentByTag(tab.targetFragmentClz.getSimpleName());
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (fragment == null) {
                fragment = tab.targetFragmentClz.newInstance();
                mFragments.add(tab.targetFragmentClz.getSimpleName());
                ft.add(R.id.fl_content, fragment, tab.targetFragmentClz.getSimpleName());
            } else {
                ft.show(fragment);
            }
            // Hides the previous fragment unless the same tab was clicked again.
            if (mCurrentFragment != null && mCurrentFragment != fragment) {
                ft.hide(mCurrentFragment);
            }

            // commitAllowingStateLoss lets a switch go through even after the state was saved,
            // though that switch is then not kept in the saved state.
            ft.commitAllowingStateLoss();
            mCurrentFragment = fragment;
            // The data fragment and both Weex pages reload their content every time they are
            // shown.
            if (mCurrentFragment instanceof DatasFragment) {
                ((DatasFragment) mCurrentFragment).refresh();
                resentDatasTabbar();
            }
            else if (mCurrentFragment instanceof WXPageFragment) {
                ((WXPageFragment) mCurrentFragment).refreshWeex();
            }
            else if (mCurrentFragment instanceof WXScanPageFragment) {
                ((WXScanPageFragment) mCurrentFragment).refreshWeex();
            }
            // The first time the workbench is shown, which is the start selection from initTab,
            // times is 0 and nothing reloads; each later visit reloads the workbench tabs and
            // list.
            if(mCurrentFragment instanceof WorkbenchContainerFragment){
                if(times>0){
                    WorkbenchContainerFragment workbench=(WorkbenchContainerFragment) mCurrentFragment;
                    workbench.getTabs();
                    workbench.refreshList();
                }
                times++;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public void onTabClick(int index) {
        mTabLayout.setTabSelected(index);
    }
    private int times = 0;

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago: a press at 0 ms shows the toast,
        // one at 1500 ms exits, and one at 2500 ms just shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - mBackPressTimed < 2000) {
            super.onBackPressed();
        } else {
            mBackPressTimed = System.currentTimeMillis();
            showToast("再按一次返回键退出应用");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while no fragment is shown. The saved name matches the tags used in
        // onTabClick, so findFragmentByTag works on restore.
        if (outState != null && mCurrentFragment != null) {
            outState.putString("currentFragment", mCurrentFragment.getClass().getSimpleName());
            outState.putSerializable("fragments", mFragments);
        }
    }

    protected void initTab() {
        List<TabLayout.TabView.Tab> tabs = new ArrayList<>();
        // Each Tab gets a title, a selector icon, its position and the fragment class whose simple
        // name becomes its tag.
        tabs.add(new TabLayout.TabView.Tab(R.string.home_workbench, R.drawable.home_icon_workbench_selector, 0, WorkbenchContainerFragment.class));
        tabs.add(new TabLayout.TabView.Tab(R.string.home_order, R.drawable.home_icon_order_selector, 1, OrderContainerFragment.class));
        tabs.add(new TabLayout.TabView.Tab(R.string.home_scan, R.drawable.home_icon_scan_selector, 2, WXScanPageFragment.class));
        tabs.add(new TabLayout.TabView.Tab(R.string.yundian_datas, R.drawable.home_icon_yundian_selector, 3, WXPageFragment.class));
        tabs.add(new TabLayout.TabView.Tab(R.string.home_my, R.drawable.home_icon_my_selector, 4, MineFragment.class));

        this.tabs = tabs;

        // Registers this activity as the click listener, then selects tab 0 as the start page.
        mTabLayout.setUpData(tabs, this);
        mTabLayout.setTabSelected(0);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    protected void onPause() {
        // The Bluetooth receiver is unregistered before super.onPause, mirroring
        // startBlueToothSearch in onResume.
        LocalBluetoothManager.getInstance().unregisterBlueToothReceiver(this);
        super.onPause();
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {
            }
        }
    }

    private void checkUpdate() {
        startService(new Intent(this, CheckUpdateService.class));
    }

    @Override
    public void onGetMsgUnRead(ArrayList<MsgUnReadVo> sessions) {
        // Sums unread counts across all sessions, so sessions with 2 and 3 unread give 5; a null
        // or empty list resets the count to 0. The badges are then redrawn.
        if (sessions != null && sessions.size() > 0) {
            int count = 0;
            for (MsgUnReadVo session : sessions) {
                count += session.getUnreadCount();
            }
            notDealMessage = count;
        } else {
            notDealMessage = 0;
        }
        refreshTabbar();
    }

    @Override
    public void getNoReplyNegativeNum(Map<String, Integer> dataList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan page receives activity results, and only while it is the shown fragment.
        if(mCurrentFragment instanceof WXScanPageFragment){
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public MainPresenter getPresenter() {
        return presenter;
    }
    private KProgressHUD hud;
    /**
     * Replaces any open HUD with a rotating image on a fully transparent background, since alpha 0
     * in #00000000 makes the colour invisible.
     */
    public void showHud() {
        if (hud != null) {
            hud.dismiss();
        }
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.mipmap.loading);
        iv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
        hud = KProgressHUD.create(this).setCustomView(iv);
        hud.setBackgroundColor(Color.parseColor("#00000000"));
        hud.show();
    }
    /**
     * Delegates to showHud under the name the Weex side uses.
     */
    public void wxShowHud() {
        showHud();
    }

    public void showHudWithTitle(String title) {
        if (hud != null) {
            hud.dismiss();
        }
        // An indeterminate spinner with a title that the user can cancel.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title)
                .setCancellable(true);
        hud.setBackgroundColor(Color.parseColor("#00000000"));
        hud.show();
    }

    public void wxShowHudWithTitle(String title) {
        showHudWithTitle(title);
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it dismisses the HUD and clears the
     * field, so the next show starts fresh.
     */
    public void hideHud() {
        if (!isFinishing()) {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Dismisses any visible HUD before the window goes away.
        if (hud != null) {
            hud.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Like showHud, but with the white loading image, a title, cancellation allowed and the HUD's
     * default background.
     */
    public void showActionHudWithTitle(String title) {
        if (hud != null) {
            hud.dismiss();
        }
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.mipmap.white_loading);
        iv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
        hud = KProgressHUD.create(this).setCustomView(iv).setLabel(title).setCancellable(true);
        hud.show();
    }
}
