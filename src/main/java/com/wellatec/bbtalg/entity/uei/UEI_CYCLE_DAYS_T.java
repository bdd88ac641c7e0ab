/*
 * Event record that adds an int days count to the header fields. It has no accessors of its own,
 * so days is read and written through the public field.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_CYCLE_DAYS_T extends UEI_HEADER_T{
    public int days;

    public UEI_CYCLE_DAYS_T(){

    }

    /**
     * Takes the same argument order as the header, with days last.
     */
    public UEI_CYCLE_DAYS_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int days) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.days = days;
    }

    @Override
    public String toString() {
        return "EventOfCycleDays{" +
                "days=" + days +
                ", type=" + type +
                ", source=" + source +
                ", operate_time=" + operateTime +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                '}';
    }
}
