/*
 * Callbacks a phone-registration presenter uses to drive its screen: loading dialogs, the
 * send-code countdown, navigation after verification, error tips by code, a bad-password hint and
 * logout on time errors.
 */
package com.wellatec.ifertracker.ui.register.phone;

public interface RegisterView {
    //当时间错误时，清空数据并跳转回首页
    void timeErrorLogout();
    //显示提示Dialog
    void showLoading();
    //取消提示Dialog
    void hideLoading();
    //验证成功 跳转下一步
    void jumpNext();
    //验证码倒计时完成后恢复文本显示
    void countDownTimerOnFinish();
    //更新获取验证码计时文本
    void countDownTimerOnTick(long millisUntilFinished);
    //展示请求成功后的提示Dialog
    void showFinishLoading(int seconds, boolean isNextDo);
    //展示请求失败提示
    void requestFailedTips(int errCode);
    //密码不合格提示
    void isWrongTypePwd(boolean isWrongTypePwd);
}
