/*
 * Saves the picked height in millimetres and keeps the raw pick and unit for the picker.
 */
package com.wellatec.ifertracker.ui.register.info;

import com.bigkoo.pickerview.d_2;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

/**
 * 身高选择结果: 单位0为厘米, 1为英寸; 保存为毫米
 */
class HeightSelectListener implements d_2.a_2 {
    private final UserBaseInfoActivity activity;

    HeightSelectListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeightSelect(String text, int value, int unit) {
        // Marks the height as picked in preferences.
        AppPrefHelper.getInstance().setHeightFirst(false);
        activity.heightSelected = unit;
        // defaultHeight keeps the value in the chosen unit, unlike height.
        activity.defaultHeight = value;
        // 170 cm becomes 1700 mm; 65 inches becomes round(1651.0) = 1651 mm.
        activity.height = unit == 0 ? value * 10 : Math.round(value * 25.4f);
        activity.heightText.setText(text);
        activity.updateNextButtonState();
    }
}
