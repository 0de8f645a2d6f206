/*
 * Builds its layout in code: a bar with a cancel and a submit text on equal halves, above a
 * NumberPicker. The wheel's values are the option indices and its labels are the options' strings.
 * Both texts share one click handler.
 */
package com.wellatra.saas.picker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellatra.saas.picker.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * One wheel of options under a bar with a cancel and a submit button; submit reports the
 * position on the wheel and closes the picker.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final TextView submit;
    private final boolean cyclic;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String cancelText,
                             String submitText, boolean cyclic) {
        super(context);
        this.listener = listener;
        this.cyclic = cyclic;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, cancelText == null ? "Cancel" : cancelText);
        submit = button(context, submitText == null ? "Submit" : submitText);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        submit.setGravity(Gravity.END);
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        wheel = new NumberPicker(context);
        // Keeps focus off the NumberPicker's inner text field, so the wheel is scrolled, not typed
        // into.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        setContentView(root);
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#007AFF"));
        tv.setTextSize(16);
        tv.setPadding(40, 30, 40, 30);
        return tv;
    }

    public void setPicker(List<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        // Labels are cleared before the range changes, so the old array never has to cover a new
        // range of a different size.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list still gets the range 0 to 0, with no labels, so the wheel shows 0 and
        // submit reports position 0.
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        // The wheel wraps around only when the builder set cyclic.
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        // Call this after setPicker, so that the range exists; NumberPicker brings a value outside
        // it back into range.
        wheel.setValue(option1);
    }

    public void show(boolean anim) {
        // anim is ignored.
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == submit && listener != null) {
            // The range starts at 0, so the wheel's value is the index in the list given to
            // setPicker, for example 2 for the third option.
            listener.onOptionsSelect(wheel.getValue(), 0, 0, getContentView());
        }
        // Cancel only reaches this line, so it closes the picker without reporting.
        dismiss();
    }
}
