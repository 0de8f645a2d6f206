package com.wellatra.takeaway.base.mvp;

import android.content.Context;

/**
 * What every MVP view offers its presenter: tips, errors, a progress indicator and its context.
 * A null context means the view is gone, and results are then dropped.
 */
public interface IBaseView {

    void onTips(CharSequence tip);

    void onError(CharSequence message);

    void onShowProgress();

    void onHideProgress();

    Context getCtx();
}
