/*
 * Event record that carries a free-text eventDetails string and an int detalLen on top of the
 * header fields, with accessors for both.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_CUSTOM_T extends UEI_HEADER_T {
    /**
     * Starts as null when the no-argument constructor is used, and toString then prints the text
     * null.
     */
    public String eventDetails;
    public int detalLen;

    public UEI_CUSTOM_T() {

    }

    /**
     * Both extra values are stored as passed. Here detalLen is not computed from eventDetails, so
     * callers keep the two in step.
     */
    public UEI_CUSTOM_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, String eventDetails, int detalLen) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.eventDetails = eventDetails;
        this.detalLen = detalLen;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public int getDetalLen() {
        return detalLen;
    }

    public void setDetalLen(int detalLen) {
        this.detalLen = detalLen;
    }

    @Override
    public String toString() {
        return "UEI_CUSTOM_T [eventDetails=" + eventDetails + ", detalLen=" + detalLen
                + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime
                + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
