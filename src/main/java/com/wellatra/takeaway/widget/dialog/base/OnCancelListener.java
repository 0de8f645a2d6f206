/*
 * Callback with no arguments, used to react when something is cancelled.
 */
package com.wellatra.takeaway.widget.dialog.base;

public interface OnCancelListener {
    void onCancel();
}
