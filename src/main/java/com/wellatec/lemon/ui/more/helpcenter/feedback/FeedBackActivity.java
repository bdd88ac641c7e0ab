/*
 * Collects a feedback message and a contact value, keeps the send button enabled only while both
 * are filled in and the contact looks like a mobile number or an email address, and hands clicks
 * and the back key to a FeedBackPresenter. The presenter answers through the FeedBackView methods
 * here, which show loading, success and failure dialogs or toasts, or finish the screen. Views are
 * bound in initView and the presenter is created in dealLogicAfterInitView, so the click, key and
 * text handlers rely on both having run first.
 */
package com.wellatec.lemon.ui.more.helpcenter.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.ToastUtils;
import com.wellatec.lemon.util.ValidateUtils;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * @des 意见反馈页
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher,FeedBackView{

    private EditText adviceInput,phoneInput;

    private TextView sendButton;

    private FeedBackPresenter presenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ImageView backButton = (ImageView) findViewById(R.id.feedback_back_iv);
        adviceInput = (EditText) findViewById(R.id.feedback_advice_et);
        phoneInput = (EditText) findViewById(R.id.feedback_phone_et);
        sendButton = (TextView) findViewById(R.id.feedback_send_btn);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // One watcher serves both fields, so afterTextChanged rereads both inputs no matter which
        // field changed.
        adviceInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        // Starts disabled because both fields are empty here; afterTextChanged is the only place
        // that enables it.
        sendButton.setEnabled(false);
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new FeedBackPresenter(this,this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        String adviceText = adviceInput.getText().toString().trim();
        String phoneText = phoneInput.getText().toString().trim();
        String contentText = "联系方式："+phoneText+"\n"+adviceText;
        switch (v.getId()){
            case R.id.feedback_back_iv:
                // Back does not finish directly; the presenter decides what to do given both
                // trimmed texts.
                presenter.onBackClick(adviceText,phoneText);
                break;
            case R.id.feedback_send_btn:
                presenter.send(contentText);
                break;
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String adviceText = adviceInput.getText().toString().trim();
        String phoneText = phoneInput.getText().toString().trim();
        // Only the first back-key event is handled, so a held key that repeats does not call
        // onBackClick again; returning true suppresses the default back behaviour and leaves the
        // decision to the presenter.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            presenter.onBackClick(adviceText,phoneText);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void backCancel() {
        finish();
    }

    @Override
    public void backConfirm() {

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        // A null or empty message is passed on as an empty string.
        ToastUtils.showToast(TextUtils.isEmpty(msg)?"":msg);
    }

    @Override
    public void showFailView() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.feedback_hint_send_fail), false,null);
        dialog.show();
    }

    @Override
    public void showSuccessView() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.feedback_hint_send_success), true,new DialogDismissListener(this));
        dialog.show();
    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.feedback_hint_sending));
    }

    @Override
    public void closeLoadingView() {
        closeDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String adviceText = adviceInput.getText().toString().trim();
        String phoneText = phoneInput.getText().toString().trim();
        // Trimming makes whitespace-only input count as empty, and the contact must also pass
        // isValidContact, so a partly typed number keeps the button disabled.
        if(!TextUtils.isEmpty(adviceText)&&!TextUtils.isEmpty(phoneText)&&isValidContact(phoneText)){
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.shape_red_100_btn);
        }
        else{
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
        }
    }

    /**
     * 校验联系方式是否为手机号或邮箱
     */
    private boolean isValidContact(String contactStr){
        // True when the value passes either ValidateUtils check, so one field accepts both phone
        // numbers and email addresses.
        return ValidateUtils.isMobilePhone(contactStr)||ValidateUtils.isEmail(contactStr);
    }

}
