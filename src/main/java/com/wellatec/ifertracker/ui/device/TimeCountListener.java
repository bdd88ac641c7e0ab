package com.wellatec.ifertracker.ui.device;

/**
 * 倒计时接口
 */

public interface TimeCountListener {

    /**
     * 倒计时完成事件
     */
    void onTimeCountFinish();

    /**
     * 倒计时滴答事件
     */
    void onTimeCountTick();

}
