/*
 * Handles account entry: password login, code login, shop account creation, verification code
 * requests, and loading the service and store lists. Every method follows one pattern: it runs the
 * model call on the IO scheduler, handles the result on the Android main thread, passes the value
 * to a matching view callback and sends only the error message to onError. Both login paths end in
 * onLogin, so the view handles a UserVo the same way whichever route produced it. The four account
 * calls build their subscribers with true as the second argument, and the two list loads use
 * false.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.LoginContract;
import com.wellatra.takeaway.user.model.LoginModel;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class LoginPresenter extends LoginContract.Presenter {
    public LoginPresenter() {
        mModel = new LoginModel();
    }

    @Override
    public void login(String phone, String password) {
        // phone and password go to the model unchanged, with no local check for empty input.
        mModel.login(phone, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<UserVo>(mView,true) {
                    @Override
                    public void onResult(UserVo vo) {
                        // The UserVo is forwarded as it is, so any follow-up after login is left
                        // to the view.
                        mView.onLogin(vo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // A failed login reports only the throwable's message, which may be null.
                        mView.onError(throwable.getMessage());
                    }

                    // Empty because results and errors are already delivered through onResult and
                    // onErr.
                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Code login also forwards msgId and ends in the same onLogin callback as password login.
     */
    @Override
    public void loginByCode(String phone, String verifyCode, String msgId) {
        mModel.loginByCode(phone, verifyCode, msgId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<UserVo>(mView,true) {
                    @Override
                    public void onResult(UserVo vo) {
                        mView.onLogin(vo);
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
     * Creates a shop account from a phone and a password. The CommonResult goes to the view
     * unexamined.
     */
    @Override
    public void addShopAccount(String phone, String password) {
        mModel.addShopAccount(phone, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<CommonResult>(mView, true) {
                    @Override
                    public void onResult(CommonResult commonResult) {
                        mView.onAddShopAccount(commonResult);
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
    public void getCode(String phone) {
        // Requests a code for the phone. The result is a raw string map passed to onGetCode, and
        // this presenter reads none of its keys.
        mModel.getCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Map<String, String>>(mView,true) {
                    @Override
                    public void onResult(Map<String, String> map) {
                        mView.onGetCode(map);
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
    public void getServices() {
        // Loads the business list and passes the ArrayList to onGetServices unchanged.
        mModel.getServices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<BusinessVo>>(mView, false) {
                    @Override
                    public void onResult(ArrayList<BusinessVo> businessVos) {
                        mView.onGetServices(businessVos);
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
     * pageIndex and pageSize are forwarded unchanged, and paging is tracked by the caller.
     */
    @Override
    public void getStoreList(int pageIndex, int pageSize) {
        mModel.getStoreList(pageIndex, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<ShopVo>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<ShopVo> shopVoPagedVo) {
                        // The whole PagedVo goes to the view, which reads the items and paging
                        // fields from it.
                        mView.onGetStoreList(shopVoPagedVo);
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
