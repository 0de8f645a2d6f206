/*
 * Fragment counterpart of MvpBaseActivity: the constructor reuses its presenter lookup and wires
 * the fragment in as the view, and tips, errors and progress go to toasts and one lazily made
 * dialog.
 */
package com.wellatra.takeaway.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.fragment.BaseFragment;

/**
 * mvpBaseFragment: the presenter named by @PresenterInject is made with the fragment and given
 * it as its view.
 */
public abstract class MvpBaseFragment<P extends AbsBasePresenter> extends BaseFragment implements IBaseView {

    protected P presenter;

    private ProgressDialog pdProgress;

    public MvpBaseFragment() {
        // Runs in the constructor, so the presenter is set up before the fragment is attached; it
        // is null when no annotation is found or creation fails.
        presenter = MvpBaseActivity.instantiatePresenter(this);
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Context getCtx() {
        return mBaseActivity;
    }

    @Override
    public void onTips(CharSequence tip) {
        if (tip != null && tip.length() > 0) {
            showToast(tip.toString());
        }
    }

    @Override
    public void onError(CharSequence message) {
        // Only null is dropped here; an empty message still reaches showToast, unlike onTips.
        if (message == null) {
            return;
        }
        showToast(message.toString());
    }

    @Override
    public void onShowProgress() {
        // A fragment that is not added has no activity to host the dialog, so the call is ignored.
        if (!isAdded()) {
            return;
        }
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(getActivity(), R.style.dialogStyle);
            pdProgress.setIndeterminate(true);
        }
        if (!pdProgress.isShowing()) {
            pdProgress.show();
        }
    }

    @Override
    public void onHideProgress() {
        if (!isAdded()) {
            return;
        }
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
