/*
 * Base for every event record here. It holds the type, the source and two time/zone pairs that
 * each record shares, and subclasses pass them up through the six-argument constructor. As it
 * implements Serializable, every subclass is serializable too. Fields are public and also have
 * getter/setter pairs, which read and write the same storage.
 */
package com.wellatec.bbtalg.entity.uei;

import java.io.Serializable;

public class UEI_HEADER_T implements Serializable {
    public int type;
    public int source;
    public long operateTime;
    public long operateTimeZone;
    public long time;
    public long timeZone;

    public UEI_HEADER_T() {
    }

    /**
     * Argument order is type, source, operate time, its zone, time, its zone. The four longs are
     * positional, so a swap compiles but stores values in the wrong fields.
     */
    public UEI_HEADER_T(int type, int source, long operate_time, long operate_time_zone, long time,long time_zone) {
        super();
        this.type = type;
        this.source = source;
        this.operateTime = operate_time;
        this.operateTimeZone = operate_time_zone;
        this.time = time;
        this.timeZone = time_zone;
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

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operate_time) {
        this.operateTime = operate_time;
    }

    public long getOperateTimeZone() {
        return operateTimeZone;
    }

    public void setOperateTimeZone(long operate_time_zone) {
        this.operateTimeZone = operate_time_zone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(long time_zone) {
        this.timeZone = time_zone;
    }

    @Override
    public String toString() {
        return "EventOfBaseParams [type=" + type + ", source=" + source + ", operate_time=" + operateTime + ", operate_time_zone="
                + operateTimeZone + ", time=" + time + ", time_zone=" + timeZone + "]";
    }

}
