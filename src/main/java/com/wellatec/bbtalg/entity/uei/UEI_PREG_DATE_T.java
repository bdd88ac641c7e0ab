/*
 * Event record that adds an int setOrDel flag to the header fields. It is laid out like
 * UEI_CYCLE_START_T but kept as its own type.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_PREG_DATE_T extends UEI_HEADER_T {
    public int setOrDel;

    public UEI_PREG_DATE_T() {

    }

    public UEI_PREG_DATE_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int setOrDel) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.setOrDel = setOrDel;
    }

    @Override
    public String toString() {
        // Printed under the label EventOfPregDate, with setOrDel listed before the header fields.
        return "EventOfPregDate [setOrDel=" + setOrDel + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime + ", operateTimeZone="
                + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
