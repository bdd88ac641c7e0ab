/*
 * Event record that adds an int sleepQuality and two long values, sleepTime and wakeUpTime, to the
 * header fields.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_SLEEP_QUALITY_T extends UEI_HEADER_T {
    public int sleepQuality;
    public long sleepTime;
    public long wakeUpTime;

    public UEI_SLEEP_QUALITY_T() {

    }

    /**
     * Values sleepTime and wakeUpTime are stored as given. This class sets no order between them,
     * nor against the header's time fields.
     */
    public UEI_SLEEP_QUALITY_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int sleepQuality, long sleepTime, long wakeUpTime) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.sleepQuality = sleepQuality;
        this.sleepTime = sleepTime;
        this.wakeUpTime = wakeUpTime;
    }

    @Override
    public String toString() {
        return "EventOfSleepQuality [sleepQuality=" + sleepQuality + ", sleepTime=" + sleepTime + ", wakeUpTime=" + wakeUpTime + ", type=" + type + ", source="
                + source + ", operateTime=" + operateTime + ", operateTimeZone=" + operateTimeZone + ", time=" + time
                + ", timeZone=" + timeZone + "]";
    }
}
