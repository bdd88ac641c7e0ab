/*
 * Callbacks the detail presenter uses to drive the article screen: rendering a loaded article at a
 * given screen width in dp, showing failure, and opening and closing the loading and share waiting
 * dialogs.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import com.wellatec.ifertracker.data.PregnancyKnowledgeDetail;

public interface PregnancyKnowledgeDetailView {
    /**
     * 显示请求成功界面
     * @param article  文章内容
     * @param screenWidth  屏幕宽度(dp)
     */
    public void showSuccessView(PregnancyKnowledgeDetail article, int screenWidth);

    /**
     * 请求失败显示
     */
    public void showFailView();

    /**
     * 显示加载界面
     */
    public void showLoadingView();

    /**
     * 关闭加载界面
     */
    public void closeLoadingView();

    /**
     * 显示分享加载框
     */
    public void showShareLoading();

    /**
     * 关闭分享加载框
     */
    public void closeShareLoading();

}
