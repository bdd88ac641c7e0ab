/*
 * Callbacks ResetPasswordActivity implements for the reset flow: loading, success notice, error
 * codes, wrong-format notice and navigation to login.
 */
package com.wellatec.ifertracker.ui.get_back_password;

public interface ResetPasswordView {

    void showLoading();

    void hideLoading();

    void jumpNext();

    void showFinishLoading(boolean resetSuccess);

    void requestFailedTips(int errorCode);

    void isWrongTypePwd(boolean value);
}
