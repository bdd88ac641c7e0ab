/*
 * Event record that adds two long values, symptomTypeH and symptomTypeL, to the header fields.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_SYMPTOM_T extends UEI_HEADER_T {
    public long symptomTypeH;
    public long symptomTypeL;

    public UEI_SYMPTOM_T() {
    }

    /**
     * Argument order differs from the other records here: an int id follows source, before the
     * four time longs. sign_h and sign_l become symptomTypeH and symptomTypeL.
     */
    public UEI_SYMPTOM_T(int type, int source, int id, long operate_time, long operate_time_zone, long time, long time_zone, long sign_h, long sign_l) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.symptomTypeH = sign_h;
        this.symptomTypeL = sign_l;
    }

    @Override
    public String toString() {
        return "EventOfSymptom [symptomTypeH=" + symptomTypeH + ", symptomTypeL=" + symptomTypeL + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime
                + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
