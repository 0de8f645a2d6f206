/*
 * Callback reporting a clicked ItemVO option together with its view and position.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.view.View;

import com.wellatra.takeaway.widget.dialog.vo.ItemVO;

/**
 * item的回调
 */

public interface OnItemVoClickListener {
    void onItemClick(View v, ItemVO item, int position);
}
