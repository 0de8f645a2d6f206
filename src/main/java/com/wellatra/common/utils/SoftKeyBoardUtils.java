/*
 * Keeps the system keyboard from appearing for an EditText while the field can still take focus
 * and show its cursor.
 */
package com.wellatra.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘控制
 */
public class SoftKeyBoardUtils {

    /**
     * 输入框获得焦点时不弹出系统键盘 (光标仍然显示)，用于自定义数字键盘
     */
    public static void forbidSoftKeyboard(Activity activity, EditText editText) {
        // Asks the window to keep the keyboard hidden when it gets focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The field itself stops asking for the keyboard on focus; this call exists only from
            // Android 5.0.
            editText.setShowSoftInputOnFocus(false);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Also hides a keyboard that may already be open for this field's window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
