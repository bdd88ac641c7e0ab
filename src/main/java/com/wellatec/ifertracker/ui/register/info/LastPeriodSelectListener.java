/*
 * Stores the picked last period start as seconds and shows it as text; unlike the other pickers it
 * does not touch a next button.
 */
package com.wellatec.ifertracker.ui.register.info;

import com.bigkoo.pickerview.l;
import com.meldarix.array.date.DateUtils;

import java.util.Calendar;

/**
 * 上次月经开始日期选择结果(秒)
 */
class LastPeriodSelectListener implements l.a_2 {
    private final UserBaseInfoActivity2 activity;

    LastPeriodSelectListener(UserBaseInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onYMDSelect(Calendar calendar, int year, int month, int day) {
        // Milliseconds over 1000, cast to int, as for the birthday.
        activity.lastPeriodDate = (int) (calendar.getTimeInMillis() / 1000);
        activity.latestPeriodText.setText(DateUtils.getTime1(calendar.getTime()));
    }

    /**
     * The year-month overload is ignored.
     */
    @Override
    public void onYMDSelect(Calendar calendar, int year, int month) {
    }
}
