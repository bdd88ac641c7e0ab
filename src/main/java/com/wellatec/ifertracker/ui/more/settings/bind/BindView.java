/*
 * Screen contract driven by BindPhonePresenter covering dialogs, send-code button state, countdown
 * ticks and the bind result. sendFailedTips receives TYPE_SEND_CODE or TYPE_BIND, together with a
 * server errcode, a transport error code, or 10001 for an empty response.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

public interface BindView {
    /**
     * 显示网络错误提示框
     */
    void showNetErrorDialog();

    /**
     * 显示Loading提示框
     */
    void showLoadingDialog();

    /**
     * 隐藏Loading提示框
     */
    void closeLoadingDialog();

    /**
     * 显示成功对话框
     */
    void showSuccessDialog();

    /**
     * 发送电话号码或输出验证码失败
     */
    void sendFailedTips(int type, int errorCode);

    /**
     * 绑定手机号码成功
     */
    void bindSuccess();

    /**
     * 禁用发送验证码按钮
     */
    void setSendCodeButtonDisable();

    /**
     * 启用发送验证码按钮
     */
    void setSendCodeButtonEnable();

    /**
     * 计时器计时变化时触发
     */
    void countDownTimerOnTick(long millisUntilFinished);

    /**
     * 计时器计数完毕回调方法
     */
    void countDownTimerOnFinish();

}
