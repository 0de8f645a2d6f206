/*
 * Runs the 我的 tab. Each time the tab is shown, refresh reads the cached shop and phone, then
 * starts six requests: five through the injected MinePresenter and one through its own
 * PrintListPresenter. Their callbacks each fill their own text views, in whatever order the
 * replies arrive. Row clicks open pages, a few of them with the cached shop's id and pid. The
 * printer lists are kept between the print-list callback and the printer-row clicks. Logout asks
 * for confirmation, lets the presenter call the server, and only after a successful result tears
 * down the local session.
 */
package com.wellatra.takeaway.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.MineContract;
import com.wellatra.takeaway.user.contract.PrintListContract;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.presenter.MinePresenter;
import com.wellatra.takeaway.user.presenter.PrintListPresenter;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.user.vo.SelectStoreVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.StoreStatusVo;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the current store (name, open status, the selected stores), the wallet, the message
 * centre with its unread count, the store's settings and account pages, and logout. The cloud
 * printers are loaded with a PrintListPresenter made here, split into front and kitchen lists.
 * Left out: ChooseStoreActivity (an empty page whose only button opens the store chooser, which
 * the store row opens directly), the orders screen and its claim page (they belong to the Orders
 * tab), and the Weex order and printer settings (the native 接单设置 and 打印设置 pages stand in
 * their place).
 */
@PresenterInject(MinePresenter.class)
public class MineFragment extends MvpBaseFragment<MineContract.Presenter> implements MineContract.View, PrintListContract.View {

    /**
     * Each id must exist in fragment_mine, or findViewById returns null and setting the listener
     * throws. A new row needs its id here and a case in onBtnClick.
     */
    private static final int[] ENTRIES = {R.id.mine_store_layout, R.id.mine_wallet_layout, R.id.mine_message_layout,
            R.id.mine_store_setting, R.id.mine_open_time, R.id.mine_bind_stores, R.id.mine_access_order,
            R.id.mine_print_setting, R.id.mine_front_printers, R.id.mine_cook_printers, R.id.mine_peisong_setting,
            R.id.mine_peisong_manager, R.id.mine_wuliu_shouquan, R.id.mine_message_setting, R.id.mine_account_manager,
            R.id.mine_account_safe, R.id.mine_feedback, R.id.mine_agreement, R.id.mine_about_us, R.id.mine_logout};

