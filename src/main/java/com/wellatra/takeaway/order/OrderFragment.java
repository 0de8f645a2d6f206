/*
 * Shows orders for one mode, "waimai" or dine-in, chosen by the tabName argument. Four
 * OrderListFragment pages (all, in progress, completed, refunded) sit in a ViewPager below a
 * date-range TabLayout. Choosing a date tab, confirming a calendar range or switching between the
 * all and reservation filters pushes the same setting into every page and re-requests each list.
 * Pull-to-refresh reloads only the visible page, while new-order pushes, page operations and a
 * return after the store changed reload every page. Each onResume fetches permissions again and
 * applies them to the refresh layout, the warning banner and the app bar.
 */
package com.wellatra.takeaway.order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.other.pkg.CalendarSelectView;
import com.other.pkg.ConfirmSelectDateCallback;
import com.other.pkg.DayTimeEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.msg.base.PushConsumerCallback;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.SmartRefreshLayout2;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */

public class OrderFragment extends MvpBaseFragment implements  TabLayout.OnTabSelectedListener, OrderListFragment.RefreshListener, PushConsumerCallback , ConfirmSelectDateCallback {

    /**
     * Argument key that newInstance writes and onAttach reads back.
     */
    public static final String EX_KEY_TAB_NAME = "tabName";
    /**
     * 外卖/堂食
     */
    private String tabName = "waimai";

