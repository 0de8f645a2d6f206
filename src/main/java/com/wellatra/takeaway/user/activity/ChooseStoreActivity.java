/*
 * Shows a store selection screen with a title and a right title button that opens the shop
 * chooser. The presenter's list callback receives a paged result but does nothing with it, so the
 * page shows only what its layout defines.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.SelectStoreContract;
import com.wellatra.takeaway.user.presenter.SelectStorePresenter;
import com.wellatra.takeaway.user.vo.StoreVo;
import com.wellatra.takeaway.util.IntentUtils;

@PresenterInject(SelectStorePresenter.class)
public class ChooseStoreActivity extends MvpBaseActivity implements SelectStoreContract.View {
    private int pageIndex = 1;
    private int pageSize = 10;
    private Long totalCount = 0L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_store);
        mNaviBarHelper.setNaviTitle("选择门店");
        mNaviBarHelper.setNaviRightTxt("切换门店", getResources().getColor(R.color.color_0064ff));
    }
    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // Opens the shop chooser through IntentUtils with false as the flag argument, then returns
        // control to the user on that page.
        IntentUtils.entryChooseShopActivity(this,false);
    }
    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }


    @Override
    public void onGetStoreList(PagedVo<StoreVo> shopVoPagedVo) {

    }
}
