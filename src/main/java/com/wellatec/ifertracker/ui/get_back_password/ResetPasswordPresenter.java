/*
 * Sends a password reset request and shows its progress on a ResetPasswordView. resetPassword
 * passes the inputs to LoginAndRegisterApi along with a callback. That callback shows loading when
 * the request starts and hides it on any response. A server reply is then checked by
 * handleResetPassword, which reads its errcode. On errcode 0 the view is told to finish and move
 * on, and the account and new password are written to AppPrefHelper; any other errcode, or a
 * transport error, goes to requestFailedTips.
 */
package com.wellatec.ifertracker.ui.get_back_password;

import android.content.Context;
import android.util.Log;

import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPresenter {
    private static final String TAG = "ResetPasswordPresenter";
    private Context context;
    private ResetPasswordView view;
    private ResetPasswordPresenter presenter;

    public ResetPasswordPresenter(Context context, ResetPasswordView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * account and password are final so the success callback can capture them for the preferences;
     * verifyCode is only forwarded to the API.
     */
    public void resetPassword(final String countryCode, final String account, String verifyCode, final String password) {
        LoginAndRegisterApi.resetPassword(countryCode, account, verifyCode, password, new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.d(TAG, "onStartRequest: 开始请求重置密码");
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse: 服务器响应重置密码的请求：object=====》" + object.toString());
                if (view != null) {
                    view.hideLoading();
                }
                // Loading is hidden before the reply is parsed, so it is cleared whether or not
                // the server accepted the reset.
                handleResetPassword(account, password, object);
            }

            @Override
            public void onErrorResponse(int errCode) {
                Log.d(TAG, "onErrorResponse: 重置密码失败");
                if (view != null) {
                    view.hideLoading();
                    // This errCode comes from the request layer, while handleResetPassword passes
                    // the server's errcode to the same method.
                    view.requestFailedTips(errCode);
                }
            }
        });
    }

    /**
     * 重置密码
     * @param account 重置密码所需要的参数，用以保存相关的信息到偏好中
     * @param password 重置密码所需要的参数，用以保存相关的信息到偏好中
     * @param object 服务器返回的json对象
     */
    private void handleResetPassword(String account, String password, JSONObject object) {
        try {
            // getInt throws JSONException when errcode is absent or not numeric; that case is only
            // printed, and the view gets neither a success nor a failure call.
            int errCode = object.getInt("errcode");
            if (errCode == 0) {
                RaiingLog.d("ResetPasswordPresenter" + "handleResetPassword: " + "更改密码成功");
                view.showFinishLoading(true);
                view.jumpNext();
                // The stored credentials are exactly what the user entered, so later reads of
                // AppPrefHelper see the new password.
                AppPrefHelper.getInstance().setAccount(account);
                AppPrefHelper.getInstance().setPassword(password);
            } else {
                RaiingLog.d("ResetPasswordPresenter" + "handleResetPassword: " + "更改密码失败");
                view.requestFailedTips(errCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
