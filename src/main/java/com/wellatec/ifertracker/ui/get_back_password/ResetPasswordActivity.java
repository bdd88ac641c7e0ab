/*
 * Last recovery screen, where the user sets a new password. It reads country code, mobile and SMS
 * code from the Intent extras, checks the password locally, and passes all four values to
 * ResetPasswordPresenter, which reports back through ResetPasswordView. The confirm button is
 * enabled only while the trimmed password passes checkPasswordLength; the full isPassword check
 * runs on click. A checkbox switches between masked and plain display.
 */
package com.wellatec.ifertracker.ui.get_back_password;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.login.LoginActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * 描述：     重置密码界面
 */
public class ResetPasswordActivity extends BaseActivity2 implements TextWatcher, ResetPasswordView{

    /**
     * 日志打印Tag
     */

    private static final String TAG = "ResetPasswordActivity";


    /**
     * 重置密码的密码编辑框
     */

    private EditText passwordEditText;

    /**
     * 密码是否可见的CheckBox
     */

    private CheckBox showPasswordCheckBox;

    /**
     * 取消控件
     */

    private TextView cancelView;

    /**
     * 确认按钮
     */

    private TextView confirmButton;

    /**
     * 重置密码成功对话框
     */
    private FinishDialog successDialog;

    /**
     * 重置密码失败对话框
     */
    private FinishDialog failDialog;

    /**
     * 网络连接失败对话框
     */
    private FinishDialog networkErrorDialog;

    /**
     * 密码输入错误对话框
     */
    private FinishDialog wrongPasswordDialog;

    /**
     * 重置密码业务逻辑处理类
     */

    private ResetPasswordPresenter resetPresenter;

    /**
     * Refreshed in onResume from the Intent extras, or set to an empty Bundle when there are none,
     * so missing keys read as null instead of throwing.
     */
    private Bundle arguments;


    @Override
    public void dealLogicBeforeInitView() {
        
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_reset_password);
        // 点击屏幕，输入框失去焦点，隐藏键盘
        setupUI(ResetPasswordActivity.this, findViewById(R.id.reset_password_container_layout));
    }

    @Override
    public void initView() {

        showPasswordCheckBox= (CheckBox) findViewById(R.id.reset_password_switcher_cb);
        passwordEditText= (EditText) findViewById(R.id.reset_password_password_et);
        cancelView = (TextView) findViewById(R.id.reset_password_cancel_tv);
        confirmButton= (TextView) findViewById(R.id.reset_password_confirm_btn);
        confirmButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(this);
        showPasswordCheckBox.setOnClickListener(this);
        cancelView.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        resetPresenter = new ResetPasswordPresenter(ResetPasswordActivity.this, this);
        // The field starts empty, so confirm stays disabled until afterTextChanged first sees a
        // password of valid length.
        if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())){
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    public void onNoDoubleClick(View v) {

        switch (v.getId()) {

            case R.id.reset_password_cancel_tv: // 取消重置密码
                finish();
                break;
            case R.id.reset_password_confirm_btn: // 确认按钮
                // arguments is set in onResume, which always runs before the user can click; it is
                // empty when the Intent had no extras, as when started from the email page.
                String countryCode=arguments.getString("countryCode");
                String mobile=arguments.getString("mobile");
                String code=arguments.getString("code");
                String password = passwordEditText.getText().toString().trim();
                // 验证密码的合法性
                if (ValidationUtils.isPassword(password)) {
                    // Argument order is country code, mobile, code, password. The presenter's
                    // result arrives through showFinishLoading or requestFailedTips.
                    resetPresenter.resetPassword(countryCode,mobile,code,password);
                } else {
                    // A password that passes the length check but fails isPassword gets the
                    // wrong-password dialog here instead of a request.
                    isWrongTypePwd(true);
                }
                break;

            case R.id.reset_password_switcher_cb: // 密码是否可见
                // Checked means show plain text; unchecked masks it again.
                if (showPasswordCheckBox.isChecked()) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so the selection is put
                // back after the last character. The cast holds because an EditText's text is
                // editable.
                CharSequence text = passwordEditText.getText();
                if (text != null) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
            default:
                break;
        }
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
    public void jumpNext() {
        ActivityNavigator.skip(ResetPasswordActivity.this,LoginActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are re-read on every resume, so confirm always sees the values this Intent
        // was started with.
        arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only emptiness and length decide the button state here; the content rules are left to
        // isPassword on click.
        if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())
                || !ValidationUtils.checkPasswordLength(passwordEditText.getText().toString().trim())) {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        }
    }

    /**
     * 重置密码成功时显示提示
     * @param status 重置密码成功或者失败
     */
    @Override
    public void showFinishLoading(boolean status) {

        String resultInfo;
        // A false status shows nothing here; failures are reported through requestFailedTips
        // instead.
        if (status) {
            resultInfo = getResources().getString(R.string.revise_hint_success);
            successDialog = new FinishDialog(this, resultInfo, true, null);
            successDialog.show();
        }

    }

    /**
     * 重置密码网络连接失败等提示信息
     * @param errCode 错误码
     */

    @Override
    public void requestFailedTips(int errCode) {

        // Only 1003 gets the network message; every other code shows the generic reset-failed
        // text.
        switch (errCode) {
            case 1003: // 网络连接错误
                networkErrorDialog = new FinishDialog(this, getString(R.string.hint_network), false, null);
                networkErrorDialog.show();
                break;
            default:
                failDialog = new FinishDialog(this, getString(R.string.revise_hint_fail), false, null);
                failDialog.show();
                break;
        }
    }


    @Override
    public void isWrongTypePwd(boolean value) {
        // The argument is ignored. Each call builds a new dialog, so onDestroy cancels only the
        // latest one.
        wrongPasswordDialog = new FinishDialog(this, getResources().getString(R.string.hint_password_wrong), false, null);
        wrongPasswordDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels and clears whichever of the four dialogs were created, so none outlives the
        // activity.
        super.onDestroy();
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }
        if (failDialog != null) {
            failDialog.cancel();
            failDialog = null;
        }
        if (networkErrorDialog != null) {
            networkErrorDialog.cancel();
            networkErrorDialog = null;
        }
        if (wrongPasswordDialog != null) {
            wrongPasswordDialog.cancel();
            wrongPasswordDialog = null;
        }
    }
}
