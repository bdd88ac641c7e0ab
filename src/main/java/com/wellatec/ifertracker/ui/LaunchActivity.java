/*
 * Runs the entry screen, which offers login, registration and a purchase link. It can also show an
 * error dialog when the intent that started it asks for one. After setContentLayout inflates
 * activity_launch, initView binds the three clickable views. dealLogicAfterInitView then reads the
 * intent extras and shows a ConfirmDialog for each error flag that is set. Clicks are routed by
 * view id in onNoDoubleClick. onDestroy cancels any dialog still held, so it does not outlive the
 * activity.
 */
package com.wellatec.ifertracker.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarix.common.util.RegionUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.login.LoginActivity;
import com.wellatec.ifertracker.ui.register.email.EmailRegisterActivity;
import com.wellatec.ifertracker.ui.register.phone.PhoneRegisterActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.log.LogTag;

/**
 * 描述: 启动界面
 */
public class LaunchActivity extends BaseActivity2 {

    private static final String TAG = "LaunchActivity";
    private TextView loginButton;
    private TextView registerButton;
    /**
     * Holds the most recently created error dialog so that onDestroy can cancel it.
     */
    private ConfirmDialog dialog2;
private LinearLayout buyLayout;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_launch);

    }

    @Override
    public void initView() {
        // findViewById only finds these views once setContentLayout has set activity_launch. The
        // activity itself is registered as the listener for all three, and onNoDoubleClick
        // switches on their ids.
        loginButton = (TextView) findViewById(R.id.main_login_btn);
        registerButton = (TextView) findViewById(R.id.main_register_btn);
        buyLayout = (LinearLayout) findViewById(R.id.welcome_buy_iFertracker_ll);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

        // getExtras() returns null when the activity was started without extras, so neither dialog
        // is shown in that case.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean isTokenError = extras.getBoolean("TOKEN_ERROR", false);
            if (isTokenError) {
                // The confirm callback adds no action of its own, so this dialog only informs the
                // user.
                dialog2 = new ConfirmDialog(this, getResources().getString(R.string.notice_error_account_title), getResources().getString(R.string.notice_error_account_logout), getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
                dialog2.show();
            }
            // This flag is checked independently of TOKEN_ERROR, so an intent carrying both flags
            // creates and shows both dialogs one after the other.
            boolean isError = extras.getBoolean("UNIX_TIME_ERROR", false);
            if (isError) {
                dialog2 = new ConfirmDialog(this, getResources().getString(R.string.hint_title_error), getResources().getString(R.string.hint_time_error), getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
                dialog2.show();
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
            // The registration screen depends on region: phone sign-up when RegionUtils reports
            // Chinese, email sign-up otherwise.
            case R.id.main_register_btn:

                //是否是中文
                if (RegionUtils.isChinese(this)) {

                    //跳往手机注册页面
                    ActivityNavigator.skip(this, PhoneRegisterActivity.class);
                } else {
                    //跳往邮箱注册页面
                    ActivityNavigator.skip(this, EmailRegisterActivity.class);
                }
                break;
            case R.id.welcome_buy_iFertracker_ll:
                LogTag.debug("button_onclick-->>用户点击了邮箱注册");
                Intent intent = new Intent();
                // A plain VIEW intent lets the system choose an installed app that can display the
                // URI.
                intent.setAction("android.intent.action.VIEW");
                // The link uses AppUtils.isChinese(), a different check from the
                // RegionUtils.isChinese(this) used for registration. It picks the shop URL when
                // that check is true and the help page URL otherwise.
                Uri content_url = AppUtils.isChinese() ? Uri.parse(ApiConfig.SHOP_GOODS_20_URL) : Uri.parse(ApiConfig.HELP_PAGE_320_URL);
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a showing dialog from staying attached to the window of the
        // destroyed activity. Clearing the field drops the reference to it.
        if (dialog2 != null) {
            dialog2.cancel();
            dialog2 = null;
        }
    }

}
