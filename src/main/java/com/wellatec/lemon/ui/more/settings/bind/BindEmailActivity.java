/*
 * Screen where the user enters an email address to bind. The confirm button stays disabled until
 * the trimmed input is non-empty. A click hands the address to a BindEmailPresenter, which reports
 * back through the BindEmailView callbacks. On success it posts a BindStatusEvent carrying true on
 * the default EventBus, then closes.
 */
package com.wellatec.lemon.ui.more.settings.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.settings.event.BindStatusEvent;

import de.greenrobot.event.EventBus;

public class BindEmailActivity extends BaseActivity implements TextWatcher, BindEmailView {

    private BindEmailPresenter presenter;

    @Bind(R.id.bind_back_iv)
    ImageView back;

    @Bind(R.id.bind_email_et)
    EditText mEmail;

    @Bind(R.id.bind_email_confirm)
    Button confirm;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_email);
        setupUI(this, findViewById(R.id.bind_email_container_layout));
        // Fills back, mEmail and confirm from the layout just set. initView registers listeners on
        // these fields, so this must run after setContentView and before they are used.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        // Starts disabled because the field is empty at first; afterTextChanged turns it on once
        // text is typed.
        confirm.setEnabled(false);

        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        mEmail.addTextChangedListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

        // presenter stays null until this line runs, and a confirm click depends on it.
        presenter = new BindEmailPresenter(this , this);
    }

    @Override
    public void onNoDoubleClick(View view) {

        switch (view.getId()){
            case R.id.bind_back_iv:
                finish();
                break;

            case R.id.bind_email_confirm:
                String email = mEmail.getText().toString().trim();

                presenter.onConfirmClicked(email ,"uuid" ,
                        "token");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 输入框文字有变化时，设置确认按钮的可用和不可用状态
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Whitespace-only input such as "   " trims to empty, so the button stays disabled with
        // the lighter background.
        if (!TextUtils.isEmpty(mEmail.getText().toString().trim())){
            confirm.setBackgroundResource(R.drawable.shape_red_100_btn);
            confirm.setEnabled(true);
        }else{
            confirm.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            confirm.setEnabled(false);
        }
    }

    @Override
    public void bindSuccess() {
        EventBus.getDefault().post(new BindStatusEvent(true));
        finish();
    }

    @Override
    public void bindFailed() {

    }
}
