/*
 * Shows delivery orders in five swipeable tabs, one DeliveryDealFragment per distribution status,
 * with an order count on each tab. onCreate sets up the title bar and then initView, which gives
 * each fragment its own "distributionStatusId" argument and hands the fragments and their titles
 * to TabLayoutView, bound to the ViewPager. Counts are requested from the presenter with true on
 * resume, and with false while pages scroll or when getOrderNums is called. The presenter replies
 * through onGetOrderNums, which writes five counts onto the tabs in fragment order. The right
 * navigation button opens DeliveryDealSearchActivity.
 */
package com.wellatra.takeaway.workbench.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.tablayout.TabLayoutView;
import com.wellatra.takeaway.workbench.contract.DeliveryDealContract;
import com.wellatra.takeaway.workbench.fragment.DeliveryDealFragment;
import com.wellatra.takeaway.workbench.presenter.DeliveryDealPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PresenterInject(DeliveryDealPresenter.class)
public class DeliveryDealActivity extends MvpBaseActivity<DeliveryDealContract.Presenter> implements DeliveryDealContract.View {

    private ViewPager viewPager;
    private TabLayoutView tabLayoutView;
    /**
     * Holds the five fragments in the order they are created, which is also tab order.
     */
    private List<DeliveryDealFragment> fragments = new ArrayList<>();

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        IntentUtils.entryActivity(this, DeliveryDealSearchActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, including after the search
        // screen closes, so the tab counts are fetched again.
        presenter.getOrderNums(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_deal);
        mNaviBarHelper.setNaviTitle("配送处理");
        mNaviBarHelper.setNaviRightDrawable(R.mipmap.icon_search);
        mNaviBarHelper.setNaviBarStyle();
        // initView looks views up by id, so it must run after setContentView.
        initView();
    }

    /**
     * Lets other code refresh the tab counts; it passes false, where onResume passes true.
     */
    public void getOrderNums() {
        presenter.getOrderNums(false);
    }

    private void initView() {
        tabLayoutView = (TabLayoutView) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_order_pages);
        tabLayoutView.setViewPager(viewPager);

        // Each fragment's only difference is the "distributionStatusId" in its arguments: -1 here,
        // then 0, 2, 3 and 4.
        DeliveryDealFragment dealAllFrame = new DeliveryDealFragment();
        Bundle bundleAll = new Bundle();
        bundleAll.putInt("distributionStatusId", -1);
        dealAllFrame.setArguments(bundleAll);
        fragments.add(dealAllFrame);

        DeliveryDealFragment wuliuFrame = new DeliveryDealFragment();
        Bundle bundleWuLiu = new Bundle();
        bundleWuLiu.putInt("distributionStatusId", 0);
        wuliuFrame.setArguments(bundleWuLiu);
        fragments.add(wuliuFrame);

        DeliveryDealFragment fenpeiFrame = new DeliveryDealFragment();
        Bundle bundleFenpei = new Bundle();
        bundleFenpei.putInt("distributionStatusId", 2);
        fenpeiFrame.setArguments(bundleFenpei);
        fragments.add(fenpeiFrame);

        DeliveryDealFragment dealdaoDianFrame = new DeliveryDealFragment();
        Bundle bundleDaodian = new Bundle();
        bundleDaodian.putInt("distributionStatusId", 3);
        dealdaoDianFrame.setArguments(bundleDaodian);
        fragments.add(dealdaoDianFrame);

        DeliveryDealFragment dealpeisongFrame = new DeliveryDealFragment();
        Bundle bundlePeisong = new Bundle();
        bundlePeisong.putInt("distributionStatusId", 4);
        dealpeisongFrame.setArguments(bundlePeisong);
        fragments.add(dealpeisongFrame);

        // The fragment array and the title array are matched by index. A new tab needs an entry in
        // both and a count in the array built in onGetOrderNums.
        tabLayoutView.generateTabs(new Fragment[]{dealAllFrame, wuliuFrame, fenpeiFrame, dealdaoDianFrame, dealpeisongFrame}, new String[]{"全部", "物流下单", "分配骑手", "骑手到店", "配送中"});

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager calls onPageScrolled many times while a page is moving, so one count
                // request is sent per call rather than one per page change.
                presenter.getOrderNums(false);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onGetOrderNums(HashMap<String, Integer> dataMap) {
        // A null map leaves the tab numbers as they were. All five keys must be present, because a
        // missing one makes get return null and toString throw a NullPointerException.
        if (dataMap != null) {
            Log.d("hzk", dataMap.toString());
            // Counts are listed in the same order as the tabs, with totalNum on the first tab and
            // deliveryNum on the fifth.
            tabLayoutView.refreshTabNums(new String[]{dataMap.get("totalNum").toString(),
                    dataMap.get("orderedNum").toString(),
                    dataMap.get("allocatedNum").toString(),
                    dataMap.get("onShopNum").toString(),
                    dataMap.get("deliveryNum").toString()});
        }
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }
}
