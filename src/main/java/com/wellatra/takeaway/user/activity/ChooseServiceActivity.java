/*
 * Picks the business and then the store a signed-in user works under. Businesses load on start and
 * on pull-to-refresh and are appended to items, which the adapter shows. When exactly one business
 * comes back it is cached and the store list is requested at once. A single store then leads,
 * after permissions are loaded, to caching it and opening the main screen. Zero or several stores
 * open the store chooser. When started with the forresult extra, any store answer just returns
 * RESULT_OK to the caller.
 */
package com.wellatra.takeaway.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.adapter.ChooseServiceAdapter;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.ChooseServiceContract;
import com.wellatra.takeaway.user.presenter.ChooseServicePresenter;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(ChooseServicePresenter.class)
public class ChooseServiceActivity extends MvpBaseActivity<ChooseServicePresenter> implements ChooseServiceContract.View {
    private PullRecyclerView recyclerView;
    private HintView hintView;
    private List<BusinessVo> items = new ArrayList<>();
    private ChooseServiceAdapter adapter;
    /**
     * Read from the forresult extra; when true, onGetStoreList skips store handling and finishes.
     */
    private boolean isForResult = false;

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if (intent!=null){
            isForResult=intent.getBooleanExtra("forresult",false);
        }
        setContentView(R.layout.activity_recyclerview);
        mNaviBarHelper.setNaviTitle("选择店铺");
        initRecyclerView();
        presenter.getServices();
    }

    private void initRecyclerView() {
        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
        hintView = (HintView) findViewById(R.id.hint_view);
        adapter = new ChooseServiceAdapter(this, items);
        // The adapter gets the presenter so rows can start presenter calls themselves.
        adapter.setPresenter(presenter);
        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is on, so the empty onLoadMore is never needed.
        recyclerView.setLoadingMoreEnabled(false);
        PullListViewHelper listViewHelper = PullListViewHelper.newInstance(this);
        listViewHelper
                .initListView(recyclerView, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // Cleared first, because onGetServices appends to items rather than
                        // replacing them.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        presenter.getServices();
                    }

                    @Override
                    public void onLoadMore() {
                    }
                });
    }

    @Override
    public void onGetServices(ArrayList<BusinessVo> response) {
        // The refresh indicator is stopped on every answer, empty or not.
        recyclerView.refreshComplete();
        if (response != null && response.size() > 0) {
            items.addAll(response);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 1) {
                UserManager.getInstance().cacheBusiness(this, response.get(0));
                //直接请求门店信息
                presenter.getStoreList(1, 10);
            } else if (adapter.getData().size() <= 1) {
                recyclerView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty answer shows the no-services hint in place of the list.
            recyclerView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setDate(R.mipmap.icon_noshop, getResources().getString(R.string.no_services), getResources().getString(R.string.open_services_hint));
        }
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        // Errors end in the same hint screen as an empty answer, after the base handling of the
        // message.
        recyclerView.refreshComplete();
        recyclerView.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setDate(R.mipmap.icon_noshop, getResources().getString(R.string.no_services), getResources().getString(R.string.open_services_hint));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IntentUtils.LOGIN_REQUEST_CODE:
                // A successful result for the login request is passed straight back to this
                // activity's own caller.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onGetStoreList(final PagedVo<ShopVo> response) {
        // In for-result mode the store data is not looked at.
        if(isForResult){
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
            if (response.getItems().size() == 1) {
                //只有一个门店时取得权限后直接进入主页
                UserManager.getInstance().initPermission(this, new UserManager.OnGetRightsListener() {
                    @Override
                    public void onGetRights() {
                        // The final response is captured so the callback can cache the one store
                        // after permissions arrive; this activity finishes only inside that
                        // callback.
                        UserManager.getInstance().cacheShop(ChooseServiceActivity.this, response.getItems().get(0));
                        IntentUtils.entryMainActivity(ChooseServiceActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else if (response.getItems().size() > 1) {
                // With several stores, or with none, the store chooser opens and this activity
                // stays open.
                IntentUtils.entryChooseShopActivity(this, true);
            }
        } else {
            IntentUtils.entryChooseShopActivity(this, true);
        }
    }

    public ChooseServicePresenter getPresenter() {
        return presenter;
    }
}
