/*
 * Event record that adds an int endOrNot value to the header fields. No accessors exist, so
 * callers use the public field.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_MENSES_END_T extends UEI_HEADER_T {
    public int endOrNot;

    public UEI_MENSES_END_T(){

    }

    /**
     * Header values pass to the parent in their usual order, and endOrNot is stored as given.
     */
    public UEI_MENSES_END_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone,int endOrNot) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.endOrNot = endOrNot;
    }

    @Override
    public String toString() {
        return "EventOfMenseEnd{" +
                "endOrNot=" + endOrNot +
                ", type=" + type +
                ", source=" + source +
                ", operate_time=" + operateTime +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                '}';
    }
}
