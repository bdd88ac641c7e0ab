/*
 * Shows the email-binding screen: it inflates the layout, makes this activity the click listener
 * for the back icon, the content text and the confirm button, and branches on the clicked view's
 * id in onNoDoubleClick. Back and content clicks close the screen, and confirm runs the entered
 * text through ValidationUtils.isEmail.
 */
package com.wellatec.ifertracker.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * Email绑定界面
 */
public class BindEmailActivity extends BaseActivity2 {


    private TextView contentTv;      //内容
    private Button confirmBtn;       //确认
    private EditText emailEt; //邮箱

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_email);
        setupUI(this, findViewById(R.id.bind_email_container_layout));
    }

    @Override
    public void initView() {

        // These three views are only assigned here, so onNoDoubleClick must not run before
        // initView.
        contentTv = findViewById(R.id.bind_email_content_tv);
        confirmBtn = findViewById(R.id.bind_email_confirm);
        emailEt = findViewById(R.id.bind_email_et);
        ImageView backIv = findViewById(R.id.bind_back_iv);
        backIv.setOnClickListener(this);
        contentTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {

        // Both the back icon and the content text just finish the activity; only the confirm
        // button reads the email field.
        switch (v.getId()) {

            case R.id.bind_back_iv:
                finish();
                break;
            case R.id.bind_email_confirm:
                checkEmail(emailEt.getText().toString());
                break;
            case R.id.bind_email_content_tv:
                finish();
                break;
        }
    }

    /**
     * email检测
     */
    private boolean checkEmail(String emailstr) {

        // Returns true only when ValidationUtils accepts the text as an email address.
        return ValidationUtils.isEmail(emailstr);
    }

}
