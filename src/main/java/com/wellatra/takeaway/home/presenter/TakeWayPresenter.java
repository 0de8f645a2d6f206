/*
 * Asks the server for update information and for version history through TakeWayModel. Each
 * network call runs on the io scheduler and its result reaches the view on the Android main
 * thread. Before the update check is sent, the request map is signed: the cached business
 * permission string is AES-encrypted with the app key, MD5-hashed, and added as authKeySign. When
 * there is no current business or no cached permission, the request goes out without that field.
 */
package com.wellatra.takeaway.home.presenter;

import android.content.Context;

import com.wellatra.common.utils.AESUtil;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.network.utils.MD5Util;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.common.aes.WellatraMyAesUtils;
import com.wellatra.takeaway.home.contract.TakeWayContract;
import com.wellatra.takeaway.home.model.TakeWayModel;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.home.vo.VersionVO;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.SpUserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeWayPresenter extends TakeWayContract.Presenter {

    public TakeWayPresenter(){
        mModel = new TakeWayModel();
    }

    @Override
    public void doNewVersion(Map<String, Object> params) {
        // Signing changes the caller's map in place, so it has to happen before the map is handed
        // to the model.
        bindPermissionKeys(params);
        mModel.doNewVersion(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<UpdateVO>(mView) {
                    @Override
                    public void onResult(UpdateVO updateVO) {
                        mView.onNewVersion(updateVO);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    private void bindPermissionKeys(Map<String, Object> params ) {
        // A null map is left alone and passed on to the model unchanged.
        if(params == null){
            return;
        }
        String businessPremission = getCashPermission(TakeawayApplication.getInstance());
        if(StringUtils.isNotEmpty(businessPremission)){
            params.put("authKeySign", MD5Util.md5(businessPremission));
        }
    }

    public String getCashPermission(Context mContext) {
        // Without a current business the permission is treated as absent: the empty result means
        // no signature is added.
        if(UserManager.getInstance().getBusiness() == null){
            return  "";
        }
        String permission = SpUserUtils.getString(TakeawayApplication.getInstance(), "SP_CACHE_USER_BUSINESS_PERMISSION");
        if (StringUtils.isNotEmpty(permission)) {
            String aesPermission = AESUtil.encrypt(permission, WellatraMyAesUtils.getAesKey());
            // An empty ciphertext from the encrypt helper also falls through to the empty result,
            // so the caller's isNotEmpty check skips the signature.
            if (StringUtils.isNotEmpty(aesPermission)) {
                return aesPermission;
            }
        }
        return "";
    }

    @Override
    public void doVersionHistory(String bizSign) {
        // Version history sends only bizSign and is not signed with authKeySign.
        Map<String, Object> param = new HashMap<>();
        param.put("bizSign", bizSign);

        mModel.doVersionHistory(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<List<VersionVO>>(mView) {
                    @Override
                    public void onResult(List<VersionVO> vo) {
                        mView.onVersionHistory(vo);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

}
