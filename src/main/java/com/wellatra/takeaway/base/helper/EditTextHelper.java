package com.wellatra.takeaway.base.helper;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

public class EditTextHelper {

    /**
     * A money field: digits with one decimal point and at most two decimals, no leading zeros
     * before another digit ("05" stays "0").
     */
    public static void setInputTypePrice(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                return result.isEmpty() || result.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?|\\.\\d{0,2}") ? null : "";
            }
        }});
    }
}
