/*
 * Callbacks for the dialog's confirm and cancel buttons, each given the clicked view.
 */
package com.wellatra.takeaway.view.dialog;

import android.view.View;

public interface DialogClickListener {
    void onEnterClick(View view);
    void onCancelClick(View view);
}
