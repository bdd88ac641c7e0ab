package com.wellatec.ifertracker.ui.register.email;

/**
 * 邮箱注册界面与EmailRegisterPresenter之间的回调
 */
public interface EmailRegisterView {
    //注册成功 跳转下一步
    void jumpNext();
    //显示提示Dialog
    void showLoadingDialog();
    //密码不合格提示
    void isWrongTypePwd(boolean isWrongType);
    //取消提示Dialog
    void hideLoadingDialog();
    //展示请求失败提示
    void requestFailedTips(int errorCode);
}
