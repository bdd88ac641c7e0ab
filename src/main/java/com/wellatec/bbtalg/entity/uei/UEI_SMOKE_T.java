/*
 * Event record that adds one int tobacco value to the header fields. It is used through the public
 * field, since no accessors are declared.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_SMOKE_T extends UEI_HEADER_T {
    public int tobacco;

    public UEI_SMOKE_T() {

    }

    public UEI_SMOKE_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int tobacco) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.tobacco = tobacco;
    }

    @Override
    public String toString() {
        // Labelled EventOfSmoke, with tobacco printed first.
        return "EventOfSmoke [tobacco=" + tobacco + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime
                + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
