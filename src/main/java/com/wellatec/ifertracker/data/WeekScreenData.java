/*
 * Holds one week page of the calendar: the year, the week of the year, the selected cell's
 * position, and a map from grid position to that cell's day data.
 */
package com.wellatec.ifertracker.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 一页周日历的数据: 7天, 键为CycleConstants.CALENDAR_GRID第0行中的位置
 */
public class WeekScreenData {

    private int year;
    private int weekOfYear;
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

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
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
