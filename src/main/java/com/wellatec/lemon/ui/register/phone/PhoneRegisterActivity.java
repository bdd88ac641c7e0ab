/*
 * Drives the phone-number sign-up screen. It wires the layout's views and keeps the next
 * (register) and send-code buttons enabled only while the typed input passes ValidateUtils checks.
 * Sending codes and registering are handed to PhoneRegisterPresenter, which calls back through the
 * PhoneRegisterView methods to show loading, run the send-code countdown, report request errors by
 * code and move on to the basic info screen. The presenter is created in dealLogicAfterInitView,
 * after initView has wired the listeners, and its timer is released in onDestroy. canSendCode is
 * shared between the countdown callbacks and the phone number watcher.
 */
package com.wellatec.lemon.ui.register.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.common.config.UrlConstants;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.util.ToastUtils;
import com.wellatec.lemon.util.ValidateUtils;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.CommonWebViewActivity;
import com.wellatec.lemon.ui.register.email.EmailRegisterActivity;
import com.wellatec.lemon.ui.register.info.UserBaseInfoActivity;

/**
 * 功能:手机号注册<br>
 */
public class PhoneRegisterActivity extends BaseActivity implements TextWatcher,PhoneRegisterView {
    private static final String logTag = "PhoneRegisterActivity";
    //返回
    private ImageView backButton;
    //输入密码
    private EditText passwordEdit;
    //密码是否可见开关
    private CheckBox passwordSwitch;
    //下一步(注册)
    TextView nextView;
    //邮箱注册
    private Button emailRegisterButton;

    //国家
    private TextView countryView;
    //手机号
    EditText phoneEdit;
    //发送验证码
    private TextView sendCodeView;
    //验证码
    private EditText codeEdit;
    //是否同意服务条款
    private CheckBox agreeCheckBox;
    //服务条款和隐私策略
    private TextView serviceView;
    //邮箱
    private TextView emailView;
    //注册逻辑控制器
    private PhoneRegisterPresenter presenter;
    //同意服务条款切换监听器
    private CompoundButton.OnCheckedChangeListener agreeCheckedListener;

    /**
     * Loads the layout and then passes its root container to setupUI, so a tap on empty space
     * hides the soft keyboard; findViewById only finds the container once the layout is set.
     */
    @Override//设置布局layout
    public void setContentLayout() {
        setContentView(R.layout.activity_register);

        //初始化界面中所有控件的监听器，用于点击屏幕空白处时隐藏输入法键盘
        setupUI(this,findViewById((R.id.register_container_layout)));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * The activity handles clicks on back, the password switch, send code, next, terms and email
     * register. It also watches the text of the password, code and email views, while the phone
     * field gets its own PhoneNumberWatcher. The agree box is ticked here, before
     * dealLogicAfterInitView attaches its change listener, so this default does not go through
     * that listener.
     */
    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.register_back_iv);
        passwordEdit = (EditText) findViewById(R.id.register_password_et);
        passwordEdit.addTextChangedListener(this);
        passwordSwitch = (CheckBox) findViewById(R.id.register_switcher_cb);
        nextView = (TextView) findViewById(R.id.register_next_tv);
        nextView.setOnClickListener(this);
        emailRegisterButton = (Button) findViewById(R.id.register_email_register_btn);

