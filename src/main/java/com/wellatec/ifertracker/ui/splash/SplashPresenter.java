/*
 * Runs the background checks the splash screen starts: fetching and showing notices, starting the
 * update check, and comparing the server clock with the device clock. Each job is handed to a
 * library helper or TimeApi with a callback. Only a clock mismatch reaches back to the SplashView,
 * after the user is logged out.
 */
package com.wellatec.ifertracker.ui.splash;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.wellatec.appupdate.UpdateManager2;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.api.TimeApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.notice_library.NoticeDialogController;
import com.wellatec.notice_library.NoticeFetcher;

import darks.log.raiing.RaiingLog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：启动界面控制
 */
class SplashPresenter {
    private static final String LOG_TAG = "SplashPresenter";
    private Context context;
    private SplashView view;

    SplashPresenter(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    //检测公告//服务器请求公告相关信息
    void checkNotice() {
        NoticeFetcher noticeFetcher = new NoticeFetcher();
        Log.e(LOG_TAG, "checkNotice: 进入方法");
        // The fetcher and the dialog controller both get the application context cast to
        // Application, not the context passed to the constructor.
        noticeFetcher.handleNoticeMessage((Application) WellatecApplication.appContext, ApiConfig.MAINTENANCE_DOCUMENT_URL, new NoticeFetcher.NoticeCallback() {
            @Override
            public void finshHandleNotice(List<Map<String, String>> result) {
                Log.d(LOG_TAG, "finishHandleNotice() called with: messageList = [" + result + "]");
                NoticeDialogController noticeDialogController = new NoticeDialogController((Application) WellatecApplication.appContext);
                noticeDialogController.showNoticeDialog(result);
            }
        });
    }

    void checkAppUpdate() {
        UpdateManager2 updateManager2 = new UpdateManager2((Application) WellatecApplication.appContext);
        updateManager2.start();
    }

    public void getTimeFromServer(final String uuid, final String accessToken) {
        TimeApi.getTimeFromServer(uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
                RaiingLog.d(LOG_TAG + "开始请求时间戳");
            }

            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    int errcode = response.getInt("errcode");
                    if (errcode == 0) {
                        RaiingLog.d(LOG_TAG + "请求时间戳成功");
                        // value holds the server time in seconds and is compared with the device
                        // time, also converted to seconds.
                        int serverTime = response.getInt("value");
                        long loclTime = Calendar.getInstance().getTimeInMillis() / 1000;
                        // Logs out when the clocks differ by more than an hour either way. Local
                        // 10000 and server 6000 differ by 4000 and log out; a gap of exactly 3600
                        // does not.
                        if (loclTime - serverTime > 3600 || serverTime - loclTime > 3600) {
                            LogoutManager.getInstance().logout(uuid, accessToken, false);
                            view.timeErrorLogout();
                        }
                    } else {
                        // A nonzero errcode, a JSON parse error or a request error is only logged,
                        // and the user stays signed in.
                        RaiingLog.d(LOG_TAG + "请求时间戳失败:" + errcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(int code) {
                RaiingLog.d(LOG_TAG + "请求时间戳失败");
            }
        });
    }

}
