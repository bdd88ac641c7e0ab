/*
 * Drives phone-number registration. The screen collects the country code, phone number, SMS code
 * and password. It enables the send-code and next buttons only while the inputs pass
 * ValidationUtils checks and the terms box is ticked, and it hands clicks to a
 * PhoneRegisterPresenter. The presenter reports back through the RegisterView callbacks: showing
 * or hiding a waiting dialog, running the send-code countdown, opening the base-info screen, or
 * showing a dialog chosen by error code. dealLogicAfterInitView relies on the views bound in
 * initView, and onDestroy stops the presenter's timer and cancels any of the four dialogs still
 * held.
 */
package com.wellatec.ifertracker.ui.register.phone;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.common.util.RegionUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.log.LogTag;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.login.LoginActivity;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;
import com.wellatec.ifertracker.ui.register.email.EmailRegisterActivity;
import com.wellatec.ifertracker.ui.register.info.UserBaseInfoActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.ValidationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhoneRegisterActivity extends BaseActivity2 implements TextWatcher, RegisterView {
    /** 日志标签 */
    private static final String logTag = "PhoneRegisterActivity";
    private ImageView backIv;
    private TextView serviceContentTv;
    private EditText phoneEt;
    private EditText codeEt;
    private EditText passwordEt;
    private CheckBox switcherCb;
    private CheckBox chooseCb;
    private TextView countryTv;
    private TextView emailTv;
    private TextView sendCodeBtn;
    private Button emailRegisterBtn;
    private TextView nextTv;
    private TextView otherWayTv;

    /**
     * Cleared on every countdown tick and set again when the countdown finishes; the phone watcher
     * enables the send-code button only while it is true, so editing the number during a countdown
     * cannot re-enable the button.
     */
    private boolean canSendCode = true;
    /**
     * Built in dealLogicAfterInitView with this activity as both context and view; click handling
     * and onDestroy call it, so they need that setup to have run.
     */
    private PhoneRegisterPresenter presenter;
    /**
     * Kept in a field so the terms checkbox listener is created once, after the presenter exists.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    // 请求成功提示dialog
    private FinishDialog loadingDialog;
    // 密码类型错误提示dialog
    private FinishDialog passwordWrongDialog;
    //账号已注册dialog
    private ConfirmCancelDialog signInDialog;
    //请求失败错误提示Dialog
    private FinishDialog hintDialog;
    /******************************** Activity生命周期 ***************************************/
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_register);
        setupUI(PhoneRegisterActivity.this,findViewById(R.id.register_container_layout));
    }

    @Override
    public void initView() {
        backIv= (ImageView) findViewById(R.id.register_back_iv);
        passwordEt= (EditText) findViewById(R.id.register_password_et);
        // The password, code and email fields share this activity's afterTextChanged, so an edit
        // in any of them re-evaluates the next button.
        passwordEt.addTextChangedListener(this);
        switcherCb= (CheckBox) findViewById(R.id.register_switcher_cb);
        nextTv= (TextView) findViewById(R.id.register_next_tv);
        nextTv.setOnClickListener(this);
        emailRegisterBtn= (Button) findViewById(R.id.register_email_register_btn);
        countryTv= (TextView) findViewById(R.id.register_country_tv);
        phoneEt= (EditText) findViewById(R.id.register_phone_et);
        sendCodeBtn= (TextView) findViewById(R.id.register_send_code_btn);
        sendCodeBtn.setOnClickListener(this);
        codeEt= (EditText) findViewById(R.id.register_code_et);
        codeEt.addTextChangedListener(this);
        chooseCb= (CheckBox) findViewById(R.id.register_choose_cb);
        serviceContentTv= (TextView) findViewById(R.id.register_service_content_tv);
        serviceContentTv.setOnClickListener(this);
        emailTv= (TextView) findViewById(R.id.register_email);
        emailTv.addTextChangedListener(this);

        backIv.setOnClickListener(this);
        switcherCb.setOnClickListener(this);
        emailRegisterBtn.setOnClickListener(this);

        // The phone field uses its own watcher instead of the activity's, because it also controls
        // the send-code button.
        phoneEt.addTextChangedListener(new PhoneNumberWatcher());

        // Ticked here, before the listener is attached in dealLogicAfterInitView, so this initial
        // change does not run the enable logic.
        chooseCb.setChecked(true);

        otherWayTv= (TextView) findViewById(R.id.register_otherWay_tv);
        otherWayTv.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

        // Created only after the views exist, because its callbacks touch the buttons and fields
        // bound in initView.
        presenter = new PhoneRegisterPresenter(this, this);

        // 下一页初始化为不可点击
        if (TextUtils.isEmpty(passwordEt.getText().toString().trim())) {
            nextTv.setEnabled(false);
            nextTv.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }

        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-ticking the box does not enable next directly; it reruns the full validation.
                // Unticking disables next at once.
                if (isChecked) {

                    updateNextButtonState();

                } else {
                    nextTv.setEnabled(false);
                    nextTv.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
                }
            }
        };

        chooseCb.setOnCheckedChangeListener(checkedListener);
    }

    /**管理确定/下一页之前的点击*/
    private void updateNextButtonState() {
        String mobile = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();

        // All seven conditions must hold. For example, a valid mobile, a valid code and a password
        // of acceptable length still leave next disabled while the terms box is unticked.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) &&
                ValidationUtils.isMobilePhone(mobile) && ValidationUtils.checkPasswordLength(password) &&
                ValidationUtils.isCodeVerify(code) && chooseCb.isChecked()) {
            nextTv.setEnabled(true);
            nextTv.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        } else {
            nextTv.setEnabled(false);
            nextTv.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        // All four inputs are read once before the switch, so each branch works with the text as
        // it was at the click.
        String verifyCode = codeEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String nationName=countryTv.getText().toString().trim();
        String mobile=phoneEt.getText().toString().trim();
        switch (view.getId()){
            case R.id.register_back_iv:
                finish();
                break;
            case R.id.register_email_register_btn:
                // Finishing here removes this screen, so leaving the email screen does not come
                // back to a half-filled phone form.
                ActivityNavigator.skip(this,EmailRegisterActivity.class);
                finish();
                break;
            case R.id.register_send_code_btn:

                //获取验证码
                presenter.getSendCode(nationName,mobile);
                break;
            case R.id.register_next_tv:
                // The enable logic only checks the password length; the stricter isPassword check
                // runs on click, and a failure shows the wrong-password dialog instead of sending
                // a request. The trailing empty string is passed as the presenter's last argument.
                if(ValidationUtils.isPassword(passwordEt.getText().toString().trim())){

                    //下一步
                    presenter.registerUser(nationName,mobile,verifyCode,password,"");
                }else{
                    isWrongTypePwd(true);
                }

                break;
            case R.id.register_switcher_cb:
                // The checkbox state shows the password as plain text when checked and masks it
                // when unchecked.
                if (switcherCb.isChecked()) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Replacing the transformation method changes how the text is shown, so the
                // selection is set to the text length to keep the cursor after the last character.
                Editable text = passwordEt.getText();
                if (text != null) {
                    Spannable spanText = text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.register_service_content_tv:
                Bundle bundle=new Bundle();
                bundle.putString("title",PhoneRegisterActivity.this.getResources().getString(R.string.register_terms_title));
                // The terms page address depends on AppUtils.isChinese, choosing between the two
                // configured terms URLs.
                bundle.putString("url", AppUtils.isChinese() ?
                        ApiConfig.TERMS_URL_CN:ApiConfig.TERMS_URL);
                ActivityNavigator.skip(this,CommonWebViewActivity.class,bundle);
                break;
            case R.id.register_otherWay_tv:
                LogTag.e("PhoneRegisterActivity"+"用户选择了邮箱注册账号");
                // Language, device type, app type and app version are sent as path segments, not
                // query parameters, and the result is opened with a VIEW intent, so any app that
                // handles that URI shows the page.
                Map<String,String> map=new HashMap<>();
                map.put("language", RegionUtils.getLanguage(PhoneRegisterActivity.this));
                map.put("device_type","android");
                map.put("app_type","android");
                map.put("app_ver", AppUtils.getAppVersion());
                LogTag.d("button_onclick-->>"+"用户点击了邮箱注册");
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                String baseUrl=ApiConfig.EMAIL_REGISTER_URL+"/"+buildQueryString(map);
                LogTag.e("邮箱注册请求的参数:"+baseUrl);
                Uri uri=Uri.parse(baseUrl);
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns a map into alternating key/value path segments joined by "/", with both parts
     * URL-encoded in UTF-8. For example, {language=en, app_type=android} gives
     * "language/en/app_type/android", with pairs in the map's iteration order.
     */
    private String buildQueryString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuffer urlSb = new StringBuffer("");
        Iterator iter = params.keySet().iterator();
        try {
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // Pairs whose key or value is empty are skipped, so an empty app version simply
                // drops that segment.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                    urlSb.append(URLEncoder.encode(key, "UTF-8")).append("/").append(URLEncoder.encode(params.get(key), "UTF-8")).append("/");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        // Each pair ends with "/", so the last one is trimmed to avoid a trailing slash.
        if (urlSb.substring(urlSb.length() - 1, urlSb.length()).equals("/"))
            urlSb.deleteCharAt(urlSb.length() - 1);
        return urlSb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String mobile = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) &&
                ValidationUtils.isMobilePhone(mobile) && ValidationUtils.checkPasswordLength(password) &&
                ValidationUtils.isCodeVerify(code) && chooseCb.isChecked()) {

            nextTv.setEnabled(true);
            nextTv.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
        } else {

            nextTv.setEnabled(false);
            nextTv.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
        }
    }

    /******************************** PhoneNumberWatcher ***************************************/

    // 手机号码的Watcher
    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * An empty phone number disables both buttons immediately; non-empty input is handled in
         * afterTextChanged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                sendCodeBtn.setEnabled(false);
                sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
                nextTv.setEnabled(false);
                nextTv.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The buttons change here only for a non-empty number when the country text is exactly
            // "+86"; for other country codes they keep their previous state.
            if (!TextUtils.isEmpty(phoneEt.getText().toString().trim())) {

                // 是中国地区&&可以发送验证码
                if ("+86".equals(countryTv.getText().toString())) {

                    // The send-code button needs both a valid mobile number and no countdown in
                    // progress.
                    if (ValidationUtils.isMobilePhone(phoneEt.getText().toString().trim()) && canSendCode) {

                        sendCodeBtn.setEnabled(true);
                        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));

                        // Both branches re-check the next button, because a phone edit can make
                        // the whole form valid or invalid.
                        updateNextButtonState();

                    } else {
                        sendCodeBtn.setEnabled(false);
                        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));

                        updateNextButtonState();
                    }
                }
            }
        }
    }

    @Override
    public void timeErrorLogout() {
        // The UNIX_TIME_ERROR flag travels to LaunchActivity, and skipAndClear is used so this
        // registration screen does not stay behind it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("UNIX_TIME_ERROR",true);
        ActivityNavigator.skipAndClear(this,LaunchActivity.class,bundle);
    }

    @Override
    public void showLoading() {
        showDialog(getResources().getString(R.string.hint_waiting), false);
    }

    @Override
    public void hideLoading() {
        closeDialog();
    }

    @Override
    public void jumpNext(){
        //验证通过，跳转到用户基础信息
        Bundle bundle=new Bundle();
        // from_flag is set to 2 for the base-info screen, and this activity is not finished here.
        bundle.putInt("from_flag",2);
        ActivityNavigator.skip(PhoneRegisterActivity.this,UserBaseInfoActivity.class,bundle);
    }

    @Override
    public void countDownTimerOnFinish() {

        // Restores the send-code label and re-allows sending; the canSendCode flag then lets the
        // phone watcher enable the button again.
        sendCodeBtn.setText(PhoneRegisterActivity.this.getResources().getString(R.string.code_send));
        canSendCode = true;
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
    }

    @Override
    public void countDownTimerOnTick(long millisUntilFinished) {

        // Called on each tick, so the button stays disabled and shaded for the whole countdown
        // even if the phone watcher runs in between.
        canSendCode = false;
        sendCodeBtn.setEnabled(false);
        sendCodeBtn.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));

        // The remaining value from the timer is passed unchanged as the format argument of the
        // code_waiting string.
        sendCodeBtn.setText(getString(R.string.code_waiting, millisUntilFinished));
    }

    @Override
    public void showFinishLoading(int seconds, boolean isNextDo) {

        // A new code-sent dialog is made on each call, and the field keeps only the latest one for
        // onDestroy to cancel.
        loadingDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_sent), true, null);
        loadingDialog.show();
    }

    @Override
    public void requestFailedTips(int errCode) {
        showFailedDialog(errCode);
    }

    @Override
    public void isWrongTypePwd(boolean isWrongTypePwd) {

        // Shows the password-rule hint whenever the click-time isPassword check fails.
        passwordWrongDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.hint_password_wrong), false,  null);
        passwordWrongDialog.show();
    }

    /**
     * Maps a server or transport error code to a dialog. For example, 20059 shows the
     * code_frequent text, 20057 and 20005 both show code_wrong, and any unlisted code falls to
     * register_hint_fail.
     */
    private void showFailedDialog(int errCode) {
        switch (errCode){
              case 20002:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.register_hint_email),  false,  null);
              break;
              case 20051:
                // Code 20051 gets a confirm/cancel dialog instead. Confirm passes the trimmed
                // phone number as "phone_num" to LoginActivity and finishes this screen; cancel
                // leaves the user here.
                signInDialog =new ConfirmCancelDialog(PhoneRegisterActivity.this, getResources().getString(R.string.hint_title_hint), getResources().getString(R.string.register_error_SignIn_Title), getResources().getString(R.string.register_error_SignIn_Btn), getResources().getString(R.string.button_confirm), new ConfirmCancelDialog.ConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            Bundle bundle=new Bundle();
                            bundle.putString("phone_num",phoneEt.getText().toString().trim());
                            ActivityNavigator.skip(PhoneRegisterActivity.this,LoginActivity.class,bundle);
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                // This branch returns early, so the shared hintDialog display below is skipped for
                // it.
                signInDialog.show();
              //该手机用户已注册，提示用户跳转到登录界面
              return;
              case 20058:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_failedSent),  false,  null);
              break;
              case 20057:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_wrong),  false,  null);
              break;
              case 20005:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_wrong),  false,  null);
              break;
              case 20059:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.code_frequent),  false,  null);
              break;
              case 1003:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.hint_network),  false,  null);
              break;
              default:
                  hintDialog = new FinishDialog(PhoneRegisterActivity.this, getResources().getString(R.string.register_hint_fail),  false,  null);
              break;
        }

      // Every other branch assigns hintDialog before this point, so it is shown here once per
      // call.
      if(hintDialog!=null){
          hintDialog.show();
      }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the presenter's timer here prevents countdown callbacks from touching this
        // activity's views after destruction.
        presenter.destroyTimer();

        // Each dialog is cancelled and its reference cleared so the destroyed activity is not held
        // through a dialog.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (passwordWrongDialog != null) {
            passwordWrongDialog.cancel();
            passwordWrongDialog = null;
        }
        if(signInDialog!=null){
            signInDialog.cancel();
            signInDialog=null;
        }
        if(hintDialog!=null){
            hintDialog.cancel();
            hintDialog=null;
        }
    }
}
