/*
 * Runs phone-number sign-up. It first requests a verification code; on success it starts a
 * 60-second resend countdown. It then submits the registration form, and on a zero errcode it
 * parses the returned value into a PhoneRegisterBean. From that bean it stores credentials and
 * tokens, reports capacity, checks the phone clock against the server and tells the view to move
 * on. Every server call is asynchronous through RequestCallback, and the view receives loading,
 * failure-code and countdown callbacks. The countdown timer is the only state that changes after
 * construction, and destroyTimer must be called when the screen goes away, or ticks keep reaching
 * the view.
 */
package com.wellatec.ifertracker.ui.register.phone;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meldarix.common.util.RegionUtils;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.api.TimeApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.more.settings.SettingPresenter;
import com.wellatec.ifertracker.ui.register.phone.bean.PhoneRegisterBean;

import darks.log.raiing.RaiingLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterPresenter {
    /** 总时间 */
    private static final int COUNTDOWN_TOTAL_MS = 60000;
    /** 单位 */
    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    /**
     * Passed as the type argument of view.showFinishLoading when a code has been sent; it is
     * public so the view side can compare against it.
     */
    public static final int COUNTDOWN_LOADING_TYPE = 1;
    private static final String TAG = "PhoneRegisterPresenter";
    private Context context;
    private RegisterView view;
    /**
     * Replaced by a new timer on each successful code request; null before the first success and
     * after destroyTimer.
     */
    private SendCodeTimer countDownTimer;

    public PhoneRegisterPresenter(Context context, RegisterView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 手机注册新账户
     */
    public void registerUser(final String account, final String phoneCode, String code, final String password, final String email) {
        // Sends the UI language from RegionUtils and the fixed "v3_reg" tag along with the form;
        // loading is shown on start and hidden on both the success and error paths.
        LoginAndRegisterApi.registerForMobile(account, phoneCode, code, password, RegionUtils.getLanguage(context), "v3_reg", email, new RequestCallback() {
            @Override
            public void onStartRequest() {
                //注册用户
                if (view != null) {
                    view.showLoading();
                }
                Log.d(TAG, "registerUser()======>onStartRequest: ");
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObjectData) {
                Log.d(TAG, "registerUser()======>onSuccessResponse:object.toString()=====> " + jsonObjectData.toString());
                if (view != null) {
                    view.hideLoading();
                }
                // phoneCode, not account, is what saveUserInfo later stores as the saved account.
                handleRegisterResponse(phoneCode, password, email, jsonObjectData);
            }

            @Override
            public void onErrorResponse(int code) {
                Log.d(TAG, "registerUser()======>onErrorResponse " + "创建账户失败");
                if (view != null) {
                    view.hideLoading();
                    // Transport-level failures pass the callback's code straight to the view, the
                    // same method used for non-zero errcode values.
                    view.requestFailedTips(code);
                }
            }
        });
    }

    /**
     * @desc 对注册的返回结果的操作
     */
    private void handleRegisterResponse(String phoneCode, String password, String email, JSONObject jsonObjectData) {
        // A null body only logs: loading was already hidden and the view gets no failure tip.
        if (jsonObjectData == null) {
            Log.d(TAG, "创建账户失败");
            return;
        }
        try {
            // getInt throws JSONException when errcode is missing; the catch below only prints it,
            // so the view gets no feedback then either.
            int code = jsonObjectData.getInt("errcode");
            Log.d(TAG, "registerUser()======>onSuccessResponse:code=====> " + code);
            if (code == 0) {
                // The "value" object is turned back into a string so fastjson can map its keys
                // onto PhoneRegisterBean by name.
                String registerInfoJson = jsonObjectData.getJSONObject("value").toString();
                PhoneRegisterBean phoneRegisterBean = JSON.parseObject(registerInfoJson, PhoneRegisterBean.class);
                if (phoneRegisterBean != null) {
                    Log.d(TAG, "调用手机注册接口成功");
                    // Credentials are persisted before capacity is reported, before the view
                    // navigates and before the email-state query runs.
                    saveUserInfo(phoneCode, password, email, phoneRegisterBean);
                    reportCapacity(phoneRegisterBean.getUuid(), phoneRegisterBean.getUuid(), phoneRegisterBean.getAccess_token());
                    if (view != null) {
                        view.jumpNext();
                    }
                    // A new SettingPresenter is built only to trigger getActiveEmailState; nothing
                    // here reads its result.
                    SettingPresenter settingPresenter = new SettingPresenter();
                    settingPresenter.getActiveEmailState();
                } else {
                    //返回错误
                    Log.d(TAG, "请求的数据为空");
                }
            } else {
                // A non-zero errcode is forwarded unchanged to the view.
                RaiingLog.d("PhoneRegisterPresenter" + "======>" + "创建账户失败");
                if (view != null) {
                    //回调到上层
                    view.requestFailedTips(code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报容量
     */
    private void reportCapacity(String uuid, String accountId, String accessToken) {
        // Sends the uuid and access token with the API base URL, app key and signing secret from
        // ApiConfig to the BBTLibManager singleton.
        BBTLibManager.getInstance().verifyCapacity(uuid, accessToken, ApiConfig.CLOUD_API_BASE_URL,
                ApiConfig.CLIENT_APP_KEY,
                ApiConfig.SIGN_SECRET);
    }

    /**
     * 保存本地用户信息
     */
    private void saveUserInfo(String phone, String password, String email, PhoneRegisterBean phoneRegisterBean) {
        // Copies each bean field into preferences; uuid and token are also given to
        // AccountManager.
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        appPrefHelper.setUUID(phoneRegisterBean.getUuid());
        appPrefHelper.setAccessToken(phoneRegisterBean.getAccess_token());
        AccountManager.getInstance().saveAccountInfo(phoneRegisterBean.getUuid(), phoneRegisterBean.getAccess_token());
        appPrefHelper.setTokenCreateTime(phoneRegisterBean.getToken_create_time());
        appPrefHelper.setTokenValidTime(phoneRegisterBean.getToken_valid_time());
        appPrefHelper.setTokenIsValid(phoneRegisterBean.getToken_is_valid());
        appPrefHelper.setAccount(phone);
        appPrefHelper.setPassword(password);
        appPrefHelper.setEmail(email);
        appPrefHelper.setRefreshToken(phoneRegisterBean.getRefresh_token());
        // Starts the asynchronous clock check only after the token is stored, so its result may
        // arrive after jumpNext.
        checkServerTime(phoneRegisterBean.getUuid(), phoneRegisterBean.getAccess_token());
    }


    private void checkServerTime(final String uuid, final String accessToken) {
        TimeApi.getTimeFromServer(uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
                RaiingLog.d( "PhoneRegisterPresenter" + "开始请求时间戳");
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObjectData) {
                try {
                    int errcode = jsonObjectData.getInt("errcode");
                    if (errcode == 0) {
                        RaiingLog.d( "PhoneRegisterPresenter" + "请求时间戳成功");
                        // The server value is read as seconds, and the phone's milliseconds are
                        // divided by 1000 to match.
                        int severTime = jsonObjectData.getInt("value");
                        long mobileTime = Calendar.getInstance().getTimeInMillis() / 1000;
                        // Checks both directions, so either clock being ahead counts. Example:
                        // phone 1000000 s and server 996000 s differ by 4000 > 3600, which logs
                        // out; a gap of exactly 3600 is tolerated.
                        if (mobileTime - severTime > 3600 || severTime - mobileTime > 3600) {
                            //时间相差1小时，认为是错误
                            LogoutManager.getInstance().logout(uuid, accessToken, false);
                            // The logout is requested first, then the view is told the session
                            // ended because of the time gap.
                            view.timeErrorLogout();
                        }
                    } else {
                        RaiingLog.d("PhoneRegisterPresenter" + "请求时间戳失败:" + errcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(int code) {
                RaiingLog.d("PhoneRegisterPresenter" + "请求时间戳失败");
            }
        });
    }

    /**
     * 获取服务器验证码
     */
    public void getSendCode(String mobile, String type) {

        //请求验证码
        LoginAndRegisterApi.getSendCode("", mobile, type, new RequestCallback() {
            // A code request shows loading on start and hides it on both success and error.
            @Override
            public void onStartRequest() {
                RaiingLog.d("PhoneRegisterPresenter" + "onStartRequest: 开始请求验证码");
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObjectData) {
                RaiingLog.d("PhoneRegisterPresenter" + "onSuccessResponse: 服务器响应验证码请求");
                if (view != null) {
                    view.hideLoading();
                }
                // The body decides between starting the countdown and showing a failure tip.
                handleSendCodeResponse(jsonObjectData);
            }

            @Override
            public void onErrorResponse(int code) {
                if (view != null) {
                    view.hideLoading();
                    view.requestFailedTips(code);
                }
                RaiingLog.d("PhoneRegisterPresenter" + "onErrorResponse: 请求验证码失败");

            }
        });

    }

    /**
     * @desc 处理返回到来的验证码
     */
    private void handleSendCodeResponse(JSONObject jsonObjectData) {
        // A null body returns without telling the view anything.
        if (jsonObjectData == null) {
            return;
        }
        try {
            int code = jsonObjectData.getInt("errcode");
            if (code == 0) {
                Log.d(TAG, "handleSendCode: 获取验证码成功");
                if (view != null) {
                    // The view is notified before the timer starts, so the first tick follows this
                    // call.
                    view.showFinishLoading(COUNTDOWN_LOADING_TYPE, true);
                }
                // 60000 ms at 1000 ms steps.
                countDownTimer = new SendCodeTimer(COUNTDOWN_TOTAL_MS, COUNTDOWN_INTERVAL_MS);
                countDownTimer.start();
            } else {
                Log.d(TAG, "handleSendCode: 获取验证码失败");
                if (view != null) {
                    view.requestFailedTips(code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消倒计时
     */
    public void destroyTimer() {
        // The null check makes repeated calls harmless; clearing the field lets a later success
        // create a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * <p>
     * 获取验证码倒计时
     */
    private class SendCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            // CountDownTimer calls onTick every interval and onFinish once the total has elapsed,
            // until cancel is called.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Signals the view that the countdown has run out.
            view.countDownTimerOnFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds, e.g. 42700 ms
            // shows as 42.
            view.countDownTimerOnTick(millisUntilFinished / 1000);
        }

    }


}
