/*
 * Phone-based password recovery screen, where the user types a phone number and an SMS code.
 * Button presses go to PhonePasswordPresenter, which reports back through PhonePasswordView to
 * show loading, run the resend countdown, show error dialogs or open ResetPasswordActivity with
 * the verified details. The field canSendCode is shared state: the countdown callbacks set it, and
 * PhoneNumberWatcher reads it so typing during the countdown cannot re-enable the send button. The
 * presenter is created in dealLogicAfterInitView, and both the click handler and onDestroy use it
 * without a null check.
 */
package com.wellatec.ifertracker.ui.get_back_password;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * 描述：     找回密码之输入手机号码验证页面界面
 */
public class ForgetPasswordActivity extends BaseActivity2 implements TextWatcher, PhonePasswordView {


    /**
     * 返回按钮
     */

    private ImageView backButton;

    /**
     * 邮箱找回密码
     */
    private TextView findByEmailView;

    /**
     * 下一步按钮
     */

    private TextView nextButton;

    /**
     * 手机号码编辑框
     */

    private EditText phoneEditText;

    /**
     * 国家地区代码
     */

    private TextView countryCodeView;

    /**
     * 发送验证码按钮
     */

    private TextView sendCodeButton;

    /**
     * 验证码编辑框
     */
    private EditText codeEditText;

    /**
     * 是否可以发送验证码
     */

    private boolean canSendCode = true;


    /**
     * 发送验证码的对话框
     */

    private FinishDialog sendCodeDialog;

    /**
     * 提示的对话框
     */

    private FinishDialog tipDialog;

    /**
     * 业务逻辑实现类
     */

