/*
 * Adds a quality score and two times to the event header; setSleepData stores all three together
 * and rebuilds jsonString with keys sleep_quality, sleep_time and wake_up_time, and jsonString is
 * null before the first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class SleepQualityEvent extends EventHeader implements Serializable {

    /**
     * 睡眠质量
     */
    private int sleepQuality;

    /**
     * 睡觉的时间
     */
    private long sleepTime;

    /**
     * 醒的时间
     */
    private long wakeUpTime;

    private String jsonString;

    public int getSleepQuality() {
        return sleepQuality;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public long getWakeUpTime() {
        return wakeUpTime;
    }


    /**
     * The two times are stored as given: they are not aligned the way the header's time is, and
     * any pair is accepted, including a wake time before the sleep time.
     */
    public void setSleepData(int sleepQuality, long sleepTime, long wakeUpTime) {
        this.sleepQuality = sleepQuality;
        this.sleepTime = sleepTime;
        this.wakeUpTime = wakeUpTime;
        jsonString = convert2json(sleepQuality, sleepTime, wakeUpTime);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so callers can build this JSON without an instance, passing arguments in the same
     * order as setSleepData.
     */
    public static String convert2json(int sleepQuality, long sleepTime, long wakeUpTime) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sleep_quality", sleepQuality);
        jsonObject.put("sleep_time", sleepTime);
        jsonObject.put("wake_up_time", wakeUpTime);
        return jsonObject.toString();
    }


    @Override
    public String toString() {
        return "EventSetSleepQuality{" +
                "sleepQuality=" + sleepQuality +
                ", sleepTime=" + sleepTime +
                ", wakeUpTime=" + wakeUpTime +
                '}' +
                " " +
                super.toString();
    }
}
