/*
 * Sets up the shared workbench fragment with two tabs and their type keys, finds its tab strip and
 * pager in fragment_workbench_tangshi, and shows the per-tab numbers that the injected
 * NewWorkbenchTabPresenter delivers through onGetTabs.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchTabContract;
import com.wellatra.takeaway.workbench.presenter.NewWorkbenchTabPresenter;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

@PresenterInject(NewWorkbenchTabPresenter.class)
public class WorkbenchTangshiFragment extends WorkbenchBaseFragment implements NewWorkbenchTabContract.View {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The labels and the type keys on the next line are paired by index, so both arrays must
        // keep the same length and order.
        setmTabArray(new String[]{"待接单", "已接单"});
        setTabType(new String[]{"eatinWaitConfirm", "eatinConfirm"});
        setTabLayoutView((TabLayoutView) view.findViewById(R.id.tabLayout2));
        setViewPager((ViewPager) view.findViewById(R.id.vp_order_pages2));
        initView(view);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench_tangshi;
    }

    @Override
    public void onGetTabs(WorkbenchTabVo data) {
        // Skips the refresh when the data is null or no tab layout has been set. The two numbers
        // are passed in tab order: eatinWaitConfirm first, then eatinConfirm.
        if (data != null && getTabLayoutView() != null) {
            getTabLayoutView().refreshTabNums(new String[]{data.getEatinWaitConfirm(), data.getEatinConfirm(), });
        }
    }
}
