/*
 * Collects a new password and submits it through ResetPasswordPresenter, together with the country
 * code, mobile number and SMS code from the launching intent's extras. The extras are captured in
 * onResume and the presenter in dealLogicAfterInitView; both are used when confirm is clicked. A
 * text watcher enables confirm once the password passes a length check, and the full format check
 * runs on click. The ResetPasswordView callbacks show the loading dialog and result messages, or
 * navigate to LoginActivity.
 */
package com.wellatec.lemon.ui.get_back_password;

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

import com.meldarix.dialoglibrary.widget.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.login.LoginActivity;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.ToastUtils;
import com.wellatec.lemon.util.ValidateUtils;

public class ResetPasswordActivity extends BaseActivity implements TextWatcher ,ResetPasswordView{

    private static final String TAG = "ResetPasswordActivity";

    private CheckBox showPasswordCheckBox;

    private EditText passwordEditText;

    private TextView cancelView,confirmButton;

    /**
     * Non-null after onResume, because an empty Bundle replaces missing extras. getString on it
     * then returns null instead of throwing.
     */
    private Bundle intentExtras;

    private ResetPasswordPresenter presenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_reset_password);
        setupUI(this, findViewById(R.id.reset_password_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        showPasswordCheckBox = (CheckBox) findViewById(R.id.reset_password_switcher_cb);
        passwordEditText = (EditText) findViewById(R.id.reset_password_password_et);
        cancelView = (TextView) findViewById(R.id.reset_password_cancel_tv);
        confirmButton = (TextView) findViewById(R.id.reset_password_confirm_btn);
        confirmButton.setOnClickListener(this);

        passwordEditText.addTextChangedListener(this);
        showPasswordCheckBox.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new ResetPasswordPresenter(this,this);
        // The watcher fires only on edits, so this sets the starting disabled state for the empty
        // field.
        if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())){
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.reset_password_cancel_tv:
                finish();
                break;
            case R.id.reset_password_switcher_cb:
                // 显示或者隐藏密码
                if (showPasswordCheckBox.isChecked()) {
                    // HideReturnsTransformationMethod shows the characters as typed;
                    // PasswordTransformationMethod masks them.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 显示或隐藏后，光标移到末尾
                Editable etext = passwordEditText.getText();
                if (etext != null) {
                    // The cast holds because Editable extends Spannable.
                    Selection.setSelection((Spannable) etext, etext.length());
                }
                break;
            case R.id.reset_password_confirm_btn:
                // intentExtras is filled in onResume; it is empty when the intent carries no
                // extras, as when launched from MissPassWordEmailActivity.
                String countryCode = intentExtras.getString("countryCode");
                String mobile = intentExtras.getString("mobile");
                String code = intentExtras.getString("code");
                String password = passwordEditText.getText().toString().trim();
                // Confirm is enabled after checkPasswordLength alone, but isPassword is checked
                // again here. A rejected password shows the wrong-format dialog and sends no
                // request.
                if (ValidateUtils.isPassword(password)){
                    presenter.resetPassword(countryCode,mobile,code,password);
                }else{
                    isWrongTypePwd(true);
                }
                break;
        }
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
        // Returns to LoginActivity once the view is told to move on.
        ActivityNavigator.skip(this, LoginActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the values come from the current intent.
        intentExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a non-empty password that fails checkPasswordLength keeps confirm disabled. So
        // does a whitespace-only one, since the text is trimmed first.
        if (!TextUtils.isEmpty(passwordEditText.getText().toString().trim()) && ValidateUtils.checkPasswordLength(passwordEditText.getText().toString().trim())){
            confirmButton.setEnabled(true);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        }else {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    public void showFinishLoading(boolean success) {
        // A false result shows no dialog here.
        if (success){
            new MessageDialog(this, getResources().getString(R.string.revise_hint_success), true, null).show();
        }
    }

    @Override
    public void requestFailedTips(int errorCode) {
        // Label order in the switch does not matter: 1003 gets the network hint and every other
        // code gets the generic revise-failure message.
        switch (errorCode){
            default:
                new MessageDialog(this, getString(R.string.revise_hint_fail), false, null).show();
                break;

            case 1003:
                new MessageDialog(this, getString(R.string.hint_network), false, null).show();
                break;
        }
    }

    @Override
    public void isWrongTypePwd(boolean isEmpty) {
        // The message is the same whether isEmpty is true or false.
        new MessageDialog(this, getResources().getString(R.string.hint_password_wrong), false, null).show();
    }
}
