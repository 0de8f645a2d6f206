/*
 * Loads one page-wrapped list of messages for a push category through the model and delivers the
 * PagedVo, or the error's message, to the view on the main thread.
 */
package com.wellatra.takeaway.msg.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.msg.contract.MsgListContract;
import com.wellatra.takeaway.msg.model.MsgListModel;
import com.wellatra.takeaway.msg.vo.MsgCategoryVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgListPresenter extends MsgListContract.Presenter {

    public MsgListPresenter() {
        mModel = new MsgListModel();
    }

    @Override
    public void getMsgCategoryList(int pushmsgCategory) {
        mModel.getMsgCategoryList(pushmsgCategory).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<MsgCategoryVo>>(mView, true) {
                    @Override
                    public void onResult(PagedVo<MsgCategoryVo> data) {
                        mView.onGetMsgCategoryList(data);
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
