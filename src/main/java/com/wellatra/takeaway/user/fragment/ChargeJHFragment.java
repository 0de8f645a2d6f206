/*
 * Runs a recharge screen for one store at a time. The presenter loads the amount options, the
 * payment methods, the balance and the store name for queryStoreId, and the first amount and the
 * first method are preselected. Tapping the charge button asks the presenter to create a trade.
 * The trade reply goes either to the WeChat SDK or to Alipay's PayTask on an io thread, and the
 * order number is handed to the host activity, which must be a ChargeActivity because of the
 * casts. Picking another shop from the title replaces queryStoreId and reloads the whole screen.
 */
package com.wellatra.takeaway.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.wellatra.takeaway.user.activity.LogisticsShopSearchActivity;
import com.wellatra.takeaway.user.adapter.ChargeJHMoneyAdapter;
import com.wellatra.takeaway.user.adapter.ChargeJHPayAdapter;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.ChargeJHContract;
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateJHTradeResp;
import com.wellatra.takeaway.user.presenter.ChargeJHPresenter;
import com.wellatra.takeaway.user.vo.ShopVo;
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

@Mvp2PresenterInject(ChargeJHPresenter.class)
public class ChargeJHFragment extends Mvp2BaseFragment<ChargeJHPresenter> implements ChargeJHContract.View {
    /**
     * The id of the store being charged, kept as a string. It starts as the logged-in store and is
     * replaced only in onActivityResult, after which every presenter call and the record screen
     * use the new id.
     */
    private String queryStoreId = "" + BasicUserParams.getInstance().getStoreId();

    private TextView tvTitle, tvMoney, tvCharge;
    private ScrollView scrollView;

    private ChargeJHMoneyAdapter moneyAdapter;
    private List<ChargeJHMoneyResponse.GoodsSkuInfoDto> moneyList = new ArrayList<>();
    private ChargeJHMoneyResponse.GoodsSkuInfoDto selectMoney;

    private ChargeJHPayAdapter payAdapter;
    private List<ChargeJHMoneyResponse.PayListDto> payList = new ArrayList<>();
    private ChargeJHMoneyResponse.PayListDto selectPay;

