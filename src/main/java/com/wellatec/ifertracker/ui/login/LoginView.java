package com.wellatec.ifertracker.ui.login;

/**
 * 登录界面的接口
 */
public interface LoginView {

    /**
     * 跳转MainActivity
     */
    void jumpToMainActivity();


    /**
     * 跳转来更新用户信息界面UserBaseInfoActivity
     */
    void jumpToUserBaseInfoActivity();

    /**
     * 显示登录状态
     */
    void showResultView(String result);


    /**
     * 当系统时间更改需要重启APP
     */
    void timeErrorLogout();

    /**
     * 显示进度条
     */
    void showLoading();

    /**
     * 隐藏进度条
     */
    void hideLoading();

}
