package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import java.util.List;

/**
 * Function: 帮助中心的View的接口，用来显示不同页面的效果
 */

public interface CommonProblemCategoryView {

    /*1.展示数据的ListView*/
    void getList(List<CommonProblemCategory> list);
    /*2.当json拿到数据成功，应该做的操作*/
    void showSuccessView();

    /*3.当json拿到数据失败应该做的操作*/
    void showFailView();

    /*4.展示加载的对话框*/
    void showLoadingView();

    /*5.关闭加载对话框*/
    void closeLoadingView();
}
