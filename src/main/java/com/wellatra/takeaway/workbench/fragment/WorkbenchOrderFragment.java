package com.wellatra.takeaway.workbench.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;
import com.wellatra.takeaway.workbench.presenter.NewWorkbenchTabPresenter;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

@PresenterInject(NewWorkbenchTabPresenter.class)
public class WorkbenchOrderFragment extends WorkbenchBaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setmTabArray(new String[]{"接单","发起配送","待骑手接单","骑手已接单","骑手到店","配送中","配送已取消"});
        setTabType(new String[]{"waitConfirm","waitExpress",
                "waitRider", "riderReceived", "riderArrival",
                "expressIng", "expressCanceled"});

        setTabLayoutView((TabLayoutView) view.findViewById(R.id.tabLayout));
        setViewPager((ViewPager) view.findViewById(R.id.vp_order_pages));

        initView(view);

    }

    @Override
    public void onGetTabs(WorkbenchTabVo tabVo) {
        if (tabVo != null && getTabLayoutView() != null){
            getTabLayoutView().refreshTabNums(new String[]{tabVo.getWaitConfirm(),
                    tabVo.getWaitExpress(),
                    tabVo.getWaitRider(),
                    tabVo.getRiderReceived(),
                    tabVo.getRiderArrival(),
                    tabVo.getExpressIng(),
                    tabVo.getExpressCanceled()});
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench_order;
    }

}
