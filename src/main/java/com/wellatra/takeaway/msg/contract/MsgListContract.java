/*
 * Contract for one category's message list. The presenter takes the category number, the model
 * fetches a PagedVo of MsgCategoryVo, and the view receives that page.
 */
package com.wellatra.takeaway.msg.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.msg.vo.MsgCategoryVo;

import io.reactivex.Flowable;

/**
 * 分类消息列表契约
 */
public interface MsgListContract {

    interface View extends IBaseView {
        void onGetMsgCategoryList(PagedVo<MsgCategoryVo> pagedVo);
    }

    abstract class Model extends AbsBaseModel {
        /**
         * The category number goes into the request body as is.
         */
        public abstract Flowable<PagedVo<MsgCategoryVo>> getMsgCategoryList(int pushmsgCategory);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getMsgCategoryList(int pushmsgCategory);
    }
}
