/*
 * Handles the email branch of password recovery. The next button moves to ResetPasswordActivity
 * only when ValidateUtils.isEmail accepts the trimmed input. The back icon and the email content
 * text both close the screen. The text watcher only restyles the next button, so validity is
 * checked at click time.
 */
package com.wellatec.lemon.ui.get_back_password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.ValidateUtils;

public class MissPassWordEmailActivity extends BaseActivity implements TextWatcher{

    private EditText emailEditText;

    private TextView emailContentView,nextButton;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_miss_password_email);
        setupUI(this, findViewById(R.id.miss_password_email_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        emailContentView = (TextView) findViewById(R.id.miss_password_email_email_content_tv);
        nextButton = (TextView) findViewById(R.id.miss_password_email_next_btn);


        emailEditText = (EditText) findViewById(R.id.miss_password_email_email_et);
        emailEditText.addTextChangedListener(this);
        emailContentView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.miss_password_email_next_btn:
                if (isEmailValid(emailEditText.getText().toString().trim())){
                    // No extras are passed, so ResetPasswordActivity ends up with an empty bundle
                    // for its reset request.
                    ActivityNavigator.skip(this, ResetPasswordActivity.class);
                }
                break;
            case R.id.miss_password_email_email_content_tv:
                finish();
                break;

        }
    }

    private boolean isEmailValid(String email){
        return ValidateUtils.isEmail(email);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both branches leave the button clickable and differ only in background drawable. An
        // invalid address simply does nothing when clicked.
        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())){
            nextButton.setClickable(true);
            nextButton.setOnClickListener(this);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        }else {
            nextButton.setClickable(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }
}
