/*
 * Fetches the printer list and sorts it into two groups by printer type. getPrintList forwards the
 * PagedVo to the view. The caller can then pass that result to splitPrint, a helper that keeps no
 * state and returns one list for type 0 and one for type 1.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.PrintListContract;
import com.wellatra.takeaway.user.model.PrintListModel;
import com.wellatra.takeaway.user.vo.PrintItemVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PrintListPresenter extends PrintListContract.Presenter {
    public PrintListPresenter() {
        mModel = new PrintListModel();
    }

    @Override
    public void getPrintList() {
        mModel.getPrintList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<PrintItemVo>>(mView, true) {
                    @Override
                    public void onResult(PagedVo<PrintItemVo> printItemVoPagedVo) {
                        mView.onGetPrintList(printItemVoPagedVo);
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
     * Returns exactly two lists, each keeping input order: index 0 holds printerType 0 and index 1
     * holds printerType 1. Null items, null types and any other type are dropped, and a null or
     * empty result yields two empty lists. For example, types [0, 1, 2, null, 0] give [[first,
     * fifth], [second]].
     */
    public List<ArrayList<PrintItemVo>> splitPrint(PagedVo<PrintItemVo> result) {
        List<ArrayList<PrintItemVo>> list = new ArrayList<>();
        ArrayList<PrintItemVo> feiyinxiang = new ArrayList<>();
        ArrayList<PrintItemVo> yinxiang = new ArrayList<>();
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            for (int i = 0; i < result.getItems().size(); i++) {
                PrintItemVo printItemVo = result.getItems().get(i);
                // getPrinterType returns an object type, so it is checked for null before the ==
                // comparisons unbox it.
                if (printItemVo != null && printItemVo.getPrinterType() != null) {
                    if (printItemVo.getPrinterType() == 0) {
                        feiyinxiang.add(printItemVo);
                    } else if (printItemVo.getPrinterType() == 1) {
                        yinxiang.add(printItemVo);
                    }
                }
            }
        }
        // Both lists are added even when empty, so callers can always read indexes 0 and 1.
        list.add(feiyinxiang);
        list.add(yinxiang);
        return list;
    }
}
