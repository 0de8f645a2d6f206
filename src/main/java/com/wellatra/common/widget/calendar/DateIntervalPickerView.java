/*
 * Shows a vertical list of month calendars for picking a date interval. init inflates the layout
 * and sets up the RecyclerView with a divider and an adapter. setCurrentDate then fills the
 * adapter with 24 month items starting one year before the given month, and scrolls to the
 * adapter's selected position or to the given month. The chosen start and end dates and the
 * listener are all held by the adapter, and this view only forwards to it.
 */
package com.wellatra.common.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellatra.common.R;
import com.wellatra.common.widget.ListDividerItemDecoration;
import com.wellatra.common.widget.adapter.DateIntervalPickerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateIntervalPickerView extends LinearLayout {
    private RecyclerView rvDate;
    private DateIntervalPickerAdapter adapter;
    private Date currentDate;
    /**
     * Formats each month heading as the year and then the two-digit month, followed by the Chinese
     * year and month characters.
     */
    private static final SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月", Locale.getDefault());


    /**
     * Both getters rely on the adapter that init creates, which every constructor calls.
     */
    public Date getStartTime() {
        return adapter.getStartDate();
    }

    public Date getEndTime(){
        return adapter.getEndDate();
    }

    public DateIntervalPickerView(Context context) {
        super(context);
        init();
    }

    public DateIntervalPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateIntervalPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DateIntervalPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated without a parent, so the root's layout attributes in the XML are dropped and
        // addView gives it default LinearLayout params.
        this.addView(LayoutInflater.from(getContext()).inflate(R.layout.common_date_interval_picker_view,null));
        rvDate = (RecyclerView) findViewById(R.id.rv_date);
        rvDate.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        int pdd = getResources().getDimensionPixelSize(R.dimen.margin_15);
        rvDate.addItemDecoration(new ListDividerItemDecoration(getResources().getColor(R.color.color_e1e0e6),1
                ,pdd
                ,pdd
                ,0));

        adapter = new DateIntervalPickerAdapter();
        rvDate.setAdapter(adapter);
    }

    public void setCurrentDate(Date date) {
        this.currentDate = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Stepping back a year and a month lets the loop's add-first step make the first item
        // exactly one year before the given month. For month M, the items run from M a year
        // earlier to the month before M a year later, and index 12 is M itself.
        calendar.add(Calendar.YEAR, -1);
        calendar.add(Calendar.MONTH, -1);
        // Twelve months before the given month, plus twelve from it onward.
        int monthSize = 12 + 12;

        List<DateIntervalPickerItem> items = new ArrayList<>();
        for (int i = 0; i < monthSize; i++) {
            calendar.add(Calendar.MONTH, 1);
            DateIntervalPickerItem item = new DateIntervalPickerItem();
            item.setMonthDate(calendar.getTime());
            item.setTitle(sdf.format(item.getMonthDate()));
            // -1 marks no start or end in this month, and both flags off means no endpoint is
            // drawn.
            item.setSelectEnd(-1);
            item.setSelectStart(-1);
            item.setNeedEnd(false);
            item.setNeedStart(false);
            item.setSelectDate(null);
            items.add(item);
        }
        // Replaces rather than appends, so calling again rebuilds the list around the new date.
        adapter.clearData();
        adapter.addItems(items);

        // When the adapter reports -1, the list scrolls to position 12, the given date's month.
        rvDate.scrollToPosition(adapter.getSelectPosition() == -1 ? 12 : adapter.getSelectPosition());
    }

    public OnDateIntervalPickedListener getOnDateIntervalPickedListener ( ){
        return adapter.getOnDateIntervalPickedListener();
    }
    public void setOnDateIntervalPickedListener(OnDateIntervalPickedListener onDateIntervalPickedListener) {
        adapter.setOnDateIntervalPickedListener(onDateIntervalPickedListener);
    }

    public interface OnDateIntervalPickedListener {
        void onDateIntervalPicked(Date start, Date end);
    }
}
