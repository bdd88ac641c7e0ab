/*
 * Receives the picked time, repeat label and save-done signal from RemindAddPresenter.
 */
package com.wellatec.ifertracker.ui.remind;

import java.util.Date;

/**
 * @des 添加提醒
 */
interface RemindAddView {
        /**
         * @param date 设置选择器选择的时间
         */
        void timePickerData(Date date);

        void repeatPickerData(String text);

        void saveFinish();
}
