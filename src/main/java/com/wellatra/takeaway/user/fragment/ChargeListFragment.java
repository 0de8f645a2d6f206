/*
 * Shows a logistics account's balance, a grid of recharge amounts and a list of payment methods,
 * and starts a recharge payment. onViewCreated wires both RecyclerViews and the charge button,
 * then asks ChargePresenter for products and payment methods. The presenter answers through
 * onGetPayProductAndDeploy or its error callback, which either fill the shared moneyList, payList
 * and selection fields or switch to the no-data layout. Tapping the charge button sends the chosen
 * amount and pay type to getCreateTrade. onCreateTrade then hands the returned pay info to the
 * WeChat or Alipay SDK and reports progress to the hosting ChargeActivity. Picking another account
 * in LogisticsAccountSearchActivity reloads everything for that account.
 */
package com.wellatra.takeaway.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.v2.Mvp2PresenterInject;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseFragment;
import com.wellatra.takeaway.listener.OnItemClickListener;
import com.wellatra.takeaway.user.activity.ChargeActivity;
import com.wellatra.takeaway.user.activity.LogisticsAccountSearchActivity;
import com.wellatra.takeaway.user.adapter.ChargeMoneyAdapter;
import com.wellatra.takeaway.user.adapter.ChargePayAdapter;
import com.wellatra.takeaway.user.contract.ChargeContract;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateTradeResponse;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.user.presenter.ChargePresenter;
import com.wellatra.takeaway.util.IntentUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Mvp2PresenterInject(ChargePresenter.class)
public class ChargeListFragment extends Mvp2BaseFragment<ChargePresenter> implements ChargeContract.View {


    /**
     * Factory that puts tabCode into the argument Bundle, which the system keeps when it
     * re-creates the fragment.
     */
    public static ChargeListFragment newInstance(int tabCode) {
        ChargeListFragment chargeListFragment = new ChargeListFragment();
        Bundle args = new Bundle();
        args.putInt("tabCode", tabCode);
        chargeListFragment.setArguments(args);
        return chargeListFragment;
    }

    private ChargeMoneyAdapter moneyAdapter;
    private ChargePayAdapter payAdapter;
    //充值金额选中对象
    private ChargeMoneyResponse.PaymentProductDtoListResponse selectMoney;
    //支付方式选中对象
    private ChargeMoneyResponse.PaymentDeployDtoListResponse selectedPayment;

