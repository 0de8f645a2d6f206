/*
 * Shared tab-and-pager host for workbench pages. A subclass supplies titles, tab types, a
 * TabLayoutView and a ViewPager through the setters, then calls initView. initView creates one
 * WorkbenchListFragment per tab type, passes that type as the "tabType" argument, and has the tab
 * layout build its tabs over those pages. On each page change it asks a parent container for tabs
 * and refreshes the selected list. The default layout and both presenter callbacks are
 * placeholders for subclasses.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchTabContract;
import com.wellatra.takeaway.workbench.presenter.NewWorkbenchTabPresenter;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作台 Base Fragment 不要直接使用该Fragment
 */
@PresenterInject(NewWorkbenchTabPresenter.class)
public class WorkbenchBaseFragment extends MvpBaseFragment<NewWorkbenchTabPresenter> implements NewWorkbenchTabContract.View {
    private TabLayoutView tabLayoutView;
    private ViewPager viewPager;
    private String[] mTabArray;
    private String[] tabType;
    private Fragment[] mFragments;
    /**
     * Same pages and order as mFragments; onPageSelected indexes it by page position.
     */
    private List<WorkbenchListFragment> fragments = new ArrayList<>();

    public List<WorkbenchListFragment> getFragments() {
        return fragments;
    }

    public String[] getmTabArray() {
        return mTabArray;
    }

    public void setmTabArray(String[] mTabArray) {
        this.mTabArray = mTabArray;
    }

    public String[] getTabType() {
        return tabType;
    }

    public void setTabType(String[] tabType) {
        this.tabType = tabType;
    }

    public TabLayoutView getTabLayoutView() {
        return tabLayoutView;
    }

    public void setTabLayoutView(TabLayoutView tabLayoutView) {
        this.tabLayoutView = tabLayoutView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench_order;
    }

    /**
     * Requires tabLayoutView, viewPager and tabType to be set; mTabArray supplies the titles
     * handed to generateTabs.
     */
    protected void initView(View view) {
        tabLayoutView.setViewPager(viewPager);
        // One page per tab type; e.g. two types give two WorkbenchListFragment pages, in both
        // mFragments and fragments.
        mFragments = new Fragment[tabType.length];
        for (int i = 0; i < tabType.length; i++) {
            WorkbenchListFragment myCategoryOrderFragment = new WorkbenchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabType", tabType[i]);
            myCategoryOrderFragment.setArguments(bundle);
            mFragments[i] = myCategoryOrderFragment;
            fragments.add(myCategoryOrderFragment);
        }

        FragmentManager fm = getFragmentManager();
        // nested tab fragments use the child manager where available (API 17+)
        if (Build.VERSION.SDK_INT > 16) {
            fm = getChildFragmentManager();
        }
        tabLayoutView.generateTabs(fm, mFragments, mTabArray);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getParentFragment needs API 17; when nested, the parent is treated as a
                // WorkbenchContainerFragment and asked for its tabs.
                if (Build.VERSION.SDK_INT >= 17) {
                    Fragment pagerFragment = getParentFragment();
                    if (pagerFragment != null) {
                        ((WorkbenchContainerFragment) pagerFragment).getTabs();
                    }
                }
                // The selected page refreshes its list only while getRecyclerView() returns
                // non-null.
                WorkbenchListFragment fragment = fragments.get(position);
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().refresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Left empty; subclasses needing this callback override it.
     */
    @Override
    public void onGetSolutionVerify(HashMap<String, Number> data) {

    }

    /**
     * Left empty here; WorkbenchAbnormalFragment overrides it to update tab counts.
     */
    @Override
    public void onGetTabs(WorkbenchTabVo tabVo) {

    }
}
