/*
 * Loads an order's detail and its logistics list through the model, and asks the user to confirm
 * before placing a phone call. Both loads use the same Rx chain: model work on the IO scheduler,
 * then results or error messages on the Android main thread, each passed to its own view callback.
 * callPhone does not touch the model and needs an activity to host its confirm dialog.
 */
package com.wellatra.takeaway.workbench.presenter;

import android.text.TextUtils;
import android.view.View;

import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.EditTextUtils;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchDetailContract;
import com.wellatra.takeaway.workbench.model.NewWorkbenchDetailModel;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderDetailVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Description  新版工作台详情业务处理
 */
public class NewWorkbenchDetailPresenter extends NewWorkbenchDetailContract.Presenter {

    public NewWorkbenchDetailPresenter() {
        mModel = new NewWorkbenchDetailModel();
    }

    /**
     * The method splits the number, builds the prompt and shows a confirm dialog. No dialog
     * appears when the number is empty, or when a string that fails isMobileNO does not split into
     * exactly two parts. Example: a failing "x,123" becomes number "x" and extension "123", while
     * "1,2,3" gives three parts and is dropped.
     */
    public void callPhone(String phone, final BaseActivity activity) {
        String phoneNum = phone;
        String subMobile = null;
        // A privacy number arrives as "number,extension"
        if (!EditTextUtils.isMobileNO(phoneNum)) {
            if (!TextUtils.isEmpty(phoneNum)) {
                // String.split drops trailing empty parts, so "x," yields a single part and the
                // number is cleared.
                String[] phoneNums = phoneNum.split(",");
                if (phoneNums.length == 2) {
                    phoneNum = phoneNums[0];
                    subMobile = phoneNums[1];
                } else {
                    phoneNum = null;
                }
            } else {
                phoneNum = null;
            }
        }

        String message;

        // When phoneNum is null or empty here, the method ends with no dialog and no feedback.
        if (!TextUtils.isEmpty(phoneNum)) {
            // The extension prompt appears only when a second part was split off; a plain mobile
            // number gets the generic prompt.
            if (!TextUtils.isEmpty(subMobile) && activity instanceof BaseActivity) {
                message = "此号码为隐私号，电话接通后请拨分机号【" + subMobile + "】";
            } else {
                message = "是否拨打电话？";
            }
            // The number is copied into a final local because the anonymous listener captures it.
            final String number = phoneNum;
            DialogUtils.showCommonDialog(activity, "", message, "确定", "取消", new DialogClickListener() {
                @Override
                public void onEnterClick(View view) {
                    // The number is checked again on confirm. So if the split first part fails
                    // isMobileNO, the dialog shows but nothing is dialled; the extension itself is
                    // only shown, never dialled.
                    if (EditTextUtils.isMobileNO(number))
                        SystemUtils.callPhone(activity, number);
                }

                @Override
                public void onCancelClick(View view) {

                }
            });
        }

    }

    /**
     * mengYouNo, tabType and orderStoreId reach the model unchanged, and the single detail object
     * goes to onGetOrderDetail.
     */
    @Override
    public void getOrderDetail(String mengYouNo, String tabType, String orderStoreId) {
        mModel.getOrderDetail(mengYouNo, tabType, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<WorkbenchOrderDetailVo>(mView, false) {
                    @Override
                    public void onResult(WorkbenchOrderDetailVo workbenchOrderDetailVo) {
                        mView.onGetOrderDetail(workbenchOrderDetailVo);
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
     * This uses the same chain as getOrderDetail, with channel as a boxed Integer. The logistics
     * list goes to onGetLogistics exactly as received.
     */
    @Override
    public void getLogistics(String orderNo, Integer channel, String orderStoreId) {
        mModel.getLogistics(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<LogisticsVo>>(mView, false) {
                    @Override
                    public void onResult(ArrayList<LogisticsVo> logisticsVos) {
                        mView.onGetLogistics(logisticsVos);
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
