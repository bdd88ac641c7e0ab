/*
 * Event record that adds an int setOrDel flag to the header fields. It is filled by the full
 * constructor or set afterwards through the public field.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_PREG_STOP_T extends UEI_HEADER_T {
    public int setOrDel;

    public UEI_PREG_STOP_T() {

    }

    public UEI_PREG_STOP_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int set_or_del) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.setOrDel = set_or_del;
    }

    @Override
    public String toString() {
        // Prints the flag under the key set_or_del rather than the field name setOrDel.
        return "EventOfPregEndDate [set_or_del=" + setOrDel + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime + ", operateTimeZone="
                + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
