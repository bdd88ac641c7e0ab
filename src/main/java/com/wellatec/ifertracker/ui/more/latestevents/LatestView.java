/*
 * Calls the events presenter makes to show the empty page or result dialogs and to end the
 * pull-refresh animation.
 */
package com.wellatec.ifertracker.ui.more.latestevents;

public interface LatestView {

    /**
     * 数据为空时显示空页面
     */
    void showEmptyView();

    /**
     * 显示刷新失败浮窗
     */

    void showFailView();

    /**
     * 显示刷新成功浮窗
     */

    void showSuccess();


    void refreshComplete();
}
