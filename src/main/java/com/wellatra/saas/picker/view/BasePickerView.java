/*
 * Wraps a content view in a Dialog without a title, on a transparent, full-width window docked at
 * the bottom. Subclasses must call setContentView, which creates the dialog, before show or
 * dismiss are used.
 */
package com.wellatra.saas.picker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A picker shown as a dialog docked at the bottom of the screen.
 */
public abstract class BasePickerView {
    protected final Context context;
    private Dialog dialog;
    /**
     * Kept so that subclasses can hand it to their listeners.
     */
    private View contentView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    protected void setContentView(View view) {
        contentView = view;
        // The window behind it is made transparent, so this white is the picker's only background.
        view.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected View getContentView() {
        return contentView;
    }

    public void show() {
        // dialog stays null until setContentView runs, so calling this earlier throws.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
