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
import com.wellatra.takeaway.msg.adapter.MessageCenterAdapter;
import com.wellatra.takeaway.msg.contract.MsgCenterContract;
import com.wellatra.takeaway.msg.presenter.MsgCenterPresenter;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表页
 */
@PresenterInject(MsgCenterPresenter.class)
public class MessageCenterActivity extends MvpBaseActivity<MsgCenterPresenter> implements MsgCenterContract.View {
    private PullRecyclerView recyclerView;
    private HintView hintView;
    private MessageCenterAdapter adapter;
    private View viewLine;
    private List<MsgUnReadVo> items = new ArrayList<>();
    public static final int SOURCE_STATUS_BAR = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("消息中心");
        setContentView(R.layout.activity_recyclerview);
        initRecyclerView();
        presenter.getMsgUnRead();
    }

    private void initRecyclerView() {
        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
        recyclerView.setBackgroundColor(Color.WHITE);
        adapter = new MessageCenterAdapter(this, items);
        recyclerView.setLoadingMoreEnabled(false);
        PullListViewHelper.newInstance(this)
                .initListView(recyclerView, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        presenter.getMsgUnRead();
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
        hintView = (HintView) findViewById(R.id.hint_view);
        hintView.setDate(R.mipmap.hint_no_message, getResources().getString(R.string.hint_no_message));
    }

    public MsgCenterPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onGetMsgUnRead(ArrayList<MsgUnReadVo> list) {
        recyclerView.refreshComplete();
        if (list != null && list.size() > 0) {
            items.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setDate(R.mipmap.hint_no_message, getResources().getString(R.string.hint_no_message));

        }
    }

    @Override
    public void onMsgUpdate(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            items.clear();
            adapter.notifyDataSetChanged();
            presenter.getMsgUnRead();
        }
    }


    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        recyclerView.refreshComplete();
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
