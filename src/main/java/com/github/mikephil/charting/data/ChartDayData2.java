/*
 * Serializable record of one chart day: an x label, a day type, a unix time and several integer
 * states, read and written through plain getters and setters and printed by toString.
 */
package com.github.mikephil.charting.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class ChartDayData2 implements Serializable {

    private String xLabel;
    /**
     * 当前的体温数据，体温
     */
    private int temperature = -1;
    private int dayType;
    /**
     * Held in seconds: toString multiplies it by 1000 before building a Date.
     */
    private long unix;

    /**
     * Like temperature and the two test paper states, this defaults to -1 rather than 0 until a
     * setter runs.
     */
    private int sexType = -1;

    /**
     * 排卵试纸状态
     */
    private int ovuTestPaperState = -1;
    /* 早孕试纸状态 */
    private int pregTestPaperState = -1;
    /**
     * 黏液状态
     */
    private int[] mucusState;

    public String getxLabel() {
        return xLabel;
    }

    public void setxLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public long getUnix() {
        return unix;
    }

    public void setUnix(long unix) {
        this.unix = unix;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public int getOvuTestPaperState() {
        return ovuTestPaperState;
    }

    public void setOvuTestPaperState(int ovuTestPaperState) {
        this.ovuTestPaperState = ovuTestPaperState;
    }

    public int getPregTestPaperState() {
        return pregTestPaperState;
    }

    public void setPregTestPaperState(int pregTestPaperState) {
        this.pregTestPaperState = pregTestPaperState;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object; it
     * stays null until set.
     */
    public int[] getMucusState() {
        return mucusState;
    }

    /**
     * Keeps the caller's array reference without copying.
     */
    public void setMucusState(int[] mucusState) {
        this.mucusState = mucusState;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an unset mucus array, and toLocaleString formats with
        // the default locale and time zone.
        return "ChartDayData2{" +
                "temperature=" + temperature +
                ", dayType=" + dayType +
                ", unix=" + unix +
                ", 格式化-->>" + new Date(unix * 1000).toLocaleString() +
                ", xLabel='" + xLabel + '\'' +
                ", sexType=" + sexType +
                ", ovuTestPaperState=" + ovuTestPaperState +
                ", pregTestPaperState=" + pregTestPaperState +
                ", mucusState=" + Arrays.toString(mucusState) +
                '}';
    }
}
