/*
 * Lets the user pick one store from a paged, searchable list and bind it after a confirmation
 * dialog, for the channel given in the launching intent. Channel 0 filters stores by the pid from
 * BasicUserParams and loads at once. Any other channel first fetches a merchant list, selects its
 * first merchant and loads that merchant's stores, with a drop-down for switching merchants. Every
 * refresh or load-more goes through loadDatas, which writes the search text and paging into the
 * presenter's parameter object before getStoreList. onStoreList then merges the returned page into
 * the adapter.
 */
package com.wellatra.takeaway.user.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.ListDividerItemDecoration;
import com.wellatra.common.widget.SearchLayout;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.v2.Mvp2PresenterInject;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseActivity;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.adapter.BindingStoreAdapter;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.BindingStoreContract;
import com.wellatra.takeaway.user.model.response.MerchantListItemResponse;
import com.wellatra.takeaway.user.model.response.StoreListItemResponse;
import com.wellatra.takeaway.user.presenter.BindingStorePresenterMvp2;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.widget.dropDialog.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定门店，列表
 */
@Mvp2PresenterInject(BindingStorePresenterMvp2.class)
public class BindingStoreActivity extends Mvp2BaseActivity<BindingStorePresenterMvp2> implements BindingStoreContract.View, BindingStoreAdapter.OnItemClickListener {

    private PullRecyclerView recyclerView;
    private BindingStoreAdapter adapter;

    protected SearchLayout mLayoutSearch;
    private TextView tvBinding,tvShopType;

    /**
     * Read from the CHANNEL extra with default 0; it picks the login mode and is sent again with
     * the bind request.
     */
    private int channel;
    public static final String CHANNEL = "channel";

