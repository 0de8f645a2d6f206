/*
 * Hosts tabbed payment screens and checks the outcome of a payment that comes back to this
 * activity through a new intent. Tab titles and fragments live in two lists that are handed to the
 * pager adapter. They start empty and are filled in onShowTab, after which each tab's custom text
 * view is rebuilt and the selected one is drawn bold. When a new intent reports success, the
 * stored trace number or the order number and psId decide which presenter query runs, and its
 * callback opens the success screen with type 0 or 1.
 */
package com.wellatra.takeaway.user.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.v2.Mvp2PresenterInject;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseActivity;
import com.wellatra.takeaway.user.adapter.ChargePagerAdapter;
import com.wellatra.takeaway.user.contract.ChargeFatherContract;
import com.wellatra.takeaway.user.fragment.ChargeJHFragment;
import com.wellatra.takeaway.user.fragment.ChargeListFragment;
import com.wellatra.takeaway.user.model.response.AllPaymentInfoResp;
import com.wellatra.takeaway.user.model.response.PaymentRecordsInfoResponse;
import com.wellatra.takeaway.user.model.response.ShowTabResponse;
import com.wellatra.takeaway.user.presenter.ChargeFatherPresenter;
import com.wellatra.takeaway.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

@Mvp2PresenterInject(ChargeFatherPresenter.class)
public class ChargeActivity extends Mvp2BaseActivity<ChargeFatherPresenter> implements ChargeFatherContract.View {


    private TabLayout tlOrderTypes;
    private ViewPager vpOrders;
    private ChargePagerAdapter adapter;
    /**
     * Set through the public setters. onNewIntent uses orderNum and psId when either is non-empty,
     * and traceNo otherwise.
     */
    private String psId;
    private String orderNum;
    private String traceNo;


    public static final String WX_PAY_CODE = "wx_pay_code";

