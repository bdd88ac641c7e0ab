/*
 * Event record that adds one int alcohol value to the header fields. It can be filled by the full
 * constructor, or built empty and then set through the public field or the setter.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_ALCOHOL_T extends UEI_HEADER_T {
    public int alcohol;

    public UEI_ALCOHOL_T() {

    }

    /**
     * The four long arguments share one type, so their order must match the header's. A swap still
     * compiles.
     */
    public UEI_ALCOHOL_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int alcohol) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.alcohol = alcohol;
    }

    public int getAlcohol() {
        return this.alcohol;
    }

    public void setAlcohol(int alcohol) {
        this.alcohol = alcohol;
    }

    @Override
    public String toString() {
        return "EventOfDrink{" +
                "alcohol=" + alcohol +
                ", type=" + type +
                ", source=" + source +
                ", operate_time=" + operateTime +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                '}';
    }
}
