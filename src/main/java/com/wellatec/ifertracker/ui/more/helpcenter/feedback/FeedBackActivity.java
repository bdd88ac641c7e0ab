/*
 * Collects feedback text and a contact that must be a mobile number or an email, and keeps the
 * send button disabled until both are filled and the contact validates. Clicks and the hardware
 * back key hand the trimmed inputs to FeedBackPresenter, which calls back through FeedBackView to
 * show the loading dialog or result dialogs, or to finish the screen. The presenter is created in
 * dealLogicAfterInitView, so clicks, back presses and onDestroy all depend on that step having run
 * first.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ValidationUtils;

public class FeedBackActivity extends BaseActivity2 implements TextWatcher , FeedBackView{

    private FeedBackPresenter presenter;
    private EditText adviceEt,phoneEt;
    private TextView sendBtn;
    private FinishDialog failDialog;
    private FinishDialog successDialog;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.feedback_back_iv);
        adviceEt = (EditText) findViewById(R.id.feedback_advice_et);
        phoneEt = (EditText) findViewById(R.id.feedback_phone_et);
        sendBtn = (TextView) findViewById(R.id.feedback_send_btn);
        sendBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        adviceEt.addTextChangedListener(this);
        phoneEt.addTextChangedListener(this);
        // Starts disabled because afterTextChanged only runs after the first edit, so empty fields
        // would otherwise leave sending possible.
        sendBtn.setEnabled(false);
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new FeedBackPresenter(this,this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        String advice = adviceEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String content = "Contact: " + phone + "\n" +
                "Content:" + advice;
        // Both strings are read before the switch even though each branch needs only some of them.
        switch (v.getId()){
            case R.id.feedback_back_iv://返回
                presenter.onBackClick(advice, phone);
                break;
            case R.id.feedback_send_btn://发送
                presenter.send(content);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String advice = adviceEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        // Only the first key event of a press is handled, so holding back does not stack confirm
        // dialogs; returning true consumes the key so the activity does not finish on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.onBackClick(advice, phone);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void backCancel() {
        // Reached from the confirm dialog's onConfirm, which discards the typed input and leaves.
        FeedBackActivity.this.finish();
    }

    @Override
    public void backConfirm() {

    }

    @Override
    public void close() {
        FeedBackActivity.this.finish();
    }

    @Override
    public void showFailView() {
        // Each call builds a new dialog and the field keeps only the latest one, so onDestroy can
        // cancel it.
        failDialog = new FinishDialog(this,getResources().getString(R.string.feedback_hint_send_fail),false,(FinishDialog.FinishActionListener)null);
        failDialog.show();
    }

    @Override
    public void showSuccessView() {
        // On success, the dialog's finish action closes the screen.
        successDialog = new FinishDialog(this,getResources().getString(R.string.feedback_hint_send_success),true,new FinishDialog.FinishActionListener() {
            @Override
            public void finishAct() {
                FeedBackActivity.this.finish();
            }
        });
        successDialog.show();
    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.feedback_hint_sending),false);
    }

    @Override
    public void closeLoadingView() {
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
        // Shared by both EditTexts, so every edit re-checks both fields; for example advice "Hi"
        // with phone "abc" fails validation and gives the disabled, lighter button.
        String advice = adviceEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(advice) || TextUtils.isEmpty(phone) || !isValidContact(phone)){
            sendBtn.setEnabled(false);
            sendBtn.setBackgroundResource(R.drawable.shape_light_red_100_btn);
        }else {
            sendBtn.setEnabled(true);
            sendBtn.setBackgroundResource(R.drawable.shape_red_100_btn);
        }
    }

    /**
     * 校验输入联系方式是否正确
     * return true 表示校验通过
     * return false 表示校验失败
     */
    private boolean isValidContact(String contact){
        boolean isValid = false;
        // The contact passes if either validator accepts it.
        if (ValidationUtils.isMobilePhone(contact) || ValidationUtils.isEmail(contact)){
            isValid = true;
        }else {
            isValid = false;
        }

        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (failDialog != null){
            failDialog.cancel();
            failDialog = null;
        }
        if (successDialog != null){
            successDialog.cancel();
            successDialog = null;
        }
        // Cancels the presenter's back-confirm dialog as well, so no dialog outlives the activity.
        presenter.destroyDialog();
    }

}
