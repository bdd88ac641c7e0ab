/*
 * Callbacks PhonePasswordPresenter uses to drive the phone recovery screen: loading, countdown in
 * whole seconds, code-sent notice, error codes and navigation.
 */
package com.wellatec.ifertracker.ui.get_back_password;

import android.os.Bundle;

public interface PhonePasswordView {
    /**
     * 跳转下一个页面
     */
    void jumpNext();

    void jumpNext(Bundle bundle);

    /**
     * 显示加载进度
     */
    void showLoading();

    void hideLoading();

    void countDownTimerOnFinish();

    void countDownTimerOnTick(long secondsToFinish);

    void showFinishLoading(int userID, boolean isWrong);

    void requestFailedTips(int errCode);
}
