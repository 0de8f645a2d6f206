/*
 * Confirm and cancel callbacks that also receive the Dialog, so the handler can act on it.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.app.Dialog;
import android.view.View;

public interface OnSureCancelClickNotDisappearListener {
    void onSure(View v, Dialog dialog);
    void onCancel(View v, Dialog dialog);
}
