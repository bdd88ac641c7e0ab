/*
 * Email recovery screen with one email field and a next button. Next opens ResetPasswordActivity
 * without extras, but only when ValidationUtils.isEmail accepts the trimmed input; otherwise it
 * does nothing and shows no message. Both the back icon and the description text close the screen.
 * The activity watches its own field to restyle the next button.
 */
package com.wellatec.ifertracker.ui.get_back_password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * 描述：     找回密码之输入邮箱地址
 */
public class MissPassWordEmailActivity extends BaseActivity2 implements TextWatcher{

    /**
     * 邮箱说明文字
     */
    private TextView emailContentView;

    /**
     * 输入的邮箱编辑框
     */
    private EditText emailEditText;

    /**
     * 下一步按钮
     */
    private TextView nextButton;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
            setContentView(R.layout.activity_miss_password_email);
            setupUI(MissPassWordEmailActivity.this, findViewById(R.id.miss_password_email_container_layout));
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

        switch (v.getId()) {

            case R.id.back_iv:
                finish();
                break;
            // Tapping the explanatory text leaves the screen the same way the back icon does.
            case R.id.miss_password_email_email_content_tv:
                finish();
                break;
            case R.id.miss_password_email_next_btn:
                // 验证邮箱的合法性
                if (isValidEmail(emailEditText.getText().toString().trim())) {
                    // No Bundle is passed, so ResetPasswordActivity falls back to an empty
                    // arguments Bundle and reads null country code, mobile and code.
                    ActivityNavigator.skip(MissPassWordEmailActivity.this, ResetPasswordActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证邮箱
     * @param email 邮箱地址
     * @return 是否是邮箱
     */

    private boolean isValidEmail(String email) {
        return ValidationUtils.isEmail(email);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only the background changes between the two branches. The button stays clickable either
        // way, so the email is validated only at click time. An empty field gets shape_red_100_btn
        // and a non-empty one gets shape_light_red_100_btn.
        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            nextButton.setClickable(true);
            nextButton.setOnClickListener(MissPassWordEmailActivity.this);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        } else {
            nextButton.setClickable(true);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }
}
