package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;

import io.reactivex.Flowable;

public interface FeedbackContract {

    abstract class Model extends AbsBaseModel {
        /**
         * Four Strings in the same order as the presenter's feedback. Since all four are Strings,
         * swapped arguments still compile.
         */
        public abstract Flowable<Boolean> feedback(String content,String contact,String phone,String upTypeId);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void feedback(String content,String contact,String phone,String upTypeId);

    }

    interface View extends IBaseView {
        void onFeedback(Boolean feedbackResult);
    }

}
