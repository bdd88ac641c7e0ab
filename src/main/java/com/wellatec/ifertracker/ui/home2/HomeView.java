/*
 * Callbacks the home presenter uses to update the screen and move to other activities, adding to
 * MainView.
 */
package com.wellatec.ifertracker.ui.home2;

import com.wellatec.ifertracker.ui.MainView;

public interface HomeView extends MainView {


    /**
     * 弹出已经点击月经请点击结束按钮对话框
     */
    void confirmMenses();

    /**
     * 弹出晚月经请点击开始按钮对话框
     */
    void confirmLatelyMenses();

    /**
     * 已经完成三分钟的计时
     */
    void finishTimeCount();


    /**
     * 跳转到健康记录
     */
    void jump2HealthInfoActivity(long unix);


    /**
     * 跳转到孕期准备课
     */
    void jump2PregnancyMainActivity();

    /**
     * Shows the time value returned by the algorithm after a period date change.
     */
    void showUciCalcResultPrompt(long unix);

}