    /**
     * These backing lists are refilled in place rather than replaced, and each refill is followed
     * by notifyDataSetChanged on the adapter built from them.
     */
    private List<ChargeMoneyResponse.PaymentProductDtoListResponse> moneyList = new ArrayList<>();
    private List<ChargeMoneyResponse.PaymentDeployDtoListResponse> payList = new ArrayList<>();
    private TextView tvCharge, tvTitle, tvMoney, freezingMoney, tvChargeAlert, tvNoPower, tvRecordStore;
    private ViewGroup balanceGroup, chargePayGroup, noDataGroup, toChargeGroup;
    private ScrollView scrollView;
    /**
     * accountId is the account whose data is requested, set from each successful response and from
     * the account picker; chargeMoney holds, as text, the amount the charge button will submit.
     */
    private String accountId, chargeMoney;//选择金额
    /**
     * Last successful response; it stays null until one arrives, and onBtnClick ignores taps while
     * it is null.
     */
    private ChargeMoneyResponse chargeMoneyResponse;
    /**
     * Holds the Alipay subscription so onDestroy can dispose it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charge_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvMoney = view.findViewById(R.id.rv_money);
        // Amount tiles are laid out three per row.
        rvMoney.setLayoutManager(new GridLayoutManager(mBaseActivity, 3));
        moneyAdapter = new ChargeMoneyAdapter(moneyList);
        moneyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectMoney = moneyList.get(position);
                // An entry with no productSpec is treated as the free-input tile, so the amount
                // comes from the text typed into the adapter. Example: tapping a product with spec
                // 100 makes chargeMoney "100" and the button read ¥100 去充值.
                if(selectMoney.getProductSpec() == null) {
                    tvCharge.setText("¥" + moneyAdapter.getInputMoney() + " 去充值");
                    chargeMoney = moneyAdapter.getInputMoney();
                }else {
                    tvCharge.setText("¥" + selectMoney.getProductSpec() + " 去充值");
                    chargeMoney = selectMoney.getProductSpec();
                }
                moneyAdapter.setSelectPosition(position);
                moneyAdapter.notifyDataSetChanged();
            }
        });
        moneyAdapter.setOnInputMoneyListener(new ChargeMoneyAdapter.OnInputMoneyListener() {
            @Override
            public void onInputMoney(String money) {
                // Typing replaces whatever amount was chosen before; the value is read from the
                // adapter rather than from the callback argument.
                chargeMoney = moneyAdapter.getInputMoney();
                tvCharge.setText("¥" + chargeMoney + " 去充值");
            }
        });
        rvMoney.setAdapter(moneyAdapter);
        RecyclerView rvPay = view.findViewById(R.id.activity_charge_pay_list);
        rvPay.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        rvPay.setHasFixedSize(true);
        payAdapter = new ChargePayAdapter(payList);
        rvPay.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the payment selection changes here; the chosen amount stays as it was.
                selectedPayment = payList.get(position);
                payAdapter.setCheckPosition(position);
                payAdapter.notifyDataSetChanged();
            }
        });
        // These lookups come after the listeners above are created, which works because those
        // listeners only read tvCharge when a tap or input happens, after onViewCreated has
        // returned.
        tvCharge = view.findViewById(R.id.fragment_charge_list_charge);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMoney = view.findViewById(R.id.tv_money);
        freezingMoney = view.findViewById(R.id.freezing_money);
        tvChargeAlert = view.findViewById(R.id.tv_alert);
        tvNoPower = view.findViewById(R.id.tv_no_power);
        balanceGroup = view.findViewById(R.id.ll_recorder);
        chargePayGroup = view.findViewById(R.id.ll_bottom_all);
        noDataGroup = view.findViewById(R.id.ll_hint);
        tvRecordStore = view.findViewById(R.id.tv_user_store);
        toChargeGroup = view.findViewById(R.id.ll_button);
        scrollView = view.findViewById(R.id.scroll_view);
        // These three views send their taps to onBtnClick, which tells them apart by id.
        view.findViewById(R.id.tv_title).setOnClickListener(this);
        tvRecordStore.setOnClickListener(this);
        view.findViewById(R.id.ll_recorder).setOnClickListener(this);
        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no amount chosen or typed, or no payment method selected, a tap does nothing.
                if(TextUtils.isEmpty(chargeMoney) || selectedPayment == null){
                    return;
                }
                // selectedPayment only ever comes from payList, and only a successful response
                // fills payList, so chargeMoneyResponse is non-null once this line runs.
                presenter.getCreateTrade(chargeMoneyResponse.getAccountId() + "",chargeMoney, selectedPayment.getPayType());
            }
        });
        // On first creation accountId has not been assigned yet; it is filled from the response's
        // account id in onGetPayProductAndDeploy.
        presenter.getPayProductAndDeploy(accountId);
    }

    /*
     * 没有数据时展示
     * */
    private void setNoDataGroup() {
        // Removing the title listener stops the account picker from opening while no account is
        // bound; the balance, payment and charge areas are hidden and only the hint area stays
        // visible.
        tvTitle.setText("当前门店暂未绑定物流账户");
        tvTitle.setOnClickListener(null);
        scrollView.setVisibility(View.VISIBLE);
        tvNoPower.setVisibility(View.VISIBLE);
        noDataGroup.setVisibility(View.VISIBLE);
        balanceGroup.setVisibility(View.GONE);
        chargePayGroup.setVisibility(View.GONE);
        tvRecordStore.setVisibility(View.GONE);
        toChargeGroup.setVisibility(View.GONE);
    }


