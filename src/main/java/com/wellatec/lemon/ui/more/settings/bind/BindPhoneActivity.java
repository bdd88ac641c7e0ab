/*
 * Screen for binding a phone number that is confirmed by a verification code. Text watchers on the
 * phone and code fields keep the confirm button enabled only while the presenter accepts both
 * values, and let the presenter decide the send-code button's state. Clicks forward the trimmed
 * phone, country code and code to BindPhonePresenter. The presenter calls back through
 * BindPhoneView to run a send-code countdown, show loading and result dialogs, and report errors.
 * canSendCode is set by the countdown callbacks and is passed to the presenter on each phone edit.
 */
package com.wellatec.lemon.ui.more.settings.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.data.UserSettings;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.widget.ClearEditText;

/**
 * 绑定手机界面
 */

public class BindPhoneActivity extends BaseActivity implements BindPhoneView {

    /**
     * Milliseconds per countdown second; tick values are divided by it to show whole seconds left.
     */
    private static final int COUNTDOWN_INTERVAL = 1000;

    private ImageView backIv;//顶部返回按钮
    private TextView countryCodeTv;//国家、地区code
    private ClearEditText phoneEt;//手机号输入框
    private TextView sendCodeBtn;//发送验证码按扭
    private ClearEditText codeEt;//验证码输入框
    private TextView confirmBtn;

    private BindPhonePresenter presenter;
    /**
     * Starts true so the first code can be requested. It becomes false on each countdown tick and
     * true again when the countdown finishes.
     */
    private boolean canSendCode = true;
    /**
     * Phone number as read at the most recent click; bindSuccess stores this value as the user's
     * number.
     */
    private String phone;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_phone);
        setupUI(this, findViewById(R.id.bind_phone_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.bind_phone_back_iv);
        confirmBtn = (TextView) findViewById(R.id.bind_phone_confirm_btn);
        phoneEt = (ClearEditText) findViewById(R.id.bind_phone_et);
        countryCodeTv = (TextView) findViewById(R.id.bind_phone_country_code_tv);
        sendCodeBtn = (TextView) findViewById(R.id.bind_phone_send_code_btn);
        codeEt = (ClearEditText) findViewById(R.id.bind_phone_code_et);
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new BindPhonePresenter(this, this);
        backIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        phoneEt.addTextChangedListener(new PhoneTextWatcher());
        sendCodeBtn.setOnClickListener(this);
        codeEt.addTextChangedListener(new CodeTextWatcher());

        // Both buttons start disabled; the text watchers enable them once the fields hold
        // acceptable input.
        confirmBtn.setEnabled(false);
        sendCodeBtn.setEnabled(false);
    }

    @Override
    public void onNoDoubleClick(View view) {
        // All three fields are read on every click, including the back button, so phone always
        // holds the value from the latest click.
        phone = phoneEt.getText().toString().trim();
        String countryCode = countryCodeTv.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.bind_phone_back_iv:
                finish();
                break;
            case R.id.bind_phone_send_code_btn:
                //发送验证码
                presenter.processOnclickSendCode(phone, countryCode);
                break;
            case R.id.bind_phone_confirm_btn:
                //提交按钮
                presenter.processOnclickConfirm(phone, countryCode, code);
                break;
        }
    }

    @Override
    public void countDownTimerOnFinish() {
        canSendCode = true;
        sendCodeBtn.setText(getResources().getString(R.string.code_send));
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    @Override
    public void countDownTimerOnTick(long millisUntilFinished) {
        canSendCode = false;
        sendCodeBtn.setEnabled(false);
        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        // Integer division truncates: 59400 ms left shows 59, and 999 ms left shows 0.
        sendCodeBtn.setText(getString(R.string.code_waiting, millisUntilFinished / COUNTDOWN_INTERVAL));
    }

    @Override
    public void setSendCodeButtonEnable() {
        sendCodeBtn.setText(getResources().getString(R.string.code_send));
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    @Override
    public void setSendCodeButtonDisable() {
        sendCodeBtn.setEnabled(false);
        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
    }

    @Override
    public void bindSuccess() {
        new MessageDialog(this, getResources().getString(R.string.binding_status_success), true,
                new BindSuccessListener(this)).show();
        // Saves the phone captured at the last click, not the field's current text.
        UserSettings.getInstance().setTel(phone);
    }

    @Override
    public void showLoadingDialog() {
        showDialog(getResources().getString(R.string.hint_waiting));
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    @Override
    public void showSuccessDialog() {
        new MessageDialog(this, getResources().getString(R.string.code_sent), true, null).show();
    }

    @Override
    public void sendFailedTips(int requestType, int errorCode) {
        switch (errorCode) {
            case 1003:
                new MessageDialog(this, getResources().getString(R.string.hint_network), false, null).show();
                break;
            case 20050:
                new MessageDialog(this, getResources().getString(R.string.phone_wrongNumber), false, null).show();
                break;
            case 20051:
                new MessageDialog(this, getResources().getString(R.string.phone_exist), false, null).show();
                break;
            case 20052:
                new MessageDialog(this, getResources().getString(R.string.phone_notExist), false, null).show();
                break;
            case 20057:
                new MessageDialog(this, getResources().getString(R.string.code_wrong), false, null).show();
                break;
            case 20058:
                new MessageDialog(this, getResources().getString(R.string.code_failedSent), false, null).show();
                break;
            case 20059:
                new MessageDialog(this, getResources().getString(R.string.code_frequent), false, null).show();
                break;
            default:
                if (requestType == 1) {
                    new MessageDialog(this, getResources().getString(R.string.code_failedSent), false, null).show();
                } else {
                    new MessageDialog(this, getResources().getString(R.string.hint_defaultError), false, null).show();
                }
                break;
        }
    }

    private void updateConfirmButton(String phoneNum, String countryCode, String code) {
        // Emptiness is tested first, so the presenter's checkCode and checkPhone run only when
        // both values are non-empty. The button is enabled only if all four tests pass.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phoneNum) || !presenter.checkCode(code)
                || !presenter.checkPhone(phoneNum, countryCode)) {
            confirmBtn.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setBackgroundResource(R.drawable.shape_red_100_btn);
            confirmBtn.setEnabled(true);
        }
    }

    /**
     * Watches the phone field. It rechecks the confirm button and lets the presenter update the
     * send-code button, passing canSendCode along.
     */
    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = phoneEt.getText().toString().trim();
            String countryCode = countryCodeTv.getText().toString().trim();
            String code = codeEt.getText().toString().trim();
            updateConfirmButton(phoneNum, countryCode, code);
            presenter.phoneTextChanged(phoneNum, countryCode, canSendCode);
        }
    }

    /**
     * Watches the code field. The code does not affect sending, so only the confirm button is
     * rechecked.
     */
    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = phoneEt.getText().toString().trim();
            String countryCode = countryCodeTv.getText().toString().trim();
            String code = codeEt.getText().toString().trim();
            updateConfirmButton(phoneNum, countryCode, code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to destroy its countdown timer along with the screen.
        presenter.destroyTimer();
    }

    @Override
    public void showNetErrorDialog() {
        new MessageDialog(this, getResources().getString(R.string.hint_network), false, null).show();
    }
}
