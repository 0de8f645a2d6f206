/*
 * Shows the store's channel bindings in a pull-to-refresh list and lets the user bind or unbind
 * each one. Each refresh calls the presenter's getStoreDetail, and onGetStoreDetail fills the
 * adapter and ends the refresh; onError also ends it, so the spinner stops on failure. Adapter
 * button taps arrive in onBindingBtnClicked, which checks the bind permission and then branches on
 * binding status and channel. After an unbind succeeds, or when the activity resumes, the list
 * reloads.
 */
package com.wellatra.takeaway.user.activity;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.adapter.OpenTimeAdapter;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.OpenTimeContract;
import com.wellatra.takeaway.user.fragment.MeituanDialogFragment;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse.StoreBindingInfoDtoListItem;
import com.wellatra.takeaway.user.presenter.OpenTimePresenter;
import com.wellatra.takeaway.user.vo.OpenTimeItemVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Access-in shop list
 */
@PresenterInject(OpenTimePresenter.class)
public class OpenTimeActivity extends MvpBaseActivity<OpenTimeContract.Presenter> implements OpenTimeContract.View, OpenTimeAdapter.OnBindingListener {

	/**
	 * Argument key under which a binding type is passed to MeituanDialogFragment.
	 */
	public static final String BINDING_TYPE = "bindingType";
	private PullRecyclerView recyclerView;
	private OpenTimeAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recyclerview);
		mNaviBarHelper.setNaviTitle("营业状态");
		initRecyclerView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, on top of the first refresh in initRecyclerView, so the list
		// reloads after returning from the authorization web view or the binding-store screen.
		recyclerView.refresh();
	}

	private void initRecyclerView() {
		findViewById(R.id.view_line).setVisibility(View.VISIBLE);
		recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setBackgroundColor(Color.WHITE);
		// Only pull-to-refresh is used; the full list arrives in one response, so onLoadMore is
		// left empty.
		recyclerView.setLoadingMoreEnabled(false);
		adapter = new OpenTimeAdapter();
		adapter.setOnBindingListener(this);
		PullListViewHelper.newInstance(this).initListView(recyclerView).setAdapter(adapter)
				.setLoadListener(new PullRecyclerView.LoadingListener() {

					@Override
					public void onRefresh() {
						presenter.getStoreDetail();
					}

					@Override
					public void onLoadMore() {
					}
				}).refresh();
	}

	@Override
	protected boolean isDarkStatusBar() {
		return true;
	}

	@Override
	public void onGetOpenTimeInfo(PagedVo<OpenTimeItemVo> data) {

	}

	@Override
	public void onGetStoreList(PagedVo<ShopVo> onGetStoreList) {
	}

	@Override
	protected boolean includeTitleBar() {
		return true;
	}

	@Override
	public void onGetStoreDetail(StoreDetailResonse resonse) {
		// Builds a new list holding every binding item except those with channel 5, keeping the
		// server's order.
		List<StoreBindingInfoDtoListItem> tempList = new ArrayList<>();
		for (int i = 0; i < resonse.getStoreBindingInfoDtoList().size(); i++) {
			StoreBindingInfoDtoListItem infoDtoListItem = resonse.getStoreBindingInfoDtoList().get(i);
			if(infoDtoListItem.getChannel() != 5){
				tempList.add(infoDtoListItem);
			}
		}
		adapter.setData(tempList);
		// Stops the refresh indicator only after the adapter has its new data.
		recyclerView.refreshComplete();
	}

	@Override
	public void onGetStoreAuthUrl(String url) {
		WebViewActivity.startWebView(OpenTimeActivity.this, "授权操作", url, true, true);
	}

	@Override
	public void onError(CharSequence message) {
		super.onError(message);
		recyclerView.refreshComplete();
	}

	@Override
	public void onUnBindingStore(Boolean data) {
		showToast("解绑成功");
		recyclerView.refresh();
	}

	@Override
	public void onBindingBtnClicked(final StoreBindingInfoDtoListItem response) {
		// Users without bind permission get a toast and nothing else, whether the item is bound or
		// not.
		if (!BasicUserParams.getInstance().hasBindPermission()) {
			showToast("您暂无此权限");
			return;
		}
		// A binding status of exactly 1 counts as bound; any other value goes to the bind
		// branches.
		boolean bound = response.getBindingStatus() == 1 ? true : false;
		if (bound) {
			DialogUtils.showDialog(this, "", "解绑后，讲无法自动推送订单到系统中", "确认解除", "取消", new DialogUtils.OnDialogSureClickListener() {
				@Override
				public void onDialogSureClick() {
					// The unbind request runs only after the user confirms; on success
					// onUnBindingStore shows a toast and refreshes the list.
					presenter.unBindingStore(response.getChannel(), response.getThirdShopId());
				}

				@Override
				public void onDialogSureClick(String input) {

				}
			});
		} else {
			if (response.getChannel() == 0) {
				// The adapter holds a first-time flag for channel 0. It is cleared only when the
				// user confirms this dialog, and then the item's URL opens in the web view. Later
				// taps, or taps once the flag is false, open the binding-store screen.
				if(adapter.isElmIsFirst()) {
					DialogUtils.showDialog(this, "暂无授权店铺，即将前往饿了么授权", "授权成功后返回当前页面再次绑定门店", "确定", "取消", new DialogUtils.OnDialogSureClickListener() {
						@Override
						public void onDialogSureClick() {
							adapter.setElmIsFirst(false);
							WebViewActivity.startWebView(OpenTimeActivity.this, "授权操作", response.getUrl(), true, true);
						}

						@Override
						public void onDialogSureClick(String input) {

						}
					});
				} else {
					IntentUtils.entryBindingStoreActivity(this, response.getChannel());
				}
			} else if (response.getChannel() == 1) {
				// For channel 1, confirming the dialog asks the presenter for an authorization
				// URL, which then arrives in onGetStoreAuthUrl and opens in the web view.
				MeituanDialogFragment dialog = new MeituanDialogFragment();
				if (response.getBindingStatus() == 1) {
					Bundle extras = new Bundle();
					extras.putInt(BINDING_TYPE, response.getBindingType());
					dialog.setArguments(extras);
				}
				dialog.setListener(new MeituanDialogFragment.ConfirmListener() {
					@Override
					public void onClickConfirm(boolean isLocalScan) {
						// The URL request takes 2 when the dialog reports isLocalScan as true, and
						// 1 otherwise.
						presenter.getStoreAuthUrl(isLocalScan ? 2 : 1);
					}
				});
				dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
				dialog.show(getFragmentManager(), "meituan");
			} else if(response.getChannel() == 2 || response.getChannel() == 3){
				IntentUtils.entryBindingStoreActivity(this, response.getChannel());
			}
		}
	}
}
