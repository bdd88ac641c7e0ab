/*
 * Event record that adds an int stress value to the header fields. An instance made with no
 * arguments starts with every field at zero.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_STRESS_T extends UEI_HEADER_T {
    public int stress;

    public UEI_STRESS_T() {

    }

    public UEI_STRESS_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int stress) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.stress = stress;
    }

    @Override
    public String toString() {
        // Output label is EventOfStress, with stress listed before the header fields.
        return "EventOfStress [stress=" + stress + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime
                + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
