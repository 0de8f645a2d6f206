/*
 * Submits user feedback, made up of a name, a phone, a remark and a picture URL, through the model
 * on the IO scheduler, and reports the Boolean outcome to the view on the Android main thread.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.FeedbackContract;
import com.wellatra.takeaway.user.model.FeedbackModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends FeedbackContract.Presenter {
    public FeedbackPresenter() {
        mModel = new FeedbackModel();
    }


    @Override
    public void feedback(String name, String phone, String remark, String pictureUrl) {
        // All four strings reach the model unchanged, with no check here for empty or null values.
        mModel.feedback(name, phone, remark, pictureUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, false) {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        // The boxed Boolean is forwarded as received. A failed request instead
                        // goes to onError with only its message.
                        mView.onFeedback(aBoolean);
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
