/*
 * Event record that adds an int setOrDel flag to the header fields, accessed only through the
 * public field.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_CYCLE_START_T extends UEI_HEADER_T {
    public int setOrDel;

    public UEI_CYCLE_START_T(){

    }

    public UEI_CYCLE_START_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone,int setOrDel) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.setOrDel = setOrDel;
    }

    @Override
    public String toString() {
        // Prints under the label EventOfCycleStart, with camelCase keys for the header fields.
        return "EventOfCycleStart [setOrDel=" + setOrDel + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime + ", operateTimeZone="
                + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
