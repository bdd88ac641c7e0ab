/*
 * Screen for binding a phone number with a verification code: the user enters a number, requests a
 * code, enters it and confirms. Views are found by id, and each decision goes to
 * BindPhonePresenter, which calls back through BindView to show dialogs, drive the resend
 * countdown and report the bind. canSendCode, set by the countdown callbacks, is passed into
 * presenter.phoneTextChanged so the presenter knows whether a countdown is running. The phone
 * value captured on each click is what bindSuccess saves.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.widget.ClearEditText;

/**
 * 描述: 绑定手机号界面
 */

public class BindPhoneActivity extends BaseActivity2 implements BindView {

    // 返回
    private ImageView backButton;
    // 手机号码
    private ClearEditText phoneEdit;
    // 国家码
    private TextView countryCodeView;
    // 发送验证码按钮
    private TextView sendCodeButton;
    // 验证码
    private ClearEditText codeEdit;
    // 对话框
    private FinishDialog successDialog;
    private FinishDialog codeSentDialog;
    private FinishDialog errorDialog;
    private FinishDialog networkErrorDialog;
    // 确认按钮
    private TextView confirmButton;
    // 绑定手机号的控制层
    private BindPhonePresenter presenter;
    /**
     * This is refreshed on every click, so bindSuccess stores the number shown when confirm was
     * pressed, not any later text.
     */
    private String phone;

