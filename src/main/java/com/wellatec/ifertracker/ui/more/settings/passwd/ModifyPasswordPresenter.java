/*
 * Changes the account password in three steps. First the old password must match the one stored
 * locally, and this check runs before the network check or any request. The update is then sent
 * with the stored uuid and token. On errcode 0, the returned token data and the new password are
 * saved, BBT verification runs again with the refreshed credentials, and only after that does the
 * view hear modifySuccess. Error responses, non-zero errcodes and a null body all end in
 * modifyFailed.
 */
package com.wellatec.ifertracker.ui.more.settings.passwd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.SettingApi;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.util.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordPresenter extends LoadingDialogHelper{

    private static final String LOG_TAG = "ModifyPasswordPresenter";

    private ModifyPasswordView view;
    private Context context;

    public ModifyPasswordPresenter(Context context, ModifyPasswordView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    /**
     * 输入密码后修改密码的逻辑
     * @param oldPW 旧密码
     * @param newPW 新密码
     */
    public void processModifyPassWord(String oldPW, String newPW){
        AppPrefHelper instance = AppPrefHelper.getInstance();
        // An empty stored password is also treated as a mismatch, and because this check comes
        // first, the warning appears even when offline.
        if (TextUtils.isEmpty(instance.getPassword()) || !TextUtils.equals(instance.getPassword(), oldPW)){
            if (view != null) {
                view.showWarnDialog();
            }
            return;
        }

        if (!ActivityNavigator.isNetWorkConnected(context)){
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }
        // The argument order is new password first, then old password.
        SettingApi.updatePassword(instance.getUUID(),
                instance.getAccessToken(),
                newPW,
                oldPW,
                new RequestCallback() {
                    @Override
                    public void onStartRequest() {
                        if (view != null) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccessResponse(JSONObject object) {
                        Log.d(LOG_TAG, "onSuccessResponse() called");

                        if (view != null){
                            view.closeLoadingDialog();
                        }
                        // newPW is captured by the anonymous callback, so the password stored on
                        // success is the one that was sent.
                        handleModifyResponse(object, newPW);
                    }

                    @Override
                    public void onErrorResponse(int errorCode) {
                        if (view != null){
                            view.closeLoadingDialog();
                            view.modifyFailed();
                        }
                    }
                });

    }

    /**
     * Handles the modify response: saves the new token and re-authenticates BBT
     * @param object 返回结果
     * @param newPassword 新密码
     */
    private void handleModifyResponse(JSONObject object, String newPassword) {
        if (object != null) {
            try {
                int errCode = object.getInt("errcode");
                if (errCode == 0){
                    // Tokens are saved before authBbt so that authBbt reads the freshly stored
                    // access token instead of the old one.
                    saveTokenInfo(newPassword, object.optJSONObject("value"));
                    authBbt(AppPrefHelper.getInstance().getUUID(),AppPrefHelper.getInstance().getAccessToken());
                    if (view != null) {
                        view.modifySuccess();
                    }
                } else {
                    if (view != null) {
                        view.modifyFailed();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (view != null) {
                view.modifyFailed();
            }
        }
    }


    /**
     * bbt认证
     * @param uuid uuid
     * @param access_token access_Token
     */
    private void authBbt(String uuid, String access_token) {
        BBTLibManager bbtLibManager = BBTLibManager.getInstance();
        Log.e(LOG_TAG, "authBBT: uuid: " + uuid);
        // Verification uses the current uuid and token plus the cloud base URL, app key and sign
        // secret from ApiConfig.
        bbtLibManager.verifyCapacity(uuid, access_token, ApiConfig.CLOUD_API_BASE_URL, ApiConfig.CLIENT_APP_KEY, ApiConfig.SIGN_SECRET);
    }

    /**
     * save login response data
     * @param newPassword 保存密码
     */
    private void saveTokenInfo(String newPassword, JSONObject value) throws JSONException {

        // A missing key throws JSONException, which propagates to handleModifyResponse before
        // anything is written to preferences.
        String access_token = value.getString("access_token");
        // Read with getInt and widened to long, so these values must fit in an int.
        long token_create_time = value.getInt("token_create_time");
        long token_valid_time = value.getInt("token_valid_time");
        String token_is_valid = value.getString("token_is_valid");
        String refresh_token = value.getString("refresh_token");

        AppPrefHelper instance = AppPrefHelper.getInstance();

        // An empty token leaves the previously stored access token in place.
        if (!TextUtils.isEmpty(access_token)) {
            instance.setAccessToken(access_token);
        }
        instance.setTokenCreateTime(token_create_time);
        instance.setTokenValidTime(token_valid_time);
        instance.setRefreshToken(refresh_token);
        AccountManager.getInstance().saveAccountInfo(instance.getUUID(), access_token);

        if (!TextUtils.isEmpty(token_is_valid)) {
            instance.setTokenIsValid(token_is_valid);
        }

        // Storing the new password means the next processModifyPassWord compares the old-password
        // input against it.
        if (!TextUtils.isEmpty(newPassword)) {
            instance.setPassword(newPassword);
        }
    }
}
