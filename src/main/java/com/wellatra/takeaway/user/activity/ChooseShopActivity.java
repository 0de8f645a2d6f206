/*
 * Lists shops page by page in a pull-to-refresh list with keyword search, and lets the user pick
 * one, create a new shop, or leave through the right title button. Every reload goes through
 * recyclerView.refresh(), whose onRefresh resets pageNum to 1 and asks the presenter for a page;
 * the presenter answers through onGetStoreList or onError. Those callbacks share pageNum,
 * searchKey and items: page 1 replaces the list and later pages append to it. When the page is
 * started with the autoRun extra and exactly one shop is loaded, that shop is cached and the main
 * screen opens without any user input.
 */
package com.wellatra.takeaway.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellatra.common.widget.SearchLayout;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.adapter.ChooseShopAdapter;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.SelectShopContract;
import com.wellatra.takeaway.user.presenter.SelectShopPresenter;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(SelectShopPresenter.class)
public class ChooseShopActivity extends MvpBaseActivity<SelectShopPresenter> implements SelectShopContract.View {
    private TextView cancelBtn;
    private PullRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in initRecyclerView; onGetStoreList changes it in place
     * and then notifies the adapter.
     */
    private List<ShopVo> items = new ArrayList<>();
    private ChooseShopAdapter adapter;
    private TextView createNewButton;
    private HintView hintView;
    protected SearchLayout mLayoutSearch;
    /**
     * 1-based page index; onLoadMore increments it, and onError steps it back after a later page
     * fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Read from the intent extra "autoRun" in initRecyclerView; true hides the right title button
     * and turns on single-shop auto-selection in onGetStoreList.
     */
    private boolean autoRun = false;
    /**
     * Null until the first search, so the first loads pass a null key to the presenter.
     */
    private String searchKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        mNaviBarHelper.setNaviTitle("选择门店");
        // Must run before the autoRun check below, because this is where autoRun is read from the
        // intent; called later, the flag would still be false here.
        initRecyclerView();
        if (!autoRun) {
            mNaviBarHelper.setNaviRightWidth(80);
            mNaviBarHelper.setNaviRightTxt("切换店铺", getResources().getColor(R.color.color_0064ff));
        }
        mLayoutSearch = (SearchLayout) findViewById(R.id.layout_search);
        mLayoutSearch.hideSearchIcon();
        mLayoutSearch.setHintText("输入关键字搜索门店");

