/*
 * Base activity that gets a presenter from Mvp2Utils in onCreate, gives itself to it as the view,
 * and passes the create, resume, pause and destroy callbacks on to it. Through IBaseView it turns
 * non-empty tip and error texts into toasts and shows or hides one lazily built, indeterminate
 * progress dialog. The dialog's cancelable flag is read only when the dialog is first built, so
 * setLoadingDialogCancelable must run before the first onShowProgress to take effect.
 */
package com.wellatra.takeaway.base.mvp.v2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.Mvp2Utils;

/**
 * mvpBaseActivity
 */
public class Mvp2BaseActivity<P extends Mvp2AbstractPresenter> extends BaseActivity implements IBaseView {

    /**
     * Null when Mvp2Utils yields no presenter; each lifecycle forward checks for that.
     */
    protected P presenter;

    private ProgressDialog pdProgress;
    /**
     * Copied into the dialog only once, inside initProgressDlg; later changes do not reach an
     * existing dialog.
     */
    private boolean isLoadingDialogCancelable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = Mvp2Utils.instantiatePresenter(this);
        if (presenter != null) {
            // setView runs first, so the presenter already holds its view when onActivityCreate is
            // called.
            presenter.setView(this);
            presenter.onActivityCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onActivityPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // A still-showing dialog is dismissed before the activity is destroyed; the presenter
        // hears of the destroy only after super.onDestroy.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.onActivityDestroy(this);
        }
    }

    @Override
    public void onTips(CharSequence tip) {
        // TextUtils.isEmpty covers both null and empty text, so no blank toast appears.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        showToast(tip);
    }

    @Override
    public void onError(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showToast(message);
    }

    private void initProgressDlg() {
        // Built on first use and reused afterwards.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this, R.style.dialogStyle);
            pdProgress.setIndeterminate(true);
            pdProgress.setCancelable(isLoadingDialogCancelable());
        }
    }

    @Override
    public void onShowProgress() {
        // Nothing is built or shown once the activity is finishing; the check is repeated just
        // before show().
        if (isFinishing()) {
            return;
        }
        initProgressDlg();
        if (pdProgress != null && !pdProgress.isShowing() && !isFinishing()) {
            pdProgress.show();
        }
    }

    @Override
    public void onHideProgress() {
        if (isFinishing()) {
            return;
        }
        // runOnUiThread lets callers on other threads hide the dialog; finishing is checked again
        // inside because the activity may start finishing before the posted task runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (pdProgress != null && pdProgress.isShowing()) {
                    pdProgress.dismiss();
                }
            }
        });
    }

    public boolean isLoadingDialogCancelable() {
        return isLoadingDialogCancelable;
    }

    public void setLoadingDialogCancelable(boolean cancelable) {
        isLoadingDialogCancelable = cancelable;
    }

    @Override
    public Context getCtx() {
        // The activity itself is the context that presenters receive.
        return this;
    }

}
