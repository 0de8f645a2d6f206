/*
 * Error callback for presenter execute; DefaultMvp2Error passes only the throwable's message to
 * view.onError, so a Throwable built without a message passes null.
 */
package com.wellatra.takeaway.base.mvp.v2;

import com.wellatra.takeaway.base.mvp.IBaseView;

public interface Mvp2ErrorCallback {
    void onError(Throwable e);


    /**
     * 委托给view做异常统一处理
     * */
    class DefaultMvp2Error implements Mvp2ErrorCallback{

        private IBaseView view;

        public DefaultMvp2Error(IBaseView view){
            this.view = view;
        }

        @Override
        public void onError(Throwable e) {
            view.onError(e.getMessage());
        }
    }

}
