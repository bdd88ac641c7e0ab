/*
 * Drives the phone-binding screen: it checks the phone number and code entered, asks the server
 * for a verification code and then submits the bind request, reporting every outcome through
 * BindView. The uuid and access token are read once in the constructor and reused for both
 * requests. A successful code request starts a 60-second countdown that disables the send button
 * and forwards each tick to the view. destroyTimer cancels that countdown and drops the view, and
 * because every view call is null-guarded, any callback that arrives later does nothing.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.api.SettingApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.ValidationUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc Phone number bind logic
 */
public class BindPhonePresenter extends LoadingDialogHelper{

    /**
     * Send verification code
     */
    public static final int TYPE_SEND_CODE = 1;
    /**
     * Bind phone number
     */
    public static final int TYPE_BIND = 2;

    /**
     * The total timing time
     */
    private static final int COUNTDOWN_TOTAL_MS = 60000;

    /**
     * interval of time
     */
    private static final int COUNTDOWN_INTERVAL_MS = 1000;

    /**
     * Error code reported when the response is empty
     */
    private static final int ERROR_EMPTY_RESPONSE = 10001;

    /**
     * Captured once at construction, so a token that changes in preferences afterwards is not
     * picked up by this presenter.
     */
    private String uuid;
    private String accessToken;
    private Context context;
    private BindView view;
    /**
     * Stays null until a code request succeeds; destroyTimer relies on that null check.
     */
    private CodeCountDownTimer codeTimer;

    public BindPhonePresenter(Context context, BindView view) {
        super(context);
        this.context = context;
        this.view = view;
        loadCredentials();
    }

    /**
     * Loads the logged-in user's uuid and access token
     */
    private void loadCredentials() {
        AppPrefHelper instance = AppPrefHelper.getInstance();
        uuid = instance.getUUID();
        accessToken = instance.getAccessToken();
    }


    /**
     * Click on the confirm bind logic processing
     * @param phoneNum Phone number
     * @param pwd password
     * @param code Verification code
     */
    public void processOnclickConfirm(String phoneNum, String pwd, String code){
        // When offline, no request is made, so onStartRequest never runs and no loading dialog
        // appears.
        if (!ActivityNavigator.isNetWorkConnected(context)){
            if (view != null){
                view.showNetErrorDialog();
            }
            return;
        }
        // onStartRequest shows the loading dialog, and both onSuccessResponse and onErrorResponse
        // close it before reporting the result.
        SettingApi.bindPhoneNum(uuid, accessToken, phoneNum, pwd, code, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view != null){
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                if (view != null){
                    view.closeLoadingDialog();
                }

                handleBindResponse(object);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                if (view != null){
                    view.closeLoadingDialog();
                    // A transport-level error code is tagged with TYPE_BIND so the view can tell
                    // it apart from a send-code failure.
                    view.sendFailedTips(TYPE_BIND, errorCode);
                }
            }
        });

    }

    /**
     * errcode 0 means bound; any other errcode is passed on unchanged, and a null body is reported
     * as 10001, for example {"errcode":0} leads to bindSuccess.
     */
    private void handleBindResponse(JSONObject object){
        if (object != null){
            try {
                int errcode = object.getInt("errcode");
                if (errcode == 0){
                    if (view != null){
                        view.bindSuccess();
                    }
                } else {
                    if (view != null){
                        view.sendFailedTips(TYPE_BIND, errcode);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view != null){
            view.sendFailedTips(TYPE_BIND, ERROR_EMPTY_RESPONSE);
        }
    }

    /**
     * Check the phone number is legal
     * @param phone The mobile phone number
     * @param areaCode The phone area code
     */
    public boolean checkPhone(String phone, String areaCode){
        // Whitespace-only input counts as empty, so "   " is rejected before any pattern check.
        if (phone == null || "".equals(phone.trim())){
            return false;
        } else {
            boolean isPhone;
            //+86 user based on the mobile number to determine validation requirements
            if (TextUtils.equals(areaCode, "+86")){
                isPhone = ValidationUtils.isMobilePhone(phone);
            } else {
                //Other countries temporarily fuzzy matching phone number login
                isPhone = ValidationUtils.isNumberVerify(phone);
            }
            return isPhone;
        }
    }

    /**
     * Checks that the verification code consists of 4 to 6 digits
     */
    public boolean checkCode(String code){
        // Input is trimmed first, so " 1234 " passes, while "123" and "1234567" fail the
        // 4-to-6-digit length.
        String checkCode = code.trim();
        String codeRegular = "^[0-9]{4,6}$";
        return Pattern.compile(codeRegular).matcher(checkCode).matches();
    }

    /**
     * Click to send verification code
     */
    public void processOnclickSendCode(String areaCode, String phoneNum){

        if (!ActivityNavigator.isNetWorkConnected(context)){
            if (view != null){
                view.showNetErrorDialog();
            }
            return;
        }

        SettingApi.getVerifyCode(uuid, accessToken, areaCode, phoneNum, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view != null){
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                if (view != null){
                    view.closeLoadingDialog();
                }

                handleVerifyCodeResponse(object);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                if (view != null){
                    view.closeLoadingDialog();
                    // The send button is re-enabled after a failure so the user can request
                    // another code.
                    view.sendFailedTips(TYPE_SEND_CODE, errorCode);
                    view.setSendCodeButtonEnable();
                }
            }
        });
    }

    private void handleVerifyCodeResponse(JSONObject object){
        if (object == null){
            if (view != null){
                view.sendFailedTips(TYPE_SEND_CODE, ERROR_EMPTY_RESPONSE);
            }
            return;
        }

        try {
            int errcode = object.getInt("errcode");
            String errMsg = object.getString("errmsg");
            // Both conditions must hold: errcode 0 alone is not enough unless errmsg is exactly
            // "ok".
            if (errcode == 0 && (TextUtils.equals("ok", errMsg))){
                if (view != null){
                    view.showSuccessDialog();
                }
                // The countdown starts only after the server confirms the code was sent.
                startCountDown();
            } else {
                if (view != null){
                    view.sendFailedTips(TYPE_SEND_CODE, errcode);
                    view.setSendCodeButtonEnable();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startCountDown(){
        // If the view has already been detached, no timer is created.
        if (view != null){
            view.setSendCodeButtonDisable();
            // With 60000 ms total and a 1000 ms interval, onTick fires about once per second, then
            // onFinish runs.
            codeTimer = new CodeCountDownTimer(COUNTDOWN_TOTAL_MS, COUNTDOWN_INTERVAL_MS);
            codeTimer.start();
        }
    }

    /**
     * Enables the send-code button only for a valid phone number while the input has focus
     */
    public void phoneTextChanged(String phoneNum, String areaCode, boolean hasFocus){

        // All three conditions must hold, so losing focus disables the button even when the number
        // is valid.
        if (!TextUtils.isEmpty(phoneNum)
                && checkPhone(phoneNum, areaCode)
                && hasFocus){
            if (view != null){
                view.setSendCodeButtonEnable();
            }
        } else {
            if (view != null){
                view.setSendCodeButtonDisable();
            }
        }
    }


    /**
     * Cancelling stops further ticks, and clearing view turns any in-flight request callbacks into
     * no-ops.
     */
    public void destroyTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        view = null;
    }

    /**
     * Non-static inner class that reads the outer view field on every callback, so once
     * destroyTimer clears it, ticks are ignored.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture The number of millis in the future from the call
         *   to {@link #start} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (view != null){
                view.countDownTimerOnFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null){
                view.countDownTimerOnTick(millisUntilFinished);
            }
        }
    }


}
