/*
 * Carries the fields shared by the event classes that extend it: id, uuid, type and source codes,
 * status, size, and operate and effective times with their zones. Any effective time given to the
 * full constructor or to setTime goes through formatTime, which moves it to 12:01:01 on the same
 * calendar day in the device's default zone; operateTime and both zone values are stored
 * unchanged. The eight-argument constructor delegates to the nine-argument one, and subclasses
 * append this toString to their own.
 */
package com.wellatec.eventlibrary.header;

import android.util.Log;

import java.io.Serializable;
import java.util.Calendar;

public class EventHeader implements Serializable {
    private int id;
    private String eventUuid;
    private int type;
    private int source;
    private int status;
    private int size;


    private long operateTime;
    private long operateTimeZone;
    private long time;
    private long timeZone;

    /**
     * Log tag for the alignment trace that formatTime writes on every call.
     */
    private static final String TAG = "EventBase";

    public EventHeader() {

    }


    /**
     * @param type            事件类型
     * @param source          事件来源
     * @param size            未使用
     * @param operateTime     操作时间
     * @param operateTimeZone 操作时区
     * @param time            作用时间
     * @param timeZone        作用时区
     * @param status          事件状态
     */
    public EventHeader(int type, int source, int size, long operateTime, long operateTimeZone, long time, long timeZone, int status) {
        // id becomes 0 and eventUuid null; the other arguments pass through the nine-argument
        // constructor, which aligns time.
        this(0, null, type, source, operateTime, operateTimeZone, time, timeZone, status);

    }


    public EventHeader(int id, String eventUuid, int type, int source, long operateTime, long operateTimeZone, long time, long timeZone, int status) {
        this();
        this.id = id;
        this.eventUuid = eventUuid;
        this.type = type;
        this.source = source;
        this.operateTime = operateTime;
        this.operateTimeZone = operateTimeZone;
        // Only the effective time is aligned; operateTime keeps its exact second and the timeZone
        // field plays no part in the alignment.
        this.time = formatTime(time);
        this.timeZone = timeZone;
        this.status = status;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent_uuid() {
        return eventUuid;
    }

    public void setEvent_uuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getOperate_time() {
        return operateTime;
    }

    public void setOperate_time(long operateTime) {
        this.operateTime = operateTime;
    }

    public long getOperate_time_zone() {
        return operateTimeZone;
    }

    public void setOperate_time_zone(long operateTimeZone) {
        this.operateTimeZone = operateTimeZone;
    }

    public long getTime() {
        return time;
    }

    /**
     * Keeps the same rule as the constructor, so every time stored here is aligned; only the
     * default 0 of the empty constructor is not.
     */
    public void setTime(long time) {
        this.time = formatTime(time);
    }

    public long getTime_zone() {
        return timeZone;
    }

    public void setTime_zone(long timeZone) {
        this.timeZone = timeZone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 将事件作用时间的时分秒设置为12:01:01
     *
     * @param eventTime ：事件的作用时间，秒
     * @return 返回处理好的事件作用时间，秒
     */
    private long formatTime(long eventTime) {
        // Calendar.getInstance uses the default time zone, so the day picked depends on the device
        // zone, not on the timeZone field.
        Calendar calendar = Calendar.getInstance();
        // Input is in seconds, so it is scaled to milliseconds. Example in a UTC default zone: 0
        // is midnight at the epoch and comes out as 43261, which is 12 hours, 1 minute and 1
        // second later.
        calendar.setTimeInMillis(eventTime * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 1);
        // The millisecond field is zero after the scaling above, so this division loses nothing.
        long finalTime = calendar.getTimeInMillis() / 1000;
        Log.d(TAG, "formatTime: " + "之前的事件作用时间,eventTime: " + eventTime + " 对齐后的时间: " + finalTime);
        return finalTime;
    }

    @Override
    public String toString() {
        return "UEI_HEADER_T{" +
                "id=" + id +
                ", event_uuid='" + eventUuid + '\'' +
                ", type=" + type +
                ", source=" + source +
                ", size=" + size +
                ", operate_time=" + operateTime +
                ", operate_time_zone=" + operateTimeZone +
                ", time=" + time +
                ", time_zone=" + timeZone +
                ", status=" + status +
                '}';
    }
}
