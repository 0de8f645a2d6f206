/*
 * Shows a pull-to-refresh list of message categories for one message type read from the launching
 * intent. onCreate titles the page, builds the list and asks the presenter for categories; the
 * presenter answers through onGetMsgCategoryList or onError. The items list is handed to the
 * adapter at construction, refresh clears it, and new results are appended through
 * adapter.getData(). Load more is wired but does nothing, so each refresh fetches the whole list
 * again.
 */
package com.wellatra.takeaway.msg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.msg.MsgConstant;
import com.wellatra.takeaway.msg.adapter.MessageListAdapter;
import com.wellatra.takeaway.msg.contract.MsgListContract;
import com.wellatra.takeaway.msg.presenter.MsgListPresenter;
import com.wellatra.takeaway.msg.vo.MsgCategoryVo;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表页
 */
@PresenterInject(MsgListPresenter.class)
public class MessageListActivity extends MvpBaseActivity<MsgListContract.Presenter> implements MsgListContract.View {

    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    private PullRecyclerView recyclerView;
    private HintView hintView;
    private MessageListAdapter adapter;
    private View viewLine;
    private int messageType;
    /**
     * Boxed Long holding the last total count the server reported.
     */
    private Long totalCount = 0l;
    private List<MsgCategoryVo> items = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is absent.
        messageType = getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, 0);
        // Only 102 selects the shop title; 0, 101 or any other value shows the money title.
        mNaviBarHelper.setNaviTitle(getResources().getString(messageType == MsgConstant.MSG_SHOP ? R.string.message_shop : R.string.message_money));
        setContentView(R.layout.activity_recyclerview);
        initRecyclerView();
        // Runs after initRecyclerView so recyclerView, hintView and adapter exist before the
        // result callback uses them.
        presenter.getMsgCategoryList(messageType);
    }

    private void initRecyclerView() {
        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
        recyclerView.setBackgroundColor(Color.WHITE);
        hintView = (HintView) findViewById(R.id.hint_view);
        adapter = new MessageListAdapter(this, items);
        PullListViewHelper.newInstance(this)
                .initListView(recyclerView, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // Results are appended, not replaced, so clearing first keeps a refresh
                        // from showing every category twice.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        presenter.getMsgCategoryList(messageType);
                    }

                    // Left empty, so paging never asks for more rows.
                    @Override
                    public void onLoadMore() {

                    }
                });
    }


    @Override
    public void onGetMsgCategoryList(PagedVo<MsgCategoryVo> pagedVo) {
        recyclerView.refreshComplete();
        // A null page, null items or an empty list all fall through to the empty hint.
        if (pagedVo != null && pagedVo.getItems() != null && pagedVo.getItems().size() > 0) {
            adapter.getData().addAll(pagedVo.getItems());
            adapter.notifyDataSetChanged();
            totalCount = pagedVo.getTotalCount();
            // With totalCount 5 and 5 rows loaded this passes true; with 0 reported, or 8 reported
            // and 5 loaded, it passes false.
            if (totalCount != 0 && totalCount <= adapter.getData().size()) {
                recyclerView.loadMoreComplete(true);
            } else {
                recyclerView.loadMoreComplete(false);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setDate(R.mipmap.hint_no_message, getResources().getString(R.string.hint_no_message));
        }
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        recyclerView.refreshComplete();
        // Shows the empty hint only when no rows are loaded; existing rows stay visible after an
        // error.
        if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setDate(R.mipmap.hint_no_message, getResources().getString(R.string.hint_no_message));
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
