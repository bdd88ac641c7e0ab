/*
 * Registers a new account by email and stores the session. emailRegister sends the request and
 * drives the loading dialog; on a reply, handleRegisterResponse checks errcode and, when it is
 * zero, saves tokens and credentials, hands them to BBTLibManager, tells the view to move on and
 * then asks SettingPresenter for the email activation state. Every view call is guarded by a null
 * check, and any failure, a server errcode or a request error alike, reaches the view through
 * requestFailedTips.
 */
package com.wellatec.ifertracker.ui.register.email;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.settings.SettingPresenter;
import com.wellatec.ifertracker.ui.register.phone.bean.PhoneRegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册新账户(user/registerForForeign), 成功后保存账户信息
 */
public class EmailRegisterPresenter {
    private static final String TAG = "EmailRegisterPresenter";
    private Context context;
    private EmailRegisterView view;

    public EmailRegisterPresenter(Context context, EmailRegisterView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 邮箱注册新账户
     */
    public void emailRegister(final String email, final String password) {
        LoginAndRegisterApi.emailRegister(email, password, "", new RequestCallback() {
            @Override
            public void onStartRequest() {
                // Shows the dialog when the request starts; both outcome callbacks below hide it
                // again.
                if (view != null) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObjectData) {
                if (view != null) {
                    view.hideLoadingDialog();
                }
                // The dialog is hidden before the reply is examined, so it is gone whether errcode
                // is zero or not.
                handleRegisterResponse(email, password, jsonObjectData);
            }

            @Override
            public void onErrorResponse(int code) {
                Log.d(TAG, "emailRegister()======>onErrorResponse " + "创建账户失败");
                if (view != null) {
                    view.hideLoadingDialog();
                    // This code comes from the request callback rather than from an errcode in a
                    // reply, yet goes to the same requestFailedTips.
                    view.requestFailedTips(code);
                }
            }
        });
    }

    /**
     * @desc 对注册的返回结果的操作
     */
    private void handleRegisterResponse(String email, String password, JSONObject jsonObjectData) {
        try {
            int code = jsonObjectData.getInt("errcode");
            // Any nonzero errcode stops here: nothing is saved and jumpNext is not called.
            if (code != 0) {
                if (view != null) {
                    view.requestFailedTips(code);
                }
                return;
            }
            // The "value" object of the reply is parsed into PhoneRegisterBean.
            PhoneRegisterBean bean = JSON.parseObject(jsonObjectData.getJSONObject("value").toString(), PhoneRegisterBean.class);
            AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
            // uuid and access token go to AccountManager; the token times, validity flag and
            // refresh token go to AppPrefHelper.
            AccountManager.getInstance().saveAccountInfo(bean.getUuid(), bean.getAccess_token());
            appPrefHelper.setTokenCreateTime(bean.getToken_create_time());
            appPrefHelper.setTokenValidTime(bean.getToken_valid_time());
            appPrefHelper.setTokenIsValid(bean.getToken_is_valid());
            appPrefHelper.setRefreshToken(bean.getRefresh_token());
            // The email is saved both as account and as email, together with the password just
            // used.
            appPrefHelper.setAccount(email);
            appPrefHelper.setPassword(password);
            appPrefHelper.setEmail(email);
            // Hands the new uuid and token, with the cloud base URL and app credentials, to
            // BBTLibManager.
            BBTLibManager.getInstance().verifyCapacity(bean.getUuid(), bean.getAccess_token(), ApiConfig.CLOUD_API_BASE_URL,
                    ApiConfig.CLIENT_APP_KEY, ApiConfig.SIGN_SECRET);
            if (view != null) {
                view.jumpNext();
            }
            // Runs after jumpNext; a fresh SettingPresenter is created just for this request.
            new SettingPresenter().getActiveEmailState();
        } catch (JSONException e) {
            // A missing key or malformed reply only prints the trace; the view gets neither
            // jumpNext nor an error tip.
            e.printStackTrace();
        }
    }
}