    @Override
    public void onGetPayProductAndDeployError(Throwable throwable) {
        // A failed load shows the same layout as a response that has no account.
        setNoDataGroup();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onGetPayProductAndDeploy(ChargeMoneyResponse chargeMoneyResponse) {
        // A response without an account id counts as no bound account.
        if(chargeMoneyResponse == null || chargeMoneyResponse.getAccountId() == null){
            setNoDataGroup();
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        toChargeGroup.setVisibility(View.VISIBLE);
        // Kept for the charge button and onBtnClick, which read the account id and name from it.
        this.chargeMoneyResponse = chargeMoneyResponse;
        if(chargeMoneyResponse.getUsableAmount() != null) {
            tvMoney.setText("￥" + chargeMoneyResponse.getAmount().toString());
        }
        if(chargeMoneyResponse.getFreezeAmount() != null) {
            freezingMoney.setText("(包括冻结金额：¥" + chargeMoneyResponse.getFreezeAmount().toString() + ')');
        }
        if(!TextUtils.isEmpty(chargeMoneyResponse.getAccountName())) {
            tvTitle.setText(chargeMoneyResponse.getAccountName());
        }else {
            tvTitle.setText("");
        }
        moneyAdapter.setMaxMoney(chargeMoneyResponse.getMaxAmount());
        // Replaces accountId with the server's value, so later picker launches and reloads use
        // this account.
        accountId = chargeMoneyResponse.getAccountId() + "";
        if(!TextUtils.isEmpty(chargeMoneyResponse.getDesc())) {
            tvChargeAlert.setText(chargeMoneyResponse.getDesc());
        }
        // The first payment method is preselected. A null or empty list clears payList and the
        // earlier selection.
        if(chargeMoneyResponse.getPaymentDeployDtoList() != null && chargeMoneyResponse.getPaymentDeployDtoList().size() > 0) {
            payList.clear();
            payList.addAll(chargeMoneyResponse.getPaymentDeployDtoList());
            payAdapter.setCheckPosition(0);
            payAdapter.notifyDataSetChanged();
            selectedPayment = payList.get(0);
        } else {
            payList.clear();
            payAdapter.notifyDataSetChanged();
            selectedPayment = null;
        }
        // A null product list leaves moneyList and the previous amount untouched, unlike the
        // payment list above. When products exist, the first one is preselected and its spec
        // becomes chargeMoney, so the button can submit without a tap.
        if(chargeMoneyResponse.getPaymentProductDtoList() != null) {
            moneyList.clear();
            moneyList.addAll(chargeMoneyResponse.getPaymentProductDtoList());
            moneyAdapter.notifyDataSetChanged();
            if(moneyList.size() > 0) {
                selectMoney = moneyList.get(0);
                chargeMoney = selectMoney.getProductSpec();
                tvCharge.setText("¥" + chargeMoney + " 去充值");
            }
        }
    }

    @Override
    public void onCreateTrade(CreateTradeResponse bean) {
        // The trace number goes to the hosting ChargeActivity before any pay step, whatever the
        // pay type; the cast requires the fragment to be hosted by ChargeActivity.
        Log.i("TAG", "onCreateTrade: " + bean.getTraceNo());
        ((ChargeActivity)getActivity()).setTraceNo(bean.getTraceNo());
        // Pay type 1006 goes to the WeChat SDK and 2005 to Alipay; any other type gets no payment
        // step after the trace number is stored.
        if(bean.getPayType() == 1006) {
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID");
            mWxApi.registerApp("WECHAT_APP_ID");
            // Each PayReq field is copied from the payInfo map under its lowercase key; the values
            // must be Strings or the casts throw ClassCastException.
            PayReq request = new PayReq();
            request.appId = (String) bean.getPayInfo().get("appid");
            request.partnerId = (String) bean.getPayInfo().get("partnerid");
            request.prepayId = (String) bean.getPayInfo().get("prepayid");
            request.nonceStr = (String) bean.getPayInfo().get("noncestr");
            request.timeStamp = (String) bean.getPayInfo().get("timestamp");
            request.packageValue = (String) bean.getPayInfo().get("package");
            request.sign = (String) bean.getPayInfo().get("sign");
            // sendReq only hands the request to WeChat, and no result comes back into this method;
            // only the activity's pay parameters are reset here.
            mWxApi.sendReq(request);
            ((ChargeActivity)getActivity()).setAllPayParam("","");
        }else if(bean.getPayType() == 2005) {
            final String script =  (String) bean.getPayInfo().get("appParam");
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io scheduler, and
            // its result map is handled on the main thread where views and toasts may be touched.
            compositeDisposable.add(Observable.just(script)
                    .map(new Function<String, Map<String, String>>() {
                        @Override
                        public Map<String, String> apply(String payInfo) {
                            PayTask task = new PayTask(mBaseActivity);
                            return task.payV2(payInfo, true);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> result) {
                            // resultStatus picks the branch: 9000 resets the pay parameters and
                            // asks ChargeActivity to check the result, 6001 shows a cancel toast,
                            // and every other code shows the unknown toast.
                            String resultStatus = result.get("resultStatus");
                            String memo = result.get("result");
                            switch (resultStatus) {
                                case "9000":
                                    ((ChargeActivity)getActivity()).setAllPayParam("","");
                                    ((ChargeActivity)getActivity()).checkPayResult();
                                    break;
                                case "6001":
                                    Toast.makeText(mBaseActivity,"支付取消",Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(mBaseActivity,"未知",Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Exceptions thrown by payV2 or the result handler end up here as a
                            // short error toast.
                            Toast.makeText(mBaseActivity,"错误",Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
    }

    @Override
    public void onBtnClick(View v) {
        // Until a response arrives there is no account to search from or to open records for.
        if(chargeMoneyResponse == null){
            return;
        }
        if(v.getId() == R.id.tv_title) {
            Intent intent = new Intent(getActivity(), LogisticsAccountSearchActivity.class);
            // Passes the current accountId; the picker's answer returns in onActivityResult under
            // LOGISTICS_ACCOUNT_REQUEST_CODE.
            intent.putExtra("account_id", accountId);
            startActivityForResult(intent, IntentUtils.LOGISTICS_ACCOUNT_REQUEST_CODE);
        } else if(v.getId() == R.id.tv_user_store) {
            IntentUtils.entryRecordShopActivity(mBaseActivity,chargeMoneyResponse.getAccountId() + "",chargeMoneyResponse.getAccountName());
        } else if(v.getId() == R.id.ll_recorder) {
            IntentUtils.entryChargeRecordActivity(mBaseActivity, chargeMoneyResponse.getAccountId() + "", chargeMoneyResponse.getAccountName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the account picker is handled; other results leave the current
        // account in place.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == IntentUtils.LOGISTICS_ACCOUNT_REQUEST_CODE) {
                LogisticsAccountResp logisticsAccountResp = data.getParcelableExtra("account");
                accountId = logisticsAccountResp.getAccountId();
                // The title is shown at once with a trailing " >" and is replaced by the plain
                // account name when the reload's response arrives.
                tvTitle.setText(logisticsAccountResp.getName() + " >");
                //按新选的账户重新加载充值数据
                presenter.getPayProductAndDeploy(accountId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending Alipay subscription, so its callbacks, which cast
        // getActivity() and show toasts, do not run after the fragment is destroyed.
        compositeDisposable.clear();
    }
}
