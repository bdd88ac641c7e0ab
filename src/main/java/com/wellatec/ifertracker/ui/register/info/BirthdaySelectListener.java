/*
 * Stores the picked birthday, shows it as text and re-checks the next button; only the
 * year-month-day overload acts.
 */
package com.wellatec.ifertracker.ui.register.info;

import com.bigkoo.pickerview.l;
import com.meldarix.array.date.DateUtils;

import java.util.Calendar;

/**
 * 生日选择结果(秒)
 */
class BirthdaySelectListener implements l.a_2 {
    private final UserBaseInfoActivity activity;

    BirthdaySelectListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYMDSelect(Calendar calendar, int year, int month, int day) {
        // Milliseconds divided by 1000 then cast to int: 1000000000000 ms becomes 1000000000
        // seconds.
        activity.birthday = (int) (calendar.getTimeInMillis() / 1000);
        activity.birthdayText.setText(DateUtils.getTime1(calendar.getTime()));
        activity.updateNextButtonState();
    }

    /**
     * The year-month overload is ignored.
     */
    @Override
    public void onYMDSelect(Calendar calendar, int year, int month) {
    }
}
