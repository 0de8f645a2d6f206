/*
 * Runs an order search screen. Text typed in the search view is sorted into Chinese, all digits,
 * or other, and a panel of condition buttons is shown whose labels and codes depend on that class.
 * The search action sends the text with condition 0, and the confirm button sends it with the
 * condition the user picked; both reset to page one and clear the list first. Results arrive in
 * onGetOrderList, which fills the items list that the adapter draws from. Load-more reuses
 * searchCondition so that later pages match page one, and onError undoes the page step that
 * onLoadMore made.
 */
package com.wellatra.takeaway.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.adapter.SearchAdapter;
import com.wellatra.takeaway.order.contract.SearchContract;
import com.wellatra.takeaway.order.presenter.SearchPresenter;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.view.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索界面
 */
@PresenterInject(SearchPresenter.class)
public class SearchActivity extends MvpBaseActivity<SearchContract.Presenter> implements SearchContract.View {
	private SearchView searchView;
	private View hintView;
	private PullRecyclerView recyclerView;
	private SearchAdapter adapter;
	/**
	 * One-based page number of the most recent request; every new search sets it back to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	/**
	 * SearchAdapter is built on this same list, so clearing or filling it and then calling
	 * notifyDataSetChanged is what changes the rows on screen.
	 */
	private List<OrderItem> items = new ArrayList<>();
	private Long totalCount;

