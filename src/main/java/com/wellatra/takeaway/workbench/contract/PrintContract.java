/*
 * Declares the MVP contract for printing takeaway order tickets. The Presenter is typed over this
 * Model and View and exposes the same two calls as the Model. Each View callback takes exactly the
 * type that the matching Model Flowable emits.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 外卖印小票contract
 */

public interface PrintContract {

    interface View extends IBaseView{

        /**
         * Receives the Boolean emitted by Model.printOrder.
         */
        void onPrintOrder(Boolean aBoolean);

        /**
         * Receives the list of strings emitted by Model.getNotesPrintInfo.
         */
        void onNotesPrintInfo(List<String> list);

    }

    /**
     * Both calls identify the order by mengYouNo, channel and orderStoreId; getNotesPrintInfo
     * also takes a foodType and a printId.
     */
    abstract class Model extends AbsBaseModel{

        //打印外卖小票
        public abstract Flowable<Boolean> printOrder(String mengYouNo, Integer channel , Long orderStoreId);

        //获取外卖打印数据
        public abstract Flowable<List<String>> getNotesPrintInfo(String mengYouNo, Integer channel , Long orderStoreId, Integer foodType, Long printId);

    }

    abstract class Presenter extends AbsBasePresenter<Model,View> {

        //打印外卖小票
        public abstract void printOrder(String mengYouNo, Integer channel , Long orderStoreId);

        //获取外卖打印数据
        public abstract void getNotesPrintInfo(String mengYouNo, Integer channel , Long orderStoreId, Integer foodType, Long printId);

    }

}
