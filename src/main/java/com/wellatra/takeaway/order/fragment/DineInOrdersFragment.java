/*
 * Hosts the dine-in order screen. It has a date label, a search button and a tabbed ViewPager with
 * one DineInOrderListFragment per order status. The pages are built in onOrderStatus from the
 * statuses that presenter.getOrderStatus delivers. A pull on the outer refresh layout is forwarded
 * to the page on screen, and that page calls onRefreshFinished to stop the spinner. Picking a date
 * pushes the filter into every page, and onResume enables refreshing, the warning view and the app
 * bar according to the user's order permission.
 */
package com.wellatra.takeaway.order.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.order.activity.DineInOrderSearchActivity;
import com.wellatra.takeaway.order.contract.DineInOrdersContainerContract;
import com.wellatra.takeaway.order.presenter.DineInOrdersContainerPresenter;
import com.wellatra.takeaway.order.vo.DineInOrderStatusVo;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.view.SmartRefreshLayout2;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 堂食订单页
 */
@PresenterInject(DineInOrdersContainerPresenter.class)
public class DineInOrdersFragment extends MvpBaseFragment<DineInOrdersContainerContract.Presenter> implements
        DineInOrdersContainerContract.View, DineInOrderListFragment.PageRefreshCallback {

    private SmartRefreshLayout2 srlRefresh;
    private AppBarLayout ablAppBar;
    private TextView tvDate;
    private ImageView ivSearch;
    private ViewPager vpOrderListPages;
    private TabLayoutView tlvOrderStatus;
    private View warnView;

    /**
     * The pages currently in the ViewPager, in tab order. It is cleared and rebuilt in
     * onOrderStatus, and refresh and date picks look pages up here.
     */
    private List<DineInOrderListFragment> orderPages = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dine_in_orders;
    }

    /**
     * Called by the container's sort button when this tab is on screen, and it has no effect here.
     */
    public void showSortTypeLayout() {
        // 堂食订单暂时没有排序功能
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srlRefresh = (SmartRefreshLayout2) view.findViewById(R.id.srl_refresh);
        ablAppBar = (AppBarLayout)view.findViewById(R.id.abl_app_bar);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        vpOrderListPages = (ViewPager) view.findViewById(R.id.vp_order_list_pages);
        tlvOrderStatus = (TabLayoutView) view.findViewById(R.id.tlv_order_status);
        warnView = view.findViewById(R.id.warn_layout);
        // This fragment is the click listener for both the search icon and the date label. onClick
        // tells them apart by view id.
        ivSearch.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The current ViewPager index is used to find the list page to refresh, so it must
                // match the order of orderPages.
                int current = vpOrderListPages.getCurrentItem();
                if (current >= 0 && current < orderPages.size()) {
                    orderPages.get(current).refreshPage();
                } else {
                    // With no page at that index, for example before the statuses have loaded, the
                    // refresh is ended here. Otherwise the spinner would never stop, because no
                    // page would call back.
                    srlRefresh.finishRefresh();
                }
            }
        });

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvDate.setCompoundDrawablePadding(DisplayUtils.dp2px(mBaseActivity, 5));
        tvDate.setCompoundDrawables(null, null, drawable, null);
        // The label starts at today's date, formatted by DateUtils.covertTime2. The list pages get
        // no filter here, so until a date is picked they fall back to today through
        // DateUtils.covertTime1.
        String today = DateUtils.covertTime2(String.valueOf(System.currentTimeMillis()));
        tvDate.setText(today);
        tvDate.setOnClickListener(this);
        tlvOrderStatus.setViewPager(vpOrderListPages);
        // Pages from an earlier view are dropped before the status request, so that refresh and
        // date picks never reach fragments that are no longer shown.
        orderPages.clear();
        presenter.getOrderStatus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_date) {
            // The picker opens on today's date, taken from the device calendar.
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(mBaseActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String filterMonth;
                    String filterDay;
                    // DatePickerDialog gives a zero-based month, so one is added. The check month
                    // < 9 adds a leading zero only for months 1 to 9. For example, month 2 and day
                    // 5 become "03" and "05". That gives the label year.03.05 and the filter
                    // year-03-05.
                    if (month < 9) {
                        filterMonth = "0" + (month + 1);
                    } else {
                        filterMonth = String.valueOf(month + 1);
                    }
                    if (dayOfMonth <= 9) {
                        filterDay = "0" + dayOfMonth;
                    } else {
                        filterDay = String.valueOf(dayOfMonth);
                    }
                    String dateStr = year + "." + filterMonth + "." + filterDay;
                    String filterTime = year + "-" + filterMonth + "-" + filterDay;
                    // The label and the pages get the picked date only when
                    // DateUtils.isNotFuture accepts it.
                    if (DateUtils.isNotFuture(year, Integer.valueOf(filterMonth), Integer.valueOf(filterDay))) {
                        tvDate.setText(dateStr);
                        // Only the stored filter changes. Each page keeps its current items until
                        // its next refresh or load-more.
                        for (DineInOrderListFragment fragment : orderPages) {
                            fragment.setFilterTime(filterTime);
                        }
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();

        } else if (id == R.id.iv_search) {
            Intent intent = new Intent(mBaseActivity, DineInOrderSearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance().initPermission(mBaseActivity, new UserManager.OnGetRightsListener() {
            @Override
            public void onGetRights() {
                // All four settings follow the same hasOrderPermission result. Without permission,
                // pull-to-refresh and the app bar are turned off and the warning layout is shown.
                // They are re-checked on every resume, after initPermission calls back.
                srlRefresh.setHasPermission(BasicUserParams.getInstance().hasOrderPermission());
                srlRefresh.setEnableRefresh(BasicUserParams.getInstance().hasOrderPermission());
                warnView.setVisibility(BasicUserParams.getInstance().hasOrderPermission() ? View.GONE : View.VISIBLE);
                ablAppBar.setEnabled(BasicUserParams.getInstance().hasOrderPermission());
            }
        });
    }

    @Override
    public void onRefreshFinished() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void onOrderStatus(List<DineInOrderStatusVo> orderStatusList) {
        // A null or empty status list leaves the existing tabs and orderPages unchanged.
        if (orderStatusList != null && orderStatusList.size() > 0) {
            Fragment[] fragments = new Fragment[orderStatusList.size()];
            String[] titles = new String[orderStatusList.size()];
            orderPages.clear();
            for (int i = 0, size = orderStatusList.size(); i < size; i++) {
                DineInOrderListFragment dineInOrderListFragment = new DineInOrderListFragment();
                dineInOrderListFragment.setPageRefreshCallback(this);
                Bundle bundle = new Bundle();
                // Each page gets its status through arguments rather than a setter, and
                // DineInOrderListFragment reads it back in onAttach.
                bundle.putInt(DineInOrderListFragment.EX_KEY_ORDER_STATUS, orderStatusList.get(i).getOrderStatus());
                dineInOrderListFragment.setArguments(bundle);

                orderPages.add(dineInOrderListFragment);
                fragments[i] = dineInOrderListFragment;
                titles[i] = orderStatusList.get(i).getOrderStatusName();
            }
            // Child fragment managers on android.app.Fragment exist only from API 17. Above
            // JELLY_BEAN the pages are nested under this fragment, and on older systems the shared
            // manager is used instead.
            FragmentManager fragmentManager = getFragmentManager();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                fragmentManager = getChildFragmentManager();
            }
            tlvOrderStatus.generateTabs(fragmentManager, fragments, titles);
        }
    }
}