	private View searchTypeView;
	private TextView searchTypeText1;
	private TextView searchTypeText2;
	private TextView searchTypeText3;
	private TextView searchTypeConfirm;
	/**
	 * Text as last seen by afterTextChanged; the confirm button sends this value, while the search
	 * action sends the text passed to its listener.
	 */
	private String searchText;
	private int digitalType = 0;//0中文  1数字  2其他字符
	private int textNumber = 0;//0 无  1 流水  2手机  3地址  4商品
	/**
	 * Condition used by the request that loaded page one; load-more sends the same one.
	 */
	private int searchCondition = 0;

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
		mNaviBarHelper.setNaviTitle("搜索");
		setContentView(R.layout.activity_search);
		searchView = findViewById(R.id.search_view);
		initRecyclerView();
		searchView.setOnSearchListener(new SearchView.OnSearchListener() {
			@Override
			public void onSearch(String searchText) {
				// Empty text sends no request and leaves the current list and panel as they are.
				if (!TextUtils.isEmpty(searchText)) {
					pageIndex = 1;
					items.clear();
					adapter.notifyDataSetChanged();
					searchCondition = 0;
					// Condition 0 applies no narrowing; every request in this class passes -1 as
					// the third argument.
					presenter.getOrderList(pageIndex, pageSize, -1, searchText, 0);
					searchTypeView.setVisibility(View.GONE);
				}

			}

			@Override
			public void afterTextChanged(String s) {
				if (TextUtils.isEmpty(s)) {
					searchTypeView.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					return;
				}
				// Chinese is checked first, so "路12" is class 0, "13800" is class 1 and "ab1" is
				// class 2.
				int dType = 2;
				if (isContainChinese(s)) {
					dType = 0;
				} else if (isTextDigital(s)) {
					dType = 1;
				}
				// Button codes differ per class: the first button means 1 for digits but 3
				// otherwise. A selection made under the old class would therefore send the wrong
				// code, so it is cleared and the buttons are redrawn unselected.
				if (dType != digitalType) {
					//搜索类型变了，重置条件界面
					textNumber = 0;
					searchTypeText1.setBackgroundResource(R.drawable.search_type_normal_retangle);
					searchTypeText2.setBackgroundResource(R.drawable.search_type_normal_retangle);
					searchTypeText3.setBackgroundResource(R.drawable.search_type_normal_retangle);
					searchTypeText1.setTextColor(getResources().getColor(R.color.color_33));
					searchTypeText2.setTextColor(getResources().getColor(R.color.color_33));
					searchTypeText3.setTextColor(getResources().getColor(R.color.color_33));
					// The third button appears only for class 2 text.
					if (dType == 2) {
						searchTypeText3.setVisibility(View.VISIBLE);
					} else {
						searchTypeText3.setVisibility(View.GONE);
					}

				}
				searchText = s;
				digitalType = dType;
				if (digitalType == 1) {
					searchTypeText1.setText("流水号");
					searchTypeText2.setText("手机号");
				} else {
					searchTypeText1.setText("地址");
					searchTypeText2.setText("商品");
				}
				// While typing, the panel replaces both the list and the hint; the list comes back
				// only after a search or when the field is emptied.
				searchTypeView.setVisibility(View.VISIBLE);
				hintView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);

			}

		});
		searchTypeView = findViewById(R.id.search_type_view);
		searchTypeText1 = findViewById(R.id.search_type_text1);
		searchTypeText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Digits map to code 1 and other text to code 3, matching the labels set in
				// afterTextChanged.
				if (digitalType == 1) {
					textNumber = 1;
				} else {
					textNumber = 3;
				}
				searchTypeText1.setBackgroundResource(R.drawable.search_type_selected_retangle);
				searchTypeText2.setBackgroundResource(R.drawable.search_type_normal_retangle);
				searchTypeText3.setBackgroundResource(R.drawable.search_type_normal_retangle);
				searchTypeText1.setTextColor(getResources().getColor(R.color.white));
				searchTypeText2.setTextColor(getResources().getColor(R.color.color_33));
				searchTypeText3.setTextColor(getResources().getColor(R.color.color_33));
			}
		});
		searchTypeText2 = findViewById(R.id.search_type_text2);
		searchTypeText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (digitalType == 1) {
					textNumber = 2;
				} else {
					textNumber = 4;
				}
				searchTypeText1.setBackgroundResource(R.drawable.search_type_normal_retangle);
				searchTypeText2.setBackgroundResource(R.drawable.search_type_selected_retangle);
				searchTypeText3.setBackgroundResource(R.drawable.search_type_normal_retangle);
				searchTypeText1.setTextColor(getResources().getColor(R.color.color_33));
				searchTypeText2.setTextColor(getResources().getColor(R.color.white));
				searchTypeText3.setTextColor(getResources().getColor(R.color.color_33));
			}
		});
		searchTypeText3 = findViewById(R.id.search_type_text3);
		searchTypeText3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third button, shown only for class 2 text, sends code 1.
				textNumber = 1;
				searchTypeText1.setBackgroundResource(R.drawable.search_type_normal_retangle);
				searchTypeText2.setBackgroundResource(R.drawable.search_type_normal_retangle);
				searchTypeText3.setBackgroundResource(R.drawable.search_type_selected_retangle);
				searchTypeText1.setTextColor(getResources().getColor(R.color.color_33));
				searchTypeText2.setTextColor(getResources().getColor(R.color.color_33));
				searchTypeText3.setTextColor(getResources().getColor(R.color.white));
			}
		});
		searchTypeConfirm = findViewById(R.id.search_type_confirm);
		searchTypeConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchOrder();
			}
		});
		hintView = findViewById(R.id.hint_view);
	}

	//判断是否是数字
	private boolean isTextDigital(String str) {
		// matches() requires the whole string to be digits. It would also accept an empty string,
		// but afterTextChanged returns before calling this on empty text.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	//判断是否包含中文
	public static boolean isContainChinese(String str) {
		// find() succeeds on a single character from the CJK ideograph range anywhere in the text,
		// so "abc路" counts as Chinese.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	//搜索订单
	private void searchOrder() {
		// Same reset as the search action, but it sends the chosen code; if no button was picked
		// since the last class change, textNumber is 0.
		pageIndex = 1;
		items.clear();
		adapter.notifyDataSetChanged();
		// Saved so that onLoadMore requests later pages with the same condition as page one.
		searchCondition = textNumber;
		presenter.getOrderList(pageIndex, pageSize, -1, searchText, textNumber);
		searchTypeView.setVisibility(View.GONE);
	}

	//初始化列表
	private void initRecyclerView() {
		recyclerView = findViewById(R.id.recycler_view);
		adapter = new SearchAdapter(this, items);
		recyclerView.setPullRefreshEnabled(false);
		PullListViewHelper.newInstance(this)
				.initListView(recyclerView, false)
				.setAdapter(adapter)
				.setLoadingMoreEnabled(true)
				.setLoadListener(new PullRecyclerView.LoadingListener() {
					@Override
					public void onRefresh() {
						pageIndex = 1;
						items.clear();
						adapter.notifyDataSetChanged();
						// Refresh sends condition 0, and load-more then keeps the same condition.
						searchCondition = 0;
						presenter.getOrderList(pageIndex, pageSize, -1, searchView.getText(), 0);
					}

					@Override
					public void onLoadMore() {
						// The page is advanced before the request; onError steps it back.
						pageIndex++;
						presenter.getOrderList(pageIndex, pageSize, -1, searchView.getText(), searchCondition);
					}
				});
	}

	@Override
	public void onGetOrderList(PagedVo<OrderItem> response) {
		recyclerView.refreshComplete();
		searchView.setIsSearch(false);
		// Page one replaces the list instead of adding to it; the hint is shown only when the
		// server reports a total of zero.
		if (pageIndex == 1) {
			items.clear();
			if (response != null && response.getTotalCount() == 0) {
				hintView.setVisibility(View.VISIBLE);
			}
		}
		if (response != null && response.getItems() != null) {
			if (response.getItems().size() > 0) {
				// The adapter gets the current field text before the new rows are added.
				adapter.setSearchTxt(searchView.getText());
				items.addAll(response.getItems());
				adapter.notifyDataSetChanged();
				recyclerView.setVisibility(View.VISIBLE);
				hintView.setVisibility(View.GONE);
			}
		}

		if (response != null) {
			// No more pages once the loaded count reaches the total. For example, with a total of
			// 23 and a page size of 10, page 3 brings the list to 23 and the footer reports that
			// it is done. A null response leaves the footer untouched.
			if (response.getItems() != null && response.getTotalCount() <= items.size()) {
				recyclerView.loadMoreComplete(true);
			} else {
				recyclerView.loadMoreComplete(false);
			}
		}
	}

	@Override
	public void onError(CharSequence errorMsg) {
		super.onError(errorMsg);
		searchView.setIsSearch(false);
		// Stepping back lets the next load-more ask for the same page again; a failure on page one
		// leaves pageIndex at 1.
		if (pageIndex > 1) {
			pageIndex--;
			recyclerView.loadMoreComplete(false);
		}
	}
}