    private TextView tvStoreName, tvStoreStatus, tvPhone, tvSelectStores, tvWallet, tvUnread, tvFrontPrinters, tvCookPrinters;
    /**
     * Built by hand rather than injected; its view is attached in onViewCreated, which runs before
     * the first refresh.
     */
    private PrintListPresenter printListPresenter = new PrintListPresenter();
    /**
     * Null until the first print list arrives. Index 0 holds the front printers and index 1 the
     * kitchen printers, matching the type chosen in onBtnClick.
     */
    private List<ArrayList<PrintItemVo>> printers;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        printListPresenter.setView(this);
        tvStoreName = view.findViewById(R.id.mine_store_name);
        tvStoreStatus = view.findViewById(R.id.mine_store_status);
        tvPhone = view.findViewById(R.id.mine_phone);
        tvSelectStores = view.findViewById(R.id.mine_select_stores);
        tvWallet = view.findViewById(R.id.mine_wallet);
        tvUnread = view.findViewById(R.id.mine_unread);
        tvFrontPrinters = view.findViewById(R.id.mine_front_printers_num);
        tvCookPrinters = view.findViewById(R.id.mine_cook_printers_num);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is hidden in a show/hide container still gets onResume, so the refresh
        // is skipped then; onHiddenChanged covers the tab becoming visible.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        ShopVo shop = UserManager.getInstance().getShop();
        // Shows the cached name at once; the shop detail reply overwrites it later. With no cached
        // shop, the earlier text stays.
        if (shop != null) {
            tvStoreName.setText(shop.getStoreName());
        }
        tvPhone.setText(BasicUserParams.getInstance().getPhone());
        presenter.getShopDetail();
        presenter.getStoreStatus();
        presenter.getMsgUnRead();
        presenter.getSelectStoreIds();
        presenter.getPayProductAndDeploy(null);
        printListPresenter.getPrintList();
    }

    @Override
    public void onBtnClick(View v) {
        ShopVo shop = UserManager.getInstance().getShop();
        // Both stay null with no cached shop and are passed on as null to the pages that take
        // them.
        Long storeId = shop != null ? shop.getId() : null;
        Long pid = shop != null ? shop.getPid() : null;
        switch (v.getId()) {
            case R.id.mine_store_layout:
                IntentUtils.entryChooseShopActivity(getActivity(), false);
                break;
            case R.id.mine_wallet_layout:
                IntentUtils.entryChargeActivity(mBaseActivity);
                break;
            case R.id.mine_message_layout:
                IntentUtils.entryMessageCenterActivity(mBaseActivity);
                break;
            case R.id.mine_store_setting:
                IntentUtils.entryStoreSettingActivity(mBaseActivity, storeId, pid);
                break;
            case R.id.mine_open_time:
                IntentUtils.entryOpenTimeActivity(mBaseActivity);
                break;
            case R.id.mine_bind_stores:
                IntentUtils.entryBindStoreListActivity(mBaseActivity);
                break;
            case R.id.mine_access_order:
                IntentUtils.entryAccessOrderSettingActivity(mBaseActivity);
                break;
            case R.id.mine_print_setting:
                IntentUtils.entryPrintSettingActivity(mBaseActivity);
                break;
            case R.id.mine_front_printers:
            case R.id.mine_cook_printers:
                // The front row maps to 0 and the kitchen row to 1. The same number is sent to the
                // list page and used as the index into printers.
                int type = v.getId() == R.id.mine_front_printers ? 0 : 1;
                IntentUtils.entryPrintListActivity(mBaseActivity, type,
                        printers != null ? printers.get(type) : new ArrayList<PrintItemVo>());
                break;
            case R.id.mine_peisong_setting:
                IntentUtils.entryPeisongSettingActivity(mBaseActivity, storeId, pid);
                break;
            case R.id.mine_peisong_manager:
                IntentUtils.entryWeexPeisongManagerActivity(mBaseActivity);
                break;
            case R.id.mine_wuliu_shouquan:
                IntentUtils.entryWuliuShouquanActivity(mBaseActivity, storeId);
                break;
            case R.id.mine_message_setting:
                IntentUtils.entryMessageSettingActivity(mBaseActivity);
                break;
            case R.id.mine_account_manager:
                IntentUtils.entryAccountManagerActivity(mBaseActivity);
                break;
            case R.id.mine_account_safe:
                IntentUtils.entryAccountSafeActivity(mBaseActivity);
                break;
            case R.id.mine_feedback:
                IntentUtils.entryFeedbackActivity(mBaseActivity);
                break;
            case R.id.mine_agreement:
                IntentUtils.entryAgreementActivity(mBaseActivity);
                break;
            case R.id.mine_about_us:
                IntentUtils.entryAboutUsActivity(mBaseActivity);
                break;
            case R.id.mine_logout:
                // Nothing is sent until 退出 is pressed; 取消 just closes the dialog.
                DialogUtils.showCommonDialog(getActivity(), "退出登录", "确定退出当前账号吗？", "退出", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View view) {
                        presenter.logout();
                    }

                    @Override
                    public void onCancelClick(View view) {
                    }
                });
                break;
        }
    }

    @Override
    public void onGetShopDetail(ShopVo shopVo) {
        if (shopVo != null) {
            tvStoreName.setText(shopVo.getStoreName());
        }
    }

    @Override
    public void onGetStoreStatus(StoreStatusVo storeStatusVo) {
        // Only vendorStatus 1 shows 营业中; a null reply or any other value shows 休息中.
        tvStoreStatus.setText(storeStatusVo != null && storeStatusVo.getVendorStatus() == 1 ? "营业中" : "休息中");
    }

    @Override
    public void onGetMsgUnRead(ArrayList<MsgUnReadVo> msgUnReadVos) {
        int count = 0;
        if (msgUnReadVos != null) {
            for (MsgUnReadVo vo : msgUnReadVos) {
                // Adds up the unread counts across all entries. Example: 40 and 70 make 110, which
                // is shown as "99+". A null list counts as 0.
                count += vo.getUnreadCount();
            }
        }
        tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        // A total of 0 hides the badge instead of showing "0".
        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetSelectStoreIds(List<SelectStoreVo> selectStoreVos) {
        // A null reply shows 已选0家门店.
        tvSelectStores.setText("已选" + (selectStoreVos != null ? selectStoreVos.size() : 0) + "家门店");
    }

    @Override
    public void onGetPayProductAndDeploy(ChargeMoneyResponse chargeMoneyResponse) {
        // A null reply or a null accountId means no logistics account is bound. A bound account
        // whose usable amount is null leaves the earlier text in place.
        if (chargeMoneyResponse == null || chargeMoneyResponse.getAccountId() == null) {
            tvWallet.setText("未绑定物流账户");
        } else if (chargeMoneyResponse.getUsableAmount() != null) {
            // BigDecimal.toString keeps the scale, so an amount of 12.50 shows as "¥12.50".
            tvWallet.setText("¥" + chargeMoneyResponse.getUsableAmount().toString());
        }
    }

    @Override
    public void onGetPrintList(PagedVo<PrintItemVo> pagedVo) {
        // Indexes 0 and 1 are read straight away, so splitPrint must return both lists even when
        // one is empty.
        printers = printListPresenter.splitPrint(pagedVo);
        tvFrontPrinters.setText(printers.get(0).size() + "台");
        tvCookPrinters.setText(printers.get(1).size() + "台");
    }

    /**
     * Logout clears the session, the message push and the Bluetooth printer, then opens login.
     */
    @Override
    public void logout(LogoutVo logoutVo) {
        // A null or failed reply leaves the session untouched and the user stays on this screen.
        if (logoutVo == null || !logoutVo.isResult()) {
            return;
        }
        // The ids and md5 are copied into the application before the session is wiped.
        // BasicUserParams reads through UserManager, so after logout these getters would give 0 or
        // null.
        TakeawayApplication.getInstance().setStoreId(BasicUserParams.getInstance().getStoreId());
        TakeawayApplication.getInstance().setPid(BasicUserParams.getInstance().getPid());
        TakeawayApplication.getInstance().setWid(BasicUserParams.getInstance().getWid());
        TakeawayApplication.getInstance().setMd5(BasicUserParams.getInstance().getMd5());
        UserManager.getInstance().logout(mBaseActivity);
        MsgNoticeManager.getInstance().exitMsg(mBaseActivity);
        // The remembered device is cleared before the service is stopped, so the next login does
        // not reconnect to this printer.
        LocalBluetoothManager.getInstance().getmBlueToothService().clearConnectedBleDevice();
        LocalBluetoothManager.getInstance().getmBlueToothService().stop();
        IntentUtils.entryLoginActivity(mBaseActivity);
        // Finishing the activity keeps Back from returning to the logged-in screen.
        mBaseActivity.finish();
    }
}
