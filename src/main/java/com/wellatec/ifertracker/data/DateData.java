/*
 * Stores a calendar date as year, month, day of month, weekday and a day-start stamp. Each field
 * is set on its own, so callers must keep the fields consistent with one another.
 */
package com.wellatec.ifertracker.data;

import java.io.Serializable;
import java.util.Date;

//日期类（无精度区分，一般作为成员被包含）
public class DateData implements Serializable {
    private int year;
    private int month;
    //在月中的天的数字
    private int day;
    private int week;
    //00:00:00.000
    private long unix;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }


    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getUnix() {
        return unix;
    }

    public void setUnix(long unix) {
        this.unix = unix;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Multiplies unix by 1000L before building a Date, so unix is read as seconds; for
        // example, 86400 becomes 86,400,000 milliseconds.
        return "DateData{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", week=" + week +
                ", unix=" + unix +
                ", unix格式化=" + new Date(unix * 1000L) +
                '}';
    }
}
