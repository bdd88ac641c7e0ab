/*
 * Collects an email and password for registration and passes them to an EmailRegisterPresenter,
 * which is given this activity as its view. dealLogicAfterInitView wires listeners to the views
 * found in initView, so those fields must already be set. Both text fields share this activity as
 * TextWatcher, and afterTextChanged checks the email format, the password length and the terms
 * checkbox to enable the next button. On click, the password format is checked before the
 * presenter is called. jumpNext opens UserBaseInfoActivity with from_flag 2, and showRequestError
 * turns server error codes into dialogs.
 */
package com.wellatec.ifertracker.ui.register.email;

import android.graphics.Paint;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.ValidationUtils;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;
import com.wellatec.ifertracker.ui.register.info.UserBaseInfoActivity;
import com.wellatec.ifertracker.ui.widget.ClearEditText;

/**
 * 邮箱注册页面
 */
public class EmailRegisterActivity extends BaseActivity2 implements TextWatcher, EmailRegisterView {

    private static final String LOG_TAG = "EmailRegisterActivity";

    private CheckBox passwordToggle,protocolCheck;
    ClearEditText emailEdit;
    private ClearEditText passwordEdit;
    TextView nextText;
    private ImageView backView;
	private TextView protocolText;
    private Button button;

    /**
     * Created in dealLogicAfterInitView with this activity as both context and view, so it is null
     * before that method runs.
     */
    private EmailRegisterPresenter presenter;

	private CompoundButton.OnCheckedChangeListener checkedListener;


