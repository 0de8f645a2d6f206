/*
 * Hosts the three order workbench pages in a ViewPager linked to a TabLayout, giving each tab a
 * custom title view with a badge and keeping badges and lists current. Tab counts are requested
 * through getTabs and arrive in onGetTabs, which hands them to every page and writes them into the
 * badges by index. While the view exists, new order pushes arrive through the NewPushMsgCallback
 * methods. They are routed to the list visible inside the selected page, which
 * getCurrentShowingFragment finds. onGetSolutionVerify and the permission check in onResume can
 * swap the data area for a warning layout.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.base.NewPushMsgCallback;
import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.view.tablayout.adapter.FragmentStatePagerAdapter;
import com.wellatra.takeaway.workbench.activity.NewWorkbenchSearchActivity;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchTabContract;
import com.wellatra.takeaway.workbench.presenter.NewWorkbenchTabPresenter;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

@PresenterInject(NewWorkbenchTabPresenter.class)
public class WorkbenchContainerFragment extends MvpBaseFragment<NewWorkbenchTabPresenter> implements
        TabLayout.OnTabSelectedListener, NewWorkbenchTabContract.View, NewPushMsgCallback {
    private TabLayout tlOrderTypes;
    private ViewPager vpOrderContainer;
    private LinearLayout ll_real_datas;
    private RelativeLayout warnLayout;
    private WorkbenchContainerPageAdapter adapter;
    /**
     * Filled in tab order, so index 0, 1 and 2 line up with the takeaway, dine-in and abnormal
     * counts in onGetTabs only while all three tabs exist.
     */
    private ArrayList<QBadgeView> badgeViews = new ArrayList<>();
    /**
     * Compared in onReceiveNewWorkbenchOperateMsg: counts are fetched again when it is 0 or more
     * than 60 000 ms old.
     */
    private long millis = 0;
    /**
     * Position of the selected tab, set in onTabSelected and read by the search button.
     */
    private int currentIndex = 0;// 当前索引项；

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tlOrderTypes = (TabLayout) view.findViewById(R.id.tl_order_types);
        vpOrderContainer = (ViewPager) view.findViewById(R.id.vp_order_container);
        ll_real_datas = (LinearLayout)view.findViewById(R.id.ll_real_datas);
        warnLayout = (RelativeLayout)view.findViewById(R.id.warnLayout);
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, NewWorkbenchSearchActivity.class);
                // The dine-in tab (index 1) opens search with type 0; the other tabs use 1, so a
                // search from the abnormal tab (index 2) passes 1.
                if (currentIndex == 1)
                    intent.putExtra("currentSearchType", 0);
                else
                    intent.putExtra("currentSearchType", 1);
                mBaseActivity.startActivity(intent);
            }
        });

        // Linking before the adapter is set means the tabs are built when setAdapter runs below,
        // so the getTabAt calls must come after it.
        tlOrderTypes.setupWithViewPager(vpOrderContainer);
        tlOrderTypes.addOnTabSelectedListener(this);

        FragmentManager fragmentManager;
        // Child fragment managers exist from API 17; on API 16 and below the hosting fragment
        // manager is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            fragmentManager = getChildFragmentManager();
        } else { //4.1版本以下使用getFragmentManage
            fragmentManager = getFragmentManager();
        }
        adapter = new WorkbenchContainerPageAdapter(fragmentManager);
        vpOrderContainer.setAdapter(adapter);

        // The first tab is styled as selected up front (bold, indicator shown) to match the page
        // chosen by setCurrentItem(0) below. Each badge is bound to its tab's custom view and
        // added to badgeViews in position order.
        TabLayout.Tab tab = tlOrderTypes.getTabAt(0);
        if (tab != null) {
            View customTabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom_badge, null);
            TextView title = (TextView) customTabView.findViewById(R.id.text1);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setText("外卖");
            ImageView indicator = (ImageView) customTabView.findViewById(R.id.iv_indicator);
            indicator.setVisibility(View.VISIBLE);
            tab.setCustomView(customTabView);
            QBadgeView qBadgeView = new QBadgeView(getCtx());
            qBadgeView.bindTarget(customTabView);
            qBadgeView.setExactMode(false);
            badgeViews.add(qBadgeView);
        }
        tab = tlOrderTypes.getTabAt(1);
        if (tab != null) {
            View customTabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom_badge, null);
            TextView title = (TextView) customTabView.findViewById(R.id.text1);
            title.setText("堂食");
            ImageView indicator = (ImageView) customTabView.findViewById(R.id.iv_indicator);
            indicator.setVisibility(View.INVISIBLE);
            tab.setCustomView(customTabView);
            QBadgeView qBadgeView1 = new QBadgeView(getCtx());
            qBadgeView1.bindTarget(customTabView);
            qBadgeView1.setExactMode(false);
            badgeViews.add(qBadgeView1);
        }
        tab = tlOrderTypes.getTabAt(2);
        if (tab != null) {
            View customTabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom_badge, null);
            TextView title = (TextView) customTabView.findViewById(R.id.text1);
            title.setText("异常处理");
            ImageView indicator = (ImageView) customTabView.findViewById(R.id.iv_indicator);
            indicator.setVisibility(View.INVISIBLE);
            tab.setCustomView(customTabView);
            QBadgeView qBadgeView2 = new QBadgeView(getCtx());
            qBadgeView2.bindTarget(customTabView);
            qBadgeView2.setExactMode(false);
            badgeViews.add(qBadgeView2);
        }
        // After the first page is shown, tab counts and the plan check are requested; their
        // results come back through onGetTabs and onGetSolutionVerify.
        vpOrderContainer.setCurrentItem(0);
        getTabs();
        presenter.getSolutionVerify();

        // From here on, until its view is destroyed, this fragment receives new order pushes
        // through the NewPushMsgCallback methods.
        MsgNoticeManager.getInstance().addNewMoreConsumer(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops push callbacks from reaching views that are about to be
        // torn down.
        MsgNoticeManager.getInstance().removeNewMoreConsumer(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench_container;
    }

    public void getTabs() {
        // presenter may be null, so this quietly does nothing until one is present; results arrive
        // in onGetTabs.
        if (presenter != null) {
            presenter.getTabs();
        }
    }

    public void refreshList() {
        // Reloads only the list visible inside the selected page; it does nothing when there is no
        // such list or it has no recycler view.
        WorkbenchListFragment fragment = getCurrentShowingFragment();
        if (fragment != null && fragment.getRecyclerView() != null) {
            fragment.getRecyclerView().refresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The rights are fetched asynchronously. The callback only hides the data area when
        // workbench permission is missing, and nothing here shows it again.
        UserManager.getInstance().initPermission(mBaseActivity, new UserManager.OnGetRightsListener() {
            @Override
            public void onGetRights() {
                if (!BasicUserParams.getInstance().hasWorkbenchPermission()) {
                    ll_real_datas.setVisibility(View.GONE);
                    warnLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Gives the newly selected tab the selected style, then refetches counts and reloads the
        // visible list of the new page.
        View customView1 = tab.getCustomView();
        // 代表当前选中的 ViewPager Tab
        currentIndex = tab.getPosition();
        if (customView1 != null) {
            TextView title = (TextView) customView1.findViewById(R.id.text1);
            title.setTextColor(getResources().getColor(R.color.color_22));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageView indicator = (ImageView) customView1.findViewById(R.id.iv_indicator);
            indicator.setVisibility(View.VISIBLE);
        }
        getTabs();
        if (getCurrentShowingFragment() != null && getCurrentShowingFragment().getRecyclerView() != null) {
            getCurrentShowingFragment().getRecyclerView().refresh();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView1 = tab.getCustomView();
        if (customView1 != null) {
            TextView title = (TextView) customView1.findViewById(R.id.text1);
            title.setTextColor(getResources().getColor(R.color.color_33));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ImageView indicator = (ImageView) customView1.findViewById(R.id.iv_indicator);
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //注意点击当前的会执行这个
        getTabs();
    }

    @Override
    public void onGetTabs(WorkbenchTabVo workbenchTabVo) {
        // getItem returns the instances held by the adapter, so every page gets the counts, even
        // one not yet shown. The cast requires each page to extend WorkbenchBaseFragment.
        for (int i = 0; i < adapter.getCount(); i++) {
            WorkbenchBaseFragment workbenchBaseFragment = (WorkbenchBaseFragment) adapter.getItem(i);
            workbenchBaseFragment.onGetTabs(workbenchTabVo);
        }
        for (int i = 0; i < badgeViews.size(); i++) {
            QBadgeView qBadgeView = badgeViews.get(i);
            // An empty count leaves that badge unchanged. Otherwise the string is parsed, so "3"
            // shows 3, and a non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(workbenchTabVo.getOrderOperate()) && i == 0) {
                qBadgeView.setBadgeNumber(Integer.parseInt(workbenchTabVo.getOrderOperate()));
            }
            if (!TextUtils.isEmpty(workbenchTabVo.getEatinOperate()) && i == 1) {
                qBadgeView.setBadgeNumber(Integer.parseInt(workbenchTabVo.getEatinOperate()));
            }
            if (!TextUtils.isEmpty(workbenchTabVo.getRefundOperate()) && i == 2) {
                qBadgeView.setBadgeNumber(Integer.parseInt(workbenchTabVo.getRefundOperate()));
            }
        }
    }

    @Override
    public void onGetSolutionVerify(HashMap<String, Number> result) {
        if (result == null)
            return;

        // When pastType is 0, the data area is hidden and the plan-expired text is shown. Any
        // other or missing value only sets the no-permission text without changing visibility, so
        // that text is seen only if onResume's check hid the data.
        if (result.get("pastType") != null && result.get("pastType").intValue() == 0){
            ll_real_datas.setVisibility(View.GONE);
            warnLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txt_topLine)).setText("对不起，您的套餐已到期");
            ((TextView)findViewById(R.id.txt_bottomLine)).setText("请联系客服订购套餐");
        } else {
            ((TextView)findViewById(R.id.txt_topLine)).setText("对不起，您暂无该权限");
            ((TextView)findViewById(R.id.txt_bottomLine)).setText("如有需要请联系管理员!");
        }
    }

    @Override
    public void onReceiveNewWorkbenchOperateMsg(OrderMsgBodyVo messageVo) {
        // When the visible list's tab type is among the message's tabs, that order is reloaded in
        // place. Otherwise it is removed from the visible list, since it belongs to another tab.
        Boolean isNow = msgIfContentsNowTab(messageVo);

        WorkbenchListFragment mCurrentShowingFragment = getCurrentShowingFragment();
        if (isNow != null && mCurrentShowingFragment != null) {
            if (isNow) {
                //本页
                mCurrentShowingFragment.requestSingleItemWithOrderKey(messageVo.getOrderId());
            } else {
                //其他页
                mCurrentShowingFragment.deleteItemWithOrderKey(messageVo.getOrderId());
            }
        } else if (mCurrentShowingFragment != null) {
            mCurrentShowingFragment.deleteItemWithOrderKey(messageVo.getOrderId());
        }

        // Tab counts are refreshed only when millis is 0 or more than a minute old.
        if (millis == 0 || System.currentTimeMillis() - millis > 1 * 60 * 1000) {
            getTabs();
        }
    }

    @Override
    public void onReceiveTipMsg(OrderMsgBodyVo messageVo) {
        // A tip reloads the visible list only when the message names its tab; a false or null
        // result does nothing.
        Boolean isNow = msgIfContentsNowTab(messageVo);
        if (isNow != null) {
            WorkbenchListFragment mCurrentShowingFragment = getCurrentShowingFragment();
            if (isNow && mCurrentShowingFragment != null && mCurrentShowingFragment.getRecyclerView() != null) {
                mCurrentShowingFragment.getRecyclerView().refresh();
            }
        }
    }

    public WorkbenchListFragment getCurrentShowingFragment() {
        // Two-level lookup: the outer page at the pager's position, then the entry of that page's
        // getFragments at its own inner pager's position. It returns null when the outer page has
        // no inner pager, and the cast requires inner pages to be WorkbenchListFragment.
        WorkbenchBaseFragment currentFrag = (WorkbenchBaseFragment) adapter.getItem(vpOrderContainer.getCurrentItem());
        if (currentFrag != null) {
            if (currentFrag.getViewPager() != null) {
                WorkbenchListFragment mCurrentShowingFragment = (WorkbenchListFragment) currentFrag.getFragments().get(currentFrag.getViewPager().getCurrentItem());
                if (mCurrentShowingFragment != null)
                    return mCurrentShowingFragment;
            }
        }
        return null;
    }

    /**
     * Three-state result: null when no list is visible, and true when tabNames contains the
     * visible list's tab type. It is false otherwise, including for null or empty tabNames; for
     * example, tabNames ["a","b"] with tab type "b" gives true.
     */
    public Boolean msgIfContentsNowTab(OrderMsgBodyVo messageVo) {
        WorkbenchListFragment mCurrentShowingFragment = getCurrentShowingFragment();
        if (mCurrentShowingFragment != null) {
            String nowTabType = mCurrentShowingFragment.getTabType();
            if (messageVo.getTabNames() != null && messageVo.getTabNames().size() > 0 && messageVo.getTabNames().contains(nowTabType)) {
                return true;
            } else {
                return false;
            }
        } else {
            return null;
        }
    }

    /**
     * Builds all pages once in the constructor, and getItem returns those same instances rather
     * than new ones.
     */
    class WorkbenchContainerPageAdapter extends FragmentStatePagerAdapter {

        private List<MvpBaseFragment> pages = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public WorkbenchContainerPageAdapter(FragmentManager fm) {
            super(fm);
            // Titles are kept in the same order as the pages added below.
            titles.add("外卖");
            titles.add("堂食");
            titles.add("异常处理");
            pages.add(new WorkbenchOrderFragment());
            pages.add(new WorkbenchTangshiFragment());
            pages.add(new WorkbenchAbnormalFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
