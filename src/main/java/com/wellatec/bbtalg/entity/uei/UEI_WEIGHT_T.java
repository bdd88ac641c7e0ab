/*
 * Event record that adds an int weigh value to the header fields. The value is set through the
 * public field or the full constructor.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_WEIGHT_T extends UEI_HEADER_T {
    public int weigh;

    public UEI_WEIGHT_T(){

    }
    public UEI_WEIGHT_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int weigh) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.weigh = weigh;
    }

    @Override
    public String toString() {
        // Prints operate_time first and weigh last, an order unlike the other records' output.
        return "EventOfWeight{" +
                "operate_time=" + operateTime +
                ", type=" + type +
                ", source=" + source +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                ", weigh=" + weigh +
                '}';
    }
}
