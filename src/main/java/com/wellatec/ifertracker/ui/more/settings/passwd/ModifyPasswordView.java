/*
 * Callbacks that ModifyPasswordPresenter and the activity use to show dialogs: the result, loading
 * state, wrong old password, network error and an invalid new password.
 */
package com.wellatec.ifertracker.ui.more.settings.passwd;

public interface ModifyPasswordView {

    /**
     * 修改密码成功
     */
    void modifySuccess();

    /**
     * 修改密码失败
     */
    void modifyFailed();

    /**
     * 显示Loading提示框
     */
    void showLoadingDialog();

    /**
     * 关闭Loading提示框
     */
    void closeLoadingDialog();

    /**
     * 原密码错误提示
     */
    void showWarnDialog();

    /**
     * 显示网络错误提示框
     */
    void showNetErrorDialog();

    /**
     * 新密码错误提示
     */
    void isWrongTypePwd(boolean isWrongType);
}