    /**
     * Filled together with merchantList in onGetMerchantList, so the name at index i belongs to
     * the merchant at index i; the drop-down relies on this to map a position back to a pid.
     */
    private List<String> merchantNameList;
    private List<MerchantListItemResponse> merchantList;
    private LinearLayout llSearch;
    private LinearLayout llSearchTwo;
    private TextView cancelBtn;
    private Long selectedShopId;

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bindding_store);
        mNaviBarHelper.setNaviTitle("绑定门店");

        channel = getIntent().getIntExtra(CHANNEL, 0);
        // Login becomes 1 for channel 0 and 2 for any other channel; the branch below reads it
        // back from the parameters.
        presenter.getParam().setLogin(channel == 0 ? 1 : 2);
        if (presenter.getParam().getLogin() == 2) {
            // Must run before initSearchView so mLayoutSearch already holds the second search box
            // and initSearchView skips its fallback to layout_search.
            initTypeSearchView();
            // No store load starts here for these channels. The first refresh happens when
            // onGetMerchantList selects a merchant through setSelectedShopId, which relies on the
            // adapter and recyclerView that initView creates below.
            presenter.getMerchantList(channel);
        } else {
            presenter.getParam().setAppPid(BasicUserParams.getInstance().getPid());
            findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_two).setVisibility(View.GONE);

        }

        initSearchView();
        initView();

        // Only channel 0 loads now, because other channels wait for a merchant pid.
        if (channel == 0)
            recyclerView.refresh();
    }

    /**
     * Switching merchants drops the current store selection, hides the keyboard through onClick,
     * sets the merchant pid as the filter and reloads from the first page.
     */
    public void setSelectedShopId(Long pid) {
        selectedShopId = pid;
        adapter.setSelectedStoreId(null);
        onClick(0L);
        presenter.getParam().setAppPid(pid);
        recyclerView.refresh();
    }

    private void initTypeSearchView() {
        mLayoutSearch = (SearchLayout) findViewById(R.id.layout_search_two);
        tvShopType =  (TextView) findViewById(R.id.tv_type_two);
        tvShopType.setOnClickListener(this);

    }

    private void initSearchView() {
        if (mLayoutSearch == null)
            mLayoutSearch = (SearchLayout) findViewById(R.id.layout_search);
        mLayoutSearch.setHintText("输入关键字搜索门店");
        mLayoutSearch.setOnSearchClickListener(new SearchLayout.OnSearchClickListener() {
            @Override
            public void onSearchClick(String text) {
                recyclerView.refresh();
            }
        });
        // A search tap and every text edit both reload from the first page, so each typed
        // character starts a new request.
        mLayoutSearch.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                recyclerView.refresh();
            }
        });
        mLayoutSearch.getSearchInputView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelBtn = (TextView) findViewById(R.id.tv_search);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    private void initView() {
        llSearchTwo = (LinearLayout) findViewById(R.id.ll_two);
        llSearch = (LinearLayout) findViewById(R.id.searchLayout);
        tvBinding = (TextView) findViewById(R.id.tv_binding);
        tvBinding.setOnClickListener(this);
        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
        adapter = new BindingStoreAdapter();
        adapter.setListener(this);
        int margin = DisplayUtils.dp2px(getCtx(), 15);
        // Pull-to-refresh asks for the first page and scrolling to the end asks for the next one,
        // both through loadDatas.
        PullListViewHelper.newInstance(this).initListView(recyclerView).setAdapter(adapter)
                .setItemDecoration(new ListDividerItemDecoration(margin, margin))
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        loadDatas(true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadDatas(false);
                    }
                });
    }

    private void showSearchCondition() {
        // If the names are not loaded yet, they are requested again instead of opening an empty
        // menu, and nothing opens on this tap.
        if (merchantNameList == null) {
            presenter.getMerchantList(channel);
            return;
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.dropup_l);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvShopType.setCompoundDrawables(null, null, drawable, null);
        // The index of the current label marks the selected row; indexOf gives -1 when the label
        // is not a merchant name.
        final DropDownMenu dropDownMenu = new DropDownMenu(this, merchantNameList.indexOf(tvShopType.getText().toString()), merchantNameList, new DropDownMenu.OnItemClickListener() {
            @Override
            public void onclick(int position, String val) {
                tvShopType.setText(val);
                // The position also indexes merchantList, because both lists were built in the
                // same order.
                setSelectedShopId(merchantList.get(position).getPid());
            }
        }, new DropDownMenu.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.dropdown_l);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvShopType.setCompoundDrawables(null, null, drawable, null);
            }
        });
        dropDownMenu.showAsDropDown(llSearchTwo, merchantNameList);
    }

    private void loadDatas(boolean isHeader) {
        presenter.getParam().setStoreName(mLayoutSearch.getSearchTxt());
        // Paging is derived from the header flag and the count already shown, and the parameter
        // object keeps the flag for onStoreList.
        presenter.getParam().setPageNum(isHeader, adapter.getItemCount());
        presenter.getStoreList();
    }

    @Override
    public void onStoreList(PagedVo<StoreListItemResponse> vo) {
        recyclerView.refreshComplete();

        // A first-page result replaces the list, while a next-page result is appended.
        if (presenter.getParam().getHeader())
            adapter.clearData();

        adapter.addItems(vo.getList(), presenter.getParam().getStoreName());

        // For example, a total of 45 with 40 items loaded passes false and leaves load-more on; at
        // 45 of 45 it passes true.
        if (vo.getTotal() > adapter.getItemCount())
            recyclerView.loadMoreComplete(false);
        else
            recyclerView.loadMoreComplete(true);
    }

    @Override
    public void onStoreBinding() {
        showToast("已绑定");
        finish();
    }

    @Override
    public void onGetMerchantList(PagedVo<MerchantListItemResponse> shopList) {
        // Selecting the first merchant right away triggers the first store load for non-zero
        // channels.
        if (shopList.getItems() != null && shopList.getItems().size() > 0) {
            List<String> nameList = new ArrayList<>();
            for (int i = 0; i < shopList.getItems().size(); i++) {
                nameList.add(shopList.getItems().get(i).getMerchantName());
            }
            merchantNameList = nameList;
            merchantList = shopList.getItems();
            tvShopType.setText(nameList.get(0));
            setSelectedShopId(merchantList.get(0).getPid());
        } else {
            // With no merchants the label shows a placeholder and no longer opens the drop-down,
            // and no store list is loaded.
            tvShopType.setText("暂无店铺");
            tvShopType.setOnClickListener(null);
        }
    }

    @Override
    public void onError(CharSequence error) {
        super.onError(error);
        // Stops the pull indicator so a failed load does not leave it spinning.
        recyclerView.refreshComplete();
    }

    @Override
    public void onBtnClick(View view) {
        super.onBtnClick(view);
        hideSoftInput();
        if (view.getId() == R.id.tv_binding) {
            // Nothing happens until a store has been tapped in the list.
            if (adapter.getSelectedStoreId() == null)
                return;
            DialogUtils.showDialog(getCtx(), null, "确定绑定？", "确定", "取消", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onDialogSureClick() {
                    // The result arrives in onStoreBinding, which shows a toast and closes this
                    // screen.
                    presenter.storeBinding(adapter.getSelectedStoreId(), channel);
                }

                @Override
                public void onDialogSureClick(String content) {

                }
            });
        } else if (view.getId() == R.id.tv_type_two) {
            showSearchCondition();
        }
    }

    @Override
    public void onClick(Long id) {
        hideSoftInput();
        if (adapter.getSelectedStoreId() != null) {
            tvBinding.setBackground(getResources().getDrawable(R.drawable.blue_button_background_retangle));
        }
    }
}
