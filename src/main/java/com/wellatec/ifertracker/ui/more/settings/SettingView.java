/*
 * Callbacks through which the settings presenter drives navigation and the e-mail sending dialogs.
 */
package com.wellatec.ifertracker.ui.more.settings;

public interface SettingView {

    void jumpNext();

    void showRetryToast();

    void showSendingDialog();

    void closeSendingDialog();

    void showSendingSuccess();

    void showSendingFailed();

    void showSelectDialog();
}
