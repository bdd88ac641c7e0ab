/*
 * Keeps the next button tied to the agreement checkbox: unchecking always disables it, checking
 * hands the decision back to the activity.
 */
package com.wellatec.ifertracker.ui.register.email;

import android.widget.CompoundButton;

import com.wellatec.ifertracker.R;

/**
 * 用户协议勾选框: 取消勾选时禁用下一步, 勾选时按邮箱和密码重新判断
 */
class EmailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final EmailRegisterActivity activity;

    EmailCheckedListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checking alone does not enable the button; updateNextButtonState decides from the
            // current email and password.
            activity.updateNextButtonState();
        } else {
            // Disabled with the light red background, whatever has been typed.
            activity.nextText.setEnabled(false);
            activity.nextText.setBackground(activity.getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }
}