    private LinearLayout ll_button;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static ChargeJHFragment newInstance(int tabCode) {
        ChargeJHFragment fragment = new ChargeJHFragment();
        Bundle args = new Bundle();
        args.putInt("tabCode", tabCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvMoney = view.findViewById(R.id.rv_money);
        // Amount options are laid out in a grid of three per row.
        rvMoney.setLayoutManager(new GridLayoutManager(mBaseActivity, 3));
        rvMoney.setHasFixedSize(true);
        moneyAdapter = new ChargeJHMoneyAdapter(moneyList);
        rvMoney.setAdapter(moneyAdapter);
        moneyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap replaces the chosen amount and relabels the button; a price of 50 gives
                // "¥50 去充值". notifyDataSetChanged redraws every cell, so the highlight leaves the
                // cell that was checked before.
                selectMoney = moneyList.get(position);
                tvCharge.setText("¥" + selectMoney.getPrice() + " 去充值");
                moneyAdapter.setCheckPosition(position);
                moneyAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView rvPay = view.findViewById(R.id.activity_charge_jh_pay_list);
        rvPay.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        rvPay.setHasFixedSize(true);
        payAdapter = new ChargeJHPayAdapter(payList);
        rvPay.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the selection and the highlight change here; the button label depends on
                // the amount alone.
                selectPay = payList.get(position);
                payAdapter.setCheckPosition(position);
                payAdapter.notifyDataSetChanged();
            }
        });
        // The item listeners above use tvCharge, but they run only on taps, which come after this
        // method has assigned it.
        tvCharge = view.findViewById(R.id.fragment_charge_list_charge);

        tvTitle = view.findViewById(R.id.tv_title);
        tvMoney = view.findViewById(R.id.tv_money);
        scrollView = view.findViewById(R.id.sv_view);
        ll_button = view.findViewById(R.id.ll_button);
        // The fragment itself is the listener for both views; onBtnClick below tells them apart by
        // id.
        view.findViewById(R.id.tv_title).setOnClickListener(this);
        view.findViewById(R.id.ll_recorder).setOnClickListener(this);
        // The first load; its outcome arrives through onGetJHPayProductDeploy or
        // onGetJHPayProductDeployError.
        presenter.getJHPayProductDeploy(queryStoreId);
        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until both an amount and a payment method are selected, for
                // example when the loaded store offers no payment methods.
                if (selectMoney == null || selectPay == null) {
                    return;
                }
                presenter.getCreateJHTrade(queryStoreId, selectMoney.getSkuId(), selectPay.getPcId());
            }
        });
    }

    @Override
    public void onGetJHPayProductDeployError(Throwable e) {
        // A failed load hides both the options and the charge button, so no trade can be started
        // for a store whose data did not load.
        scrollView.setVisibility(View.GONE);
        ll_button.setVisibility(View.GONE);
    }

    /**
     * The last non-null load result. onBtnClick ignores taps until it is set, because both targets
     * need the store's id or name.
     */
    private ChargeJHMoneyResponse chargeJHMoneyResponse;

    @Override
    public void onGetJHPayProductDeploy(ChargeJHMoneyResponse result) {
        // A null result changes nothing, so the screen keeps its current visibility and lists.
        if (result == null) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        ll_button.setVisibility(View.VISIBLE);
        chargeJHMoneyResponse = result;
        if (result.getUsableAmount() != null) {
            tvMoney.setText("￥" + result.getUsableAmount());
        }

        // An empty or null store name blanks the title instead of leaving the previous store's
        // name.
        if (TextUtils.isEmpty(result.getStoreName())) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(result.getStoreName());
        }

        // The first amount is preselected on every load. An empty list clears the grid and
        // selectMoney.
        if (result.getGoodsSkuInfoDtoList() != null) {
            moneyList.clear();
            moneyList.addAll(result.getGoodsSkuInfoDtoList());
            moneyAdapter.notifyDataSetChanged();
            if (moneyList.size() >= 1) {
                selectMoney = moneyList.get(0);
                tvCharge.setText("¥" + selectMoney.getPrice() + " 去充值");
            } else {
                selectMoney = null;
            }
        }
        // A null or empty pay list clears the previous entries and selectPay.
        if (result.getPayListDtoList() != null && result.getPayListDtoList().size() > 0) {
            payList.clear();
            payList.addAll(result.getPayListDtoList());
            // The pay highlight is reset here to match selectPay; the amount highlight is reset to
            // 0 in onActivityResult before the reload.
            payAdapter.setCheckPosition(0);
            payAdapter.notifyDataSetChanged();
            if (payList.size() >= 1) {
                selectPay = payList.get(0);
            }
        } else {
            payList.clear();
            payAdapter.notifyDataSetChanged();
            selectPay = null;
        }
    }

    @Override
    public void onCreateJHTrade(final CreateJHTradeResp resp) {
        // The branch is chosen by the selected method's display name. Names other than these two
        // start no payment, and selectPay must still be set when the trade reply arrives.
        if ("微信".equals(selectPay.getName())) {
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            msgApi.registerApp("YOUR_WECHAT_APP_ID");

            PayReq request = new PayReq();
            // Each PayReq field is read from the cashPlatform map under its own key and cast to
            // String; a value of another type there would throw a ClassCastException.
            request.appId = (String) resp.getCashPlatform().get("appid");
            request.partnerId = (String) resp.getCashPlatform().get("partnerid");
            request.prepayId = (String) resp.getCashPlatform().get("prepayid");
            request.nonceStr = (String) resp.getCashPlatform().get("noncestr");
            request.timeStamp = (String) resp.getCashPlatform().get("timestamp");
            request.packageValue = (String) resp.getCashPlatform().get("packageValue");
            request.sign = (String) resp.getCashPlatform().get("sign");

            ((ChargeActivity) getActivity()).setAllPayParam(resp.getOrderNum(), (String) resp.getCashPlatform().get("ps_id"));
            // The order number and ps_id are stored on the host activity before the request is
            // handed to WeChat.
            msgApi.sendReq(request);
        } else if ("支付宝".equals(selectPay.getName())) {
            final String payinfo = (String) resp.getCashPlatform().get("payinfo");
            // The subscription is kept in compositeDisposable so that onDestroy can drop it if the
            // fragment goes away while the payment is still running.
            compositeDisposable.add(Observable
                    .just(payinfo)
                    .map(new Function<String, Map<String, String>>() {
                        @Override
                        public Map<String, String> apply(String s) {
                            // payV2 blocks until the payment ends, which is why this map runs on
                            // the io scheduler and the result is observed on the main thread.
                            PayTask alipay = new PayTask(mBaseActivity);
                            Map<String, String> result = alipay.payV2(payinfo, true);
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> result) {
                            String resultStatus = result.get("resultStatus");
                            String resultInfo = result.get("result");
                            // "9000" stores the order number with an empty ps_id and asks
                            // ChargeActivity to check the result, "6001" shows the "支付取消" toast,
                            // and any other status shows "未知".
                            switch (resultStatus) {
                                case "9000":
                                    ((ChargeActivity) getActivity()).setAllPayParam(resp.getOrderNum(), "");
                                    ((ChargeActivity) getActivity()).checkAllPayResult();
                                    break;
                                case "6001":
                                    Toast.makeText(mBaseActivity, "支付取消", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(mBaseActivity, "未知", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any exception thrown by payV2 or by the map ends the stream here
                            // with the "错误" toast.
                            Toast.makeText(mBaseActivity, "错误", Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
    }

    @Override
    public void onBtnClick(View v) {
        if (chargeJHMoneyResponse == null) {
            return;
        }
        if (v.getId() == R.id.tv_title) {
            Intent i = new Intent(getActivity(), LogisticsShopSearchActivity.class);
            // The search screen gets the id of the store that was last loaded, and its answer
            // comes back to onActivityResult under LOGISTICS_SHOP_REQUEST_CODE.
            i.putExtra("store_id", chargeJHMoneyResponse.getStoreId());
            startActivityForResult(i, IntentUtils.LOGISTICS_SHOP_REQUEST_CODE);
        } else if (v.getId() == R.id.ll_recorder) {
            // The record screen uses queryStoreId together with the name from the last load.
            IntentUtils.entryChargeRecordAllActivity(getCtx(), queryStoreId, chargeJHMoneyResponse.getStoreName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the shop search is handled. The picked ShopVo under "select_shop"
        // becomes the new query id, the amount highlight goes back to 0 to match the first amount
        // that the reload preselects, and the screen reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentUtils.LOGISTICS_SHOP_REQUEST_CODE) {
            ShopVo vo = (ShopVo) data.getSerializableExtra("select_shop");
            queryStoreId = "" + vo.getId();
            moneyAdapter.setCheckPosition(0);
            presenter.getJHPayProductDeploy(queryStoreId);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charge_jh;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes any Alipay subscription still pending, so its callback cannot run after
        // the fragment is destroyed.
        compositeDisposable.clear();
    }
}
