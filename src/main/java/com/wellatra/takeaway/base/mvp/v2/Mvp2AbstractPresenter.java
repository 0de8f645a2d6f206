/*
 * Runs model Flowables for a view: each request is subscribed on the IO scheduler, observed on the
 * Android main thread, and routed to a result, error and completion callback, with an optional
 * progress indicator shown first and hidden in whichever callback fires. Every subscription goes
 * into one CompositeDisposable, which onActivityDestroy and onFragmentDetach dispose together with
 * the model. setView must be called before execute or isReturn, since both read the view. Each
 * callback checks isReturn first, so nothing reaches a view whose context is gone or whose
 * activity is finishing.
 */
package com.wellatra.takeaway.base.mvp.v2;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class Mvp2AbstractPresenter<V extends IBaseView,M extends Mvp2AbstractModel> {

    protected V view;
    /**
     * Assigned by subclasses, as Mvp2TestPresenterMvp2 does in its constructor; it must be
     * non-null before either dispose hook runs.
     */
    protected M model;

    /**
     * After dispose, RxJava disposes any disposable later added to this composite at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public void setView(V view) {
        this.view = view;
    }

    /**
     * Lifecycle hooks with empty bodies; subclasses override the ones they need.
     */
    public void onActivityCreate(Activity activity){

    }

    public void onFragmentAttach(Fragment fragment){

    }
    public void onFragmentCreateView(Fragment fragment){

    }

    public void onActivityResume(Activity activity){

    }

    public void onActivityPause(Activity activity){

    }

    /**
     * 收集所有的任务，便于在不需要时尽早释放资源
     * */
    protected void collect(Disposable disposable){
        compositeDisposable.add(disposable);
    }

    public void onFragmentHidden(Fragment fragment, boolean isVisible){
    }


    /**
     * The model is disposed before the subscriptions; a disposed CompositeDisposable reports size
     * 0, so the second log always prints size = 0.
     */
    public void onActivityDestroy(Activity activity) {
        model.dispose();
        Log.d("Presenter","Presenter正在释放…… " + "size = " + compositeDisposable.size());
        compositeDisposable.dispose();
        Log.d("Presenter","Presenter释放完成…… " + "size = " + compositeDisposable.size());
    }

    /**
     * Same release as onActivityDestroy, without logging.
     */
    public void onFragmentDetach(Fragment fragment){
        model.dispose();
        compositeDisposable.dispose();
    }


    /**
     * The overloads fill in defaults and all end in the five-argument form: execute(f, cb) becomes
     * execute(f, cb, new DefaultMvp2Error(view), Mvp2CompleteCallback.DEFAULT, false).
     * DefaultMvp2Error captures the view current at call time.
     */
    protected <D> void execute(Flowable<D> flowable, Mvp2ResultCallback<D> onNext){
        execute(flowable,onNext,new Mvp2ErrorCallback.DefaultMvp2Error(view));
    }


    protected <D> void execute(Flowable<D> flowable, Mvp2ResultCallback<D> onNext,boolean needProgress){
         execute(flowable,onNext,new Mvp2ErrorCallback.DefaultMvp2Error(view),needProgress);
    }


    protected <D> void execute(Flowable<D> flowable, Mvp2ResultCallback<D> onNext,Mvp2ErrorCallback onError){
        execute(flowable,onNext,onError, Mvp2CompleteCallback.DEFAULT);
    }


    protected <D> void execute(Flowable<D> flowable, Mvp2ResultCallback<D> onNext,Mvp2ErrorCallback onError,boolean needProgress){
        execute(flowable,onNext,onError, Mvp2CompleteCallback.DEFAULT,needProgress);
    }


    protected <D> void execute(Flowable<D> flowable, Mvp2ResultCallback<D> onNext,Mvp2ErrorCallback onError,Mvp2CompleteCallback complete){
        execute(flowable,onNext,onError,complete,false);
    }


    protected <D> void execute(Flowable<D> flowable, final Mvp2ResultCallback<D> onNext,final Mvp2ErrorCallback onError,final Mvp2CompleteCallback complete, final boolean needProgress){

        // Progress is shown only when requested and the view is still usable.
        if(!isReturn() && needProgress){
            view.onShowProgress();
        }

        // Work runs on the IO scheduler and callbacks on the main thread, so they may touch the
        // view directly.
        Disposable disposable = flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<D>() {
                    @Override
                    public void accept(D d) throws Exception {
                        if(isReturn()){//当view接收返回不再操作后面
                            return;
                        }
                        // Runs for every emitted item, so a Flowable emitting several items hides
                        // the progress repeatedly.
                        if(needProgress){
                            view.onHideProgress();
                        }
                        onNext.onResult(d);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Logged before the isReturn check, so errors are recorded even when the
                        // view is gone.
                        if(throwable!=null)
                        Log.e("MvpSubscriber", throwable+"\r\n"+throwable.getMessage());

                        if(isReturn()){//当view接收返回不再操作后面
                            return;
                        }

                        if(needProgress){
                            view.onHideProgress();
                        }


                        // An unresolvable host always yields the fixed network-error text rather
                        // than the raw exception.
                        if(throwable instanceof UnknownHostException) {
                            onError.onError(new Throwable("网络异常，请稍后重试~"));
                        }else if(throwable instanceof ApiResultException){

                            ApiResultException e = (ApiResultException) throwable;

                            // A switch on a null String throws NullPointerException; the empty
                            // string instead falls through to default.
                            if(e.getErrorCode()==null){
                                e.setErrorCode("");
                            }

                            switch (e.getErrorCode()){
                                // These codes trigger a forced logout instead of onError: four
                                // values from BasicUserParams are copied into the application
                                // before UserManager.logout runs, then the push callback is
                                // cleared, messaging exited, the Bluetooth device cleared and its
                                // service stopped, the server message toasted, the login screen
                                // opened and the current context finished as an Activity.
                                case "1010920213004":
                                case "1010920213005":
                                case "1010920213006":
                                case "1010920213023":
                                case "1010920213024":
                                case "1010920213025":
                                case "1010920213010":
                                case "1010920113002":

                                    if (view.getCtx() == null)
                                        return;

                                    TakeawayApplication.getInstance().setStoreId(BasicUserParams.getInstance().getStoreId());
                                    TakeawayApplication.getInstance().setPid(BasicUserParams.getInstance().getPid());
                                    TakeawayApplication.getInstance().setWid(BasicUserParams.getInstance().getWid());
                                    TakeawayApplication.getInstance().setMd5(BasicUserParams.getInstance().getMd5());

                                    LocalBluetoothManager.getInstance().setPushCallback(null);
                                    UserManager.getInstance().logout(view.getCtx());
                                    MsgNoticeManager.getInstance().exitMsg(view.getCtx());
                                    LocalBluetoothManager.getInstance().getmBlueToothService().clearConnectedBleDevice();
                                    LocalBluetoothManager.getInstance().getmBlueToothService().stop();
                                    Toast.makeText(view.getCtx(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    IntentUtils.entryLoginActivity(view.getCtx());
                                    ((Activity) view.getCtx()).finish();
                                 break;

                                default:

                                    Log.e("MvpSubscriber", "MvpSubscriber错误信息：====" + throwable.toString());
                                    // Messages of at most 100 characters pass through unchanged; a
                                    // 150-character message becomes the generic service-error
                                    // text, and a null or empty message becomes the network-error
                                    // text.
                                    if (StringUtils.isNotEmpty(throwable.getMessage())) {
                                       if(throwable.getMessage().length()<=100) onError.onError(throwable);
                                       else onError.onError(new Throwable("服务出错，请稍后重试"));
                                    } else {
                                        onError.onError(new Throwable("网络异常，请稍后重试~"));
                                    }

                            }
                        }else{
                            // Non-API errors follow the same 100-character rule, except a short
                            // SocketException mentioning a connection abort, which is passed on as
                            // a Throwable with a null message.
                            if (throwable != null && StringUtils.isNotEmpty(throwable.getMessage())) {
                                if(throwable.getMessage().length()<=100) {
                                    if (throwable instanceof SocketException && throwable.getMessage().contains("Software caused connection abort")) {
                                        // 连接中断的异常不展示给用户
                                        onError.onError(new Throwable());
                                    } else {
                                        onError.onError(throwable);
                                    }
                                }
                                else onError.onError(new Throwable("服务出错，请稍后重试"));
                            } else {
                                onError.onError(new Throwable("网络异常，请稍后重试~"));
                            }
                        }

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                        // Completion also hides the progress before calling complete, mirroring
                        // the result and error paths.
                        if(isReturn()){//当view接收返回不再操作后面
                            return;
                        }

                        if(needProgress){
                            view.onHideProgress();
                        }

                        complete.onComplete();
                    }
                });

        // Collected so the lifecycle dispose hooks cancel it.
        collect(disposable);
    }

    /**
     * True when there is no context, or the context is an Activity that is finishing; non-Activity
     * contexts are checked only for null.
     */
    public boolean isReturn(){
        return view.getCtx()==null||(view.getCtx() instanceof Activity && ((Activity) view.getCtx()).isFinishing());
    }


}
