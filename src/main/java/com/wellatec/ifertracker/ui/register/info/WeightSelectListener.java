/*
 * Saves the picked weight in grams with its unit and re-checks the next button.
 */
package com.wellatec.ifertracker.ui.register.info;

import com.bigkoo.pickerview.j;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

/**
 * 体重选择结果(克), 单位0为公斤, 1为磅
 */
class WeightSelectListener implements j.a_2 {
    private final UserBaseInfoActivity activity;

    WeightSelectListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeightSelect(String text, int grams, int unit) {
        AppPrefHelper.getInstance().setWeightFirst(false);
        // weightStart holds the unit, 0 or 1.
        activity.weightStart = unit;
        activity.weightSelected = grams;
        // weightSelected and weight both get the same gram value; only the display text depends on
        // the unit.
        activity.weight = grams;
        activity.weightText.setText(text);
        activity.updateNextButtonState();
    }
}
