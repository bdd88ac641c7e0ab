/*
 * Event record that adds one int testResult to the header fields. The no-argument constructor
 * leaves it and all header fields at zero.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_OVU_TEST_T extends UEI_HEADER_T {
    public int testResult;

    public UEI_OVU_TEST_T(){

    }

    public UEI_OVU_TEST_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int testResult) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.testResult = testResult;
    }

    @Override
    public String toString() {
        // Labelled EventOfOvuTestPaper, with testResult printed first.
        return "EventOfOvuTestPaper [testResult=" + testResult + ", type=" + type + ", source=" + source + ", operateTime=" + operateTime
                + ", operateTimeZone=" + operateTimeZone + ", time=" + time + ", timeZone=" + timeZone + "]";
    }
}
