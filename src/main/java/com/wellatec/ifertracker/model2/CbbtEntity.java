/*
 * Holds one temperature reading together with its position in the cycle. It carries the raw value,
 * the time and time zone as long, a DayTypeHolder.DayType, day counters for the cycle, follicular
 * and luteal phases, a pregnancy sign and an ovulation rate. It mirrors part of UserBbtEntity, but
 * uses a typed day type instead of an int code and long for the times and ovuRate. Accessors are
 * plain and unchecked, and AbbtEntity can hold one instance.
 */
package com.wellatec.ifertracker.model2;

import com.wellatec.ifertracker.constants.DayTypeHolder;

/**
 * CBBT实体
 */
public class CbbtEntity {
    private int value;//原始数据的测量值
    private long timeZone;//该记录的时区
    private long time;//记录BBT时间
    /**
     * A reference, so it is null after the no-argument constructor until setDayType is called;
     * toString then prints dayType=null.
     */
    private DayTypeHolder.DayType dayType;//该记录的生理期类型
    private int dayInCycle;//处于月经周期的第几天
    private int dayInFollicular;//处于卵泡期的第几天
    private int dayInLuteal;//处于黄体期的第几天
    private int pregSign;//怀孕标识
    /**
     * A long here, but an int in UserBbtEntity and AbbtEntity, so copying it to either of them
     * needs a narrowing cast.
     */
    private long ovuRate;//当前排卵概率

    public CbbtEntity() {
    }

    /**
     * Takes nine values in field order. The three day counters are adjacent ints, so a swapped
     * pair compiles without error.
     */
    public CbbtEntity(int value, long timeZone, long time, DayTypeHolder.DayType dayType, int dayInCycle, int dayInFollicular, int dayInLuteal, int pregSign, long ovuRate) {
        this.value = value;
        this.timeZone = timeZone;
        this.time = time;
        this.dayType = dayType;
        this.dayInCycle = dayInCycle;
        this.dayInFollicular = dayInFollicular;
        this.dayInLuteal = dayInLuteal;
        this.pregSign = pregSign;
        this.ovuRate = ovuRate;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DayTypeHolder.DayType getDayType() {
        return dayType;
    }

    public void setDayType(DayTypeHolder.DayType dayType) {
        this.dayType = dayType;
    }

    public int getDayInCycle() {
        return dayInCycle;
    }

    public void setDayInCycle(int dayInCycle) {
        this.dayInCycle = dayInCycle;
    }

    public int getDayInFollicular() {
        return dayInFollicular;
    }

    public void setDayInFollicular(int dayInFollicular) {
        this.dayInFollicular = dayInFollicular;
    }

    public int getDayInLuteal() {
        return dayInLuteal;
    }

    public void setDayInLuteal(int dayInLuteal) {
        this.dayInLuteal = dayInLuteal;
    }

    public int getPregSign() {
        return pregSign;
    }

    public void setPregSign(int pregSign) {
        this.pregSign = pregSign;
    }

    public long getOvuRate() {
        return ovuRate;
    }

    public void setOvuRate(long ovuRate) {
        this.ovuRate = ovuRate;
    }

    @Override
    public String toString() {
        // dayType is printed through its own toString.
        return "CBBTEntity{" +
                "value=" + value +
                ", timeZone=" + timeZone +
                ", time=" + time +
                ", dayType=" + dayType +
                ", dayInCycle=" + dayInCycle +
                ", dayInFollicular=" + dayInFollicular +
                ", dayInLuteal=" + dayInLuteal +
                ", pregSign=" + pregSign +
                ", ovuRate=" + ovuRate +
                '}';
    }
}
