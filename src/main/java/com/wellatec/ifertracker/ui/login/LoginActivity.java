/*
 * Runs the login screen and acts as the LoginView for a LoginPresenter. Optional "phone_num" and
 * "email" extras are read in setContentLayout and used by fillAccount to prefill the account
 * field. Every edit to the account or password field re-runs afterTextChanged, which makes the
 * login button clickable only for input that passes validation. A login click hands the trimmed
 * credentials to presenter.commonLogin. The presenter is given this activity as its LoginView, so
 * the overridden view methods are its route for loading state, result dialogs and navigation.
 */
package com.wellatec.ifertracker.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.get_back_password.ForgetPasswordActivity;
import com.wellatec.ifertracker.ui.more.settings.bind.BindPhoneActivity;
import com.wellatec.ifertracker.ui.register.email.EmailRegisterActivity;
import com.wellatec.ifertracker.ui.register.info.UserBaseInfoActivity;
import com.wellatec.ifertracker.ui.register.phone.PhoneRegisterActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * 登陆的Activity
 */
public class LoginActivity extends BaseActivity2 implements TextWatcher, LoginView {
    private static final String TAG = "LoginActivity";
    private TextView loginBtn;
    private TextView missPasswordBtn;
    private TextView registerAccountBtn;

    private ImageView qqLoginIv;
    private ImageView backIv;

    private EditText passwordEt;
    private EditText accountEt;

    private CheckBox switcherCb;

    /**
     * Created in dealLogicAfterInitView, so it is null until that runs; a login click before then
     * would fail.
     */
    private LoginPresenter presenter;
    /**
     * Null unless the starting intent carried a "phone_num" extra; the same holds for email with
     * the "email" extra.
     */
    private String phoneNum;
    private String email;

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
        setupUI(this, findViewById(R.id.login_container_layout));

        // fillAccount reads phoneNum and email, so these extras must be read before it runs.
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("phone_num")){
            phoneNum = intent.getStringExtra("phone_num");
        }
        if(intent != null && intent.hasExtra("email")){
            email = intent.getStringExtra("email");
        }
    }



    /**
     * 填充输入框内容
     */
    private void fillAccount() {
        // Each non-empty source overwrites the previous one, so the email extra wins over the
        // phone extra, which wins over the stored account. For example, a stored account plus a
        // "phone_num" extra of 13800000000 leaves the field showing 13800000000.
        String account = AppPrefHelper.getInstance().getAccount();
        if (!TextUtils.isEmpty(account)) {
            accountEt.setText(account);
        }
        if(!TextUtils.isEmpty(phoneNum)){
            accountEt.setText(phoneNum);
        }
        if(!TextUtils.isEmpty(email)){
            accountEt.setText(email);
        }
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.login_back_iv);
        backIv.setOnClickListener(this);

        missPasswordBtn = (TextView) findViewById(R.id.login_miss_password_btn);
        missPasswordBtn.setOnClickListener(this);

        registerAccountBtn = (TextView) findViewById(R.id.login_register_account_btn);
        registerAccountBtn.setOnClickListener(this);


        loginBtn = (TextView) findViewById(R.id.login_login_btn);
        // The button has no click listener and is not clickable until afterTextChanged first sees
        // valid input.
        loginBtn.setClickable(false);

        accountEt = (EditText) findViewById(R.id.login_account_et);
        // Both fields share this watcher, so editing either one re-runs the full validity check.
        accountEt.addTextChangedListener(this);

        passwordEt = (EditText) findViewById(R.id.login_password_et);
        passwordEt.addTextChangedListener(this);

        qqLoginIv = (ImageView) findViewById(R.id.login_qq_login_iv);
        qqLoginIv.setOnClickListener(this);

        switcherCb = (CheckBox) findViewById(R.id.login_switcher_cb);
        switcherCb.setOnClickListener(this);


    }

    @Override
    public void dealLogicAfterInitView() {
        fillAccount();  //自动填充账户名
        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_iv:
                finish();
                break;
            case R.id.login_login_btn:
                // The values are trimmed the same way afterTextChanged trims them, so the
                // presenter gets exactly the text that passed validation.
                String account = accountEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();
                presenter.commonLogin(account, password);
                break;
            case R.id.login_miss_password_btn:
                // Chinese-locale users get the in-app reset screen. Everyone else gets
                // FIND_PASSWORD_URL_EN opened by whichever app handles ACTION_VIEW for that URI.
                if (AppUtils.isChinese()) {
                    ActivityNavigator.skip(this, ForgetPasswordActivity.class);
                } else {
                    Uri uri = Uri.parse(ApiConfig.FIND_PASSWORD_URL_EN);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
                break;
            case R.id.login_qq_login_iv:
                ActivityNavigator.skip(this, BindPhoneActivity.class);
                break;
            case R.id.login_register_account_btn:
                // Registration is by phone number for Chinese-locale users and by email otherwise.
                ActivityNavigator.skip(this,AppUtils.isChinese() ? PhoneRegisterActivity.class : EmailRegisterActivity.class);
                break;
            case R.id.login_switcher_cb:
                //如果选中，显示密码
                if (switcherCb.isChecked()) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so the selection is put
                // back at the end of the password. EditText text is Editable, so the cast to
                // Spannable holds.
                CharSequence text = passwordEt.getText();
                if (text != null) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
        }
    }


    @Override
    public void jumpToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_flag",1);
        intent.putExtras(bundle);
        // NEW_TASK with CLEAR_TASK removes the login screen and anything under it from the back
        // stack before MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 跳转来更新用户信息界面UserBaseInfoActivity
     */
    @Override
    public void jumpToUserBaseInfoActivity() {
        ActivityNavigator.skip(this, UserBaseInfoActivity.class);
    }


    @Override
    public void showResultView(String result) {
        // The dialog is kept in a field so that onDestroy can cancel it.
        dialog5 = new FinishDialog(this, result, false, null);
        dialog5.show();
    }

    @Override
    public void timeErrorLogout() {
        Bundle bundle = new Bundle();
        // LaunchActivity receives the UNIX_TIME_ERROR flag in the bundle.
        bundle.putBoolean("UNIX_TIME_ERROR", true);

        ActivityNavigator.skipAndClear(this, LaunchActivity.class, bundle);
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four checks must pass. For example, account "abc" with an acceptable password fails
        // isValidAccount, so the button stays unclickable with the light-red background.
        if (!TextUtils.isEmpty(accountEt.getText().toString().trim())
                && !TextUtils.isEmpty(passwordEt.getText().toString().trim()) &&
                ValidationUtils.checkPasswordLength(passwordEt.getText().toString().trim())&&
                isValidAccount(accountEt.getText().toString().trim())) {
            loginBtn.setClickable(true);
            // setOnClickListener also makes the view clickable. The listener stays attached
            // afterwards, but the setClickable(false) in the other branch stops further clicks.
            loginBtn.setOnClickListener(this);
            loginBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_100_btn));
        } else {
            loginBtn.setClickable(false);
            loginBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ==========>进入onPause方法");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any result dialog still showing so that it does not outlive the activity.
        if (dialog5 != null) {
            dialog5.cancel();
            dialog5 = null;
        }
        Log.d(TAG, "onDestroy: ==========>进入onDestroy方法");
    }


    private boolean isValidAccount(String account){
        // An account is accepted when it is either an email address or a mobile number.
        return ValidationUtils.isEmail(account) || ValidationUtils.isMobilePhone(account);
    }

    /**
     * Holds the most recent result dialog; it is null when none has been shown or after onDestroy
     * has run.
     */
    private FinishDialog dialog5;
}
