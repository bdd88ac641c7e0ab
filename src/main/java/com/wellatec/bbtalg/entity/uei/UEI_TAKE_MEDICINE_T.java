/*
 * Event record that adds five int values to the header fields: ID, effectTime, dose, unit and
 * method.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_TAKE_MEDICINE_T extends UEI_HEADER_T {
    public int ID;
    public int effectTime;//服药时间
    public int dose;//剂量
    public int unit;//单位
    public int method;//用法

    public UEI_TAKE_MEDICINE_T() {

    }

    /**
     * The five trailing ints are positional and stored as given, in the order ID, effect time,
     * dose, unit, method. Passing them out of order still compiles.
     */
    public UEI_TAKE_MEDICINE_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int ID, int effectTime, int dose, int unit, int method) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.ID = ID;
        this.effectTime = effectTime;
        this.dose = dose;
        this.unit = unit;
        this.method = method;
    }

    @Override
    public String toString() {
        return "UEI_TAKE_MEDICINE_T [ID=" + ID + ", effectTime=" + effectTime + ", dose=" + dose + ", unit=" + unit + ", method=" + method + ", type=" + type
                + ", source=" + source + ", operateTime=" + operateTime + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
