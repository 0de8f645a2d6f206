/*
 * Workbench page for abnormal orders, with two tabs for delivery errors and refunds. After the
 * base onViewCreated it sets the base fragment's tab titles, tab types, TabLayoutView and
 * ViewPager, then calls initView to build one list page per tab. onGetTabs pushes the per-tab
 * counts into the tab layout.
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

/**
 * 异常订单Fragment
 */
@PresenterInject(NewWorkbenchTabPresenter.class)
public class WorkbenchAbnormalFragment extends WorkbenchBaseFragment implements NewWorkbenchTabContract.View {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //必须在super.onViewCreated(view, savedInstanceState);下面执行
        setmTabArray(new String[]{"配送异常", "退款"});
        // Each type becomes a page's "tabType" argument; its order must match the titles above.
        setTabType(new String[]{"expressError","refund"});
        setTabLayoutView((TabLayoutView) view.findViewById(R.id.tabLayout3));
        setViewPager((ViewPager) view.findViewById(R.id.vp_order_pages3));
        initView(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench_abnormal;
    }

    @Override
    public void onGetTabs(WorkbenchTabVo tabVo) {
        if (tabVo != null && getTabLayoutView() != null) {
            // Counts follow the tab order: expressError first, refund second.
            String[] nums = new String[]{tabVo.getExpressError(), tabVo.getRefund()};
            getTabLayoutView().refreshTabNums(nums);
        }
    }
}
