package com.wellatec.ifertracker.ui.upload;

import com.wellatec.ifertracker.ui.device.bean.PregnancyClassroomBean;

/**
 * @ Describe: 孕期课堂view层接口
 *
 */
public interface DescriptionView {

    /**
     * 显示页面
     */
    void showView(PregnancyClassroomBean entity);
}
