/*
 * Screen for changing the account password, with an old-password field, a new-password field, a
 * show-password toggle and a confirm button. A single text watcher keeps the confirm button
 * disabled until both fields hold non-blank text and the new password passes the length check. On
 * confirm, the new password is validated against the full rule, and only then does
 * ModifyPasswordPresenter receive both values. The presenter reports back through the
 * ModifyPasswordView methods, and each of those opens a dialog that is kept in a field so
 * onDestroy can cancel it.
 */
package com.wellatec.ifertracker.ui.more.settings.passwd;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.widget.ClearEditText;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * Acts as its own TextWatcher for both inputs and as the view the presenter calls back.
 */
public class ModifyPasswordActivity extends BaseActivity2 implements TextWatcher, ModifyPasswordView {

    private CheckBox showPasswordCheckBox;
    private ClearEditText oldPasswordEdit;
    private ClearEditText newPasswordEdit;
    private TextView confirmButton;

    private ModifyPasswordPresenter presenter;

    /**
     * Each dialog is stored in a field only so that onDestroy can cancel any that are still
     * showing.
     */
    private FinishDialog netErrorDialog;
    private ConfirmDialog warnDialog;

    private FinishDialog wrongTypePwdDialog;
    private FinishDialog modifySuccessDialog;
    private FinishDialog modifyFailedDialog;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_password);
        setupUI(this, findViewById(R.id.login_container_layout));
    }

    @Override
    public void initView() {

        showPasswordCheckBox = (CheckBox) findViewById(R.id.modify_password_switcher_cb);
        oldPasswordEdit = (ClearEditText) findViewById(R.id.modify_password_old_password_et);
        newPasswordEdit = (ClearEditText) findViewById(R.id.modify_password_new_password_et);
        confirmButton = (TextView) findViewById(R.id.modify_password_confirm_btn);
        ImageView imageBack = (ImageView) findViewById(R.id.modify_password_back_iv);

        imageBack.setOnClickListener(this);
        showPasswordCheckBox.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The same watcher serves both fields, and afterTextChanged re-evaluates both inputs
        // whichever one changed.
        oldPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);

        // Starts disabled; only afterTextChanged enables it, once the input is acceptable.
        confirmButton.setEnabled(false);
        // Only the new-password field is masked and controlled by the toggle.
        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void dealLogicAfterInitView() {
        // The presenter is created after the views exist, so clicks before this point cannot reach
        // it.
        presenter = new ModifyPasswordPresenter(this, this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.modify_password_back_iv:
                finish();
                break;
            case R.id.modify_password_switcher_cb:
                // isChecked already reflects the state after the click, so checked means show the
                // password as plain text.
                if (showPasswordCheckBox.isChecked()) {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Replacing the transformation method can move the caret, so the selection is set
                // back to the end of the text.
                CharSequence text = newPasswordEdit.getText();
                if (text != null) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
            case R.id.modify_password_confirm_btn:
                // The watcher only checks length, so the full password rule is applied here; the
                // trimmed text is validated, but the untrimmed text is what gets sent.
                boolean isPassword = ValidationUtils.isPassword(newPasswordEdit.getText().toString().trim());
                if (isPassword) {
                    presenter.processModifyPassWord(oldPasswordEdit.getText().toString(),
                            newPasswordEdit.getText().toString());
                } else {
                    // The argument is ignored by isWrongTypePwd, which always shows the same
                    // dialog.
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
        // All three checks run on the trimmed text, and the button background is swapped in step
        // with its enabled state.
        if (!TextUtils.isEmpty(oldPasswordEdit.getText().toString().trim())
                && !TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())
                && ValidationUtils.checkPasswordLength(newPasswordEdit.getText().toString().trim())) {
            confirmButton.setBackgroundResource(R.drawable.shape_red_100_btn);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void modifySuccess() {
        // Closing the success dialog finishes this screen through FinishActionListener.
        modifySuccessDialog = new FinishDialog(this, getResources().getString(R.string.revise_hint_success), true, new FinishDialog.FinishActionListener() {
            @Override
            public void finishAct() {
                ModifyPasswordActivity.this.finish();
            }
        });
        modifySuccessDialog.show();
    }

    @Override
    public void modifyFailed() {
        modifyFailedDialog = new FinishDialog(this, getResources().getString(R.string.revise_hint_fail), false, null);
        modifyFailedDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        showDialog(getResources().getString(R.string.hint_waiting), false);
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    @Override
    public void showWarnDialog() {
        // The confirm listener is empty, so this dialog only informs the user and takes no further
        // action.
        warnDialog = new ConfirmDialog(this,
                getResources().getString(R.string.revise_hint_pw_wrong), null, getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        warnDialog.show();
    }

    @Override
    public void showNetErrorDialog() {
        netErrorDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false, null);
        netErrorDialog.show();
    }

    @Override
    public void isWrongTypePwd(boolean isWrongType) {
        wrongTypePwdDialog = new FinishDialog(this, getResources().getString(R.string.revise_hint_npw_wrong), false, null);
        wrongTypePwdDialog.show();
    }

    /**
     * Only dialogs that were actually created are cancelled; fields that are still null are
     * skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (warnDialog != null){
            warnDialog.cancel();
            warnDialog = null;
        }

        if (netErrorDialog != null){
            netErrorDialog.cancel();
            netErrorDialog = null;
        }

        if (wrongTypePwdDialog != null){
            wrongTypePwdDialog.cancel();
            wrongTypePwdDialog = null;
        }

        if (modifyFailedDialog != null){
            modifyFailedDialog.cancel();
            modifyFailedDialog = null;
        }

        if (modifySuccessDialog != null){
            modifySuccessDialog.cancel();
            modifySuccessDialog = null;
        }

    }
}
