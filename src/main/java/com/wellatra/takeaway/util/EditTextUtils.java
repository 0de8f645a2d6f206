/*
 * Helpers to focus an EditText with the keyboard shown and to validate mobile-number strings.
 */
package com.wellatra.takeaway.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * edittext的一些单独处理 例如 获取焦点 电话号码检验
 */
public class EditTextUtils {


    /**
     * editText 打开键盘、获取焦点
     */
    public static void requestSoftInputAndFocus(Activity activity, EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static boolean isMobileNO(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // matches() must cover the whole string: a '1' followed by exactly ten digits, so
            // "12345678901" passes and "+12345678901" fails.
            return phone.matches("[1]\\d{10}");
        }
    }
}
