/*
 * Callbacks a presenter uses to drive the knowledge list screen: ending pull refresh and
 * load-more, and showing the empty layout or the failure, success and no-network dialogs.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

public interface PregnancyKnowledgeListView {
    /**
     * 下啦刷新完成结束
     */
    public void refreshComplete();

    /**
     * 上拉加载更多完成
     */
    public void loadMoreComplete();

    /**
     * 显示无数据界面
     */
    public void showEmptyView();

    /**
     * 显示更新失败界面
     */
    public void showFailView();

    /**
     * 显示成功界面
     */
    public void showSuccessView();

    /**
     * 显示没有网络界面
     */
    public void showNetErrorDialog();

}
