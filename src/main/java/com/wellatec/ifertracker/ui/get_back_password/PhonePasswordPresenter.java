/*
 * Runs the two network steps of phone-based password recovery for a PhonePasswordView: requesting
 * an SMS code and verifying it. Each call goes through LoginAndRegisterApi with a RequestCallback
 * that toggles the view's loading state. The handle methods then read "errcode" from the JSON
 * reply, treating 0 as success and passing any other value to requestFailedTips. After a code is
 * sent, a 60-second countdown ticks into the view every second; destroyTimer must be called when
 * the view goes away.
 */
package com.wellatec.ifertracker.ui.get_back_password;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：     找回密码--本地手机号码找回密码
 */
public class PhonePasswordPresenter {


    /**
     * 日志打印Tag
     */
    private static final String TAG = "MissPassWordPhone";

    /**
     * 服务器响应成功CODE
     */

    public static final int SUCCESS_CODE = 0;


    /**
     * 验证码发送完毕倒计时，单位ms
     */

    private static final int COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * 验证码发送完毕倒计时间隔，单位ms
     */

    private static final int COUNTDOWN_INTERVAL_MILLIS = 1000;

    private Context context;


    /**
     * 获取验证码的倒计时
     */

    private CodeCountDownTimer countDownTimer;

    /**
     * 视图回调接口变量
     */

    private PhonePasswordView view;


    /**
     * 带参数的构造方法
     *
     *
     * @param context 上下文
     * @param view 视图回调接口
     */
    public PhonePasswordPresenter(Context context, PhonePasswordView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 发送验证码
     *
     * @param phone       手机号码
     */

    public void getSendCode(String regionCode, String phone) {
        LoginAndRegisterApi.getSendCode2("", phone, new RequestCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                RaiingLog.d(TAG + "onSuccessResponse: " + "服务器响应验证码请求");
                if (view != null) {
                    view.hideLoading();
                }
                // Loading is hidden before parsing, so the dialog closes even when the response is
                // null or malformed.
                handleSendCodeData(response);
            }

            @Override
            public void onErrorResponse(int errCode) {
                RaiingLog.d(TAG + "onErrorResponse: " + "请求验证码失败");
                if (view != null) {
                    view.hideLoading();
                    view.requestFailedTips(errCode);
                }
            }

            @Override
            public void onStartRequest() {
                RaiingLog.d(TAG + "onStartRequest: " + "开始请求验证码");
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }


    /**
     * 处理发送验证码的服务器的响应
     *
     * @param jsonObject 服务器响应数据
     */


    private void handleSendCodeData(JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }
        try {
            // getInt throws JSONException when "errcode" is missing or not a number. The catch
            // below only prints it, so the view gets no error tip in that case.
            int errCode = jsonObject.getInt("errcode");
            if (errCode == SUCCESS_CODE) {
                Log.d(TAG, "handleSendCode: 获取验证码成功");
                // SUCCESS_CODE and true fill the userID and isWrong slots; ForgetPasswordActivity
                // ignores both.
                view.showFinishLoading(SUCCESS_CODE,true);
                // 60 000 ms in total with a 1 000 ms interval gives roughly one onTick per second
                // until onFinish.
                countDownTimer = new CodeCountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS);
                countDownTimer.start();
            } else {// 发送验证码出错
                Log.d(TAG, "handleSendCode: 获取验证码失败");
                view.requestFailedTips(errCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 验证手机号码验证码的正确性
     * @param mobile 手机号码
     * @param type 类型
     * @param smsCode 短信验证码
     * @param region 国码
     */
    public void verifySmsCode(String mobile,String type,String smsCode,String region){

        // region is not part of the verification request; it is only carried into the Bundle for
        // the reset screen.
        LoginAndRegisterApi.verifySMS(mobile, type ,smsCode, new RequestCallback() {
            @Override
            public void onStartRequest() {
                RaiingLog.d(TAG + "onStartRequest: " + "开始校验手机验证码");
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject response) {
                RaiingLog.d(TAG + "onSuccessResponse: " + "服务器响应校验手机验证码的请求");
                if (view != null) {
                    view.hideLoading();
                }
                // mobile, smsCode and region are captured from the enclosing call, so they reach
                // the handler unchanged.
                handleVerifySmsCodeData(mobile,smsCode,region,response);
            }

            @Override
            public void onErrorResponse(int errCode) {
                RaiingLog.d(TAG + "onErrorResponse: " + "校验手机验证码失败");
                if (view != null) {
                    view.hideLoading();
                    view.requestFailedTips(errCode);
                }
            }
        });

    }


    /**
     * 处理手机号码验证码校验结果
     * @param mobile 手机号码
     * @param smsCode 短信验证码
     * @param region 国码
     * @param object 服务器响应数据
     */
    private void handleVerifySmsCodeData(String mobile,String smsCode,String region,JSONObject object){
        try {
            int errcode=object.getInt("errcode");
            if (errcode==SUCCESS_CODE){
                RaiingLog.d(TAG + "handleVerifySmsCodeData: " + "验证码正确");
                // The keys "mobile", "code" and "countryCode" must match what
                // ResetPasswordActivity reads from its Intent extras.
                Bundle bundle=new Bundle();
                bundle.putString("mobile",mobile);
                bundle.putString("code",smsCode);
                bundle.putString("countryCode",region);
                view.jumpNext(bundle);
            }else{
                RaiingLog.d(TAG + "handleVerifySmsCodeData: " + "验证码错误");
                view.requestFailedTips(errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancelling stops further onTick and onFinish calls. Clearing the reference makes a repeated
     * call do nothing.
     */
    public void destroyTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 验证码发送后倒计时实现类
     */


    private class CodeCountDownTimer extends CountDownTimer {


        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            view.countDownTimerOnFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 59 400 ms left is shown as 59.
            view.countDownTimerOnTick(millisUntilFinished / 1000);
        }
    }

}
