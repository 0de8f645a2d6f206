// Stand-in for com.other.pkg.CalendarSelectView (outside code that cannot be had): a small month
// calendar, built in code, on which the first tap picks the start day and the second the end day
// of a range; the callback hears of both.
package com.other.pkg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarSelectView extends LinearLayout implements View.OnClickListener {
    private static final int SELECTED = Color.parseColor("#007EF3");
    private static final int IN_RANGE = Color.parseColor("#D9ECFD");

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar month = Calendar.getInstance();
    private final TextView[] days = new TextView[42];
    private TextView title;
    private String start;
    private String end;
    private ConfirmSelectDateCallback confirmCallback;

    public CalendarSelectView(Context context) {
        this(context, null);
    }

    public CalendarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = row();
        TextView prev = cell("<");
        title = cell("");
        TextView next = cell(">");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                render();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                render();
            }
        });
        header.addView(prev);
        header.addView(title);
        header.addView(next);
        addView(header);

        LinearLayout week = row();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView cell = cell(name);
            cell.setTextColor(Color.parseColor("#999999"));
            week.addView(cell);
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                TextView cell = cell("");
                cell.setOnClickListener(this);
                days[r * 7 + c] = cell;
                line.addView(cell);
            }
            addView(line);
        }
        render();
    }

    public void setConfirmCallback(ConfirmSelectDateCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setText(text);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void render() {
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : days) {
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            String date = inMonth ? format.format(day.getTime()) : null;
            cell.setTag(date);
            cell.setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
            boolean edge = date != null && (date.equals(start) || date.equals(end));
            boolean between = date != null && start != null && end != null
                    && date.compareTo(start) > 0 && date.compareTo(end) < 0;
            cell.setBackgroundColor(edge ? SELECTED : between ? IN_RANGE : Color.TRANSPARENT);
            cell.setTextColor(edge ? Color.WHITE : Color.parseColor("#333333"));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void onClick(View v) {
        String date = (String) v.getTag();
        if (date == null) {
            return;
        }
        if (start == null || end != null) {
            start = date;
            end = null;
            render();
            if (confirmCallback != null) {
                confirmCallback.selectSingleDate(new DayTimeEntity(date, date));
            }
        } else {
            if (date.compareTo(start) < 0) {
                end = start;
                start = date;
            } else {
                end = date;
            }
            render();
            if (confirmCallback != null) {
                confirmCallback.selectMultDate(new DayTimeEntity(start, end), new DayTimeEntity(start, end));
            }
        }
    }
}
