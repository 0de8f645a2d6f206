/*
 * Turns each workbench list and order action from the view into a call on the model, runs the
 * returned Flowable through the shared request helper and hands the one result back to the
 * matching view callback. Every public method builds an anonymous ViewSubscriber, so all of them
 * share one error path that sends the exception message to mView.onError, and only acceptOrder
 * adds a second error callback. The flag given to each subscriber is false for the two list loads,
 * getList and getSingleDatas, and true for every other call. The model is created once in the
 * constructor, and mView is read whenever a subscriber is built or an error arrives.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchListContract;
import com.wellatra.takeaway.workbench.model.NewWorkbenchListModel;
import com.wellatra.takeaway.workbench.vo.TipVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

/**
 * 新版工作台工单列表业务处理：列表在 io 线程请求、主线程回调，操作类请求显示进度
 */
public class NewWorkbenchListPresenter extends NewWorkbenchListContract.Presenter {

    public NewWorkbenchListPresenter() {
        // Every request from this presenter goes to this one NewWorkbenchListModel instance.
        mModel = new NewWorkbenchListModel();
    }

    /**
     * 错误交给 view 的 onError，结果由子类交给对应回调
     */
    private abstract class ViewSubscriber<R> extends MvpSubscriber<R> {
        /**
         * mView is read when the subscriber is built, which is the moment a public method runs, so
         * the subscriber gets whatever view the presenter holds at that time.
         */
        ViewSubscriber(boolean needProgress) {
            super(mView, needProgress);
        }

        @Override
        public void onErr(Throwable throwable) {
            // getMessage() returns null for an exception built without a message, and the view
            // then receives null.
            mView.onError(throwable.getMessage());
        }

        /**
         * Nothing is done on completion, because the single result is handled in onResult and
         * failures in onErr.
         */
        @Override
        public void onCompleted() {
        }
    }

    /**
     * Every public method goes through here. The model's work is subscribed on the RxJava io
     * scheduler so the network call stays off the main thread. observeOn moves onResult and onErr
     * to the Android main thread, where the view may be touched; without it the view callbacks
     * would run on an io thread. The subscriber is attached through the object its getSubscriber()
     * returns.
     */
    private <R> void request(Flowable<R> flowable, ViewSubscriber<R> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber.getSubscriber());
    }

    @Override
    public void acceptOrder(String mengYouNo, int autoStatus, Integer channel, String storeId) {
        // autoStatus, channel and storeId go to the model unchanged, and the Boolean result is
        // forwarded as it is, so a false still reaches onAcceptOrder and not onError.
        request(mModel.acceptOrder(mengYouNo, autoStatus, channel, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onAcceptOrder(result);
            }

            @Override
            public void onErr(Throwable throwable) {
                // The generic onError runs first for every failure. Only an ApiResultException
                // then also reaches onAccessOrderError with the same message, so for that type the
                // view gets two calls in this order.
                super.onErr(throwable);
                if (throwable instanceof ApiResultException) {
                    mView.onAccessOrderError(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelOrder(String mengYouNo, Integer channel, String storeId) {
        request(mModel.cancelOrder(mengYouNo, channel, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onCancelOrder(result);
            }
        });
    }

    @Override
    public void delivery(String mengYouNo, Integer channel, boolean redistribution, String storeId) {
        request(mModel.delivery(mengYouNo, channel, redistribution, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onDelivery(result);
            }
        });
    }

    @Override
    public void getList(int pageIndex, String tabType, String lastDataValue, String orderKey, int searchType) {
        // pageIndex, lastDataValue, the tab, the order key and the search type go to the model
        // unchanged. The page comes back as a PagedVo, and the flag here is false, unlike the
        // action calls.
        request(mModel.getList(pageIndex, tabType, lastDataValue, orderKey, searchType), new ViewSubscriber<PagedVo<WorkbenchOrderVo>>(false) {
            @Override
            public void onResult(PagedVo<WorkbenchOrderVo> result) {
                mView.onGetList(result);
            }
        });
    }

    @Override
    public void getSingleDatas(String tabType, String mengYouNo) {
        // Loads by tab type and a single mengYouNo, and returns the same PagedVo shape as getList,
        // but through onGetSingleDatas.
        request(mModel.getSingleDatas(tabType, mengYouNo), new ViewSubscriber<PagedVo<WorkbenchOrderVo>>(false) {
            @Override
            public void onResult(PagedVo<WorkbenchOrderVo> result) {
                mView.onGetSingleDatas(result);
            }
        });
    }

    @Override
    public void getTip(String mengYouNo, String orderNo, String storeId) {
        // The pair mengYouNo and orderNo identifies the order. The flag is true here even though
        // this call only reads a TipVo.
        request(mModel.getTip(mengYouNo, orderNo, storeId), new ViewSubscriber<TipVo>(true) {
            @Override
            public void onResult(TipVo result) {
                mView.onGetTip(result);
            }
        });
    }

    @Override
    public void fSStoreChangeDistribution(String mengYouNo, Integer channel, String storeId) {
        request(mModel.fSStoreChangeDistribution(mengYouNo, channel, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.fSStoreChangeDistribution(result);
            }
        });
    }

    @Override
    public void IKnow(String mengYouNo, String storeId) {
        request(mModel.IKnow(mengYouNo, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onIKnow(result);
            }
        });
    }

    @Override
    public void queryDetail(String mengYouNo, Integer channel, String storeId) {
        request(mModel.queryDetail(mengYouNo, channel, storeId), new ViewSubscriber<OrderDetilTip>(true) {
            @Override
            public void onResult(OrderDetilTip result) {
                mView.onQueryDetail(result);
            }
        });
    }

    @Override
    public void refuseOrder(String mengYouNo, Integer channel, String storeId) {
        request(mModel.refuseOrder(mengYouNo, channel, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onRefuseOrder(result);
            }
        });
    }

    @Override
    public void selfDelivery(String mengYouNo, Integer channel, Integer isZipeiSong, String storeId) {
        request(mModel.selfDelivery(mengYouNo, channel, isZipeiSong, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onSelfDelivery(result);
            }
        });
    }

    @Override
    public void refundOrder(String mengYouNo, int status, Integer channel, String buttonName, String storeId) {
        // The int status and buttonName are forwarded to the model along with the order keys, and
        // the presenter checks neither of them.
        request(mModel.refundOrder(mengYouNo, status, channel, buttonName, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onRefundOrder(result);
            }
        });
    }

    @Override
    public void finishAddEatin(String mengYouNo, Integer channel, String storeId) {
        request(mModel.finishAddEatin(mengYouNo, channel, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.finishAddEatin(result);
            }
        });
    }

    @Override
    public void refuseAddEatin(String mengYouNo, Integer channel, String basketName, String storeId) {
        request(mModel.refuseAddEatin(mengYouNo, channel, basketName, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.refuseAddEatin(result);
            }
        });
    }

    @Override
    public void confirmAddEatin(String mengYouNo, Integer channel, String basketName, String storeId) {
        request(mModel.confirmAddEatin(mengYouNo, channel, basketName, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.confirmAddEatin(result);
            }
        });
    }

    @Override
    public void addTipFee(String mengYouNo, String orderNo, BigDecimal sumTip, BigDecimal tipFee, String storeId) {
        // Both BigDecimal amounts, sumTip and tipFee, are passed through unchanged, and the
        // presenter does no arithmetic or rounding on them.
        request(mModel.addTipFee(mengYouNo, orderNo, sumTip, tipFee, storeId), new ViewSubscriber<Boolean>(true) {
            @Override
            public void onResult(Boolean result) {
                mView.onAddTipFee(result);
            }
        });
    }
}