    /**
     * 选中外卖或堂食
     */
    public static OrderFragment newInstance(String name) {
        // The mode travels in the arguments Bundle, which Android keeps when it recreates the
        // fragment, and onAttach reads it back.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(EX_KEY_TAB_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    private TabLayoutView tabLayoutView;
    private ViewPager viewPager;

    private SmartRefreshLayout2 refreshLayout;

    /**
     * Panel holding the all and reservation filter buttons; select_img opens it, and select_cancel
     * or any filter choice closes it.
     */
    private View sortTypeLayout;

    private View calendar_select_layout;
    private CalendarSelectView calendarSelect;

    //shansong
    private TextView newShanSongBtn;

    //后台修改权限的提示
    private RelativeLayout permissionLayout;

    private TextView yuYueOrderText;
    private TextView allOrderText;

    // 日期TabLayout
    private TabLayout dateTabLayout;

    private AppBarLayout appBarLayout;

    private int tempPosition;
    private int lastPosition;

    private int currentOrderType = 0; //0 表示全部，1 表示预约单

    /**
     * Pages in tab order: index i is both the ViewPager position and the page built with type i.
     */
    private List<OrderListFragment> fragments = new ArrayList<>();

    /**
     * Store the pages were built for; 0 means not yet recorded and disables the store-change check
     * in onResume.
     */
    private long storeId = 0;
    /**
     * Set in onPause and cleared after each permission callback, so the store-change reload
     * happens only when the user comes back to this screen, not on the first resume.
     */
    private boolean backRefresh = false;

    private boolean needRequest = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onGetNewOrderPush(OrderMsgBodyVo msgVo) {
        refreshAllTabs();//有新订单，则重新开始刷新
    }

    @Override
    public void onGetNewSystemMessage() {

    }

    public void showSortTypeLayout(){
        sortTypeLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBluePrint(OrderMsgBodyVo orderMsgBodyVo) {

    }

    @Override
    public void onCloudBlueToothDisconnect() {

    }

    @Override
    public void onGetBlueToothDisconnect() {

    }

    @Override
    public void onDineInOrderPrint(DineInOrderMsgVo orderMsgBodyVo) {

    }

    @Override
    public void onGetStoreExpressInfo(boolean expressInfo) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        initView(super.onCreateView(inflater,container,savedInstanceState));
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if(arguments !=null){
            // onAttach runs before onCreateView, so tabName is settled before initView passes it
            // to each page; a missing key falls back to "waimai".
            tabName = arguments.getString(EX_KEY_TAB_NAME,"waimai");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The new_shansong_btn button is offered only in "waimai" mode.
        if("waimai".equals(tabName)){
            newShanSongBtn.setVisibility(View.VISIBLE);
        }else{
            newShanSongBtn.setVisibility(View.GONE);
        }

        // Permissions are fetched on every resume, and the view updates wait for the callback,
        // once the rights are known.
        UserManager.getInstance().initPermission(mBaseActivity, new UserManager.OnGetRightsListener() {
            @Override
            public void onGetRights() {
                //订单 一直刷新权限
                refreshLayout.setHasPermission(BasicUserParams.getInstance().hasOrderPermission());
                refreshLayout.setEnableRefresh(BasicUserParams.getInstance().hasOrderPermission());
                // Without order permission the warning banner shows, and pull-to-refresh and the
                // app bar are disabled.
                permissionLayout.setVisibility(BasicUserParams.getInstance().hasOrderPermission()? View.GONE:View.VISIBLE);
                appBarLayout.setEnabled(BasicUserParams.getInstance().hasOrderPermission());

                //刷新所有的Fragment
                if (fragments != null && fragments.size() > 0) {
                    // Reloads every page only when returning from a pause to a different store.
                    // For example, storeId 5 is recorded, the user leaves and store 7 becomes
                    // current; on resume 5 != 7, so storeId becomes 7 and all tabs refresh. A
                    // later resume with store 7 still current reloads nothing.
                    if (backRefresh && storeId != 0 && storeId != BasicUserParams.getInstance().getStoreId()) {
                        Log.e("lihua","---------------重新进入订单刷新------------->");
                        storeId = BasicUserParams.getInstance().getStoreId();
                        refreshAllTabs();
                    }
                }
                // Cleared even when nothing reloaded, so the next check needs another onPause
                // first.
                backRefresh = false;
            }
        });
    }

    /**
     * Builds one list page and appends it to fragments, so the order of calls fixes its index and
     * ViewPager position. The page gets its status type, the initial date, the mode and this
     * fragment as its listener.
     */
    private void createListFragment(String date,int type){
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("fromOrder", true);
        bundle.putString("date",date);
        bundle.putString("tabName",tabName);
        orderListFragment.setArguments(bundle);
        orderListFragment.setListener(this);
        fragments.add(orderListFragment);
    }

    /**
     * Binds the views and builds both tab bars and the pages; onCreateView calls it, so it runs
     * once for each created view.
     */
    private void initView(View root) {

        storeId =  BasicUserParams.getInstance().getStoreId();

        appBarLayout = (AppBarLayout) root.findViewById(R.id.appbar);
        tabLayoutView = (TabLayoutView) root.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) root.findViewById(R.id.vp_order_pages);
        tabLayoutView.setViewPager(viewPager);

        refreshLayout = (SmartRefreshLayout2) root.findViewById(R.id.refreshLayout);

        // 日期tab
        dateTabLayout = (TabLayout) root.findViewById(R.id.date_tab_layout);

        // Positions 0 to 4 stand for today, yesterday, this week, this month and custom;
        // onTabSelected relies on that order.
        addTabItem(0);
        addTabItem(1);
        addTabItem(2);
        addTabItem(3);
        addTabItem(4);
        // The listener is attached after the tabs exist, so it never hears about the first tab
        // becoming selected; the explicit onTabSelected call below applies that tab's selected
        // styling.
        dateTabLayout.addOnTabSelectedListener(this);
        TabLayout.Tab tabAt = dateTabLayout.getTabAt(0);
        // When the fragment is first built, fragments is still empty here, so this call only
        // styles the tab and requests nothing; the pages start from the date argument set below.
        onTabSelected(tabAt);


        newShanSongBtn = (TextView) root.findViewById(R.id.new_shansong_btn);

        sortTypeLayout = root.findViewById(R.id.sort_type_layout);
        calendar_select_layout = root.findViewById(R.id.calendar_select_layout);
        calendarSelect = (CalendarSelectView) root.findViewById(R.id.calendar_select);
        calendarSelect.setConfirmCallback(this);

        yuYueOrderText = (TextView) root.findViewById(R.id.yuyue_order_btn);
        yuYueOrderText.setOnClickListener(this);
        allOrderText = (TextView) root.findViewById(R.id.all_order_btn);
        allOrderText.setOnClickListener(this);
        // Paints the filter buttons for the initial all-orders state, currentOrderType 0.
        updateOrderTypeStatus();

        //后台权限修改的提醒
        permissionLayout = (RelativeLayout) root.findViewById(R.id.warnLayout);

        // Today's date from DateUtils, handed to each page as its "date" argument.
        String date = DateUtils.covertTime1(String.valueOf(System.currentTimeMillis()));
        // Clearing first keeps exactly four pages if the view is built again, because indices 0 to
        // 3 below must match the tab titles.
        fragments.clear();

        createListFragment(date,0);//0 全部订单
        createListFragment(date,1);//1 进行中
        createListFragment(date,2);//2 已完成
        createListFragment(date,3);//3 已退款

        FragmentManager fm;
        // getChildFragmentManager exists on android.app.Fragment only from API 17, so older
        // devices fall back to the activity-level manager.
        if (Build.VERSION.SDK_INT > 16) {
            fm = getChildFragmentManager();
        }else{
            fm = getFragmentManager();
        }

        // Page order must match the titles: index 0 all, 1 in progress, 2 completed, 3 refunded.
        tabLayoutView.generateTabs(fm,new Fragment[]{ fragments.get(0), fragments.get(1), fragments.get(2), fragments.get(3)}, new String[]{"全部", "进行中", "已完成","退款"});
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refreshes only the page on screen, using the ViewPager position as the index
                // into fragments; the spinner stops when onRefreshFinish or onError is called.
                OrderListFragment orderListFragment = fragments.get(viewPager.getCurrentItem());
                orderListFragment.onRefresh();
            }
        });
        newShanSongBtn.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inflates one custom date tab with its label and a hidden indicator, which shows only while
     * the tab is selected. A position outside 0 to 4 keeps the layout's default text.
     */
    private void addTabItem(int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_date_custom, null);
        TextView textView = view.findViewById(R.id.text1);

        if (position == 0) {
            textView.setText("今日");
        } else if (position == 1) {
            textView.setText("昨日");
        } else if (position == 2) {
            textView.setText("本周");
        } else if (position == 3) {
            textView.setText("本月");
        } else if (position == 4) {
            textView.setText("自定义");
        }

        ImageView imageView = view.findViewById(R.id.iv_indicator);
        imageView.setVisibility(View.INVISIBLE);

        dateTabLayout.addTab(dateTabLayout.newTab().setCustomView(view));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.text_date) {
        } else if (v.getId() == R.id.search_img) {
            IntentUtils.entrySearchActivity(mBaseActivity);
        }else if (v.getId() == R.id.select_img) {
            sortTypeLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.new_shansong_btn) {
            IntentUtils.entryNewShansongActivity(mBaseActivity);
        } else if (v.getId() == R.id.select_cancel) {
            sortTypeLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.select_confirm) {
            sortTypeLayout.setVisibility(View.GONE);
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setScaleType(1);
                fragments.get(i).requestOrderList(1, 1, "1");////刷新订单数据
            }
        }else if(v.getId() == R.id.all_order_btn){
            //全部订单
            sortTypeLayout.setVisibility(View.GONE);
            // Switching to the all-orders filter applies scale type 0 to every page and reloads
            // each one; tapping the filter that is already active only closes the panel.
            if(currentOrderType != 0){
                currentOrderType = 0;
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).setScaleType(0);//更新全部订单
                    fragments.get(i).requestOrderList(1, 1, "1");//刷新订单数据
                }
                updateOrderTypeStatus();
            }
        }else if(v.getId() == R.id.yuyue_order_btn){
            //预约订单
            sortTypeLayout.setVisibility(View.GONE);
            // Does the same for the reservation filter, with scale type 1.
            if(currentOrderType != 1){
                currentOrderType = 1;
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).setScaleType(1);//更新预约订单
                    fragments.get(i).requestOrderList(1, 1, "1");//刷新订单数据
                }
                updateOrderTypeStatus();
            }

        }
    }

    /**
     * Exactly one of the two filter buttons is drawn selected, in blue, according to
     * currentOrderType; any value other than 0 counts as reservation.
     */
    private void updateOrderTypeStatus(){
        if(currentOrderType == 0){
            allOrderText.setBackgroundResource(R.drawable.shaixuan_blue_selected);
            allOrderText.setTextColor(mBaseActivity.getResources().getColor(R.color.color_027FF2));
            yuYueOrderText.setBackgroundResource(R.drawable.shaixuan_blue_unselected);
            yuYueOrderText.setTextColor(mBaseActivity.getResources().getColor(R.color.color_606266));
        }else{
            allOrderText.setBackgroundResource(R.drawable.shaixuan_blue_unselected);
            allOrderText.setTextColor(mBaseActivity.getResources().getColor(R.color.color_606266));
            yuYueOrderText.setBackgroundResource(R.drawable.shaixuan_blue_selected);
            yuYueOrderText.setTextColor(mBaseActivity.getResources().getColor(R.color.color_027FF2));
        }
    }

    @Override
    public void onRefreshFinish() {
        // Stops the pull-to-refresh spinner once a page reports that loading finished.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onOpearte() {
        //更新全部订单的Tabs
        refreshAllTabs();
    }


    @Override
    public void onError(CharSequence errorInfo) {
        super.onError(errorInfo);
        // Also stops the spinner on failure, otherwise it would keep spinning after an error.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onEntryOrderTab() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the screen was left, which arms the store-change check in the next onResume
        // callback.
        backRefresh = true;
    }

    @Override
    public void onItemNumChange() {

    }

    @Override
    public void onRefresh() {
        refreshAllTabs();
    }

    /**
     * Asks each page to reload through its own onRefresh; new-order pushes, page operations,
     * onRefresh and the store-change path in onResume all use it.
     */
    private void refreshAllTabs() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onRefresh();////刷新订单数据
            }
        }
    }

    @Override
    public void selectMultDate(DayTimeEntity startDate, DayTimeEntity endDate) {
        calendar_select_layout.setVisibility(View.GONE);

        View currentView = dateTabLayout.getTabAt(4).getCustomView();

        if(currentView != null){
            TextView text = (TextView) currentView.findViewById(R.id.text1);
            text.setText( startDate.getStartTime() + ":" + endDate.getEndTime());
        }

        if (!DateUtils.isDateFuture(startDate.getStartTime())) {
            String st = startDate.getStartTime() + " 00:00:00";
            String et = endDate.getEndTime() + " 23:59:59";
            for (int i =0; i< fragments.size(); i++){
                fragments.get(i).setDate(st,et);
                fragments.get(i).requestOrderList(1, 1, "1");////刷新订单数据
            }
        } else {
            Toast.makeText(mBaseActivity, "当前时间还未到", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void selectSingleDate(DayTimeEntity date) {

    }

    /**
     * Styles the chosen tab, then turns its position into a date range that is pushed to every
     * page before each page reloads. Position 4 only opens the calendar panel and waits for
     * selectMultDate. Position 3 runs from the start of the month to the end of today, 2 from the
     * start of the week to the end of today, and 1 covers all of yesterday. Position 0, or any
     * other position, covers all of today.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        View customView = tab.getCustomView();
        if (customView != null) {
            TextView textView = customView.findViewById(R.id.text1);
            textView.setTextColor(getResources().getColor(R.color.color_007EF3));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            ImageView imageView = customView.findViewById(R.id.iv_indicator);
            imageView.setVisibility(View.VISIBLE);
        }

        if (tab.getPosition() == 4) {
            calendar_select_layout.setVisibility(View.VISIBLE);
        } else if (tab.getPosition() == 3) {
            String startDate  = DateUtils.getMonthStart() + " 00:00:00";
            String endDate  = DateUtils.getToday() + " 23:59:59";
            for (int i =0; i< fragments.size(); i++){
                fragments.get(i).setDate(startDate ,endDate);
                fragments.get(i).requestOrderList(1, 1, "1");//刷新订单数据
            }
        } else if (tab.getPosition() == 2) {
            String startDate  = DateUtils.getWeekStart() + " 00:00:00";
            String endDate  = DateUtils.getToday() + " 23:59:59";
            for (int i =0; i< fragments.size(); i++){
                fragments.get(i).setDate(startDate ,endDate);
                fragments.get(i).requestOrderList(1, 1, "1");//刷新订单数据
            }
        } else if (tab.getPosition() == 1) {
            String startDate  = DateUtils.getYestoday() + " 00:00:00";
            String endDate  = DateUtils.getYestoday() + " 23:59:59";
            for (int i =0; i< fragments.size(); i++){
                fragments.get(i).setDate(startDate ,endDate);
                fragments.get(i).requestOrderList(1, 1, "1");//刷新订单数据
            }
        } else {
            String startDate  = DateUtils.getToday() + " 00:00:00";
            String endDate  = DateUtils.getToday() + " 23:59:59";
            for (int i =0; i< fragments.size(); i++){
                fragments.get(i).setDate(startDate ,endDate);
                fragments.get(i).requestOrderList(1, 1, "1");//刷新订单数据
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView textView = customView.findViewById(R.id.text1);
            textView.setTextColor(getResources().getColor(R.color.color_33));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ImageView imageView = customView.findViewById(R.id.iv_indicator);
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
