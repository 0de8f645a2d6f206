package com.wellatra.saas.picker.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * Positions of the first, second and third wheel; a picker with one wheel reports 0 for the
     * other two.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
