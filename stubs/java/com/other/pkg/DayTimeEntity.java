// Stand-in for com.other.pkg.DayTimeEntity (outside code that cannot be had): a picked range of
// days, each "yyyy-MM-dd".
package com.other.pkg;

public class DayTimeEntity {
    private final String startTime;
    private final String endTime;

    public DayTimeEntity(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
