/*
 * Lists the front-desk or kitchen printers handed over in the "printers" intent extra, with the
 * title chosen by the "type" extra. If the list is missing or empty, it shows a hint view with an
 * image and a type-specific message instead. Pull-to-refresh and load-more are both turned off. A
 * presenter result from onGetPrintList is passed to an optional OnSwitchListener only when it
 * reports failure.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.user.adapter.PrintItemAdapter;
import com.wellatra.takeaway.user.contract.PrintSwitchContract;
import com.wellatra.takeaway.user.presenter.PrintSwitchPresenter;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(PrintSwitchPresenter.class)
public class PrintListActivity extends MvpBaseActivity<PrintSwitchPresenter> implements PrintSwitchContract.View {

	/**
	 * Callback for code that needs to know when a presenter call returned false.
	 */
	public interface OnSwitchListener {
		void onSwitchFail();
	}

	/**
	 * The same list object is handed to PrintItemAdapter, and onCreate fills it from the intent
	 * extra.
	 */
	private List<PrintItemVo> items = new ArrayList<>();
	private OnSwitchListener listener;
	private PullRecyclerView recyclerView;
	private PrintItemAdapter adapter;
	private HintView hintView;
	private int type; //0:前台 其他:后厨

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recyclerview);
		type = getIntent().getIntExtra("type", 0);
		mNaviBarHelper.setNaviTitle(type==0?"前台打印机":"后厨打印机");

		// This must run before the extra is read, because the empty-list branch uses recyclerView
		// and hintView, which are found here.
		initRecyclerView();

		List<PrintItemVo> list = (List<PrintItemVo>) getIntent().getSerializableExtra("printers");
		if (list != null && list.size() > 0) {
			items.addAll(list);
		} else {
			recyclerView.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
			String txt = getResources().getString(type == 0?R.string.no_front_print:R.string.no_cook_print);
			hintView.setDate(R.mipmap.hint_print, txt);
		}
	}

	private void initRecyclerView() {
		recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
		hintView = (HintView) findViewById(R.id.hint_view);
		adapter = new PrintItemAdapter(this, items);
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
		PullListViewHelper.newInstance(this)
				.initListView(recyclerView, false)
				.setAdapter(adapter)
				.setLoadListener(new PullRecyclerView.LoadingListener() {

					@Override
					public void onRefresh() {
						// Clears the shared item list. Pull-to-refresh is disabled just above, so
						// no user gesture starts this.
						items.clear();
					}

					@Override
					public void onLoadMore() {
					}

				});
	}

	@Override
	protected boolean isDarkStatusBar() {
		return true;
	}

	@Override
	protected boolean includeTitleBar() {
		return true;
	}

	/**
	 * Exposes the injected presenter to other classes holding this activity.
	 */
	public PrintSwitchPresenter getPresenter(){
		return presenter;
	}

	@Override
	public void onGetPrintList(Boolean data) {
		// Only a false result is reported, and only when a listener is set; true results are
		// ignored.
		if (listener != null && !data) {
			listener.onSwitchFail();
		}
	}

	public void setListener(OnSwitchListener listener){
		this.listener = listener;
	}
}
