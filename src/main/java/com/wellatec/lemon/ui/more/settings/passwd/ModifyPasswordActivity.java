/*
 * Screen for changing the account password by entering the old password and a new one. The
 * activity itself is the single TextWatcher on both fields. It enables confirm only when the old
 * password is non-empty and the new one is non-empty and passes the length check. A confirm click
 * checks the new password's format locally, then either shows a format error or hands both
 * passwords to ModifyPasswordPresenter. The presenter answers through ModifyPasswordView callbacks
 * that show loading, success, failure, warning and network dialogs.
 */
package com.wellatec.lemon.ui.more.settings.passwd;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.utils.ToastUtils;
import com.wellatec.lemon.utils.ValidateUtils;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.widget.ClearEditText;

public class ModifyPasswordActivity  extends BaseActivity implements TextWatcher ,ModifyPasswordView{

    /**
     * 显示或隐藏新密码的开关
     */
    private CheckBox passwordSwitcher;

    /**
     * 输入旧密码的输入框
     */
    private ClearEditText oldPasswordEt;
    /**
     * 输入新密码的输入框
     */
    private ClearEditText newPasswordEt;
    /**
     * 确认修改密码按钮
     */
    private TextView confirmBtn;

    /**
     * 修改密码数据处理类
     */
    private ModifyPasswordPresenter presenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_password);
        setupUI(this, findViewById(R.id.login_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        passwordSwitcher = (CheckBox) findViewById(R.id.modify_password_switcher_cb);
        oldPasswordEt = (ClearEditText) findViewById(R.id.modify_password_old_password_et);
        newPasswordEt = (ClearEditText) findViewById(R.id.modify_password_new_password_et);
        confirmBtn = (TextView) findViewById(R.id.modify_password_confirm_btn);

        // The back image is not kept in a field; only its click listener is needed.
        findViewById(R.id.modify_password_back_iv).setOnClickListener(this);
        passwordSwitcher.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The activity watches both fields, so editing either one reruns afterTextChanged over
        // both.
        oldPasswordEt.addTextChangedListener(this);
        newPasswordEt.addTextChangedListener(this);

        confirmBtn.setEnabled(false);

        // The new password starts masked; checking the switcher reveals it.
        newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new ModifyPasswordPresenter(this,this);
    }

    @Override
    public void onNoDoubleClick(View v){
        switch (v.getId()){
            case R.id.modify_password_back_iv://返回按钮
                finish();
                break;
            case R.id.modify_password_switcher_cb://更改密码显示的开关
                // Checked shows the new password as plain text and unchecked masks it again; the
                // old-password field is not touched here.
                if (passwordSwitcher.isChecked()){
                    newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                CharSequence text = newPasswordEt.getText();
                if (text != null) {
                    // Moves the cursor to the end of the text after the transformation change. The
                    // cast holds because an EditText's text is an Editable, which is Spannable.
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
            case R.id.modify_password_confirm_btn://确认按钮
                // The format check runs on the trimmed new password, while the presenter receives
                // both passwords as typed. isPassword is separate from the length check that
                // enables the button, so text that passes the length test can still be rejected
                // here with the format dialog.
                if (ValidateUtils.isPassword(newPasswordEt.getText().toString().trim())) {
                    presenter.processModifyPassWord(oldPasswordEt.getText().toString(),
                            newPasswordEt.getText().toString());
                }else{
                    isWrongTypePwd(true);
                }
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
        // All three tests must pass. For example, a filled old password with an empty or
        // whitespace-only new one keeps the button disabled with the lighter background.
        if (!TextUtils.isEmpty(oldPasswordEt.getText().toString().trim())
                && (!TextUtils.isEmpty(newPasswordEt.getText().toString().trim())
                && ValidateUtils.checkPasswordLength(newPasswordEt.getText().toString().trim())
        )) {
            confirmBtn.setBackgroundResource(R.drawable.shape_red_100_btn);
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            confirmBtn.setEnabled(false);
        }
    }

    @Override
    public void modifySuccess() {
        showModifySuccessDialog();
    }

    @Override
    public void modifyFailed() {
        showModifyFailDialog();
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
    public void showToast(String toast) {
        // A null or empty message becomes an empty string before it is passed on.
        ToastUtils.showToast(TextUtils.isEmpty(toast) ? "" : toast);
    }

    /**
     * 显示修改密码失败框
     */
    private void showModifyFailDialog(){
        new MessageDialog(this, getResources().getString(R.string.revise_hint_fail),
                false, null).show();
    }

    /**
     * 显示修改成功的对话框
     */
    private void showModifySuccessDialog(){
        // Unlike the failure dialog, the success dialog gets a ModifySuccessListener bound to this
        // activity.
        new MessageDialog(this, getResources().getString(R.string.revise_hint_success), true,
                new ModifySuccessListener(this)).show();
    }

    @Override
    public void showWarnDialog() {
        // Shows the warning with one confirm-labelled button handled by WarnConfirmListener; the
        // second argument is passed as null.
        new ConfirmDialog(this, getResources().getString(R.string.revise_hint_pw_wrong), null, getResources()
                .getString(R.string.button_confirm), new WarnConfirmListener(this)).show();
    }

    @Override
    public void showNetErrorDialog() {
        new MessageDialog(this, getResources().getString(R.string.hint_network), false, null).show();
    }

    @Override
    public void isWrongTypePwd(boolean isWrong) {
        new MessageDialog(this, getResources().getString(R.string.revise_hint_npw_wrong), false, null).show();
    }
}
