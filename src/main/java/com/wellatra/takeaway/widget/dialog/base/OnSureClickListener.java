/*
 * Single confirm callback that receives the clicked view.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.view.View;

public interface OnSureClickListener {
    void onSure(View v);
}
