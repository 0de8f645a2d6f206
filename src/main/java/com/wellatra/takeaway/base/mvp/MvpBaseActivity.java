/*
 * Base for MVP activities: it builds the presenter named by PresenterInject on the class chain and
 * hands it this activity as its view. It then turns the presenter's tips, errors and progress
 * calls into toasts and one reused progress dialog, which onDestroy dismisses.
 */
package com.wellatra.takeaway.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.BaseActivity;

/**
 * mvpBaseActivity: the presenter named by @PresenterInject is made and given this view.
 */
public class MvpBaseActivity<P extends AbsBasePresenter> extends BaseActivity implements IBaseView {

    protected P presenter;

    private ProgressDialog pdProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate so the presenter already has its view when the base
        // activity's setup runs; it stays null when no class in the chain is annotated or creation
        // fails.
        presenter = instantiatePresenter(this);
        if (presenter != null) {
            presenter.setView(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The first presenter class of the nearest @PresenterInject on the view's class or its
     * superclasses, or null.
     */
    @SuppressWarnings("unchecked")
    static <P extends AbsBasePresenter> P instantiatePresenter(Object view) {
        // Walks from the runtime class upward, so a subclass without the annotation inherits its
        // nearest annotated ancestor's presenter; an annotation with an empty array is skipped and
        // the search goes on to the superclass.
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            PresenterInject inject = c.getAnnotation(PresenterInject.class);
            if (inject != null && inject.value().length > 0) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure is
                    // printed and yields null at once, without trying further ancestors.
                    return (P) inject.value()[0].newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onTips(CharSequence tip) {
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

    @Override
    public void onShowProgress() {
        if (isFinishing()) {
            return;
        }
        // Created once and kept; the isShowing check makes repeated calls show it only once.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this, R.style.dialogStyle);
            pdProgress.setIndeterminate(true);
        }
        if (!pdProgress.isShowing()) {
            pdProgress.show();
        }
    }

    @Override
    public void onHideProgress() {
        // Posted to the UI thread so it may be called from a worker thread; the finishing check
        // skips dismissing a window that is going away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && pdProgress != null && pdProgress.isShowing()) {
                    pdProgress.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Context getCtx() {
        return this;
    }
}
