/*
 * Lets the user choose goods from an order for a partial refund and submit them together with a
 * reason. onCreate reads the orderNo, channel and storeId extras, builds the list, and asks the
 * presenter for the order's goods. onGetGoodList loads them into the adapter. The confirm button
 * sends the typed reason and the adapter's selected items. onPartRefundOrder shows the outcome,
 * and on success returns a result and closes.
 */
package com.wellatra.takeaway.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.order.adapter.RefundChooseListAdapter;
import com.wellatra.takeaway.order.contract.PartRefundContract;
import com.wellatra.takeaway.order.presenter.PartRefundPresenter;
import com.wellatra.takeaway.order.vo.RefundVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :部分退款界面
 */
@PresenterInject(PartRefundPresenter.class)
public class PartRefundActivity extends MvpBaseActivity<PartRefundContract.Presenter> implements PartRefundContract.View, RefundChooseListAdapter.OnRefundClickListener {
    private ListView foodList;
    private TextView confirmRefund;
    private EditText refundEdit;
    /**
     * Starts empty and is handed to the adapter when it is built; later data arrives through
     * updateDataList.
     */
    private List<RefundVo> dataList = new ArrayList<>();
    private RefundChooseListAdapter adapter;
    /**
     * Channel from the intent, 0 when absent; it is passed both to the adapter and to the goods
     * request.
     */
    private Integer channel;
    private String orderStoreId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("部分退款");
        setContentView(R.layout.activity_part_refund);
        Intent intent = getIntent();
        String orderNo = intent.getStringExtra("orderNo");
        channel = intent.getIntExtra("channel", 0);
        orderStoreId = intent.getStringExtra("storeId");
        // Must run after channel is read, because the adapter is constructed with its value.
        initView();
        presenter.getGoodList(orderNo, channel, orderStoreId);
    }

    private void initView() {
        foodList = findViewById(R.id.food_list);
        adapter = new RefundChooseListAdapter(this, dataList, channel,this);
        foodList.setAdapter(adapter);

        confirmRefund = findViewById(R.id.confirm_refund_btn);
        refundEdit = findViewById(R.id.refund_edit);

        confirmRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = refundEdit.getText().toString();
                List<RefundVo> queryList = adapter.getQueryList();
                // A reason is required first; after that, an empty or null selection makes the
                // click do nothing, with no message shown.
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(PartRefundActivity.this, "请输入退款原因", Toast.LENGTH_LONG).show();
                    return;
                }
                if (queryList != null && queryList.size() > 0) {
                    presenter.partRefundOrder(message, queryList);
                }
            }
        });

    }

    @Override
    public void onGetGoodList(ArrayList<RefundVo> goodList) {
        adapter.updateDataList(goodList);

    }

    @Override
    public void onPartRefundOrder(Boolean result) {
        if (result) {
            Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
            // -1 is the value of Activity.RESULT_OK, so the calling screen sees a successful
            // result.
            setResult(-1, new Intent());
            finish();
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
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

    /**
     * Count changes reported by the adapter are not handled here; only the adapter's query list is
     * read, when the user confirms.
     */
    @Override
    public void onAddCount() {

    }

    @Override
    public void onReduceCount() {

    }
}
