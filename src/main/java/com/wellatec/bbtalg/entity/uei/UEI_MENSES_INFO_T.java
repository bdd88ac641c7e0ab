/*
 * Event record that adds four int values to the header fields: painLevel, quantity, color and
 * bloodQuality. All four are public and have no accessors.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_MENSES_INFO_T extends UEI_HEADER_T {
    public int painLevel;
    public int quantity;
    public int color;
    public int bloodQuality;

    public UEI_MENSES_INFO_T() {

    }

    /**
     * The four trailing ints are positional and share a type. They must follow the order pain
     * level, quantity, color, blood quality, or values land in the wrong field.
     */
    public UEI_MENSES_INFO_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int pain_level, int quantity, int color, int blood_quality) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.painLevel = pain_level;
        this.quantity = quantity;
        this.color = color;
        this.bloodQuality = blood_quality;
    }

    @Override
    public String toString() {
        return "EventOfMensesInfo [painLevel=" + painLevel + ", quantity=" + quantity + ", color=" + color + ", bloodQuality=" + bloodQuality
                + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime + ", operateTimeZone="
                + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
