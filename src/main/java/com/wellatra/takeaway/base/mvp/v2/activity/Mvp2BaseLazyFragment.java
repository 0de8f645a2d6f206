/*
 * Lazy-loading counterpart of the base MVP fragment, built on BaseLazyLoadFragment with the same
 * presenter wiring: the presenter comes from Mvp2Utils in the constructor and is told about view
 * creation, attach, detach and hidden changes. Non-empty tips and non-null errors become toasts,
 * and one indeterminate progress dialog is built on the host activity when first needed.
 */
package com.wellatra.takeaway.base.mvp.v2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.fragment.BaseLazyLoadFragment;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.Mvp2Utils;

/**
 * 懒加载版基础mvp fragment
 */

public abstract class Mvp2BaseLazyFragment<P extends Mvp2AbstractPresenter> extends BaseLazyLoadFragment implements IBaseView {

    protected P presenter;
    private ProgressDialog pdProgress;

    public Mvp2BaseLazyFragment() {
        // Created before any lifecycle callback; may be null, so every forward checks it.
        presenter = Mvp2Utils.instantiatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (presenter != null) {
            // The presenter is told about view creation before setView hands it this fragment.
            presenter.onFragmentCreateView(this);
            presenter.setView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (presenter != null) {
            presenter.onFragmentAttach(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.onFragmentDetach(this);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a showing dialog here keeps it from outliving the fragment.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Context getCtx() {
        // Context is the inherited mBaseActivity, not the fragment.
        return mBaseActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onFragmentHidden(this, hidden);
        }
    }

    @Override
    public void onTips(CharSequence tip) {
        // Both null and empty tips are skipped.
        if (!TextUtils.isEmpty(tip)) {
            showToast(tip.toString());
        }
    }

    @Override
    public void onError(CharSequence message) {
        // Only null is filtered; an empty message still goes to showToast.
        if (message == null) {
            return;
        }
        showToast(message.toString());
    }

    private void initProgressDlg() {
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(getActivity(), R.style.dialogStyle);
            pdProgress.setIndeterminate(true);
        }
    }

    @Override
    public void onShowProgress() {
        initProgressDlg();
        // show() is called without first checking isShowing.
        if (pdProgress != null) {
            pdProgress.show();
        }
    }

    @Override
    public void onHideProgress() {
        // Skips dismissal once the fragment is no longer added.
        if (!isAdded()) {
            return;
        }
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }
    
}
