/*
 * Holds one day's temperature entry as public fields: its stamp, value, time zone offset, cycle
 * phase, day counters, conception sign and ovulation rate.
 */
package com.wellatec.ifertracker.data;

import java.io.Serializable;

public class CbbtEntryT implements Serializable {

    //对应时间戳
    public long time;
    //-1表示该点没有值
    public int value = -1;
    //Offset for time zone
    public long timeZone;
    //0 月经期 1 受孕期 2 黄体期 3 未知
    public int dayType;
    //周期中的天数
    public int dayInCycle;
    //处于卵泡期的天数
    public int dayInFollicular;
    //处于黄体期的天数
    public int dayInLuteal;
    //受孕标志
    public int pregSign;
    //排卵概率
    public long ovuRate;

    @Override
    public String toString() {
        // Labels the output CBBTEntryT and prints every field, including a value of -1 when the
        // day has no reading.
        return "CBBTEntryT{" +
                "time=" + time +
                ", value=" + value +
                ", timeZone=" + timeZone +
                ", dayType=" + dayType +
                ", dayInCycle=" + dayInCycle +
                ", dayInFollicular=" + dayInFollicular +
                ", dayInLuteal=" + dayInLuteal +
                ", pregSign=" + pregSign +
                ", ovuRate=" + ovuRate +
                '}';
    }
}
