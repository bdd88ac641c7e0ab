/*
 * Callbacks through which CommonProblemListPresenter hands parsed questions, loading state and
 * failure to CommonProblemListActivity.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import java.util.List;

public interface CommonProblemListView {
    /*1.展示数据的ListView*/
    void getList(List<CommonProblemListBean> list);
    /*2.当json拿到数据成功，应该做的操作*/
    void showSuccessView();

    /*3.当json拿到数据失败应该做的操作*/
    void showFailView();

    /*4.展示加载的对话框*/
    void showLoadingView();

    /*5.关闭加载对话框*/
    void closeLoadingView();
}
