/*
 * A screen that asks for an email address, with a text line, an email field, a confirm button and
 * a back icon. The back icon and the text line both close the screen. The confirm button reads the
 * field and checks it with ValidateUtils.isEmail.
 */
package com.wellatec.lemon.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.ValidateUtils;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * @file BindEmailActivity
 * 邮箱未绑定提示界面
 */
public class BindEmailActivity extends BaseActivity {

	private TextView contentText;
	private Button confirmButton;
	private EditText emailInput;

	/**
	 * Inflates the layout and hands its root container to setupUI from BaseActivity.
	 */
	@Override public void setContentLayout() {
		setContentView(R.layout.activity_bind_email);
		setupUI(this,findViewById(R.id.bind_email_container_layout));
	}

	@Override public void dealLogicBeforeInitView() {

	}

	/**
	 * Looks up the three views. It registers the back icon, text line and confirm button, so taps
	 * reach onNoDoubleClick.
	 */
	@Override public void initView() {
		// 联系说明
		contentText = (TextView) findViewById(R.id.bind_email_content_tv);
		// 确定
		confirmButton = (Button) findViewById(R.id.bind_email_confirm);
		// 输入邮箱
		emailInput = (EditText) findViewById(R.id.bind_email_et);

		((ImageView) findViewById(R.id.bind_back_iv)).setOnClickListener(this);
		contentText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override public void dealLogicAfterInitView() {

	}

	@Override public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.bind_back_iv:
				finish();
				break;
			case R.id.bind_email_content_tv:
				finish();
				break;
			case R.id.bind_email_confirm:
				// The text is not trimmed, so leading or trailing spaces go to the email check as
				// they are.
				String inputEmail = emailInput.getText().toString();
				if (isEmailValid(inputEmail)){
				}
				break;
		}

	}
	private boolean isEmailValid(String email){
		return ValidateUtils.isEmail(email);
	}
}
