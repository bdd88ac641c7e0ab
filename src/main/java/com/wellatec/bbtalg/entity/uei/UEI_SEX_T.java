/*
 * Event record that adds an int sexType to the header fields. It is set only through the full
 * constructor or the public field.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_SEX_T extends UEI_HEADER_T {
    public int sexType;

    public UEI_SEX_T() {

    }

    public UEI_SEX_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int sexType) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.sexType = sexType;
    }

    @Override
    public String toString() {
        // Output label is EventOfSex, with sexType listed before the header fields.
        return "EventOfSex [sexType=" + sexType + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime + ", operateTimeZone="
                + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
