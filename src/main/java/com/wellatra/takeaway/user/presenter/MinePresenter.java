/*
 * Loads data for the account screen (unread message counts, store status, shop detail, pay
 * products for an account and selected store ids) and runs logout. Every method follows one
 * pattern: it asks MineModel for an RxJava stream, runs the request on the IO scheduler, switches
 * back to the Android main thread, and passes the value to one view callback or the failure
 * message to onError. The class keeps no fields beyond the inherited model and view, so the calls
 * need no set order.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.user.contract.MineContract;
import com.wellatra.takeaway.user.model.MineModel;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.SelectStoreVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.StoreStatusVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：我的Presenter<br>
 */
public class MinePresenter extends MineContract.Presenter {
    /**
     * The model is created once here and serves every request this presenter makes.
     */
    public MinePresenter() {
        mModel = new MineModel();
    }

    @Override
    public void getMsgUnRead() {
        // The request runs on the IO scheduler and results come back on the main thread, so view
        // callbacks can update the UI directly.
        mModel.getMsgUnRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<MsgUnReadVo>>(mView,false) {
                    @Override
                    public void onResult(ArrayList<MsgUnReadVo> msgUnReadVos) {
                        // The whole ArrayList goes to the view as received, with no counting or
                        // filtering here.
                        mView.onGetMsgUnRead(msgUnReadVos);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // getMessage() can return null, so onError may receive null for exceptions
                        // built without a message.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void logout() {
        // The reply goes to the view's logout callback, which is separate from onError, while a
        // failed logout still goes through onError.
        mModel.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<LogoutVo>(mView,true) {
                    @Override
                    public void onResult(LogoutVo logoutVo) {
                        mView.logout(logoutVo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void getStoreStatus() {
        mModel.getStoreStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<StoreStatusVo>(mView,true) {
                    @Override
                    public void onResult(StoreStatusVo storeStatusVo) {
                        mView.onGetStoreStatus(storeStatusVo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void getShopDetail() {
        mModel.getShopDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ShopVo>(mView,false) {
                    @Override
                    public void onResult(ShopVo shopVo) {
                        // shopVo is forwarded as is, with no null check in this presenter.
                        mView.onGetShopDetail(shopVo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * accountId is passed to the model unchanged and the response reaches onGetPayProductAndDeploy
     * without any checks on its content.
     */
    @Override
    public void getPayProductAndDeploy(String accountId) {
        mModel.getPayProductAndDeploy(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ChargeMoneyResponse>(mView,false) {
                    @Override
                    public void onResult(ChargeMoneyResponse result) {
                        mView.onGetPayProductAndDeploy(result);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void getSelectStoreIds() {
        mModel.getSelectStoreIds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<List<SelectStoreVo>>(mView,false) {
                    @Override
                    public void onResult(List<SelectStoreVo> selectStoreVos) {
                        // The list is forwarded unchanged, so an empty list reaches the view as an
                        // empty result and not as an error.
                        mView.onGetSelectStoreIds(selectStoreVos);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
