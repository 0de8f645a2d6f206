package com.wellatra.saas.picker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * @param date the time on the wheels when the picker returned its data
     * @param v    the picker's content view
     */
    void onTimeSelect(Date date, View v);
}
