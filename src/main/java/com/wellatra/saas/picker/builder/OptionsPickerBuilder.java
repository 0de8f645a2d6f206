/*
 * Collects the button texts and the wrap flag for an OptionsPickerView and passes them to its
 * constructor in build. The setters return the builder, so calls can be chained.
 */
package com.wellatra.saas.picker.builder;

import android.content.Context;

import com.wellatra.saas.picker.listener.OnOptionsSelectListener;
import com.wellatra.saas.picker.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String cancelText;
    private String submitText;
    private boolean cyclic;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /**
     * Whether each of the (up to three) wheels wraps around; this picker has one wheel.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // cyclic2 and cyclic3 are ignored.
        this.cyclic = cyclic1;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // The view turns texts left null into Cancel and Submit. Each build makes a new view with
        // its own dialog.
        return new OptionsPickerView<>(context, listener, cancelText, submitText, cyclic);
    }
}
