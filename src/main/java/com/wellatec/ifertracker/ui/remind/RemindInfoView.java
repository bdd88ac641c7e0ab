/*
 * Callbacks the edit screen implements: picker results for time, repeat, battery interval and
 * advance days, plus closing the screen after delete or save.
 */
package com.wellatec.ifertracker.ui.remind;

import java.util.Date;

/**
 * @des 提醒信息编辑界面
 */
interface RemindInfoView {
        void batteryPickerData(String text);

        void repeatPickerData(String text);

        /**
         * @param date 自定义时间选择器回调时间
         */
        void timePickerOfDefineData(Date date);

        void timePickerData(int hour, int minutes, String textHour, String textMinute);

        void forwardDayPickerData(String text);

        /**
         * 手动删除提醒
         */
        void deleteRemind();

        void saveFinish();

}
