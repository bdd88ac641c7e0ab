/*
 * View contract that the presenter drives: the loading indicator, sync-result prompts and logout;
 * MainActivity implements it.
 */
package com.wellatec.ifertracker.ui;

/**
 * 主页面的V层接口
 */
public interface MainView {

    /** 显示加载框 */
    void showLoadingView();

    /** 隐藏加载框 */
    void dismissLoadingView();

    /** 显示同步失败提示 */
    void finishFailed();

    /** 显示同步成功提示 */
    void finishSucceed();

    /** 登出 */
    void logout();

    void timeErrorLogout();
}
