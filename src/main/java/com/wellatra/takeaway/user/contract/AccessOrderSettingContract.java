/*
 * Declares the receipt settings screen as a model, presenter and view trio on the AbsBase classes.
 * Model calls return Flowables and presenter calls return nothing, so results come back only
 * through the matching View callbacks. Takeaway and dine-in changes are separate calls.
 * updateReceipt carries channel, autoReceipt and autoPrint. dineInUpdateReceipt carries only
 * channel and autoPrintEatIn.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.user.vo.AccessOrderItemVo;
import com.wellatra.takeaway.user.vo.AccessOrderVo;

import io.reactivex.Flowable;

public interface AccessOrderSettingContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<AccessOrderVo<AccessOrderItemVo>> getReceiptShow();

        /**
         * All three settings are plain ints, so the contract sets no range for them. The Boolean
         * it emits is the type View.updateReceipt receives.
         */
        public abstract Flowable<Boolean> updateReceipt(int channel, int autoReceipt, int autoPrint);

        public abstract Flowable<Boolean> dineInUpdateReceipt(int channel, int autoPrintEatIn);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {

        /**
         * 获取小票规则
         */
        public abstract void getReceiptShow();

        /**
         * 更改小票状态
         *
         * @param autoPrint
         */
        public abstract void updateReceipt(int channel, int autoReceipt, int autoPrint);

        /**
         * 更改小票状态--堂食
         * @param channel
         * @param autoPrintEatIn
         */
        public abstract void dineInUpdateReceipt(int channel, int autoPrintEatIn);

    }

    interface View extends IBaseView {

        /**
         * 获取小票规则
         */
        void getReceiptShow(AccessOrderVo<AccessOrderItemVo> accessOrderVo);

        /**
         * 更改小票状态
         */
        void updateReceipt(Boolean success);

        /**
         * 更改小票状态--堂食
         * @param success
         */
        void dineInUpdateReceipt(Boolean success);
    }

}
