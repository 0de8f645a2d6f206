/*
 * Shows three order lists in a pager, with tab counts, pull-to-refresh and pushes, and blocks them
 * behind permission and subscription checks. On resume, the presenter's subscription check returns
 * in onGetSolutionVerify. That callback either locks the screen or calls resumeDatas, which loads
 * rights, order counts and the automatic-delivery setting. Count results come back to
 * onGetOrderNums, where a totalNum key marks the delivery count and any other map holds the
 * per-tab counts. Pushes, the refresh gesture and list callbacks all go through refresh(), which
 * reloads every list and then asks for fresh counts. onGetPrintList uses the printer list to
 * decide whether automatic order acceptance stays on.
 */
package com.wellatra.takeaway.workbench;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.home.ProtectAppManager;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.base.PushConsumerCallback;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.order.vo.StoreExpressInfoModel;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.PrintListContract;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.SmartRefreshLayout2;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;
import com.wellatra.takeaway.workbench.activity.DeliveryDealActivity;
import com.wellatra.takeaway.workbench.contract.DeliveryDealContract;
import com.wellatra.takeaway.workbench.contract.WorkbenchFragmentContract;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;
import com.wellatra.takeaway.workbench.presenter.DeliveryDealPresenter;
import com.wellatra.takeaway.workbench.presenter.WorkbenchPresenter;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//工作台
@PresenterInject(WorkbenchPresenter.class)
public class WorkbenchFragment extends MvpBaseFragment<WorkbenchFragmentContract.Presenter>
        implements WorkbenchFragmentContract.View, OrderListFragment.RefreshListener,
        PushConsumerCallback, PrintListContract.View,
        OrderListFragment.OnAutoAcceptOrderStateChangedListener, DeliveryDealContract.View {

    //配送处理
    private TextView deliveryDealBtn;//配送处理

    /**
     * Tab type codes in pager order; each code doubles as a fragment "type" argument and, as a
     * string ("2", "3", "7"), as a key in the count map.
     */
    private Integer[] tabType = new Integer[]{2, 3, 7};
    /**
     * Index matches the pager position, so viewPager.getCurrentItem() indexes straight into this
     * list; index 0 is the new-order list.
     */
    private List<OrderListFragment> fragments = new ArrayList<>();
    private SmartRefreshLayout2 refreshLayout;
    private ViewPager viewPager;
    private TabLayoutView tabLayoutView;
    private AppBarLayout appBarLayout;
    /**
     * Store id read in initView; onGetRights compares it with the current one to detect a store
     * switch, and 0 means not yet known.
     */
    private long storeId = 0;//门店id
    /**
     * Set in onPause; onGetRights clears it only after a store switch, so otherwise it stays true.
     */
    private boolean backRefresh = false;
    /**
     * When true, onGetPrintList treats the printer list as a check that may turn auto-accept off,
     * then clears the flag after one use.
     */
    private boolean isCheckingEvent = false;
    private boolean isChecked = false;
    private RelativeLayout warnLayout;

    /**
     * Second presenter with its view attached in onViewCreated; resumeDatas uses it to request the
     * delivery count.
     */
    private DeliveryDealPresenter deliveryDealPresenter = new DeliveryDealPresenter();

    /**
     * Does nothing until initView has found the pager.
     */
    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    private CheckBox autoAcceptOrder;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == null) {
            return;
        }
        initView(view);
        // Registers this fragment for message pushes and Bluetooth push callbacks, which end in
        // onGetNewOrderPush, onBluePrint, onDineInOrderPrint and the disconnect handlers.
        MsgNoticeManager.getInstance().setConsumerCallback(this);
        LocalBluetoothManager.getInstance().setPushCallback(this);
        deliveryDealPresenter.setView(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The subscription result arrives in onGetSolutionVerify, which itself calls resumeDatas
        // when the subscription has not expired.
        presenter.getSolutionVerify();
        // pastType holds 0 only after an expired result and is never reset, so an expired fragment
        // skips reloading on every later resume.
        if (pastType!=null&&pastType.intValue() == 0) {
            return;
        }
         resumeDatas();
    }

    //获取套餐是否过期
    private Number pastType = null;

    /**
     * Reloads the delivery count, the permission-dependent UI and the automatic-delivery setting;
     * results arrive asynchronously.
     */
    private void resumeDatas(){
        //门店配送判断
        deliveryDealPresenter.getOrderNums(true);

        //权限加载&初始化顶部订单数量
        UserManager.getInstance().initPermission(mBaseActivity, new UserManager.OnGetRightsListener() {
            @Override
            public void onGetRights() {
                // Without workbench permission the app bar and the pull-to-refresh stay disabled.
                appBarLayout.setEnabled(BasicUserParams.getInstance().hasWorkbenchPermission());
                refreshLayout.setHasPermission(BasicUserParams.getInstance().hasWorkbenchPermission());

                if (BasicUserParams.getInstance().hasDeliveryDealPermission()) {
                    deliveryDealBtn.setVisibility(View.VISIBLE);
                } else {
                    deliveryDealBtn.setVisibility(View.GONE);
                }

                if (BasicUserParams.getInstance().hasWorkbenchPermission()) {
                    // Tab counts are requested only with permission; they return through
                    // onGetOrderNums.
                    presenter.getOrderNums();
                    refreshLayout.setEnableRefresh(true);
                    if (fragments != null && fragments.size() > 0) {
                        if (backRefresh) {
                            // Lists reload only when the user is coming back after a pause and the
                            // store id has changed, for example from 12 to 15; returning to the
                            // same store does not reload them.
                            if (storeId != 0 && storeId != BasicUserParams.getInstance().getStoreId()) {
                                Log.e("workbench", "---------------重新进入工作台刷新------------->");
                                storeId = BasicUserParams.getInstance().getStoreId();
                                refresh();
                                backRefresh = false;
                            }
                        }
                    }
                    appBarLayout.setEnabled(true);

                } else {
                    // Without permission, refresh is disabled and the warning layout covers the
                    // lists.
                    refreshLayout.setEnableRefresh(false);
                    warnLayout.setVisibility(View.VISIBLE);
                    appBarLayout.setEnabled(false);
                }

            }
        });
        //是否自动配送
        presenter.getStoreExpressInfo();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvEnter://配送处理
                IntentUtils.entryActivity(getActivity(), DeliveryDealActivity.class);
                break;
        }
    }

    private void initView(View root) {
        deliveryDealBtn = root.findViewById(R.id.tvEnter);
        deliveryDealBtn.setOnClickListener(this);

        // Snapshot used later to detect a store change.
        storeId = BasicUserParams.getInstance().getStoreId();
        appBarLayout = root.findViewById(R.id.appbar);
        tabLayoutView = (TabLayoutView) root.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) root.findViewById(R.id.vp_workbench_pages);
        tabLayoutView.setViewPager(viewPager);
        refreshLayout = (SmartRefreshLayout2) root.findViewById(R.id.refreshLayout);
        tipLayout = (RelativeLayout) root.findViewById(R.id.tipLayout);
        //自动配送&接单按扭
        autoAcceptOrder = (CheckBox) root.findViewById(R.id.switch_auto);

        warnLayout = root.findViewById(R.id.warnLayout);
        tip = (TextView) root.findViewById(R.id.text_hint);
        // Page 0 hides the tip and the auto switch, page 1 shows the automatic-delivery tip only
        // when autoExpress is set, and other pages hide the tip.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tipLayout.setVisibility(View.GONE);
                    autoAcceptOrder.setVisibility(View.GONE);
                } else if (position == 1) {
                    if (!autoExpress) {
                        tipLayout.setVisibility(View.GONE);
                    } else {
                        tipLayout.setVisibility(View.VISIBLE);
                        tip.setText("自动配送已开启，系统将根据设置对订单自动发起物流配送");
                        autoAcceptOrder.setVisibility(View.GONE);
                    }
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs with zero counts until the first count response arrives.
        generateFragments(new String[]{"0", "0", "0"});
    }

    private RelativeLayout tipLayout;

    /**
     * Set by either onGetStoreExpressInfo variant and read when page 1 is selected.
     */
    private boolean autoExpress = false;
    private TextView tip;

    @Override
    public void onGetOrderNums(HashMap<String, Integer> result) {
        //配送处理判断的顶部标题刷新
        if (result != null && result.get("totalNum") != null) {
            // Zero shows the plain label; for example, 4 gives "配送处理(4)".
            if (result.get("totalNum").toString().equals("0")) {
                deliveryDealBtn.setText("配送处理");
            } else {
                deliveryDealBtn.setText("配送处理(" + result.get("totalNum").toString() + ")");
            }
            return;
        }

        // Reaching here ends any running pull-to-refresh.
        refreshLayout.finishRefresh();
        String[] tabNum = new String[tabType.length];
        int count = tabNum.length;
        int totalNum = 0;
        for (int i = 0; i < count; i++) {
            Integer num = result.get(String.valueOf(tabType[i]));
            if (num == null) {
                num = 0;
            }

            // Labels cap at "99+", but totalNum adds the raw value: counts 5, 120 and 0 give
            // labels "5", "99+", "0" and a total of 125.
            tabNum[i] = (num > 99) ? "99+" : String.valueOf(num);
            totalNum += num;
        }

        // The uncapped total goes to a static field on MainActivity before it redraws its tab bar.
        MainActivity.notDealOrder = totalNum;
        ((MainActivity) getActivity()).refreshTabbar();
        // Tab labels are rebuilt from the map with the same capping rule; a missing key counts as
        // 0.
        tabLayoutView.refreshTabNums(responseToStringArray(result));
    }

    private String[] responseToStringArray(HashMap<String, Integer> response) {
        String[] result = new String[tabType.length];
        for (int i = 0; i < result.length; i++) {
            Integer value = response.get(tabType[i] + "");
            if (value == null) {
                value = 0;
            }
            result[i] = (value > 99) ? "99+" : String.valueOf(value);
        }
        return result;
    }

    /**
     * Stops the refresh spinner and clears the first-launch flag once a list finishes loading.
     */
    @Override
    public void onRefreshFinish() {
        refreshLayout.finishRefresh();
        if (BasicUserParams.getInstance().isFirstLaunch()) {
            BasicUserParams.getInstance().setFirstLaunch(false);
        }
    }

    @Override
    public void onItemNumChange() {
        presenter.getOrderNums();
    }

    @Override
    public void onEntryOrderTab() {
        // Switches the host activity to its tab 1, only when hosted by MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onTabClick(1);
        }
    }

    /**
     * Each list gets a "type" argument matching tabType in the same order and "fromOrder" false;
     * only the first also gets the auto-accept listener.
     */
    private void generateFragments(String[] tabNum) {
        fragments.clear();

        OrderListFragment fragment = new OrderListFragment();
        Bundle data = new Bundle();
        data.putInt("type", 2);
        data.putBoolean("fromOrder", false);
        fragment.setArguments(data);
        fragment.setListener(this);
        fragment.setOnAutoAcceptOrderStateChangedListener(this);
        fragments.add(fragment);

        OrderListFragment fragment1 = new OrderListFragment();
        Bundle data1 = new Bundle();
        data1.putInt("type", 3);
        data1.putBoolean("fromOrder", false);
        fragment1.setArguments(data1);
        fragment1.setListener(this);
        fragments.add(fragment1);

        OrderListFragment fragment2 = new OrderListFragment();
        Bundle data2 = new Bundle();
        data2.putInt("type", 7);
        data2.putBoolean("fromOrder", false);
        fragment2.setArguments(data2);
        fragment2.setListener(this);
        fragments.add(fragment2);
        tabLayoutView.generateTabs(null, new Fragment[]{fragment, fragment1,
                        fragment2},
                new String[]{"新订单", "待发配送", "退款"}, tabNum);

        // Pulling down refreshes the counts and only the visible list, found by pager position.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getOrderNums();
                fragments.get(viewPager.getCurrentItem()).setRefreshing(true);
                fragments.get(viewPager.getCurrentItem()).onRefresh();
            }
        });
    }

    @Override
    public void onError(CharSequence errorMessage) {
        super.onError(errorMessage);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the user left, so the next rights callback can reload after a store switch.
        backRefresh = true;
    }

    @Override
    public void onGetNewOrderPush(OrderMsgBodyVo newOrder) {
        /**
         * 收到新订单推送的时候，刷新Frag的列表
         */
        refresh();
    }

    @Override
    public void onGetNewSystemMessage() {
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onGetBlueToothDisconnect() {
        Log.d("printer", "onGetBlueToothDisconnect");
        if (fragments != null && fragments.size() == 0) {
            return;
        }
    }

    @Override
    public void onCloudBlueToothDisconnect() {
        Log.d("printer", "onCloudBlueToothDisconnect");
        // When no Bluetooth printer is connected, the new-order list is told to switch its view.
        if (!PrinterManager.getInstance().isConnectBluePrinter()) {
            fragments.get(0).switchShowView();
        }
    }

    @Override
    public void onOpearte(){
        refresh();
    }

    /**
     * Reloads every list, then requests counts 200 ms later on the pager's UI queue instead of
     * right away.
     */
    private void refresh() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onRefresh();
            }
        }
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getOrderNums();

            }
        }, 200);

    }

    @Override
    public void onGetPrintList(PagedVo<PrintItemVo> vo) {
        // A printer with appStatus 0 sets both flags and stops the scan, while onlineStatus 2 only
        // sets hasOnline; for example, [online 2 and app 1, app 0] gives both true.
        boolean hasBoundedApp = false;
        boolean hasOnline = false;

        List<PrintItemVo> printers = vo.getItems();
        if (printers != null) {
            int size = printers.size();
            for (int i = 0; i < size; i++) {
                PrintItemVo item = printers.get(i);
                if (item != null && item.getAppStatus() == 0) {
                    hasBoundedApp = true;
                    hasOnline = true;
                    break;
                } else if (item != null && item.getOnlineStatus() == 2) {
                    hasOnline = true;
                }
            }
        }
        // After a check, auto-accept is switched off with a notice if no printer has appStatus 0
        // and no Bluetooth printer is connected.
        if (isCheckingEvent) {
            if (!hasBoundedApp && !PrinterManager.getInstance().isConnectBluePrinter()) {//未绑定,弹窗提示用户
                ProtectAppManager.getInstance();
                DialogUtils.showCommonDialog(ProtectAppManager.getTopActivity(), "自动接单关闭",
                        "由于打印机断开，自动接单已关闭。请连接打印机后重新尝试开启！",
                        "我知道了", null, null);
                autoAcceptOrder.setChecked(false);
                fragments.get(0).switchShowView();
            }
            isCheckingEvent = false;
        }
        // With no Bluetooth printer, no online printer gives the connect prompt; an online printer
        // without appStatus 0 gives the print-switch prompt; otherwise auto-accept turns on.
        if (!PrinterManager.getInstance().isConnectBluePrinter() && !hasOnline) {//未连接打印机，弹窗提示
            DialogUtils.showCommonDialog(mBaseActivity, "请先连接打印机", "在您启用自动接单前，需要先连接小票打印机", "去连接", "我知道了", new DialogClickListener() {
                @Override
                public void onEnterClick(View view) {
                    IntentUtils.entryPrintSettingActivity(mBaseActivity);
                }

                @Override
                public void onCancelClick(View view) {

                }
            });
            // Flips the switch and stores false, and the return skips the final store of true.
            autoAcceptOrder.toggle();
            SharedPreferencesUtils.insertBoolean(mBaseActivity, "auto_accept_order", false);
            return;
        } else if (!PrinterManager.getInstance().isConnectBluePrinter() && (!hasOnline || !hasBoundedApp)) {
            DialogUtils.showCommonDialog(mBaseActivity, "请先开启小票打印", "在您启用自动接单前，需要先开启小票打印开关", "去打开", "取消", new DialogClickListener() {
                @Override
                public void onEnterClick(View view) {
                    IntentUtils.entryPrintSettingActivity(mBaseActivity);
                }

                @Override
                public void onCancelClick(View view) {

                }
            });
            autoAcceptOrder.toggle();
            SharedPreferencesUtils.insertBoolean(mBaseActivity, "auto_accept_order", false);
            return;
        } else {//开启自动接单
            // Turning on auto-accept also accepts each order already loaded in the new-order list.
            fragments.get(0).switchShowView();
            List<OrderItemVo> orderItemVoList = fragments.get(0).getItems();
            for (OrderItemVo orderItemVo : orderItemVoList) {
                fragments.get(0).autoAcceptOrder(orderItemVo.getOrderNo(), orderItemVo.getChannel());
            }
        }
        // Only the enabling branch reaches this line, since the other two return.
        SharedPreferencesUtils.insertBoolean(mBaseActivity, "auto_accept_order", true);
    }

    @Override
    public void onAutoAcceptOrderStateChanged() {
    }

    @Override
    public void onGetStoreExpressInfo(StoreExpressInfoModel storeExpress) {
        // 0 means automatic delivery is off; the tip changes at once only while page 1 is shown,
        // and the page listener covers the other cases.
        if (storeExpress.getAutoExpress() == 0) {
            autoExpress = false;
            if (viewPager.getCurrentItem() == 1) {
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            autoExpress = true;
            if (viewPager.getCurrentItem() == 1) {
                tipLayout.setVisibility(View.VISIBLE);
                tip.setText("自动配送已开启，系统将根据设置对订单自动发起物流配送");
                autoAcceptOrder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetSolutionVerify(HashMap<String, Number> map) {
        if (map != null) {
            //套餐过期的情况
            boolean flag1 = map.get("pastType") == null || map.get("pastType").intValue() != 0 ? false:true;
            if (flag1) {
                // Storing the value makes later onResume calls skip resumeDatas.
                pastType = map.get("pastType");
                refreshLayout.setEnableRefresh(false);
                warnLayout.setVisibility(View.VISIBLE);
                appBarLayout.setEnabled(false);
                deliveryDealBtn.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.txt_topLine)).setText("对不起，您的套餐已到期");
                ((TextView) findViewById(R.id.txt_bottomLine)).setText("请联系客服订购套餐");
            } else {
                ((TextView) findViewById(R.id.txt_topLine)).setText("对不起，您暂无该权限");
                ((TextView) findViewById(R.id.txt_bottomLine)).setText("如有需要请联系管理员!");
                // A valid subscription sets the no-permission text and loads the data.
                resumeDatas();
            }
        }
    }

    @Override
    public void onBluePrint(OrderMsgBodyVo vo) {
        // Print parameters come from the pushed order, with channel and store id set after
        // construction.
        PrintFatherParamMvp2 param = new PrintFatherParamMvp2(vo.getOrderId(), Integer.valueOf(1),
                Integer.valueOf(1), vo.getFoodType(), vo.getPrintId(), null, null);
        param.setChannel(vo.getChannel());
        param.setStoreId(Long.valueOf(vo.getStoreId()));

        PrinterManager.getInstance().startOnlyBluePrint(param);
    }

    @Override
    public void onDineInOrderPrint(DineInOrderMsgVo vo) {
        // Dine-in printing passes 2 where order printing passes 1 as the second argument.
        PrintFatherParamMvp2 param = new PrintFatherParamMvp2(vo.getMengYouNo(), Integer.valueOf(2), Integer.valueOf(1), vo.getSerialNos(), vo.getHasMain());
        PrinterManager.getInstance().startOnlyBluePrint(param);
    }

    @Override
    public void onGetStoreExpressInfo(boolean flag) {
        if (flag) {
            autoExpress = false;
            if (viewPager.getCurrentItem() == 1) {
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            autoExpress = true;
            if (viewPager.getCurrentItem() == 1) {
                tipLayout.setVisibility(View.VISIBLE);
                tip.setText("自动配送已开启，系统将根据设置对订单自动发起物流配送");
                autoAcceptOrder.setVisibility(View.GONE);
            }
        }
    }
}