        mLayoutSearch.setOnSearchClickListener(new SearchLayout.OnSearchClickListener() {
            @Override
            public void onSearchClick(String text) {
                searchEvent();
            }
        });
        mLayoutSearch.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so each keystroke restarts the list from page 1 with the
                // current text.
                searchEvent();
            }
        });
        mLayoutSearch.getSearchInputView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input enters search mode: the title bar hides and the cancel button
                // shows. onGetStoreList and onError use the cancel button's visibility to choose
                // between the not-found hint and the no-shop hint.
                if (mNaviBarHelper.mNaviBar.getVisibility() == View.VISIBLE) {
                    mNaviBarHelper.mNaviBar.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelBtn = (TextView) findViewById(R.id.tv_search);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search mode but keeps the typed text, so the list stays filtered.
                mNaviBarHelper.mNaviBar.setVisibility(View.VISIBLE);
                mLayoutSearch.getSearchInputView().clearFocus();
                cancelBtn.setVisibility(View.GONE);
            }
        });
    }


    private void searchEvent() {
        // Resets paging and restores the views an empty hint may have hidden; refresh() then fires
        // onRefresh, which requests page 1 with the new key.
        pageNum = 1;
        searchKey = mLayoutSearch.getSearchTxt();
        recyclerView.setVisibility(View.VISIBLE);
        createNewButton.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        recyclerView.refresh();
    }

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        IntentUtils.entryChooseServiceActivity(this);
    }

    private void initRecyclerView() {
        findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
        autoRun = getIntent().getBooleanExtra("autoRun", false);
        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
        hintView = (HintView) findViewById(R.id.hint_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        adapter = new ChooseShopAdapter(this, items);
        PullListViewHelper.newInstance(this)
                .initListView(recyclerView, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        pageNum = 1;
                        presenter.getStoreList(pageNum, pageSize, searchKey);
                    }

                    @Override
                    public void onLoadMore() {
                        // Example: after page 1 of 20 shops, pageNum becomes 2 and page 2 is
                        // requested with the same key.
                        pageNum++;
                        presenter.getStoreList(pageNum, pageSize, searchKey);
                    }
                });
        createNewButton = (TextView) findViewById(R.id.create_new_shop);
        createNewButton.setVisibility(View.VISIBLE);
        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.entryCreateNewStoreActivity(ChooseShopActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so it makes the first load, and it reloads the list
        // whenever the page comes back to the front, such as after creating a shop.
        recyclerView.refresh();
    }

    @Override
    public void onGetStoreList(PagedVo<ShopVo> shopVoPagedVo) {
        // Passes the current search text to the adapter with each result.
        adapter.setSearchTxt(mLayoutSearch.getSearchTxt());
        recyclerView.refreshComplete();
        // Page 1 replaces the list; later pages append to it.
        if (pageNum == 1) {
            items.clear();
        }
        Log.d("hzkokhttp", String.valueOf(shopVoPagedVo != null ? shopVoPagedVo.getList() : null));
        if (shopVoPagedVo != null && shopVoPagedVo.getList() != null && shopVoPagedVo.getList().size() > 0) {
            items.addAll(shopVoPagedVo.getList());
            recyclerView.setVisibility(View.VISIBLE);
            createNewButton.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Auto-selection happens only when the accumulated list holds exactly one shop and
            // autoRun is set. Permissions are set up first, and only in their callback is the shop
            // cached; then the main screen opens and this page finishes with RESULT_OK.
            if (adapter.getData().size() == 1 && autoRun) {
                UserManager.getInstance().initPermission(this, new UserManager.OnGetRightsListener() {
                    @Override
                    public void onGetRights() {
                        UserManager.getInstance().cacheShop(ChooseShopActivity.this, adapter.getData().get(0));
                        IntentUtils.entryMainActivity(ChooseShopActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                if (adapter.getData().size() > 1 || adapter.getData().size() == 1 && !autoRun) {
                    recyclerView.loadMoreComplete(true);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    createNewButton.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                }
            }

        } else if (!items.isEmpty()) {
            recyclerView.loadMoreComplete(true);
        } else {
            recyclerView.setVisibility(View.GONE);
            createNewButton.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.showButton(true, "新建门店");
            // A hidden cancel button means the page is not in search mode, so the generic no-shop
            // message is shown; otherwise the search found nothing.
            if (cancelBtn.getVisibility() == View.GONE) {
                hintView.setDate(R.mipmap.icon_noshop, getResources().getString(R.string.no_shop), getResources().getString(R.string.open_shop_hint));
            } else {
                hintView.setDate(R.mipmap.icon_noshop, "未搜索到门店", " ");
            }
        }
    }

    @Override
    public void onError(CharSequence message) {
        super.onError(message);
        recyclerView.refreshComplete();
        // With nothing loaded, the page shows the same empty hint as an empty result.
        if (adapter.getData().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            createNewButton.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.showButton(true, "新建门店");
            if (cancelBtn.getVisibility() == View.GONE) {
                hintView.setDate(R.mipmap.icon_noshop, getResources().getString(R.string.no_shop), getResources().getString(R.string.open_shop_hint));
            } else {
                hintView.setDate(R.mipmap.icon_noshop, "未搜索到门店", " ");
            }
        } else {
            // Undoes the increment from onLoadMore so the next load-more asks for the failed page
            // again: a failure on page 3 sets pageNum back to 2, and the next load-more requests
            // page 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            recyclerView.loadMoreComplete(true);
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
