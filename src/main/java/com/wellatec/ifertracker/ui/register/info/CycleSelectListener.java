/*
 * Records the picked cycle length and shows its text and description.
 */
package com.wellatec.ifertracker.ui.register.info;

import com.bigkoo.pickerview.c_2;

/**
 * 周期选择结果: 第index项为index + 14天
 */
class CycleSelectListener implements c_2.a_2 {
    private final UserBaseInfoActivity2 activity;

    CycleSelectListener(UserBaseInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleSelect(Object item, int index) {
        activity.cycleSelectedIndex = index;
        // Index 0 is 14 days and index 14 is 28 days, so the picker list must start at 14.
        activity.cycleDays = index + 14;
        activity.cycleLengthText.setText(String.valueOf(item));
        // cycleDescription gets the new day count, so the tip follows each pick.
        activity.tipsText.setText(activity.cycleDescription(activity.cycleDays));
    }

    @Override
    public void onDoubleSelect(Object item1, int index1, Object item2, int index2) {
    }
}
