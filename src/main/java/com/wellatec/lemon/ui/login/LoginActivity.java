/*
 * A login screen. An account field holds a phone number or an email, and a password field sits
 * beside it. The account field is filled in this order: the saved account first, then a
 * "phone_num" extra, then an "email" extra, each one replacing the last. Every text change runs
 * afterTextChanged, which turns the login button on or off. Taps go to onNoDoubleClick. Login
 * passes the trimmed values to LoginPresenter, and the presenter calls back through the LoginView
 * methods: the loading dialog, the result dialog and the two jumps to other screens.
 */
package com.wellatec.lemon.ui.login;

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

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.common.constant.UrlConstants;
import com.wellatec.lemon.preference.UserSettings;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.util.ValidateUtils;
import com.wellatec.lemon.ui.MainActivity;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.get_back_password.ForgetPasswordActivity;
import com.wellatec.lemon.ui.more.settings.bind.BindPhoneActivity;
import com.wellatec.lemon.ui.register.email.EmailRegisterActivity;
import com.wellatec.lemon.ui.register.info.UserBaseInfoActivity;
import com.wellatec.lemon.ui.register.phone.PhoneRegisterActivity;

import com.meldarix.dialoglibrary.dialog.MessageDialog;

/**
 * @file LoginActivity
 */
public class LoginActivity extends BaseActivity implements TextWatcher, LoginView {
	private static final String TAG = "LoginActivity";

	private ImageView backButton;
	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox  switcherCheckBox;
	private TextView  missPasswordButton;
	private TextView  registerButton;
	private TextView  loginButton;
	private ImageView qqLoginIcon;

	private LoginPresenter loginPresenter;

	/**
	 * Taken from the launching intent in setContentLayout. Both values are null when the extra is
	 * missing.
	 */
	private String phoneNumber;
	private String emailAddress;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login);
		setupUI(this,findViewById(R.id.login_container_layout));
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("phone_num")){
			phoneNumber = intent.getStringExtra("phone_num");
		}
		if (intent != null && intent.hasExtra("email")){
			emailAddress = intent.getStringExtra("email");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	//默认显示上一次登录的账号
	private void fillAccount() {
		String account = UserSettings.getInstance().getAccount();
		if (!TextUtils.isEmpty(account)) {
			accountInput.setText(account);
		}
		if (!TextUtils.isEmpty(phoneNumber)){
			accountInput.setText(phoneNumber);
		}
		if (!TextUtils.isEmpty(emailAddress)){
			accountInput.setText(emailAddress);
		}
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.login_back_iv);
		backButton.setOnClickListener(this);
		missPasswordButton = (TextView) findViewById(R.id.login_miss_password_btn);
		missPasswordButton.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.login_register_account_btn);
		registerButton.setOnClickListener(this);
		loginButton = (TextView) findViewById(R.id.login_login_btn);
		// The login button starts disabled and gets no click listener here. afterTextChanged
		// attaches the listener only once both fields pass validation.
		loginButton.setClickable(false);
		accountInput = (EditText) findViewById(R.id.login_account_et);
		// Both fields share this activity as their TextWatcher, so an edit in either one re-checks
		// both.
		accountInput.addTextChangedListener(this);
		passwordInput = (EditText) findViewById(R.id.login_password_et);
		passwordInput.addTextChangedListener(this);
		qqLoginIcon = ((ImageView) findViewById(R.id.login_qq_login_iv));
		qqLoginIcon.setOnClickListener(this);
		switcherCheckBox = (CheckBox) findViewById(R.id.login_switcher_cb);
		switcherCheckBox.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// This runs after initView, so accountInput exists here. Its setText calls also run
		// afterTextChanged, which enables the button if a stored password field were already
		// valid.
		fillAccount();
		// The presenter is built here, so the login button must not call commonLogin before
		// dealLogicAfterInitView has run.
		loginPresenter = new LoginPresenter(this,this);
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {

			case R.id.login_back_iv:
				finish();
				break;
			// The checkbox shows or hides the password characters. Changing the transformation
			// method moves the cursor, so it is put back at the end of the text.
			case R.id.login_switcher_cb:
				if (switcherCheckBox.isChecked()) {
					//选中,显示明文
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//不选,密文
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = passwordInput.getText();
				if (charSequence != null) {
					// An EditText returns an Editable, which is a Spannable, so this cast holds
					// for this field.
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
				break;
			case R.id.login_login_btn:
				// Both values are trimmed, the same way afterTextChanged checks them, so the
				// presenter gets what was validated.
				String account = accountInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();
				loginPresenter.commonLogin(account, password);
				break;
			case R.id.login_miss_password_btn:
				// For Chinese, the in-app reset screen opens. For any other language, the reset
				// page opens in an outside browser through ACTION_VIEW.
				if (LanguageUtils.isChinese()) {
					ActivityNavigator.skip(LoginActivity.this, ForgetPasswordActivity.class);
				} else {
					Uri uri = Uri.parse(UrlConstants.FORGET_PASSWORD_URL);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				break;
			case R.id.login_register_account_btn:
				//根据语言展示不同的注册界面
				ActivityNavigator.skip(LoginActivity.this,
						(LanguageUtils.isChinese() ? PhoneRegisterActivity.class : EmailRegisterActivity.class));
				break;
			// The QQ icon opens the phone binding screen.
			case R.id.login_qq_login_iv:
				ActivityNavigator.skip(LoginActivity.this,BindPhoneActivity.class);
				break;

		}
	}

	@Override
	public void jumpToMainActivity() {
		// NEW_TASK together with CLEAR_TASK removes every activity under the main screen, so back
		// cannot return to login. The "from_flag" value 1 tells MainActivity where the user came
		// from.
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("from_flag", 1);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		// The slide animation is set after finish() so it applies to this closing screen.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void jumpToUserBaseInfoActivity() {
		ActivityNavigator.skip(LoginActivity.this, UserBaseInfoActivity.class);
	}

	@Override
	public void showResultView(String hint) {
		new MessageDialog(this,hint,false,null).show();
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
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	    // All four checks run on trimmed text. Both fields must be non-empty, the password must
	    // pass ValidateUtils.checkPasswordLength, and the account must be an email or a mobile
	    // number. The parameter s is not used, because the method cannot tell which field changed.
	    if (!TextUtils.isEmpty(accountInput.getText().toString().trim())
				    && !TextUtils.isEmpty(passwordInput.getText().toString().trim())
				    && ValidateUtils.checkPasswordLength(passwordInput.getText().toString().trim())
				    && isAccountValid(accountInput.getText().toString().trim())){
			loginButton.setClickable(true);
			// The same listener object may be set again on each valid edit. That only replaces it,
			// so one tap still gives one click.
			loginButton.setOnClickListener(this);
			loginButton.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_red_100_btn));
	    }else{
			loginButton.setClickable(false);
			loginButton.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_light_red_100_btn));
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
		Log.d(TAG, "onDestroy: ==========>进入onDestroy方法");
	}

	/**
	 * An account is accepted when it matches either format, so one field serves both phone and
	 * email logins.
	 */
	private boolean isAccountValid(String account){
		return ValidateUtils.isEmail(account) || ValidateUtils.isMobilePhone(account);
	}
}
