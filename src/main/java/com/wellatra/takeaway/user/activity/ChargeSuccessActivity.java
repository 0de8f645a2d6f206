/*
 * Shows the result of a finished recharge, for either of two recharge kinds, with the account,
 * amount, order and time taken from intent extras. The OK button opens the main screen, and the
 * back key is swallowed, so leaving goes through that button.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseActivity;
import com.wellatra.takeaway.util.IntentUtils;

/**
 * 充值成功
 */

public class ChargeSuccessActivity extends Mvp2BaseActivity {
    /**
     * Values of the TYPE extra; any value other than 0 shows the aggregated-logistics wording.
     */
    public static final int Charge_TYPE_ACCOUNT = 0;//专送
    public static final int Charge_TYPE_SHOP = 1;//聚合物流
    /**
     * Extra keys; all except TYPE are read as strings and shown as they come.
     */
    public static final String ACCOUNT = "account";
    public static final String MONEY = "money";
    public static final String ORDER = "order";
    public static final String TYPE = "type";
    public static final String TIME = "time";
    private TextView tvAccount;
    private TextView tvMoney;
    private TextView tvOrder;
    private TextView tvTime;
    private TextView tvHint;
    private TextView tvAccountTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_success);
        initView();
        // A missing TYPE extra falls back to the account kind.
        int type = getIntent().getIntExtra(TYPE, Charge_TYPE_ACCOUNT);
        if (type == Charge_TYPE_ACCOUNT) {
            tvHint.setText("专送物流金额充值成功！");
            tvAccountTitle.setText("充值账户");
        } else {
            tvHint.setText("聚合物流金额充值成功！");
            tvAccountTitle.setText("充值门店");
        }
        tvAccount.setText(getIntent().getStringExtra(ACCOUNT));
        // The amount is passed as a string and only gets the currency sign put in front.
        tvMoney.setText("¥" + getIntent().getStringExtra(MONEY));
        tvOrder.setText(getIntent().getStringExtra(ORDER));
        tvTime.setText(getIntent().getStringExtra(TIME));
    }

    private void initView() {
        tvAccountTitle = (TextView) findViewById(R.id.activity_charge_success_account_title);
        tvAccount = (TextView) findViewById(R.id.activity_charge_success_account);
        tvHint = (TextView) findViewById(R.id.activity_charge_success_hint);
        tvMoney = (TextView) findViewById(R.id.activity_charge_success_money);
        tvOrder = (TextView) findViewById(R.id.activity_charge_success_order);
        tvTime = (TextView) findViewById(R.id.activity_charge_success_time);
        findViewById(R.id.activity_charge_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen without calling finish on this one.
                IntentUtils.entryMainActivity(ChargeSuccessActivity.this);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of back are consumed here, before any default back
        // handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