    PhonePasswordPresenter presenter;


    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_miss_password_phone);
        // 点击屏幕，输入框失去焦点，隐藏键盘
        setupUI(ForgetPasswordActivity.this, findViewById(R.id.miss_password_phone_container_layout));
    }

    @Override
    public void initView() {

        backButton = (ImageView) findViewById(R.id.back_iv);
        findByEmailView = (TextView) findViewById(R.id.find_by_email_tv);
        nextButton = (TextView) findViewById(R.id.miss_password_phone_next_btn);
        nextButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.miss_password_phone_phone_et);
        countryCodeView = (TextView) findViewById(R.id.miss_password_phone_country_code_tv);
        sendCodeButton = (TextView) findViewById(R.id.miss_password_phone_send_code_btn);
        sendCodeButton.setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.miss_password_phone_code_et);
        backButton.setOnClickListener(this);
        findByEmailView.setOnClickListener(this);
        // The phone field gets its own watcher, which gates both the send and next buttons. The
        // code field uses the activity's afterTextChanged, which only re-evaluates the next
        // button.
        phoneEditText.addTextChangedListener(new PhoneNumberWatcher());
        codeEditText.addTextChangedListener(this);
    }

    /**
     * The presenter keeps this activity as both its Context and its view callback, so every
     * presenter result lands in the overrides below.
     */
    @Override
    public void dealLogicAfterInitView() {
        // 获取业务逻辑对象
        presenter = new PhonePasswordPresenter(ForgetPasswordActivity.this, this);
    }

    @Override
    public void onNoDoubleClick(View v) {

        // All three inputs are read and trimmed on every click, even for back, so surrounding
        // spaces never reach the requests.
        String phone = phoneEditText.getText().toString().trim();
        String countryCode = countryCodeView.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        switch (v.getId()) {

            case R.id.back_iv:
                finish();
                break;
            case R.id.find_by_email_tv: // 邮箱找回密码
                // A Chinese locale gets FIND_PASSWORD_URL, any other gets the English URL. Opening
                // it with ACTION_VIEW hands email recovery to an external browser rather than to
                // MissPassWordEmailActivity.
                String findPasswordUrl= AppUtils.isChinese()? ApiConfig.FIND_PASSWORD_URL :ApiConfig.FIND_PASSWORD_URL_EN ;
                Uri webPath = Uri.parse(findPasswordUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, webPath));
                break;
            case R.id.miss_password_phone_send_code_btn:
                // Argument order is country code, then phone. On success the presenter shows the
                // code-sent dialog and starts the 60 s countdown that drives countDownTimerOnTick
                // and countDownTimerOnFinish.
                presenter.getSendCode(countryCode, phone);
                break;
            case R.id.miss_password_phone_next_btn:
                // 校验短信验证码
                presenter.verifySmsCode(phone,"password",code,countryCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButtonState();
    }

    @Override
    public void showLoading() {
        showDialog(getResources().getString(R.string.hint_waiting), false);
    }

    @Override
    public void hideLoading() {
        closeDialog();
    }

    @Override
    public void jumpNext(Bundle bundle) {
        // The bundle carries "mobile", "code" and "countryCode", which ResetPasswordActivity reads
        // back when its confirm button is pressed.
        ActivityNavigator.skip(ForgetPasswordActivity.this,ResetPasswordActivity.class,bundle);
    }
    @Override
    public void jumpNext() {

    }

    @Override
    public void countDownTimerOnFinish() {
        // Restores the send button directly. The phone number is only checked again on the next
        // edit in the phone field.
        canSendCode = true;
        sendCodeButton.setText(getResources().getString(R.string.code_send));
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    @Override
    public void countDownTimerOnTick(long secondsToFinish) {
        // secondsToFinish is already whole seconds; for example, 45 999 ms left arrives as 45
        // because the presenter divides by 1000.
        canSendCode = false;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        sendCodeButton.setText(getString(R.string.code_waiting, secondsToFinish));
    }

    @Override
    public void showFinishLoading(int userID, boolean isWrong) {
        // Both arguments are ignored; the dialog always shows the code-sent text. Each call
        // replaces the field, so onDestroy cancels only the latest dialog.
        sendCodeDialog = new FinishDialog(this,getResources().getString(R.string.code_sent), true, null);
        sendCodeDialog.show();
    }

    /**
     * 请求出错，提示用户相关文案
     * @param errCode 错误码
     */

    @Override
    public void requestFailedTips(int errCode) {
        // Codes 20005 and 20057 share the code_wrong message. tipDialog stays null until a listed
        // code arrives, so an unlisted code on the first failure shows nothing.
        switch (errCode) {
            case 1003: // 网络连接失败
                tipDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false, null);
                break;
            case 20005: // 验证码错误
                tipDialog = new FinishDialog(this, getResources().getString(R.string.code_wrong), false, null);
                break;
            case 20052: // 手机号码未注册
                tipDialog = new FinishDialog(this, getResources().getString(R.string.login_hint_noAccount), false, null);
                break;
            case 20057: // 验证码无效
                tipDialog = new FinishDialog(this, getResources().getString(R.string.code_wrong), false, null);
                break;
            case 20058: // 验证码发送失败
                tipDialog = new FinishDialog(this, getResources().getString(R.string.code_failedSent), false, null);
                break;
            case 20059: // 发送太频繁
                tipDialog = new FinishDialog(this, getResources().getString(R.string.code_frequent), false, null);
                break;
        }

        if (tipDialog != null) {
            tipDialog.show();
        }

    }

    /**
     * 手机号码变化回调
     */

    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // 如果手机号码为空，则发送验证码的按钮不可点击
            if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
                updateNextButtonState();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // 当手机号码不为空的时候，查看手机号码是否为合法的手机号码，如果合法，则发送验证码的按钮可以点击

            if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim()) && "+86".equals(countryCodeView.getText().toString())) {
                // canSendCode is false during the countdown, so a valid number typed mid-countdown
                // still keeps the button disabled.
                if (ValidationUtils.isMobilePhone(phoneEditText.getText().toString().trim()) && canSendCode) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
                    updateNextButtonState();
                } else {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
                    updateNextButtonState();
                }
            }
        }
    }


    /**
     * 根据手机号码和验证码更新下一步按钮的状态
     */

    private void updateNextButtonState() {

        // Next needs a non-empty phone that passes isMobilePhone and a non-empty code that passes
        // isCodeVerify. The country code is not part of this check.
        if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim()) && !TextUtils.isEmpty(codeEditText.getText().toString().trim()) &&
                ValidationUtils.isMobilePhone(phoneEditText.getText().toString().trim()) && ValidationUtils.isCodeVerify(codeEditText.getText().toString().trim())) {
            nextButton.setEnabled(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops its ticks from touching this activity's views after
        // destruction. Both dialogs are then cancelled and cleared.
        presenter.destroyTimer();
        if (sendCodeDialog != null) {
            sendCodeDialog.cancel();
            sendCodeDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