    /**
     * Shared with the pager adapter and filled in place; the entry at index i of title labels tab
     * i.
     */
    List<String> title = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }


    public void setAllPayParam(String orderNum, String psId) {
        this.orderNum = orderNum;
        this.psId = psId;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        tlOrderTypes = findViewById(R.id.tl_order_type);
        vpOrders = findViewById(R.id.vp_orders);
        adapter = new ChargePagerAdapter(getFragmentManager(), fragments, title);
        vpOrders.setAdapter(adapter);
        tlOrderTypes.setupWithViewPager(vpOrders);

        findViewById(R.id.iv_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tlOrderTypes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // Covers whatever tabs exist at this point; onShowTab repeats this pass once the lists are
        // filled.
        for (int i = 0; i < tlOrderTypes.getTabCount(); i++) {
            TabLayout.Tab tab = tlOrderTypes.getTabAt(i);
            if (tab != null)
                tab.setCustomView(getTabView(i));
        }

        // The tabs are filled when the presenter answers in onShowTab.
        presenter.getShowTab();

    }


    /**
     * Adds two fixed tabs with codes 900 and 910 and notifies the adapter.
     */
    private void defaultSettings() {
        title.add("商有账户");
        title.add("聚合物流");
        fragments.add(ChargeListFragment.newInstance(900));
        fragments.add(ChargeJHFragment.newInstance(910));
        adapter.notifyDataSetChanged();

    }


    /**
     * Inflates a fresh view on each call, so title must already hold an entry at currentPosition.
     */
    private View getTabView(int currentPosition) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_charge_money, null);
        TextView tv = v.findViewById(R.id.tab_item_text);
        tv.setText(title.get(currentPosition));
        return v;
    }

    /**
     * The selected tab's text is bold and the others are normal; in both cases the text is copied
     * again from the tab's own title.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        if (view != null) {
            if (isSelected) {
                TextView tv = ((TextView) tab.getCustomView().findViewById(R.id.tab_item_text));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setText(tab.getText());
            } else {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_item_text);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv.setText(tab.getText());
            }

        }

    }

    @Override
    public void onShowTab(List<ShowTabResponse> list) {
        Log.i(TAG, "onShowTab: " + Thread.currentThread().getName());
        for (int i = 0; i < list.size(); i++) {
            ShowTabResponse showTabResponse = list.get(i);
            // Code 900 always gets the fixed label, and other codes use the name sent by the
            // server.
            if (showTabResponse.getTabCode() == 900) {
                title.add("商有账户");
            } else {
                title.add(showTabResponse.getTabName());
            }

            // Only codes 900 and 910 add a fragment; any other code adds a title alone.
            if (showTabResponse.getTabCode() == 900) {
                fragments.add(ChargeListFragment.newInstance(showTabResponse.getTabCode()));
            } else if (showTabResponse.getTabCode() == 910) {
                fragments.add(ChargeJHFragment.newInstance(showTabResponse.getTabCode()));
            }

        }
        // After the adapter changes, the custom views are set again on every tab, and the
        // currently selected tab is made bold explicitly.
        adapter.notifyDataSetChanged();

        for (int i = 0; i < tlOrderTypes.getTabCount(); i++) {
            TabLayout.Tab rebuiltTab = tlOrderTypes.getTabAt(i);
            if (rebuiltTab != null)
                rebuiltTab.setCustomView(getTabView(i));
        }

        TabLayout.Tab tab = tlOrderTypes.getTabAt(tlOrderTypes.getSelectedTabPosition());
        if (tab != null)
            updateTabTextView(tab, true);
    }

    @Override
    public void onGetPaymentRecordsInfo(PaymentRecordsInfoResponse paymentRecordsInfoResponse) {
        Log.i(TAG, "onGetPaymentRecordsInfo: " + paymentRecordsInfoResponse.getPayStatus());
        // Type 0 is an account payment and shows the account name, the amount as text, the trace
        // number and the finish time.
        IntentUtils.entryChargeSuccessActivity(
                ChargeActivity.this, 0,
                paymentRecordsInfoResponse.getAccountName(),
                paymentRecordsInfoResponse.getTradeAmount().toString(),
                paymentRecordsInfoResponse.getTraceNo(),
                paymentRecordsInfoResponse.getFinishTime());
    }

    @Override
    public void onGetOrderDetail(AllPaymentInfoResp paymentDetailInfoResp) {
        // Type 1 is an order payment and shows the store name, the actual price, the order number
        // and the creation time.
        IntentUtils.entryChargeSuccessActivity(ChargeActivity.this, 1,
                paymentDetailInfoResp.getStoreName()
                , paymentDetailInfoResp.getActualPrice(),
                paymentDetailInfoResp.getOrderNum(),
                paymentDetailInfoResp.getCreateTime());

    }

    @Override
    public void onGetOrderDetailError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra gives -1, which falls through to the unknown-error toast.
            int WX_PAY_INT = intent.getIntExtra(WX_PAY_CODE, -1);
            switch (WX_PAY_INT) {
                case -4://拒绝支付
                    Toast.makeText(this, "支付拒绝", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // With no order data stored, the payment is looked up by traceNo; otherwise
                    // the order lookup runs.
                    if (TextUtils.isEmpty(psId) && TextUtils.isEmpty(orderNum)) {
                        checkPayResult();
                    } else {
                        checkAllPayResult();
                    }
                    break;
                default:
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 查询支付结果
     */
    public void checkPayResult() {
        // Without a trace number no query is sent and nothing is shown.
        if (!TextUtils.isEmpty(traceNo))
            presenter.getPaymentRecordsInfo(traceNo);
    }

    /**
     * 查询支付结果
     */
    public void checkAllPayResult() {
        // The query is sent even when one of the two values is empty; the result comes back in
        // onGetOrderDetail or onGetOrderDetailError.
        presenter.getOrderDetail(orderNum, psId);
    }

}