    // 重发定时器间隔
    private static final int TIMER_INTERVAL = 1000;
    // 是否可以发送验证码
    private boolean canSendCode = true;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_phone);
        // setupUI needs the container from the inflated layout, so this must follow
        // setContentView.
        setupUI(this, findViewById(R.id.bind_phone_container_layout));
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.bind_phone_back_iv);
        confirmButton = (TextView) findViewById(R.id.bind_phone_confirm_btn);
        phoneEdit = (ClearEditText) findViewById(R.id.bind_phone_et);
        countryCodeView = (TextView) findViewById(R.id.bind_phone_country_code_tv);
        sendCodeButton = (TextView) findViewById(R.id.bind_phone_send_code_btn);
        codeEdit = (ClearEditText) findViewById(R.id.bind_phone_code_et);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void dealLogicAfterInitView() {
        // Listeners are attached only after the presenter exists, because the watchers and the
        // click handler call into it. Both buttons start disabled until input makes them valid.
        presenter = new BindPhonePresenter(this, this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher());
        sendCodeButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(new CodeTextWatcher());

        confirmButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // All three inputs are read on every click, including back, so phone is refreshed even
        // when nothing is sent.
        phone = phoneEdit.getText().toString().trim();
        String countryCode = countryCodeView.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bind_phone_back_iv:
                finish();
                break;
            case R.id.bind_phone_send_code_btn:
                // 发送验证码
                presenter.processOnclickSendCode(phone, countryCode);
                break;
            case R.id.bind_phone_confirm_btn:
                // 发送确认
                presenter.processOnclickConfirm(phone, countryCode, code);
                break;
            default:
                break;
        }
    }

    /**
     * 计时结束
     */
    @Override
    public void countDownTimerOnFinish() {
        // 表示可以发送验证码
        canSendCode = true;
        // This is the same button reset as setSendCodeButtonEnable, plus clearing the countdown
        // state through canSendCode.
        sendCodeButton.setText(getResources().getString(R.string.code_send));
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    /**
     * 计时
     *
     * @param millisUntilFinished 时间
     */
    @Override
    public void countDownTimerOnTick(long millisUntilFinished) {
        // 发送之后（计时开始）就是表示不可以发送验证码
        canSendCode = false;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        // TIMER_INTERVAL turns milliseconds into whole seconds by integer division, so 45999 ms
        // shows 45 and 999 ms shows 0.
        sendCodeButton.setText(getString(R.string.code_waiting, millisUntilFinished / TIMER_INTERVAL));

    }

    /**
     * 恢复发送按钮 重发按钮处于可点击状态
     */
    @Override
    public void setSendCodeButtonEnable() {
        // Unlike countDownTimerOnFinish, this leaves canSendCode as it is.
        sendCodeButton.setText(getResources().getString(R.string.code_send));
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    /**
     * 重置发送按钮，并处于不可点击状态
     */
    @Override
    public void setSendCodeButtonDisable() {
        // Only the enabled state and background change; the text, possibly a countdown, is kept.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
    }

    /**
     * 绑定成功
     */
    @Override
    public void bindSuccess() {
        // The listener closes this activity through finishAct.
        successDialog = new FinishDialog(this, getResources().getString(R.string.binding_status_success), true, new FinishDialog.FinishActionListener() {
            @Override
            public void finishAct() {
                BindPhoneActivity.this.finish();
            }
        });
        successDialog.show();

        // The number is saved right after the dialog is shown, not when the user dismisses it.
        AppPrefHelper.getInstance().setTel(phone);
    }

    @Override
    public void showLoadingDialog() {
        // The presenter's loading requests are routed to the base activity's showDialog with the
        // waiting text.
        showDialog(getResources().getString(R.string.hint_waiting),false);
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    /**
     * 显示成功发送验证码dialog
     */
    @Override
    public void showSuccessDialog() {
        codeSentDialog = new FinishDialog(this, getResources().getString(R.string.code_sent), true, null);
        codeSentDialog.show();
    }

    /**
     * 执行失败的逻辑
     *
     * @param type      类型
     * @param errorCode 错误码
     */
    @Override
    public void sendFailedTips(int type, int errorCode) {
        // The error code decides first, and type matters only for unlisted codes. Type 1 with code
        // 999 shows code_failedSent and any other type shows hint_defaultError, while code 20059
        // shows code_frequent whatever the type.
        switch (errorCode) {
            // 网络错误
            case 1003:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false, null);
                break;
            // 手机号错误
            case 20050:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.phone_wrongNumber), false, null);
                break;
            // 手机号已存在
            case 20051:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.phone_exist), false, null);
                break;
            // 手机号不存在
            case 20052:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.phone_notExist), false, null);
                break;
            // 激活码错误
            case 20057:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.code_wrong), false, null);
                break;
            // 激活码发送失败
            case 20058:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.code_failedSent), false, null);
                break;
            // 激活码发送过于频繁
            case 20059:
                errorDialog = new FinishDialog(this, getResources().getString(R.string.code_frequent), false, null);
                break;
            default:
                // 激活码发送失败
                if (type == 1) {
                    errorDialog = new FinishDialog(this, getResources().getString(R.string.code_failedSent), false, null);
                } else {
                    // 默认错误
                    errorDialog = new FinishDialog(this, getResources().getString(R.string.hint_defaultError), false, null);
                }
                break;
        }

        // Every branch assigns errorDialog, so show is never called on null here.
        errorDialog.show();
    }

    @Override
    public void showNetErrorDialog() {
        // The text matches error code 1003, but the dialog is kept in its own field so onDestroy
        // cancels it separately.
        networkErrorDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false,null);
        networkErrorDialog.show();
    }

    // 手机号码文本监听器
    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All three fields are reread instead of using s, because the confirm state depends on
            // phone, country code and code together.
            String phoneStr = phoneEdit.getText().toString().trim();
            String countryCodeStr = countryCodeView.getText().toString().trim();
            String codeStr = codeEdit.getText().toString().trim();
            // 更新用户的输入状态
            updateConfirmButton(phoneStr, countryCodeStr, codeStr);
            // 执行真正的逻辑
            presenter.phoneTextChanged(phoneStr, countryCodeStr, canSendCode);
        }
    }

    // 验证码文本监听器
    private class CodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Code edits do not affect whether a code may be sent, so only the confirm button is
            // refreshed and the presenter is not told.
            String phoneStr = phoneEdit.getText().toString().trim();
            String countryCodeStr = countryCodeView.getText().toString().trim();
            String codeStr = codeEdit.getText().toString().trim();
            // 更新用户的输入状态
            updateConfirmButton(phoneStr, countryCodeStr, codeStr);
        }
    }

    /**
     * 根据用户的输入，更新确认按钮状态
     *
     * @param currentPhone 当前填写的手机号
     * @param countryCode  国家码
     * @param code         当前填写的验证码
     */
    private void updateConfirmButton(String currentPhone, String countryCode, String code) {
        // Confirm is enabled only when the code and phone are non-empty and both pass the
        // presenter's checks. The emptiness tests come first, so with either field empty neither
        // check is called. The country code is not tested for emptiness here; it only feeds
        // checkPhone.
        if (TextUtils.isEmpty(code)
                ||TextUtils.isEmpty(currentPhone)
                ||!presenter.checkCode(code)
                ||!presenter.checkPhone(currentPhone, countryCode)) {
            confirmButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setBackgroundResource(R.drawable.shape_red_100_btn);
            confirmButton.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        // The presenter's timer drives countDownTimerOnTick and countDownTimerOnFinish, which
        // update sendCodeButton, so the timer is stopped here along with the dialogs.
        super.onDestroy();
        // 移除计时
        presenter.destroyTimer();

        // 回收资源
        if (successDialog != null) {
            // Each dialog is cancelled and its reference dropped so that none outlives the
            // activity's window.
            successDialog.cancel();
            successDialog = null;
        }
        if (codeSentDialog != null) {
            codeSentDialog.cancel();
            codeSentDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.cancel();
            errorDialog = null;
        }
        if (networkErrorDialog != null) {
            networkErrorDialog.cancel();
            networkErrorDialog = null;
        }
    }
}
