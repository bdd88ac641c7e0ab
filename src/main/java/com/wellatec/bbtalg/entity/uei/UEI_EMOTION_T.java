/*
 * Event record that adds an int emotionType to the header fields. It declares no toString, so it
 * inherits the header's, whose output leaves emotionType out.
 */
package com.wellatec.bbtalg.entity.uei;

public class UEI_EMOTION_T extends UEI_HEADER_T {
    public int emotionType;

    public UEI_EMOTION_T() {

    }

    public UEI_EMOTION_T(int type, int source, long operate_time, long operate_time_zone, long time, long time_zone, int emotionType) {
        super(type, source, operate_time, operate_time_zone, time, time_zone);
        this.emotionType = emotionType;
    }
}
