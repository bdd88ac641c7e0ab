/*
 * Holds three calendar pages, previous, current and next, each with a two-element stamp array and
 * a map of user events keyed by Long. It also keeps the first-day stamp of the selected month, and
 * a static helper merges the three maps.
 */
package com.wellatec.ifertracker.data;

import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.log.LogTag;

import java.util.HashMap;

/**
 * 日历事件，封装上一页、当前页、下一页、当前页选中月首的Unix时间戳，对应的页面数据和当前页选中的月份首天的UNIX时间戳
 */
public class CalendarEvent {
    /**
     * Each page array has two entries, and toString reads indexes 0 and 1 of all three arrays, so
     * any replacement array must keep at least two elements.
     */
    public long[] unixPre = new long[2];
    public long[] unixCurr = new long[2];
    public long[] unixNext = new long[2];

    public HashMap<Long, UserEventEntity> mapEventPre = new HashMap<>();
    public HashMap<Long, UserEventEntity> mapEventCurr = new HashMap<>();
    public HashMap<Long, UserEventEntity> mapEventNext = new HashMap<>();

    public long selectMonthFirstDayUnix;

    public CalendarEvent() {
    }

    /**
     * 获取某页包含的数据HashMap（上一页、当前页、下一页的数据合并）
     *
     * @param calendarEvent 传null时返回null
     * @param pageUnix      某页的Unix时间戳（当前未使用）
     * @return 合并后的事件数据
     */
    public static HashMap<Long, UserEventEntity> getSomePageMapEvent(CalendarEvent calendarEvent, long pageUnix) {
        if (calendarEvent == null) {
            LogTag.error("参数异常");
            return null;
        }
        // Merges into a new map in the order previous, current, next, so on a duplicate key the
        // later page wins; for example, a key present in both mapEventPre and mapEventNext ends up
        // with the mapEventNext entity.
        HashMap<Long, UserEventEntity> mapEvent = new HashMap<>();
        mapEvent.putAll(calendarEvent.mapEventPre);
        mapEvent.putAll(calendarEvent.mapEventCurr);
        mapEvent.putAll(calendarEvent.mapEventNext);
        return mapEvent;
    }

    @Override
    public String toString() {
        return "CalendarEvent{" +
                "unixPre=" + DateUtils.getTime(unixPre[0]) + ", " + DateUtils.getTime(unixPre[1]) +
                ", mapEventPre=" + mapEventPre +
                ", unixCurr=" + DateUtils.getTime(unixCurr[0]) + ", " + DateUtils.getTime(unixCurr[1]) +
                ", mapEventCurr=" + mapEventCurr +
                ", unixNext=" + DateUtils.getTime(unixNext[0]) + ", " + DateUtils.getTime(unixNext[1]) +
                ", mapEventNext=" + mapEventNext +
                ", selectMonthFirstDayUnix=" + selectMonthFirstDayUnix +
                '}';
    }
}
