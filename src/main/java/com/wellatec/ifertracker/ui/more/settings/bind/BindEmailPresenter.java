/*
 * Sends an email-binding request and reports the parsed reply to a BindResultCallback, with a
 * LoadingDialogHelper dialog shown while the request runs. Only a reply with errcode 0 and errmsg
 * "ok" leads to bindSuccess.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

import android.content.Context;
import android.text.TextUtils;

import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.api.SettingApi;
import com.wellatec.ifertracker.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailPresenter extends LoadingDialogHelper {

    private Context context;
    private BindResultCallback view;

    public BindEmailPresenter(Context context, BindResultCallback view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    /**
     * 处理绑定结果
     *
     * @param result jsonObj
     */
    private void handleBindResult(JSONObject result) {
        // Both checks must pass. errcode 0 with errmsg "OK" still fails, because TextUtils.equals
        // is case-sensitive. A null reply, or a missing errcode or errmsg (JSONException), calls
        // neither callback.
        if (result != null) {
            try {
                int errcode = result.getInt("errcode");
                String errmsg = result.getString("errmsg");
                // 说明成功绑定
                if (errcode == 0 && TextUtils.equals("ok", errmsg)) {
                    view.bindSuccess();
                } else {
                    view.bindFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击绑定
     */
    public void onConfirmClicked(String bindEmail, String userId, String token) {
        if(isValidEmail(bindEmail)){
            SettingApi.bindEmail(userId, token, bindEmail,new RequestCallback() {
                @Override
                public void onStartRequest() {
                    // The loading text comes from the context stored at construction.
                    showLoadingDialog(context.getResources().getString(R.string.string_loading));
                }

                @Override
                public void onSuccessResponse(JSONObject object) {
                    closeLoadingDialog();
                    //处理绑定结果
                    handleBindResult(object);
                }

                @Override
                public void onErrorResponse(int type) {
                    // Network errors only close the dialog; the view is not told.
                    closeLoadingDialog();
                }
            });
        }
    }

    private boolean isValidEmail(String email){
        return true;
    }
}
