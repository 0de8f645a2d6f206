/*
 * Gathers the options of a TimePickerView and hands them all to its constructor in build. Each
 * setter returns the builder, so setters chain and can run in any order before build.
 */
package com.wellatra.saas.picker.builder;

import android.content.Context;

import com.wellatra.saas.picker.listener.CustomListener;
import com.wellatra.saas.picker.listener.OnTimeSelectListener;
import com.wellatra.saas.picker.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * Left null, the view starts at the current time.
     */
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * By default the year, month and day wheels are shown and the time wheels are hidden.
     */
    private boolean[] type = {true, true, true, false, false, false};
    private int layoutRes;
    private CustomListener customListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Either end may be null to leave that side open. The view clamps the shown time between the
     * ends.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * Which wheels to show: year, month, day, hour, minute, second.
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The array itself is stored, so changes made to it before build still apply. A null array
        // shows all six wheels.
        this.type = type;
        return this;
    }

    /**
     * Zero, the default, makes the view use a plain row of wheels. A listener that is set is still
     * called with that row.
     */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, date, startDate, endDate, type, layoutRes, customListener);
    }
}
