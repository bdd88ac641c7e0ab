/*
 * Runs the phone branch of password recovery. The user enters a number and an SMS code, and the
 * activity passes them to SmsCodePresenter, which answers through the ForgetPasswordView
 * callbacks. Text watchers on both fields keep the send-code and next buttons enabled or greyed.
 * The presenter's countdown callbacks flip canSendCode, so the send button stays disabled until
 * the timer ends. A verified code hands the presenter's bundle on to ResetPasswordActivity, and
 * failures turn server error codes into message dialogs. The presenter is created in
 * dealLogicAfterInitView and its timer is released in onDestroy.
 */
package com.wellatec.lemon.ui.get_back_password;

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

import com.meldarix.dialoglibrary.widget.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.constant.web.UrlConstants;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.util.ToastUtils;
import com.wellatec.lemon.util.ValidateUtils;

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher,ForgetPasswordView {

    private ImageView backButton;

    private TextView findByEmailView;

    private TextView nextButton;

    private TextView countryCodeView,sendCodeButton;

    private EditText phoneEditText,codeEditText;

    private String phoneNumber;

    private String verifyCode;

    /**
     * Cleared on each countdown tick and set again when the countdown ends. PhoneWatcher checks
     * it, so typing a valid number cannot re-enable the send button mid-countdown.
     */
    private boolean canSendCode = true;

    /**
     * Created in dealLogicAfterInitView; click handling and onDestroy both use it, so they rely on
     * that step having run first.
     */
    SmsCodePresenter smsPresenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_miss_password_phone);
        setupUI(this, findViewById(R.id.miss_password_phone_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {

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
        // The phone field gets its own watcher because it also drives the send-code button. The
        // code field uses the activity itself, which only refreshes the next button.
        phoneEditText.addTextChangedListener(new PhoneWatcher());
        codeEditText.addTextChangedListener(this);

    }

    /**
     * 手机号码编辑框监视器
     */
    private class PhoneWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing happens unless the field is non-empty and the country code text is exactly
            // "+86"; otherwise both buttons keep their previous state. Example: a valid number
            // typed during a countdown finds canSendCode false, so the else branch keeps the send
            // button disabled.
            if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim()) &&  "+86".equals(countryCodeView.getText().toString())){
                if (ValidateUtils.isMobilePhone(phoneEditText.getText().toString().trim()) && canSendCode){
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
                    updateNextButton();
                }else {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
                    updateNextButton();
                }
            }


        }
    }

    @Override
    public void dealLogicAfterInitView() {
        smsPresenter = new SmsCodePresenter(this,this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Field values are read on every click before the switch, so phoneNumber and verifyCode
        // hold what was on screen at the last handled click.
        phoneNumber = phoneEditText.getText().toString().trim();
        String countryCode = countryCodeView.getText().toString().trim();
        verifyCode = codeEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.miss_password_phone_send_code_btn:
                smsPresenter.getSendCode(countryCode,phoneNumber);
                break;
            case R.id.miss_password_phone_next_btn:
                // The literal "password" is passed as the second argument, alongside the number,
                // code and country code.
                smsPresenter.verifySmsCode(phoneNumber,"password",verifyCode,countryCode);
                break;
            case R.id.find_by_email_tv:
                // The recovery page opens in whatever app handles ACTION_VIEW for the URL.
                // LanguageUtils.isChinese() chooses between the Chinese and English address.
                Uri uri = Uri.parse(LanguageUtils.isChinese()?UrlConstants.FIND_BY_EMAIL_URL_CN:UrlConstants.FIND_BY_EMAIL_URL_EN);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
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
        updateNextButton();
    }

    @Override
    public void showToast(String tips) {
        ToastUtils.showToast(tips);
    }

    @Override
    public void showLoading() {
        showDialog(getResources().getString(R.string.hint_waiting));
    }

    @Override
    public void hideLoading() {
        closeDialog();
    }

    @Override
    public void jumpNext() {

    }

    @Override
    public void jumpNext(Bundle bundle) {
        // ResetPasswordActivity reads countryCode, mobile and code from its intent extras when it
        // confirms the new password.
        ActivityNavigator.skip(this, ResetPasswordActivity.class,bundle);
    }

    @Override
    public void countDownTimerOnFinish() {
        canSendCode = true;
        sendCodeButton.setText(getResources().getString(R.string.code_send));
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    @Override
    public void countDownTimerOnTick(long millisUntilFinished) {
        canSendCode = false;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        // millisUntilFinished is converted to whole seconds for the code_waiting format string.
        sendCodeButton.setText(getString(R.string.code_waiting,millisUntilFinished / 1000));
    }

    @Override
    public void showFinishLoading(int httpCode, boolean success) {
        new MessageDialog(this, getResources().getString(R.string.code_sent), true, null).show();
    }

    @Override
    public void requestFailedTips(int errorCode) {
        // Codes 20057 and 20005 share the wrong-code message, and 1003 gets the network hint. Any
        // code not listed here shows no dialog.
        switch (errorCode){
            case 20057:
            case 20005:
                new MessageDialog(this, getResources().getString(R.string.code_wrong), false, null).show();
                break;
            case 20052:
                new MessageDialog(this, getResources().getString(R.string.login_hint_noAccount), false, null).show();
                break;
            case 20059:
                new MessageDialog(this, getResources().getString(R.string.code_frequent), false, null).show();
                break;
            case 20058:
                new MessageDialog(this, getResources().getString(R.string.code_failedSent), false, null).show();
                break;
            case 1003:
                new MessageDialog(this, getResources().getString(R.string.hint_network), false, null).show();
                break;
        }
    }

    /**
     * 改变下一步按钮的状态
     */
    private void updateNextButton() {
        // Next is enabled only when both fields are non-empty and pass ValidateUtils: the phone
        // through isMobilePhone and the code through isCodeVerify. Example: a valid number with an
        // empty code field leaves it disabled.
        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim()) || TextUtils.isEmpty(codeEditText.getText().toString().trim()) || !ValidateUtils.isMobilePhone(phoneEditText.getText().toString().trim()) || !ValidateUtils.isCodeVerify(codeEditText.getText().toString().trim())) {
            nextButton.setEnabled(false);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));

        }else {
            nextButton.setEnabled(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's countdown timer together with the activity.
        smsPresenter.destroyTimer();
    }
}