	@Override
    public void setContentLayout() {
        setContentView(R.layout.activity_emai_register);
        setupUI(this, findViewById(R.id.email_register_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        passwordToggle = (CheckBox) findViewById(R.id.email_register_switcher_cb);
        passwordEdit = (ClearEditText) findViewById(R.id.register_pwd_et);
        nextText = (TextView) findViewById(R.id.email_register_next_tv);
        backView = (ImageView) findViewById(R.id.email_register_back_iv);
        protocolCheck = (CheckBox) findViewById(R.id.email_register_choose_cb);
        emailEdit = (ClearEditText) findViewById(R.id.email_register_email_et);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Both edit fields register the same watcher, so afterTextChanged runs for either field
        // and reads both fields itself rather than the Editable it receives.
        presenter = new EmailRegisterPresenter(this, this);
        emailEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        nextText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        nextText.setOnClickListener(this);
        backView.setOnClickListener(this);
		// The terms box starts checked, so at first only the two fields gate the next button.
		protocolCheck.setChecked(true);
        // 显示下划线
        protocolText = (TextView) findViewById(R.id.protocol_tv);
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolText.setOnClickListener(this);
        // On a fresh screen the password is empty, so the button starts disabled with the light
        // background until afterTextChanged enables it.
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            nextText.setEnabled(false);
            nextText.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
		protocolCheck.setOnCheckedChangeListener(new EmailCheckedListener(this));
    }

	/**
	 * 根据邮箱和密码的状态更新按钮状态
	 */
	final void updateNextButtonState() {

		// Applies the same email and password rules as afterTextChanged but does not consult the
		// terms checkbox, so this method can enable the button while the box is unchecked.
		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || !ValidationUtils.isEmail(email) || !ValidationUtils.checkPasswordLength(password) ) {
			nextText.setEnabled(false);
			nextText.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
		} else {
			nextText.setEnabled(true);
			nextText.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
		}

	}

    @Override
    public void onNoDoubleClick(View v) {

        switch (v.getId()) {
            case R.id.email_register_back_iv:// 返回
                finish();
                break;
            case R.id.email_register_switcher_cb:// 眼睛开关
                // Checked shows the password as plain text; unchecked masks it again.
                if (passwordToggle.isChecked()) {
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
				// After the transformation changes, the cursor is moved back to the end of the
				// text; the cast relies on the field's Editable also being Spannable.
				Editable text = passwordEdit.getText();
				if (text != null)
					Selection.setSelection((Spannable) text, text.length());
                break;
			case R.id.protocol_tv:
				// 载入用户协议网页
				Bundle bundle = new Bundle();
				// The terms page opens in CommonWebViewActivity, with its title and
				// ApiConfig.TERMS_URL passed under the keys title and url.
				bundle.putString("title", getResources().getString(R.string.register_terms_title));
				bundle.putString("url", ApiConfig.TERMS_URL);
				ActivityNavigator.skip(EmailRegisterActivity.this, CommonWebViewActivity.class, bundle);
				break;

            case R.id.email_register_next_tv:
				// The button only enables on length, but this stricter password format check runs
				// on click. The emailRegister call is passed the same trimmed text that
				// validation uses.
				if (ValidationUtils.isPassword(passwordEdit.getText().toString().trim())) {

					presenter.emailRegister(emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
				} else {
					isWrongTypePwd(true);
				}
                break;
        }
    }

    @Override
    public void jumpNext() {
        Bundle bundle = new Bundle();
        // from_flag 2 marks this registration path; UserBaseInfoActivity forwards it to the next
        // screen, and UserBaseInfoActivity2 sets the same value before leaving.
        bundle.putInt("from_flag", 2);
        ActivityNavigator.skip(this, UserBaseInfoActivity.class, bundle);
    }

    @Override
    public void showLoadingDialog() {
        showDialog(getResources().getString(R.string.hint_waiting), false);
    }

    @Override
    public void isWrongTypePwd(boolean isWrongType) {
        // The argument is never read; every call shows the same wrong-password dialog.
        new FinishDialog(this,getResources().getString(R.string.hint_password_wrong),false,null).show();

    }

    @Override
    public void hideLoadingDialog() {
        closeDialog();
    }

    @Override
    public void requestFailedTips(int errorCode) {

        // Codes that showRequestError does not list fall through to its generic
        // registration-failure message.
        showRequestError(errorCode);
    }


    /*--------------------------------------------EditText输入内容的改动监听-----------------------------------*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
		// All five conditions must hold. For example, a valid email with a password that fails
		// checkPasswordLength keeps the button disabled with the light background, and so does
		// unchecking the terms box.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && ValidationUtils.isEmail(email) && ValidationUtils.checkPasswordLength(password)
				&& protocolCheck.isChecked() ) {
            nextText.setEnabled(true);
            nextText.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        } else {
    
            nextText.setEnabled(false);
            nextText.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    /**
     * 处理不同的邮箱注册错误信息
     */
    private void showRequestError(int errorCode) {
        // 20002 gets a confirm/cancel dialog with a login button, handled by
        // EmailErrorDialogListener; 20005 and 20057 share the code_wrong message; 1003 shows the
        // network hint.
        switch (errorCode) {
            case 20002:// 邮箱已经注册了
                ConfirmCancelDialog dialog = new ConfirmCancelDialog(this, getResources().getString(R.string.hint_title_hint), getResources().getString(R.string.register_hint_email),
						getResources().getString(R.string.button_confirm), getResources().getString(R.string.login_button_login),
						new EmailErrorDialogListener(this));
                dialog.show();
                break;
            case 20005:// 验证码无效或已失效
                new FinishDialog(this,getResources().getString(R.string.code_wrong),false,null).show();
                break;

            case 20057:
                new FinishDialog(this,getResources().getString(R.string.code_wrong),false,null).show();
                break;

            case 1003:// 网络问题
                new FinishDialog(this,getResources().getString(R.string.hint_network),false,null).show();
                break;

            case 20058:// 验证码发送失败
                new FinishDialog(this,getResources().getString(R.string.code_failedSent),false,null).show();
                break;

            case 20059:// 验证码每天发送次数有限制
                new FinishDialog(this,getResources().getString(R.string.code_frequent),false,null).show();
                break;
            default:

				new FinishDialog(this,getResources().getString(R.string.register_hint_fail),false,null).show();
                break;
        }
    }


}
