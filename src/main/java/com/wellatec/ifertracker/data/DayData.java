/*
 * Extends DateData with the display state of one calendar cell: the forecast flag, top type,
 * bottom circle flag, day type, clickability and day of month, each with a plain getter and
 * setter.
 */
package com.wellatec.ifertracker.data;

import java.io.Serializable;

//一天信息
public class DayData extends DateData implements Serializable {

    /** 是否是预测周期 */
    private boolean forecastCycle;
    private int topType;
    private boolean hasCircleBottom;
    //本月中的第几天
    private int dayOfMonth;

    public boolean isHasCircleBottom() {
        return hasCircleBottom;
    }

    public void setHasCircleBottom(boolean hasCircleBottom) {
        this.hasCircleBottom = hasCircleBottom;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    //bbt 95-39（属于最佳受孕期） 90-40（属于易孕期） 91-43（属于排卵期） 92-37（非与所选中日期所属同一个周期） 其他值-日期（属于所选中所属周期）
    private int dayType = 99;


    /**
     * dayType starts at 99, which matches none of the four codes 95, 90, 91 and 92, so a new
     * instance falls under the remaining case until a code is set.
     */
    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }


    private boolean clickable;


    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isForecastCycle() {
        return forecastCycle;
    }

    public void setForecastCycle(boolean forecastCycle) {
        this.forecastCycle = forecastCycle;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public String toString() {
        // Prints this class's own fields first and then appends DateData's output, so one line
        // shows both the display state and the date.
        return "DayData{" +
                "isForecastCycle=" + forecastCycle +
                ", topType=" + topType +
                ", hasCircleBottom=" + hasCircleBottom +
                ", dayType=" + dayType +
                ", isClickable=" + clickable +
                "} " + super.toString();
    }
}
