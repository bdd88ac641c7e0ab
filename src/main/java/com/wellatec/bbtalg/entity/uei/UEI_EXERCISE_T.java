/*
 * Event record that adds an int length to the header fields. It is reached through the public
 * field, since no accessors are declared here.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_EXERCISE_T extends UEI_HEADER_T {
    public int length;

    public UEI_EXERCISE_T() {

    }

    public UEI_EXERCISE_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int length) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.length = length;
    }

    @Override
    public String toString() {
        // Output is labelled EventOfSport and lists length before the header fields.
        return "EventOfSport{" +
                "length=" + length +
                ", type=" + type +
                ", source=" + source +
                ", operate_time=" + operateTime +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                '}';
    }
}