        countryView = (TextView) findViewById(R.id.register_country_tv);
        phoneEdit = (EditText) findViewById(R.id.register_phone_et);
        sendCodeView = (TextView) findViewById(R.id.register_send_code_btn);
        sendCodeView.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.register_code_et);
        codeEdit.addTextChangedListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.register_choose_cb);
        serviceView = (TextView) findViewById(R.id.register_service_content_tv);
        serviceView.setOnClickListener(this);

        emailView = (TextView) findViewById(R.id.register_email);
        emailView.addTextChangedListener(this);

        backButton.setOnClickListener(this);
        passwordSwitch.setOnClickListener(this);
        emailRegisterButton.setOnClickListener(this);

        //输入手机号后,刷新发送验证码按钮状态
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher());

        //默认同意服务条款
        agreeCheckBox.setChecked(true);

    }

    @Override
    public void dealLogicAfterInitView() {
        // The presenter gets this activity both as context and as its PhoneRegisterView.
        presenter = new PhoneRegisterPresenter(this,this);

        // The password field is empty on first display, so the next button starts disabled in the
        // light style until afterTextChanged enables it.
        if(TextUtils.isEmpty(passwordEdit.getText().toString().trim())){
            nextView.setEnabled(false);
            nextView.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }

        agreeCheckedListener =new AgreeCheckedListener(this);
        agreeCheckBox.setOnCheckedChangeListener(agreeCheckedListener);
    }

    /**
     *功能:当输入框变化时,处理确定按钮
     *方法: refreshNextButton <br>
     */
    final void refreshNextButton(){
        // Applies the same rule as afterTextChanged: next is enabled only when phone, code and
        // password are non-empty after trimming, each passes its ValidateUtils check, and the
        // agree box is ticked. PhoneNumberWatcher calls it because the activity's own watcher is
        // not attached to the phone field.
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        //手机号,密码,验证码均不为空
        //手机号和密码符合规范,且已同意服务条款
        if(!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(password)
                && ValidateUtils.isMobilePhone(phone)
                && ValidateUtils.checkPasswordLength(password) && ValidateUtils.isCodeVerify(code)
                && agreeCheckBox.isChecked()) {
            nextView.setEnabled(true);
            nextView.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        }else {
            nextView.setEnabled(false);
            nextView.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        // All four inputs are read and trimmed once, before the switch, so every branch works on
        // the same snapshot; country is the country view's text as shown, such as "+86".
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String country = countryView.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        switch (view.getId()){
            case R.id.register_back_iv:
                finish();
                break;
             case R.id.register_send_code_btn:
                 // A click only arrives while sendCodeView is enabled, and countDownTimerOnTick
                 // disables it during the countdown.
                 presenter.getSendCode(country,phone);
                 break;
            case R.id.register_switcher_cb:
                // The checkbox has already toggled when the click arrives, so checked shows the
                // password as plain text and unchecked masks it again.
                if (passwordSwitch.isChecked()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Puts the cursor back at the end of the password after the transformation change;
                // for a 6-character password it lands at index 6.
                Editable etable = passwordEdit.getText();
                if (etable != null) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
                break;
            //跳转服务条款界面
            case R.id.register_service_content_tv:
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.register_terms_title));
                // The terms URL follows the app language: the Chinese one when
                // LanguageUtils.isChinese() is true, otherwise the English one.
                // CommonWebViewActivity receives it together with the title, under the keys
                // "title" and "url".
                bundle.putString("url", LanguageUtils.isChinese() ? UrlConstants.TERMS_URL_ZH : UrlConstants.TERMS_URL_EN);
                ActivityNavigator.skip(this, CommonWebViewActivity.class, bundle);
                break;
            case R.id.register_next_tv:
                // The enabled button only guarantees the length check, so isPassword is tested
                // here; on failure the wrong-password dialog is shown and the presenter is not
                // called.
                if (ValidateUtils.isPassword(passwordEdit.getText().toString().trim())) {
                    // Arguments go in the order country, phone, code, password, then an empty
                    // string.
                    presenter.registerUser(country,phone,code,password,"");
                } else {
                    isWrongTypePwd(true);
                }
                break;
            //跳转邮箱注册界面
            case R.id.register_email_register_btn:
                // Finishing after the jump takes this screen off the back stack, so back from
                // email register does not return here.
                ActivityNavigator.skip(PhoneRegisterActivity.this, EmailRegisterActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by the password, code and email watchers. Whichever field changed, all three inputs
     * are re-read, so the editable argument itself is not used.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty
                (password) && ValidateUtils.isMobilePhone(phone) && ValidateUtils.checkPasswordLength(password) && ValidateUtils.isCodeVerify(code) && agreeCheckBox.isChecked()) {
            nextView.setEnabled(true);
            nextView.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        } else {
            nextView.setEnabled(false);
            nextView.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    public void showToast(String tip){
        ToastUtils.showToast(tip);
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
    public void jumpNext(){
        // Opens UserBaseInfoActivity with from_flag set to 2, the after-registration case; this
        // screen is not finished here.
        Bundle bundle = new Bundle();
        //注册成功后跳转基本信息界面
        bundle.putInt("from_flag", 2);
        ActivityNavigator.skip(PhoneRegisterActivity.this, UserBaseInfoActivity.class, bundle);
    }

    /**
     * Cleared on each countdown tick and set again when the countdown ends; PhoneNumberWatcher
     * enables the send-code view only while it is true.
     */
    private boolean canSendCode = true;

    @Override
    public void countDownTimerOnFinish() {
        // Restores the send-code text, the flag and the red style once the countdown ends, so a
        // new code can be requested.
        sendCodeView.setText(getResources().getString(R.string.code_send));
        canSendCode = true;
        sendCodeView.setEnabled(true);
        sendCodeView.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));

    }

    @Override
    public void countDownTimerOnTick(long minU) {
        canSendCode = false;
        sendCodeView.setEnabled(false);
        sendCodeView.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        // minU is filled into the code_waiting format string, so each tick shows the remaining
        // count.
        sendCodeView.setText(getString(R.string.code_waiting,minU));
    }

    @Override
    public void showFinishLoading(int code,boolean jump) {
        // The message is always code_sent; neither argument changes it.
        new MessageDialog(this, getResources().getString(R.string.code_sent), true, null).show();
    }

    @Override
    public void requestFailedTips(int code){
        showRequestError(code);
    }

    @Override
    public void isWrongTypePwd(boolean isWrongTypePwd) {
        new MessageDialog(this, getResources().getString(R.string.hint_password_wrong), false, null).show();
    }

    /**
     * 功能:错误信息<br>
     * 方法: showRequestError <br>
     */
    private void showRequestError(int errorCode){
        // Maps server error codes to dialogs. 20005 and 20057 both show the code_wrong text, and
        // any code not listed here, for example 500, falls through to the generic
        // register_hint_fail message.
        switch (errorCode) {
            // 网络错误
            case 1003:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.hint_network), false, null).show();
                break;
            case 20002:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.register_hint_email), false, null).show();
                break;
            //验证码错误
            case 20005:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_wrong), false, null).show();
                break;
            case 20051:
                // Only 20051 gets a two-button ConfirmDialog; what its buttons do is left to
                // SignInErrorListener.
                ConfirmDialog dialog = new ConfirmDialog(PhoneRegisterActivity.this, getResources().getString(R.string.hint_title_hint), getResources().getString(R.string.register_error_SignIn_Title),
                        getResources().getString(R.string.register_error_SignIn_Btn), getResources().getString(R.string.button_confirm),
                        new SignInErrorListener(PhoneRegisterActivity.this));
                dialog.show();
                break;
            //验证码错误
            case 20057:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_wrong), false, null).show();
                break;
            //发送验证码失败
            case 20058:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_failedSent), false, null).show();
                break;
            //发送验证码过于频繁
            case 20059:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_frequent), false, null).show();
                break;
            default:
                new MessageDialog(PhoneRegisterActivity.this, getResources().getString(R.string.register_hint_fail), false, null).show();
                break;
        }
    }

    private class PhoneNumberWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Nothing changes unless the number is non-empty and the country view reads exactly
            // "+86". In that case the send-code view is enabled only for a valid mobile number
            // while canSendCode is true, and the next button is refreshed either way.
            String num = phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(num) && "+86".equals(countryView.getText().toString())) {
                if (ValidateUtils.isMobilePhone(phoneEdit.getText().toString().trim()) && canSendCode) {
                    sendCodeView.setEnabled(true);
                    sendCodeView.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
                    refreshNextButton();
                } else {
                    sendCodeView.setEnabled(false);
                    sendCodeView.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
                    refreshNextButton();

                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to tear down its countdown timer when the screen is destroyed.
        presenter.destroyTimer();
    }
}
