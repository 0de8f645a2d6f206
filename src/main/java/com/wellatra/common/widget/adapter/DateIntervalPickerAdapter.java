/*
 * Shows one row per month item. Each row binds a MonthDateView, and a tapped day returns to the
 * holder's onDateSelectChanged. Because the holder is an inner class, it reads and updates the
 * adapter's shared startItem, endItem and data. The first tap sets a start, the second sets an
 * end, and a tap on a complete range starts over. Every month between the two ends is filled from
 * day 1 to its last day. The adapter writes selection days and flags straight into the items, then
 * refreshes the whole list. Once both ends exist, the listener receives the start at 00:00:00.000
 * and the end at 23:59:59.000.
 */
package com.wellatra.common.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.widget.calendar.DateIntervalPickerItem;
import com.wellatra.common.widget.calendar.DateIntervalPickerView;
import com.wellatra.common.widget.calendar.MonthDateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateIntervalPickerAdapter extends RecyclerView.Adapter<DateIntervalPickerAdapter.DateIntervalPickerViewHolder> {
    /**
     * The range loops walk indices from the earlier to the later month, so items are expected in
     * ascending month order.
     */
    private List<DateIntervalPickerItem> data = new ArrayList<>();

    /**
     * The month items holding the range start and end; they may be the same item. Both null means
     * nothing is chosen, start only means half a range, and both set means a complete range.
     */
    private DateIntervalPickerItem startItem, endItem;

    /**
     * Gives the start month's index only when the range is complete; otherwise it returns -1.
     */
    public int getSelectPosition() {
        if (startItem == null || endItem == null) {
            return -1;
        }
        return data.indexOf(startItem);
    }

    /**
     * Takes the start month's date, replaces the day with selectStart and zeroes the time. For
     * example, selectStart 5 gives day 5 of that month at 00:00:00.000 local time.
     */
    public Date getStartDate() {
        if (startItem == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startItem.getMonthDate());
        calendar.set(Calendar.DAY_OF_MONTH, startItem.getSelectStart());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The end day keeps 23:59:59 with zero milliseconds, so the returned bound covers the chosen
     * day up to that second.
     */
    public Date getEndDate() {
        if (endItem == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endItem.getMonthDate());
        calendar.set(Calendar.DAY_OF_MONTH, endItem.getSelectEnd());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The selection is always reset, but the list refreshes only when there were rows to remove.
     */
    public void clearData() {
        startItem = null;
        endItem = null;
        if (!data.isEmpty()) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces; a null or empty list is ignored without a refresh.
     */
    public void addItems(List<DateIntervalPickerItem> items) {
        if (items == null || items.isEmpty()) return;
        data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DateIntervalPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_date_interval_picker_item, parent, false);
        return new DateIntervalPickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateIntervalPickerViewHolder holder, int position) {
        DateIntervalPickerItem item = data.get(position);
        holder.setTitle(item.getTitle());
        holder.setItem(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class DateIntervalPickerViewHolder extends RecyclerView.ViewHolder implements MonthDateView.OnDateSelectChangedListener {
        private TextView tvYearMonth;
        private MonthDateView mdvMonthDays;

        public DateIntervalPickerViewHolder(View itemView) {
            super(itemView);
            tvYearMonth = (TextView) itemView.findViewById(R.id.tv_year_month);
            mdvMonthDays = (MonthDateView) itemView.findViewById(R.id.mdv_month_days);
            // The holder registers itself once at creation. Because holders are recycled, the
            // callback relies on the item passed in, not on a stored position.
            mdvMonthDays.setOnDateSelectChangedListener(this);
        }

        public void setTitle(CharSequence title) {
            if (TextUtils.isEmpty(title)) {
                tvYearMonth.setText("");
            } else {
                tvYearMonth.setText(title);
            }
        }

        public void setItem(DateIntervalPickerItem item) {
            mdvMonthDays.setData(item);
            mdvMonthDays.setTargetDate(item.getMonthDate());
        }

        @Override
        public void onDateSelectChanged(DateIntervalPickerItem item) {
            // Holds the tapped item's select date; its day of month becomes the new start or end.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getSelectDate());
            // Complete range: this tap clears every month from the old start index to the old end
            // index, then makes the tapped day the new start with no end.
            if (startItem != null && endItem != null) {//重新选择
                int start = data.indexOf(startItem);
                int end = data.indexOf(endItem);
                for (int i = start; i <= end; i++) {
                    DateIntervalPickerItem item1 = data.get(i);
                    item1.setSelectStart(-1);
                    item1.setNeedStart(false);
                    item1.setSelectEnd(-1);
                    item1.setNeedEnd(false);
                    item1.setSelectDate(null);
                }

                // The select date is written back because the clearing loop nulls it when the
                // tapped month lies inside the old range.
                item.setSelectDate(calendar.getTime());
                item.setSelectStart(calendar.get(Calendar.DAY_OF_MONTH));
                item.setNeedStart(true);
                startItem = item;
                endItem = null;
                notifyDataSetChanged();
            } else if (startItem == null && endItem == null) { //未选择
                item.setSelectStart(calendar.get(Calendar.DAY_OF_MONTH));
                item.setNeedStart(true);
                startItem = item;
                notifyDataSetChanged();
            } else if (startItem != null) {//已经选择了开始
                Calendar temp = Calendar.getInstance();
                temp.setTime(startItem.getMonthDate());
                temp.set(Calendar.DAY_OF_MONTH, startItem.getSelectStart());
                // Tapping the start day again makes a one-day range on the same item. needStart is
                // cleared so only the end marker shows.
                if (temp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && temp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && temp.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {//点击的是开始
                    item.setSelectEnd(calendar.get(Calendar.DAY_OF_MONTH));
                    item.setNeedEnd(true);
                    endItem = item;
                    startItem.setNeedStart(false);
                    notifyDataSetChanged();
                } else {//点击的是新的日期
                    // The tapped day is before the start, so the old start becomes the end.
                    // Example: start is day 20 of month B and day 5 of an earlier month A is
                    // tapped. B gets end 20, and the loop fills A through B as day 1 to the last
                    // day. B's end is then restored to 20 and A's start set to 5. In a single
                    // month with start 20, tapping day 5 gives 5–20.
                    if (temp.after(calendar)) {//开始在后面重新调整开始到终点 然后把结束点设为开始
                        startItem.setSelectEnd(startItem.getSelectStart());
                        startItem.setNeedEnd(true);
                        startItem.setNeedStart(false);
                        startItem.setSelectStart(-1);
                        endItem = startItem;
                        // Saved because the fill loop overwrites selectEnd with the month's last
                        // day.
                        int start = endItem.getSelectEnd();
                        Calendar tempSelect = Calendar.getInstance();
                        int startIndex = data.indexOf(item);
                        int endIndex = data.indexOf(endItem);
                        for (int i = startIndex; i <= endIndex; i++) {
                            DateIntervalPickerItem item1 = data.get(i);
                            tempSelect.setTime(item1.getMonthDate());
                            item1.setSelectStart(1);
                            item1.setNeedStart(false);
                            // getActualMaximum gives the month's real length, such as 28 or 29 for
                            // February.
                            item1.setSelectEnd(tempSelect.getActualMaximum(Calendar.DAY_OF_MONTH));
                            item1.setNeedEnd(false);
                        }

                        //调整终点日期的选择
                        endItem.setNeedEnd(true);
                        endItem.setSelectEnd(start);

                        //重新设置开始点
                        item.setSelectStart(calendar.get(Calendar.DAY_OF_MONTH));
                        item.setNeedStart(true);
                        startItem = item;
                        notifyDataSetChanged();
                    } else {//开始在前面 调整开始到当前点
                        int start = startItem.getSelectStart();
                        Calendar temp1 = Calendar.getInstance();
                        int startIndex = data.indexOf(startItem);
                        int endIndex = data.indexOf(item);
                        for (int i = startIndex; i <= endIndex; i++) {
                            DateIntervalPickerItem item1 = data.get(i);
                            temp1.setTime(item1.getMonthDate());
                            item1.setSelectStart(1);
                            item1.setNeedStart(false);
                            item1.setSelectEnd(temp1.getActualMaximum(Calendar.DAY_OF_MONTH));
                            item1.setNeedEnd(false);
                        }

                        startItem.setSelectStart(start);
                        startItem.setNeedStart(true);
                        item.setSelectEnd(calendar.get(Calendar.DAY_OF_MONTH));
                        item.setNeedEnd(true);
                        endItem = item;
                        notifyDataSetChanged();
                    }
                }
            } else {//已经选择了结束
                Calendar temp = Calendar.getInstance();
                temp.setTime(endItem.getMonthDate());
                temp.set(Calendar.DAY_OF_MONTH, endItem.getSelectEnd());
                if (temp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && temp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && temp.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {//点击的是结束
                    item.setSelectEnd(calendar.get(Calendar.DAY_OF_MONTH));
                    item.setNeedEnd(true);
                    startItem = item;
                    startItem.setNeedStart(false);
                    notifyDataSetChanged();
                } else {//点击的是新的日期
                    // The end lies before the tapped day, so the old end becomes the start. The
                    // range then fills from there up to the tapped month, which ends on the tapped
                    // day.
                    if (temp.before(calendar)) {//结束在前面  重新调整 当前点到结束值
                        endItem.setSelectStart(endItem.getSelectEnd());
                        endItem.setNeedStart(true);
                        endItem.setNeedEnd(false);
                        endItem.setSelectEnd(-1);
                        startItem = endItem;
                        int end = startItem.getSelectStart();
                        Calendar temp1 = Calendar.getInstance();
                        int startIndex = data.indexOf(startItem);
                        int endIndex = data.indexOf(item);
                        for (int i = startIndex; i <= endIndex; i++) {
                            DateIntervalPickerItem item1 = data.get(i);
                            temp1.setTime(item1.getMonthDate());
                            item1.setSelectStart(1);
                            item1.setNeedStart(false);
                            item1.setSelectEnd(temp1.getActualMaximum(Calendar.DAY_OF_MONTH));
                            item1.setNeedEnd(false);
                        }
                        startItem.setSelectStart(end);
                        startItem.setNeedStart(true);
                        item.setSelectEnd(calendar.get(Calendar.DAY_OF_MONTH));
                        item.setNeedEnd(true);
                        endItem = item;
                        notifyDataSetChanged();
                    } else {//结束在后面面 调整当前点到结束
                        int end = endItem.getSelectEnd();
                        Calendar temp1 = Calendar.getInstance();
                        int startIndex = data.indexOf(item);
                        int endIndex = data.indexOf(endItem);
                        for (int i = startIndex; i <= endIndex; i++) {
                            DateIntervalPickerItem item1 = data.get(i);
                            temp1.setTime(item1.getMonthDate());
                            item1.setSelectStart(1);
                            item1.setNeedStart(false);
                            item1.setSelectEnd(temp1.getActualMaximum(Calendar.DAY_OF_MONTH));
                            item1.setNeedEnd(false);
                        }

                        endItem.setSelectEnd(end);
                        endItem.setNeedEnd(true);
                        item.setSelectStart(calendar.get(Calendar.DAY_OF_MONTH));
                        item.setNeedStart(true);
                        startItem = item;
                        notifyDataSetChanged();
                    }

                }
            }

            // The listener fires only when both ends are set, so the first tap of a new range
            // reports nothing. The dates are rebuilt through getStartDate and getEndDate, using
            // the times noted there.
            if (startItem != null && endItem != null && onDateIntervalPickedListener != null) {
                onDateIntervalPickedListener.onDateIntervalPicked(getStartDate(), getEndDate());
            }
        }
    }

    /**
     * May be null; each tap checks it before calling. Its type is the interface declared by
     * DateIntervalPickerView.
     */
    private DateIntervalPickerView.OnDateIntervalPickedListener onDateIntervalPickedListener;

    public DateIntervalPickerView.OnDateIntervalPickedListener getOnDateIntervalPickedListener() {
        return onDateIntervalPickedListener;
    }

    public void setOnDateIntervalPickedListener(DateIntervalPickerView.OnDateIntervalPickedListener onDateIntervalPickedListener) {
        this.onDateIntervalPickedListener = onDateIntervalPickedListener;
    }
}
