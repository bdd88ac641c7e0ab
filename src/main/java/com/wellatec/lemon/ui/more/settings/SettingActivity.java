/*
 * Settings screen covering the bound phone and email, email activation, navigation to bind-phone,
 * change-password and about screens, logout, and three unit selectors. setContentLayout inflates
 * the layout, binds the fields with ButterKnife and sets the activation row's visibility. initView
 * wires clicks, fills in account info, creates the presenter and asks it for the activation state,
 * and dealLogicAfterInitView then sets up the unit selectors. onResume re-reads the account info,
 * so values stored while another screen was open show on return. The presenter reports back
 * through jumpNext and the sending and retry dialog methods.
 */
package com.wellatec.lemon.ui.more.settings;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.preference.TemperatureSettings;
import com.wellatec.lemon.preference.UserSettings;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.LaunchActivity;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.settings.bind.BindPhoneActivity;
import com.wellatec.lemon.ui.more.settings.passwd.ModifyPasswordActivity;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements SettingView {

    /**
     * ButterKnife assigns these fields from the generated binder, so they cannot be private.
     */
    @Bind(R.id.setting_back_iv)
    ImageView back;

    @Bind(R.id.setting_exit_btn)
    Button exit;

    @Bind(R.id.setting_bind_layout)
    LinearLayout bindContainer;

    @Bind(R.id.setting_modify_password_layout)
    RelativeLayout modifyPasswordContainer;

    @Bind(R.id.setting_about_layout)
    RelativeLayout aboutContainer;

    @Bind(R.id.setting_email_activate_layout)
    LinearLayout emailActivateContainer;

    @Bind(R.id.setting_email_tv)
    TextView emailTv;

    @Bind(R.id.setting_phone_tv)
    TextView phoneTv;

    @Bind(R.id.setting_next_phone_iv)
    ImageView phoneNextIv;

    @Bind(R.id.setting_temperature_unit)
    UnitSelectView temperatureUnitView;

    @Bind(R.id.setting_weight_unit)
    UnitSelectView weightUnitView;

    @Bind(R.id.setting_height_unit)
    UnitSelectView heightUnitView;

    SettingPresenter presenter;

    private static final String TAG = "SettingActivity";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, since the lookups need the inflated layout, and must precede
        // initActiveEmailLayout, which uses emailActivateContainer.
        ButterKnife.bind(this);
        initActiveEmailLayout();
    }

    @Override
    public void dealLogicBeforeInitView() {
        // do nothing
    }

    /**
     * 初始化 激活邮箱 布局状态
     */
    private void initActiveEmailLayout() {
        // The activation row shows only when a stored email exists and its active state is 2. An
        // empty email hides it, and so does any other state value.
        String email = UserSettings.getInstance().getEmail();
        int emailActive = UserSettings.getInstance().getEmailActive();
        Log.d(TAG, "initActiveEmailLayout: 获取的邮箱号: " + email + " 激活状态: " + emailActive);
        if (TextUtils.isEmpty(email)) {
            emailActivateContainer.setVisibility(View.GONE);
        } else {
            // 邮箱绑定 未激活状态
            if (emailActive == 2) {
                emailActivateContainer.setVisibility(View.VISIBLE);
            } else {
                emailActivateContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the stored units and applies them to the three selectors before attaching any
     * listeners. Because each listener is still null, setting the initial state triggers no unit
     * callbacks.
     */
    private void initUnitSelectors() {
        boolean heightUnit = TemperatureSettings.getHeightUnit();
        heightUnitView.setButtonState(heightUnit);
        boolean weightUnit = TemperatureSettings.getWeightUnit();
        weightUnitView.setButtonState(weightUnit);

        // 温度选择器右侧为中文
        temperatureUnitView.setRightChinese(true);
        boolean tempUnit = TemperatureSettings.getTemperatureUnit();
        temperatureUnitView.setButtonState(tempUnit);

        temperatureUnitView.setCheckChangeListener(new TemperatureUnitListener(SettingActivity.this));
        heightUnitView.setCheckChangeListener(new HeightUnitListener(SettingActivity.this));
        weightUnitView.setCheckChangeListener(new WeightUnitListener(SettingActivity.this));
    }

    @Override
    public void initView() {
        bindClickListeners();
        refreshAccountInfo();
        // Created after the click listeners are set; presenter callbacks then report the
        // activation state through this view.
        presenter = new SettingPresenter(this, this);
        presenter.getActiveEmailState();
    }

    /**
     * 绑定点击事件 监听器
     */
    private void bindClickListeners() {
        emailActivateContainer.setOnClickListener(this);
        exit.setOnClickListener(this);
        bindContainer.setOnClickListener(this);
        modifyPasswordContainer.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Reads phone and email from UserSettings, and shows the "not bound" text when either is
     * empty. In Chinese the bind row is always visible; otherwise it is hidden when no phone is
     * bound. The row is clickable and shows its arrow only while no phone is bound. For example, a
     * Chinese user with a bound phone sees the number in a disabled row.
     */
    private void refreshAccountInfo() {
        String email = UserSettings.getInstance().getEmail();
        String phone = UserSettings.getInstance().getTel();
        if (LanguageUtils.isChinese()) {
            bindContainer.setVisibility(View.VISIBLE);
        } else {
            bindContainer.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        }
        bindContainer.setEnabled(TextUtils.isEmpty(phone));
        phoneTv.setText(TextUtils.isEmpty(phone) ? getResources().getString(R.string.set_text_noBound) : phone);
        emailTv.setText(TextUtils.isEmpty(email) ? getResources().getString(R.string.set_text_noBound) : email);
        phoneNextIv.setVisibility(TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Runs after initView, once the bound selector views exist.
        initUnitSelectors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads account info each time the screen returns to the foreground, so a phone bound
        // elsewhere appears without recreating the activity.
        refreshAccountInfo();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back_iv:
                finish();
                break;
            // 激活邮箱 账号
            case R.id.setting_email_activate_layout:
                // The presenter decides whether to send; its outcome arrives through the sending
                // and retry methods below.
                presenter.clickGetCodeButton();
                break;
            // 绑定 账号
            case R.id.setting_bind_layout:
                ActivityNavigator.skip(this, BindPhoneActivity.class);
                break;
            // 修改 密码
            case R.id.setting_modify_password_layout:
                ActivityNavigator.skip(this, ModifyPasswordActivity.class);
                break;
            // 关于
            case R.id.setting_about_layout:
                ActivityNavigator.skip(this, AboutActivity.class);
                break;
            // 确定 退出登录
            case R.id.setting_exit_btn:
                // On success the presenter is expected to call jumpNext, which opens
                // LaunchActivity and clears the back stack.
                presenter.logout();
                break;
        }
    }

    @Override
    public void jumpNext() {
        ActivityNavigator.skipAndClear(SettingActivity.this, LaunchActivity.class);
    }

    @Override
    public void showRetryToast() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.set_hint_send_interval), false, null);
        dialog.show();
    }

    @Override
    public void showSendingDialog() {
        showDialog(getResources().getString(R.string.set_hint_sending));
    }

    @Override
    public void closeSendingDialog() {
        closeDialog();
    }

    @Override
    public void showSendingSuccess() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.set_hint_send_success), true, null);
        dialog.show();
    }

    @Override
    public void showSendingFailed() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.set_hint_send_fail), false, null);
        dialog.show();
    }
}
