// Stand-in for com.other.pkg.ConfirmSelectDateCallback (outside code that cannot be had): what
// CalendarSelectView reports when a day or a range of days has been picked.
package com.other.pkg;

public interface ConfirmSelectDateCallback {

    /**
     * The first day of a range was tapped.
     */
    void selectSingleDate(DayTimeEntity date);

    /**
     * A range was picked: startDate.getStartTime() is its first day, endDate.getEndTime() its
     * last, both "yyyy-MM-dd".
     */
    void selectMultDate(DayTimeEntity startDate, DayTimeEntity endDate);
}
