/*
 * Pair of callbacks for confirm and cancel clicks, each given the clicked view.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.view.View;

public interface OnSureCancelClickListener {
    void onSure(View v);
    void onCancel(View v);
}
