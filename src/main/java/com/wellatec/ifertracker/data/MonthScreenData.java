/*
 * Holds one month page of the calendar: the year, a zero-based month, the selected cell's
 * position, and a map from grid position to that cell's day data.
 */
package com.wellatec.ifertracker.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 一页月日历的数据: 6行7列的天, 键为CycleConstants.CALENDAR_GRID中的位置
 */
public class MonthScreenData {

    private int year;
    /** 月份(0-11) */
    private int month;
    /** 选中天的位置 */
    private int selectedPosition;
    /**
     * The map is created once and returned as is, so callers fill and read this same instance; get
     * returns null for a position that has no entry.
     */
    private final Map<Integer, DayData> mapDay = new HashMap<>();

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Map<Integer, DayData> getMapDay() {
        return mapDay;
    }
}
