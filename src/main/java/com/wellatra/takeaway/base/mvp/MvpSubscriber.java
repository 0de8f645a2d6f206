/*
 * Adapts a Reactive Streams subscriber to a screen-bound callback object, where getSubscriber
 * builds an anonymous Subscriber that calls the abstract onResult, onErr and onCompleted. Every
 * signal first checks isReturn and is dropped once the view is gone or its Activity is finishing.
 * The progress indicator is shown on subscribe and hidden on each later signal when needProgress
 * is set. Errors become short user-facing messages before onErr. An ApiResultException carrying
 * one of a fixed set of codes instead ends the session and opens the login screen.
 */
package com.wellatra.takeaway.base.mvp;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * @Description: mvp结果订阅回调类
 */

public abstract class MvpSubscriber<R> {
    /**
     * May be null; isReturn treats a null view as gone, so no handler touches it then.
     */
    private IBaseView mView;
    private boolean needProgress;

    public boolean isNeedProgress() {
        return needProgress;
    }

    /**
     * Returns this for chaining; needProgress is read on every signal, so changing it after
     * subscribing still changes whether progress is hidden.
     */
    public MvpSubscriber setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
        return this;
    }

    public MvpSubscriber(IBaseView view) {
        this.mView = view;
    }

    public MvpSubscriber(IBaseView view, boolean needProgress) {
        this.mView = view;
        this.needProgress = needProgress;
    }

    /**
     * True when the view is null, has no context, or its context is an Activity that is finishing;
     * onNext, onError and onComplete return early on true, and onSubscribe skips the progress
     * call.
     */
    public boolean isReturn() {
        return mView == null ||
                mView.getCtx() == null ||
                (mView.getCtx() instanceof Activity && ((Activity) mView.getCtx()).isFinishing());
    }


    /**
     * Each call builds a new Subscriber, and all of them share this object's view and needProgress
     * flag.
     */
    public Subscriber<R> getSubscriber() {
        return new Subscriber<R>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Shown before the request, so an upstream that answers at once hides it again.
                if (!isReturn() && isNeedProgress()) {
                    mView.onShowProgress();
                }
                // Requests an unbounded amount, so the upstream may emit freely; onSubscription
                // runs afterwards so a subclass receives the Subscription, for example to cancel
                // it.
                s.request(Long.MAX_VALUE);
                MvpSubscriber.this.onSubscription(s);
            }

            @Override
            public void onNext(R r) {
                // Progress is hidden on every item, so a stream with several items hides it each
                // time.
                if (isReturn()) {
                    return;
                }
                if (isNeedProgress()) {
                    mView.onHideProgress();
                }
                onResult(r);
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    // Logging happens before the isReturn check, so errors are logged even for a
                    // dead screen.
                    Log.e("MvpSubscriber", e + "\r\n" + e.getMessage());
                }
                if (isReturn()) {
                    return;
                }
                if (isNeedProgress()) {
                    mView.onHideProgress();
                }

                if (e instanceof UnknownHostException) {
                    onErr(new Throwable("网络异常，请稍后重试~"));
                    return;
                } else if (e instanceof ApiResultException) {
                    ApiResultException apiResultException = (ApiResultException) e;
                    // A null code becomes empty so the string switch does not throw; an empty code
                    // goes to the default branch.
                    if (apiResultException.getErrorCode() == null) {
                        apiResultException.setErrorCode("");
                    }
                    switch (apiResultException.getErrorCode()) {
                        // For these codes onErr is never called: four user values are copied from
                        // BasicUserParams into the application before logout runs, bluetooth is
                        // detached and stopped, and the exception message is toasted before the
                        // login screen opens and the Activity finishes.
                        case "1010920213004":
                        case "1010920213005":
                        case "1010920213006":
                        case "1010920113002":
                        case "1010920213023":
                        case "1010920213024":
                        case "1010920213025":
                        case "1010920213010":
                            //如果View为空，则不处理
                            if (mView.getCtx() == null) {
                                return;
                            }

                            TakeawayApplication.getInstance().setStoreId(BasicUserParams.getInstance().getStoreId());
                            TakeawayApplication.getInstance().setPid(BasicUserParams.getInstance().getPid());
                            TakeawayApplication.getInstance().setWid(BasicUserParams.getInstance().getWid());
                            TakeawayApplication.getInstance().setMd5(BasicUserParams.getInstance().getMd5());
                            LocalBluetoothManager.getInstance().setPushCallback(null);
                            UserManager.getInstance().logout(mView.getCtx());
                            MsgNoticeManager.getInstance().exitMsg(mView.getCtx());
                            LocalBluetoothManager.getInstance().getmBlueToothService().clearConnectedBleDevice();
                            LocalBluetoothManager.getInstance().getmBlueToothService().stop();

                            Toast.makeText(mView.getCtx(), apiResultException.getMessage(), Toast.LENGTH_LONG).show();
                            IntentUtils.entryLoginActivity(mView.getCtx());
                            ((Activity) mView.getCtx()).finish();
                            break;
                        default:
                            Log.e("MvpSubscriber", "MvpSubscriber错误信息：====" + e.toString());
                            // The exception itself goes to onErr when its message has 1 to 100
                            // characters; a 150-character message is replaced by the generic
                            // service error, and a null or empty one by the network message.
                            if (StringUtils.isNotEmpty(e.getMessage())) {
                                if (e.getMessage().length() <= 100) {
                                    onErr(e);
                                } else {
                                    //错误信息超过100的，统一提示“服务出错，请稍后重试”
                                    onErr(new Throwable("服务出错，请稍后重试"));
                                }
                            } else {
                                onErr(new Throwable("网络异常，请稍后重试~"));
                            }
                            break;
                    }
                } else if (e != null && StringUtils.isNotEmpty(e.getMessage())) {
                    if (e.getMessage().length() <= 100) {
                        // This abort case yields a Throwable with no message, so onErr sees
                        // getMessage() as null.
                        if (e instanceof SocketException && e.getMessage().contains("Software caused connection abort")) {
                            onErr(new Throwable());
                        } else {
                            onErr(e);
                        }
                    } else {
                        onErr(new Throwable("服务出错，请稍后重试"));
                    }
                } else {
                    // Reached when e is null or its message is empty.
                    onErr(new Throwable("网络异常，请稍后重试~"));
                }
            }

            @Override
            public void onComplete() {
                // Like onNext, completion hides progress before calling onCompleted.
                if (isReturn()) {
                    return;
                }
                if (isNeedProgress()) {
                    mView.onHideProgress();
                }
                onCompleted();
            }
        };
    }

    public abstract void onCompleted();

    public abstract void onErr(Throwable e);

    public abstract void onResult(R result);

    /**
     * Optional hook, empty by default, called once per subscribe after the request.
     */
    public void onSubscription(Subscription s) {
    }

}
