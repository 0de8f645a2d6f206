/*
 * Declares feedback submission on the AbsBase classes, where presenter and model take the same
 * four Strings (name, phone, remark, pictureUrl) in the same order and the model's Boolean is the
 * type onFeedback receives.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;

import io.reactivex.Flowable;

public interface FeedbackContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<Boolean> feedback(String name,String phone,String remark,String pictureUrl);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void feedback(String name,String phone,String remark,String pictureUrl);

    }

    interface View extends IBaseView {
        void onFeedback(Boolean feedbackResult);
    }

}
