/*
 * Saves the user's base profile to the server and, on success, locally, reporting progress to a
 * RegisterView. saveUserBaseInfo reads the UUID and access token from app preferences and passes
 * them with the profile to the update API. The request callback shows the loading view on start
 * and hides it on both success and error. A successful HTTP response goes to handleSaveResponse,
 * which checks the server errcode before saving locally and moving on. Every view call is guarded,
 * so a null view only suppresses the UI.
 */
package com.wellatec.ifertracker.ui.register.info;

import android.content.Context;
import android.util.Log;

import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存基础信息至服务器
 */

public class UserBaseInfoPresenter {
    private Context context;
    /**
     * May be null; every use in this class checks it first.
     */
    private RegisterView view;
    private static final String logTag="UserBaseInfoPresenter2";
    public UserBaseInfoPresenter(Context context, RegisterView view) {
        this.context = context;
        this.view = view;
        init();
    }

    private void init() {

    }
    //保存用户基础信息
    public void saveUserBaseInfo(final PersonalCenterBean userInfoBean){
        // Credentials are read at call time rather than in the constructor, so a token refreshed
        // after construction is still used.
        AppPrefHelper appPrefHelper=AppPrefHelper.getInstance();
        final String userUUID=appPrefHelper.getUUID();
        String accessToken =appPrefHelper.getAccessToken();//uuid和access_token从app首选项中读取
        // userUUID and userInfoBean are final so the anonymous callback can pass them on to
        // handleSaveResponse.
        LoginAndRegisterApi.updateProfileIfertracker2(userUUID, accessToken, userInfoBean, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view!=null) view.showLoading();
                RaiingLog.d("UserBaseInfoPresenter2========>开始请求保存用户基础信息");
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                RaiingLog.d("UserBaseInfoPresenter2"+"=============>保存用户基础信息到服务器 "+"object:"+object.toString());
                if (view!=null) view.hideLoading();
                // An HTTP-level success can still be a server-side failure, so the result is
                // decided by the errcode inside the body.
                handleSaveResponse(userUUID, userInfoBean,object);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                RaiingLog.d("UserBaseInfoPresenter2"+"=============>保存用户基础信息失败");
                if (view!=null) {
                    view.hideLoading();
                    // Transport errors reach the view with the callback's error code, the same
                    // method used for server errcodes.
                    view.requestFailedTips(errorCode);
                }

            }
        });
    }


    //处理返回的数据
    private void handleSaveResponse(String userUUID, PersonalCenterBean userInfoBean,JSONObject jsonObject) {
        if (jsonObject==null) {
            Log.d(logTag,"更新基础信息失败");
            return;
        }
        try {
            // errcode is read as a string and then parsed, so a body with "errcode":"0" or
            // "errcode":0 both yield 0.
            int errCode = Integer.parseInt(jsonObject.getString("errcode"));
            if(errCode==0) {
                RaiingLog.d(logTag+"=============>保存用户基础信息到云端成功");
                //保存到本地
                saveUserInfoLocally(userInfoBean);
                Log.d(logTag,"handleSaveUserBaseInfoSuccessData:保存的用户实体: "+userInfoBean);

                if (view != null) view.jumpNext();
            }else {
                // Non-zero server codes go straight to the view, which chooses the message from
                // the code.
                if(view!=null)
                    view.requestFailedTips(errCode);
                RaiingLog.d(logTag+"=============>保存用户基础信息到云端失败");
            }
        } catch (JSONException e) { e.printStackTrace(); }

    }

    private void saveUserInfoLocally(PersonalCenterBean userInfoBean) {
        AccountManager accountManager=AccountManager.getInstance();
        accountManager.saveToLocal(userInfoBean);
    }
}
