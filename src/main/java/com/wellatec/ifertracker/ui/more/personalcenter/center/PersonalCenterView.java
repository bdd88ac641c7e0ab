package com.wellatec.ifertracker.ui.more.personalcenter.center;

import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

/**
 * UI界面实现层接口，主要和Presenter层交互，显示等任务由实现此接口的类完成
 * 例如显示Dialog、文字更新等
 */
public interface PersonalCenterView{


    /**
     * Called with the locally stored data; the whole page is filled from it.
     */
    void showPagerFromLocale(PersonalCenterBean pagerFromLocale);

    /**
     * 更新单个控件内容的方法，参数不定
     * @param type 要更新的控件类型
     * @param value 更新的值1
     * @param unit 更新的值2
     */
    void showViewOfSuccess(int type, Object value,Object unit);

    void closeLoadingDialog();

    void showLoadingDialog();

    void showFinishDialog(boolean isSuccess);

    /**
     * 显示网络错误Dialog
     */
    void showNetErrorDialog();

    /**
     * 显示周期计算结果的dialog（当计算结果出错时）
     * @param stateCode 周期计算结果的状态码
     */
    void showUciCalcResultPrompt(long stateCode);

}
