package com.wellatra.saas.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.wellatra.saas.picker.listener.CustomListener;
import com.wellatra.saas.picker.listener.OnTimeSelectListener;
import com.wellatra.takeaway.R;

import java.util.Calendar;

/**
 * Date and time wheels (year, month, day, hour, minute, second, each shown when its type flag is
 * set), kept inside the range given. A custom layout holds the wheels in its view with the id
 * "timepicker" and its own buttons, which call returnData and dismiss.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start,
                          Calendar end, boolean[] type, int layoutRes, CustomListener customListener) {
        super(context);
        this.listener = listener;
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        this.start = start;
        this.end = end;
        View root = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, null) : null;
        ViewGroup container = root != null ? (ViewGroup) root.findViewById(R.id.timepicker) : null;
        if (container == null) {
            container = new LinearLayout(context);
            if (root == null) {
                root = container;
            }
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                wheels[i] = new NumberPicker(context);
                wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                final int field = FIELDS[i];
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onWheel(field, newVal - (field == Calendar.MONTH ? 1 : 0));
                    }
                });
                container.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        refresh(current.get(Calendar.DAY_OF_MONTH));
        setContentView(root);
        if (customListener != null) {
            customListener.customLayout(root);
        }
    }

    private void onWheel(int field, int value) {
        int day = field == Calendar.DAY_OF_MONTH ? value : current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(field, value);
        refresh(day);
    }

    /**
     * Clamps each field, from the year down, between the range ends that still apply, then puts
     * the bounds and values on the wheels. The day is set last so a shorter month never rolls over.
     */
    private void refresh(int day) {
        current.set(Calendar.DAY_OF_MONTH, 1);
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = field == Calendar.DAY_OF_MONTH ? day : current.get(field);
            value = Math.max(min, Math.min(max, value));
            current.set(field, value);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            if (wheels[i] != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                wheels[i].setMinValue(min + offset);
                wheels[i].setMaxValue(max + offset);
                wheels[i].setValue(value + offset);
            }
        }
    }

    /**
     * Reports the time on the wheels to the listener.
     */
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), getContentView());
        }
    }
}
