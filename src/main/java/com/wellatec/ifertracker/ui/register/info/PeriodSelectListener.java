/*
 * Records the picked period length and shows its text.
 */
package com.wellatec.ifertracker.ui.register.info;

import com.bigkoo.pickerview.c_2;

/**
 * 经期天数选择结果: 第index项为index + 1天
 */
class PeriodSelectListener implements c_2.a_2 {
    private final UserBaseInfoActivity2 activity;

    PeriodSelectListener(UserBaseInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleSelect(Object item, int index) {
        activity.periodSelectedIndex = index;
        // Index 0 is 1 day, index 4 is 5 days.
        activity.periodDays = index + 1;
        // No next-button or tip update follows, unlike the cycle picker.
        activity.periodLengthText.setText(String.valueOf(item));
    }

    @Override
    public void onDoubleSelect(Object item1, int index1, Object item2, int index2) {
    }
}
