package com.wellatec.ifertracker.ui.remind;

import com.wellatec.ifertracker.reminder.RemindEvent;

import java.util.List;

/**
 * 智能提醒列表的视图更新接口
 */
public interface RemindListView {

    /**
     * 显示智能提醒列表
     * @param events
     */
    void showList(List<RemindEvent> events);
}
