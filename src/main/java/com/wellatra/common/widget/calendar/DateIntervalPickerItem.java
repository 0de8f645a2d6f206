/*
 * Holds the state of one month row in the interval picker. It keeps the month shown, its heading,
 * the start and end day numbers with flags for whether each is drawn as an endpoint, and the last
 * tapped date. DateIntervalPickerView creates one per month with both days at -1 and both flags
 * false. MonthDateView reads the fields when drawing and writes selectDate on a tap.
 */
package com.wellatra.common.widget.calendar;

import java.util.Date;

public class DateIntervalPickerItem {
    private Date monthDate;
    private String title;
    /**
     * Day of month of the interval start within this month. -1 means none, and MonthDateView
     * shades a range only when both start and end are above 0.
     */
    private int selectStart;
    private int selectEnd;
    /**
     * Set by MonthDateView to the tapped day before its listener is called.
     */
    private Date selectDate;
    private boolean needStart;
    private boolean needEnd;

    public Date getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(Date monthDate) {
        this.monthDate = monthDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectStart() {
        return selectStart;
    }

    public void setSelectStart(int selectStart) {
        this.selectStart = selectStart;
    }

    public int getSelectEnd() {
        return selectEnd;
    }

    public void setSelectEnd(int selectEnd) {
        this.selectEnd = selectEnd;
    }

    public Date getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(Date selectDate) {
        this.selectDate = selectDate;
    }

    public boolean isNeedStart() {
        return needStart;
    }

    public void setNeedStart(boolean needStart) {
        this.needStart = needStart;
    }

    public boolean isNeedEnd() {
        return needEnd;
    }

    public void setNeedEnd(boolean needEnd) {
        this.needEnd = needEnd;
    }

    @Override
    public String toString() {
        return "DateIntervalPickerItem{" +
                "monthDate=" + monthDate +
                ", title='" + title + '\'' +
                ", selectStart=" + selectStart +
                ", selectEnd=" + selectEnd +
                ", selectDate=" + selectDate +
                ", needStart=" + needStart +
                ", needEnd=" + needEnd +
                '}';
    }
}
