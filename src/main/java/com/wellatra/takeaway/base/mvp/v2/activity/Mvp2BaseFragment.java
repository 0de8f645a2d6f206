/*
 * Base fragment that gets its presenter from Mvp2Utils at construction, gives itself to the
 * presenter as the view when its view is created, and passes attach, detach and hidden-state
 * changes on to it. Through IBaseView, non-null errors become toasts, tips are ignored, and a
 * single indeterminate progress dialog built on the host activity is shown or hidden on request.
 */
package com.wellatra.takeaway.base.mvp.v2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.fragment.BaseFragment;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.Mvp2Utils;

/**
 * mvpBaseFragment
 */

public abstract class Mvp2BaseFragment<P extends Mvp2AbstractPresenter> extends BaseFragment implements IBaseView {

    protected P presenter;

    private ProgressDialog pdProgress;

    public Mvp2BaseFragment() {
        // Sought in the constructor, before any lifecycle callback, so onAttach can already
        // forward to it; the result may be null.
        presenter = Mvp2Utils.instantiatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (presenter != null) {
            // Here the presenter is told about view creation before it receives the view through
            // setView.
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
        // A still-showing dialog is dismissed before the fragment is destroyed.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Context getCtx() {
        // Returns mBaseActivity, inherited from BaseFragment, not the fragment itself.
        return mBaseActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onFragmentHidden(this, hidden);
        }
    }

    /**
     * Tips are ignored in this base; subclasses can override this to show them.
     */
    @Override
    public void onTips(CharSequence tip) {

    }

    @Override
    public void onError(CharSequence message) {
        // Only null is filtered; an empty message still reaches showToast.
        if (message == null) {
            return;
        }
        showToast(message.toString());
    }

    private void initProgressDlg() {
        // Built against getActivity() on first use and reused afterwards.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(getActivity(), R.style.dialogStyle);
            pdProgress.setIndeterminate(true);
        }
    }

    @Override
    public void onShowProgress() {
        initProgressDlg();
        if (pdProgress != null && !pdProgress.isShowing()) {
            pdProgress.show();
        }
    }

    @Override
    public void onHideProgress() {
        // Nothing is dismissed once the fragment is no longer added to an activity.
        if (!isAdded()) {
            return;
        }
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Has no effect until onShowProgress has built the dialog.
        if (pdProgress != null)
            pdProgress.setCanceledOnTouchOutside(cancel);
    }

}
