/*
 * Callback base class whose progress, response and failure hooks do nothing until a subclass
 * overrides them.
 */
package com.wellatra.mediacenter.listener;

/**
 * 网络数据请求回调接口
 *
 */
public class MCDataCallBack {

    public void onProgress(long currentBytes, long totalBytes, int progress){

    }

    public void onResponse(String msg){

    }

    public void onFailure(int code, String errorMsg){

    }

}
