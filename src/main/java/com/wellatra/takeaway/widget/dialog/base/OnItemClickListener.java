/*
 * Callback reporting a clicked item's view, its text and its list position.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.view.View;

/**
 * item的回调
 */

public interface OnItemClickListener {
    void onItemClick(View v, String item, int position);
}
