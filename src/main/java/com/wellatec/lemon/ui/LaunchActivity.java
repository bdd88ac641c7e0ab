/*
 * Shows the entry screen with login and register buttons. Login opens LoginActivity; register
 * opens the phone or email registration screen depending on LanguageUtils.getIsChina(). When
 * started with the TOKEN_ERROR extra set to true, as MainActivity does on a SettingNotify event,
 * it shows a confirmation dialog telling the user the account was logged out.
 */
package com.wellatec.lemon.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.login.LoginActivity;
import com.wellatec.lemon.ui.register.email.EmailRegisterActivity;
import com.wellatec.lemon.ui.register.phone.PhoneRegisterActivity;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;

/**
 * LaunchActivity
 */
public class LaunchActivity extends BaseActivity {

    private static final String TAG = "LaunchActivity";
    private TextView loginButton;
    private TextView registerButton;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_launch);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        loginButton = (TextView) findViewById(R.id.main_login_btn);
        registerButton = (TextView) findViewById(R.id.main_register_btn);
        // Passing this relies on BaseActivity being a click listener; the clicks are handled in
        // onNoDoubleClick.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing key default to false, so a normal launch shows no
            // dialog; the dialog's confirm action is handled by TokenErrorDialogListener.
            if (bundle.getBoolean("TOKEN_ERROR", false)) {
                new ConfirmDialog(this, getResources().getString(R.string.notice_error_account_title),
                        getResources().getString(R.string.notice_error_account_logout), getResources()
                        .getString(R.string.button_confirm), new TokenErrorDialogListener(this)).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNoDoubleClick(View v) {

        switch (v.getId()) {
            case R.id.main_login_btn:
                ActivityNavigator.skip(this, LoginActivity.class);
                break;
            case R.id.main_register_btn:
                // Registration is chosen by region: phone registration when LanguageUtils reports
                // China, email registration otherwise.
                if (LanguageUtils.getIsChina()) {
                    ActivityNavigator.skip(this, PhoneRegisterActivity.class);
                } else {
                    ActivityNavigator.skip(this, EmailRegisterActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
