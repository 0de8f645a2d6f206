/*
 * Defers data loading until the fragment is both visible to the user and past onActivityCreated,
 * whichever happens last, then calls lazyLoadData once. isLazyLoadRequest records that the load
 * happened. Calling setLazyLoadRequest(false) lets the next qualifying visibility change load
 * again.
 */
package com.wellatra.takeaway.base.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;

public abstract class BaseLazyLoadFragment extends BaseFragment{
    private boolean isCreated = false;
    private boolean isLazyLoadRequest = false;
    private boolean isVisibleToUser = false;

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Handles the case where visibility arrives after the activity was created.
        if (isVisibleToUser && isCreated) {
            if (!isLazyLoadRequest) {
                isLazyLoadRequest = true;
                lazyLoadData();
            }
        }
    }

    /**
     * 拿到Activity Created信息后再进行真正的初始化工作
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        // Handles the case where the fragment was already marked visible before the activity was
        // created.
        if (isVisibleToUser && !isLazyLoadRequest) {
            isLazyLoadRequest = true;
            lazyLoadData();
        }
    }

    @Override
    public abstract int getLayoutResId();

    public void setLazyLoadRequest(boolean isLazyLoad) {
        // Passing false re-arms lazyLoadData; passing true suppresses it.
        this.isLazyLoadRequest = isLazyLoad;
    }

    /**
     * 在ActivityCreated的情况下，对用户可见的Fragment
     */
    protected abstract void lazyLoadData();
}
