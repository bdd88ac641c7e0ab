/*
 * Event record that adds two int values, property and quantity, to the header fields. The
 * no-argument constructor leaves both at zero.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_CERVICAL_MUCUS_T extends UEI_HEADER_T {
    public int property;
    public int quantity;

    public UEI_CERVICAL_MUCUS_T() {
    }

    /**
     * Header values go to the parent first. Property and quantity are stored as given, with no
     * range applied.
     */
    public UEI_CERVICAL_MUCUS_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int property, int quantity) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.property = property;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "EventOfCervicalMucus [property=" + property + ", quantity=" + quantity + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime
                + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }

}
