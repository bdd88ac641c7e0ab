/*
 * Handles the dialog shown when an email is already registered: the cancel button, labelled login,
 * opens LoginActivity with the typed email and closes the register screen.
 */
package com.wellatec.ifertracker.ui.register.email;

import android.os.Bundle;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.wellatec.ifertracker.ui.login.LoginActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;

/**
 * 邮箱已注册: 【登录】按钮带着邮箱跳转到登录界面
 */
class EmailErrorDialogListener implements ConfirmCancelDialog.ConfirmCancelListener {
    private final EmailRegisterActivity activity;

    EmailErrorDialogListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        // The trimmed email goes under the "email" key for LoginActivity to read.
        bundle.putString("email", activity.emailEdit.getText().toString().trim());
        ActivityNavigator.skip(activity, LoginActivity.class, bundle);
        // Finishing removes the register screen, so going back from login does not return to it.
        activity.finish();
    }
}
