/*
 * Settings screen for phone and e-mail binding, e-mail activation, password, about, chart midline
 * and the three measurement units. Views are bound by ButterKnife in setContentLayout, and click
 * listeners and the SettingPresenter are set up in initView. The unit selectors are filled and
 * wired in dealLogicAfterInitView, and their listeners call the presenter created in initView. The
 * account rows are re-read from AppPrefHelper on each resume. The presenter reports back through
 * the SettingView methods, which show result dialogs, a sending progress dialog or an activation
 * choice dialog, or restart at LaunchActivity.
 */
package com.wellatec.ifertracker.ui.more.settings;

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

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.settings.bind.BindEmailActivity;
import com.wellatec.ifertracker.ui.more.settings.bind.BindPhoneActivity;
import com.wellatec.ifertracker.ui.more.settings.passwd.ModifyPasswordActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

public class SettingActivity extends BaseActivity2 implements SettingView {

    private static final String TAG = "SettingActivity";

    /**
     * Fields stay package-private because SettingActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.setting_back_iv)
    ImageView back;
    @Bind(R.id.setting_exit_btn)
    Button    exit;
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
    @Bind(R.id.setting_midline_Rl)
    RelativeLayout midLineRl;
    @Bind(R.id.setting_weight_unit)
    UnitSelectView weightUnitView;
    @Bind(R.id.setting_height_unit)
    UnitSelectView heightUnitView;

    private FinishDialog retryDialog;//发送太频繁弹出对话框
    private FinishDialog successDialog;//发送成功弹出对话框
    private FinishDialog failedDialog;//发送失败弹出对话框

    private ConfirmCancelDialog selectDialog;//选择激活和重新激活对话框

    /**
     * Created in initView; the unit listeners, the click handler and the activation dialog all
     * call it.
     */
    private SettingPresenter presenter;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
        // Binding must come before updateEmailLayout, which reads emailActivateContainer.
        ButterKnife.bind(this);
        updateEmailLayout();
    }

    /**
     * update the email layout
     */
    private void updateEmailLayout() {
        String account = AppPrefHelper.getInstance()
                .getEmail();
        int emailValidateValue = AppPrefHelper.getInstance()
                .getEmailActive();
        Log.d(TAG, "initActiveEmailLayout: 获取的邮箱号: " + account + " 激活状态: " + emailValidateValue);
        // The activation row shows only when an e-mail is stored and its active flag equals 2;
        // every other case, including no e-mail, hides it.
        if (TextUtils.isEmpty(account)) {
            emailActivateContainer.setVisibility(View.GONE);
        } else {
            if (emailValidateValue == 2) {
                emailActivateContainer.setVisibility(View.VISIBLE);
            } else {
                emailActivateContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置单位的显示
     */
    private void bindUnitViews() {
        // Each view is set from the saved unit before its listener is attached, so the check
        // change raised by setButtonState reaches no listener and nothing is saved again.
        boolean heightUnit = UnitPreferences.getHeightUnit();
        heightUnitView.setButtonState(heightUnit);

        boolean weightUnit = UnitPreferences.getWeightUnit();
        weightUnitView.setButtonState(weightUnit);

        // Must come before setButtonState, because it flips both the initial button and the
        // boolean reported on later taps for the temperature row.
        temperatureUnitView.setRightChinese(true);
        boolean temperatureUnit = UnitPreferences.getTemperatureUnit();
        temperatureUnitView.setButtonState(temperatureUnit);

        temperatureUnitView.setCheckChangeListener(new UnitSelectView.OnUnitCheckedListener() {
            @Override
            public void isChecked(int checkId, boolean isChecked) {
                // The second argument tells the presenter which unit changed: 1 for temperature, 3
                // for height, 2 for weight, matching the view each listener is on.
                presenter.postEventAndSave(isChecked, 1);
            }
        });

        heightUnitView.setCheckChangeListener(new UnitSelectView.OnUnitCheckedListener() {
            @Override
            public void isChecked(int checkId, boolean isChecked) {
                presenter.postEventAndSave(isChecked, 3);
            }
        });

        weightUnitView.setCheckChangeListener(new UnitSelectView.OnUnitCheckedListener() {
            @Override
            public void isChecked(int checkId, boolean isChecked) {
                presenter.postEventAndSave(isChecked, 2);
            }
        });
    }

    @Override
    public void initView() {
        // Registers this activity as the listener; the ids are handled in onNoDoubleClick.
        emailActivateContainer.setOnClickListener(this);
        exit.setOnClickListener(this);
        bindContainer.setOnClickListener(this);
        modifyPasswordContainer.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);
        back.setOnClickListener(this);
        midLineRl.setOnClickListener(this);
        emailTv.setOnClickListener(this);
        refreshAccountInfo();
        presenter = new SettingPresenter(this, this);
        // Asks the presenter for the e-mail activation state right after it is constructed.
        presenter.getActiveEmailState();
    }

    private void refreshAccountInfo() {
        String email = AppPrefHelper.getInstance()
                .getEmail();
        String phone = AppPrefHelper.getInstance()
                .getTel();

        boolean isChinese = AppUtils.isChinese();
        // When AppUtils.isChinese() is true the phone row is always shown; otherwise it appears
        // only when a phone number is bound.
        if (isChinese) {
            bindContainer.setVisibility(View.VISIBLE);
        } else {
            bindContainer.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        }
        // Rows are enabled only while nothing is bound; Android delivers no clicks to disabled
        // views, so a bound phone or e-mail does not open the binding screens.
        bindContainer.setEnabled(TextUtils.isEmpty(phone));
        emailTv.setEnabled(TextUtils.isEmpty(email));

        phoneTv.setText(TextUtils.isEmpty(phone) ? getResources().getString(R.string.set_text_noBound) : phone);
        emailTv.setText(TextUtils.isEmpty(email) ? getResources().getString(R.string.set_text_noBound) : email);
        // The arrow shows only while no phone is bound, that is, while the row can be tapped.
        phoneNextIv.setVisibility(TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dealLogicAfterInitView() {
        bindUnitViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a phone or an e-mail bound in BindPhoneActivity or
        // BindEmailActivity shows when the user returns.
        refreshAccountInfo();
        updateEmailLayout();
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Cases are the ids registered in initView; the e-mail activation row asks the presenter
        // for a code instead of opening a screen.
        switch (v.getId()) {
            case R.id.setting_email_activate_layout:
                presenter.clickGetCodeButton();
                break;
            case R.id.setting_exit_btn:
                presenter.logout();
                break;
            case R.id.setting_bind_layout:
                ActivityNavigator.skip(this, BindPhoneActivity.class);
                break;
            case R.id.setting_email_tv:
                ActivityNavigator.skip(this, BindEmailActivity.class);
                break;
            case R.id.setting_modify_password_layout:
                ActivityNavigator.skip(this, ModifyPasswordActivity.class);
                break;
            case R.id.setting_about_layout:
                ActivityNavigator.skip(this, AboutActivity.class);
                break;
            case R.id.setting_back_iv:
                finish();
                break;
            case R.id.setting_midline_Rl:
                ActivityNavigator.skip(this, ChartMidlineActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void jumpNext() {
        // SettingView callback; opens LaunchActivity through ActivityNavigator.skipAndClear
        // instead of skip, which the other navigations use.
        ActivityNavigator.skipAndClear(this, LaunchActivity.class);
    }

    @Override
    public void showRetryToast() {
        // A new dialog is created on each call and replaces the reference held in the field;
        // onDestroy cancels only the one last stored.
        retryDialog = new FinishDialog(this, getResources().getString(R.string.set_hint_send_interval), false, null);
        retryDialog.show();
    }

    @Override
    public void showSendingDialog() {
        // Uses the progress dialog of BaseActivity2; closeSendingDialog closes it.
        showDialog(getResources().getString(R.string.set_hint_sending), false);
    }

    @Override
    public void closeSendingDialog() {
        closeDialog();
    }

    @Override
    public void showSendingSuccess() {
        // The boolean passed here is true, while the retry and failure dialogs pass false.
        successDialog = new FinishDialog(this, getResources().getString(R.string.set_hint_send_success), true, null);
        successDialog.show();
    }

    @Override
    public void showSendingFailed() {
        failedDialog = new FinishDialog(this, getResources().getString(R.string.set_hint_send_fail), false, null);
        failedDialog.show();
    }

    @Override
    public void showSelectDialog() {
        // The body text and two button labels come from resources; the third argument is null.
        selectDialog = new ConfirmCancelDialog(this,
                getResources().getString(R.string.set_alert_activation_body), null,
                getResources().getString(R.string.button_know), getResources().getString(R.string.set_alert_activation_button_retry), new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // Only this callback acts: it asks the presenter to request a new activation code,
                // while onConfirm does nothing itself.
                presenter.regainEmailActiveCode();
            }


        });
        selectDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels each dialog field that is still set and drops the reference, so the dialog last
        // stored in each field is not left open after destruction.
        super.onDestroy();
        if (null != retryDialog) {
            retryDialog.cancel();
            retryDialog = null;
        }
        if (null != successDialog) {
            successDialog.cancel();
            successDialog = null;
        }
        if (null != failedDialog) {
            failedDialog.cancel();
            failedDialog = null;
        }
        if (null != selectDialog) {
            selectDialog.cancel();
            selectDialog = null;
        }
    }
}
