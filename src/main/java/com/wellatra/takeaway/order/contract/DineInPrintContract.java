/*
 * MVP contract for printing a dine-in order and fetching note print lines, both keyed by mengYouNo
 * and a Long orderStoreId. The view gets a Boolean from printOrder and a list of strings from
 * getNotesPrintInfo.
 */
package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;

import io.reactivex.Flowable;

import java.util.List;

public interface DineInPrintContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<Boolean> printOrder(String mengYouNo, Long orderStoreId);
        /**
         * Also takes a DineInOrderMsgVo, passed along with the order keys.
         */
        public abstract Flowable<List<String>> getNotesPrintInfo(String mengYouNo, Long orderStoreId, DineInOrderMsgVo msg);
    }

    interface View extends IBaseView {
        void onPrintOrder(Boolean success);
        void onNotesPrintInfo(List<String> info);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void printOrder(String mengYouNo, Long orderStoreId);
        public abstract void getNotesPrintInfo(String mengYouNo, Long orderStoreId, DineInOrderMsgVo msg);
    }
}
