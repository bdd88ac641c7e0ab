/*
 * Event record that adds an int days count to the header fields. It has the same layout as
 * UEI_CYCLE_DAYS_T but is a separate type.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_MENSES_DAYS_T extends UEI_HEADER_T {
    public int days;

    public UEI_MENSES_DAYS_T(){

    }

    public UEI_MENSES_DAYS_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int days) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.days = days;
    }

    @Override
    public String toString() {
        // Labelled EventOfMenseDays, listing days first and then the header fields.
        return "EventOfMenseDays{" +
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
