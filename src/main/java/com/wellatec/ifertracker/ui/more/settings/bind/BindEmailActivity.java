/*
 * Screen for binding an email address. The confirm button is enabled only while the trimmed input
 * is non-empty. A click hands the address and the stored credentials to BindEmailPresenter, which
 * answers through bindSuccess or bindFailed. On success the address is saved, a GoneEvent(true) is
 * posted and the screen closes.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.settings.event.GoneEvent;

import de.greenrobot.event.EventBus;

/**
 * 描述: 绑定邮箱界面
 */

public class BindEmailActivity extends BaseActivity2 implements TextWatcher, BindResultCallback {
    @Bind(R.id.bind_back_iv)
    ImageView back;
    @Bind(R.id.bind_email_et)
    EditText mEmail;
    @Bind(R.id.bind_email_confirm)
    Button confirm;

    // 绑定的presenter
    private BindEmailPresenter presenter;

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_email);

        setupUI(this, findViewById(R.id.bind_email_container_layout));
        // Binding must follow setContentView, because the @Bind fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The button starts disabled because the field starts empty; afterTextChanged enables it.
        confirm.setEnabled(false);
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // 添加監聽
        mEmail.addTextChangedListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The presenter is built after the views exist and gets this activity as both the context
        // and the result callback.
        presenter = new BindEmailPresenter(this, this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.bind_back_iv:
                finish();
                break;
            // 綁定按鈕
            case R.id.bind_email_confirm:
                String bindEmail = mEmail.getText().toString().trim();
                // Credentials are read from preferences at click time, and the trimmed address is
                // sent unchecked here.
                presenter.onConfirmClicked(bindEmail, AppPrefHelper.getInstance().getUUID(),
                        AppPrefHelper.getInstance().getAccessToken());
                break;
            default:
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
        // Whitespace-only input counts as empty, so the button stays disabled with the light
        // background.
        if (!TextUtils.isEmpty(mEmail.getText().toString().trim())) {
            confirm.setBackgroundResource(R.drawable.shape_red_100_btn);
            confirm.setEnabled(true);
        } else {
            confirm.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            confirm.setEnabled(false);
        }
    }
/******************************************与presenter层交互的方法************************************************/
    /**
     * 绑定成功
     */
    @Override
    public void bindSuccess() {
        // Stored as the login stores an address not yet activated, for Settings to show on return.
        AppPrefHelper.getInstance().setEmail(mEmail.getText().toString().trim());
        AppPrefHelper.getInstance().setEmailActive(2);
        //发布
        EventBus.getDefault().post(new GoneEvent(true));
        // finish comes only after the email is stored and the event posted, so later readers see
        // the new values.
        finish();
    }

    /**
     * 绑定失败
     */
    @Override
    public void bindFailed() {
        // The same generic error text is shown whatever non-zero errcode or other errmsg came
        // back.
        new FinishDialog(this, getResources().getString(R.string.hint_defaultError), false, null).show();
    }



}
