package com.wellatra.saas.picker.listener;

import android.view.View;

/**
 * Called once with the inflated custom layout, so the caller can bind its own buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
