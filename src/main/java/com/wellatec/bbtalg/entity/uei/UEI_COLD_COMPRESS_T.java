/*
 * Event record that adds an int effectTime to the header fields. It is built either through the
 * full constructor or empty, with every field at zero.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_COLD_COMPRESS_T extends UEI_HEADER_T {
    public int effectTime;

    public UEI_COLD_COMPRESS_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int effectTime) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.effectTime = effectTime;
    }

    public UEI_COLD_COMPRESS_T() {

    }

    @Override
    public String toString() {
        // Prints effectTime under the key effect_time, then the header fields under snake_case
        // keys.
        return "EventOfColdCompress{" +
                "effect_time=" + effectTime +
                ", type=" + type +
                ", source=" + source +
                ", operate_time=" + operateTime +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                '}';
    }
}
