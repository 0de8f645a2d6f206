/*
 * MVP contract for the workbench order list and every action on its orders. Each Model method
 * returns a Flowable carrying its result. Each Presenter method has the same name and parameters
 * but returns nothing. The View receives results through a matching callback, mostly Boolean
 * success flags. Order actions are keyed by mengYouNo, usually with a channel and a store id.
 * getList and getSingleDatas load PagedVo pages of WorkbenchOrderVo.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.workbench.vo.TipVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import io.reactivex.Flowable;

import java.math.BigDecimal;

public interface NewWorkbenchListContract {
    interface View extends IBaseView {
        /**
         * confirmAddEatin, fSStoreChangeDistribution, finishAddEatin and refuseAddEatin use the
         * request's own name without an on prefix, unlike the other callbacks.
         */
        void confirmAddEatin (Boolean value);

        void onAcceptOrder(Boolean value);

        void onCancelOrder (Boolean value);

        void onDelivery (Boolean value);

        void onGetList (PagedVo<WorkbenchOrderVo> value);

        /**
         * Returns a PagedVo like onGetList, even though the request is keyed by a single mengYouNo.
         */
        void onGetSingleDatas(PagedVo<WorkbenchOrderVo> value);

        void onGetTip (TipVo value);

        void fSStoreChangeDistribution (Boolean value);

        void onIKnow (Boolean value);

        void onQueryDetail (OrderDetilTip value);

        void onRefuseOrder(Boolean value);

        void onSelfDelivery (Boolean value);

        void onRefundOrder(Boolean value);

        /**
         * No request method in this contract matches this callback, and it takes a CharSequence,
         * so it can carry formatted text. The Presenter implementation decides when it is called.
         */
        void onAccessOrderError(CharSequence value);

        void finishAddEatin(Boolean value);

        void refuseAddEatin(Boolean value);

        void onAddTipFee(Boolean value);

    }

    abstract class Model extends AbsBaseModel {
        /**
         * autoStatus is a primitive int and cannot be null. The boxed Integer options here and in the
         * other actions may be null.
         */
        public abstract Flowable<Boolean> acceptOrder(String mengYouNo, int autoStatus,Integer channel,String storeId);

        public abstract Flowable<Boolean> cancelOrder(String mengYouNo,Integer channel,String storeId);

        /**
         * redistribution is a primitive boolean and must always be given, unlike the boxed
         * channel.
         */
        public abstract Flowable<Boolean> delivery(String mengYouNo,Integer channel,boolean redistribution ,String storeId);

        /**
         * Combines paging, through pageIndex and lastDataValue, with optional tabType, orderKey and
         * searchType filters.
         */
        public abstract Flowable<PagedVo<WorkbenchOrderVo>> getList(int pageIndex, String tabType, String lastDataValue,String orderKey,int searchType);

        /**
         * Takes no page index. tabType and mengYouNo select the data, and the result goes to
         * onGetSingleDatas.
         */
        public abstract Flowable<PagedVo<WorkbenchOrderVo>> getSingleDatas(String tabType, String mengYouNo);

        /**
         * Takes both mengYouNo and orderNo, as addTipFee does; the other actions take only
         * mengYouNo.
         */
        public abstract Flowable<TipVo> getTip(String mengYouNo, String orderNo,String storeId);

        public abstract Flowable<Boolean> fSStoreChangeDistribution (String mengYouNo,Integer channel, String storeId);

        /**
         * Its name starts with a capital letter, unlike the other methods, and it takes no
         * channel.
         */
        public abstract Flowable<Boolean> IKnow (String mengYouNo,String storeId);

        public abstract Flowable<OrderDetilTip> queryDetail (String mengYouNo,Integer channel, String storeId);

        /**
         * There is no refusal reason parameter. The last String is the storeId.
         */
        public abstract Flowable<Boolean> refuseOrder(String mengYouNo, Integer channel, String storeId);

        /**
         * isZipeiSong is a boxed Integer, so it may be null like channel.
         */
        public abstract Flowable<Boolean> selfDelivery(String mengYouNo,Integer channel,Integer isZipeiSong, String storeId);

        /**
         * status is a primitive int, unlike the boxed options elsewhere. The method takes both a
         * buttonName and a separate storeId String.
         */
        public abstract Flowable<Boolean> refundOrder(String mengYouNo, int status, Integer channel, String buttonName, String storeId);

        public abstract Flowable<Boolean> finishAddEatin(String mengYouNo, Integer channel, String storeId);

        /**
         * refuseAddEatin and confirmAddEatin take a basketName String that finishAddEatin does not.
         */
        public abstract Flowable<Boolean> refuseAddEatin(String mengYouNo, Integer channel, String basketName, String storeId);

        public abstract Flowable<Boolean> confirmAddEatin(String mengYouNo, Integer channel, String basketName, String storeId);

        /**
         * Tip amounts are BigDecimal, so values such as 2.50 keep exact decimal digits rather than
         * binary floating-point approximations.
         */
        public abstract Flowable<Boolean> addTipFee(String mengYouNo, String orderNo, BigDecimal sumTip, BigDecimal tipFee,String storeId);
    }

    /**
     * Mirrors every Model method with identical parameters but void returns. Results reach the
     * View only through its callbacks.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void acceptOrder(String mengYouNo, int autoStatus,Integer channel,String storeId);

        public abstract void cancelOrder(String mengYouNo,Integer channel,String storeId);

        public abstract void delivery(String mengYouNo,Integer channel,boolean redistribution,String storeId);

        /**
         * lastDataValue is passed as a String alongside pageIndex. searchType is a primitive int,
         * so it cannot be left null like the String filters.
         */
        public abstract void getList(int pageIndex, String tabType, String lastDataValue, String orderKey, int searchType);

        public abstract void getSingleDatas(String tabType, String mengYouNo);

        public abstract void getTip(String mengYouNo, String orderNo,String storeId);

        public abstract void fSStoreChangeDistribution (String mengYouNo, Integer channel,String storeId);

        public abstract void IKnow (String mengYouNo, String storeId);

        public abstract void queryDetail (String mengYouNo,Integer channel, String storeId);

        public abstract void refuseOrder(String mengYouNo, Integer channel, String storeId);

        public abstract void selfDelivery(String mengYouNo,Integer channel,Integer isZipeiSong, String storeId);

        public abstract void refundOrder(String mengYouNo, int status, Integer channel, String buttonName, String storeId);

        public abstract void finishAddEatin(String mengYouNo, Integer channel, String storeId);

        public abstract void refuseAddEatin(String mengYouNo, Integer channel, String basketName, String storeId);

        public abstract void confirmAddEatin(String mengYouNo, Integer channel, String basketName, String storeId);

        public abstract void addTipFee(String mengYouNo, String orderNo, BigDecimal sumTip, BigDecimal tipFee,String storeId);

    }

}
