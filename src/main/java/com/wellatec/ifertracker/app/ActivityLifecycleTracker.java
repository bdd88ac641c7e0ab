/*
 * Tracks how many activities are between onStart and onStop to tell when the whole app moves to
 * the foreground or background. The count going from 0 to 1 posts BackgroundEvent(false) on the
 * default EventBus and starts a token check; the count dropping back to 0 posts
 * BackgroundEvent(true). The other lifecycle callbacks are left empty.
 */
package com.wellatec.ifertracker.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.event.BackgroundEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity生命周期的回调类，检测所有activity生命周期回调的类
 */
public class ActivityLifecycleTracker implements
        Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "LifecycleCallbacks";
    /**
     * Shared by onActivityStarted and onActivityStopped; lifecycle callbacks arrive on the main
     * thread.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // When activity A opens B, B is started before A is stopped, so the count goes 1, 2, 1 and
        // never reaches 0; only the last visible activity stopping posts the background event.
        startedCount--;
        if (startedCount == 0) {
            RaiingLog.v("LifecycleCallbacks>>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
            EventBus.getDefault().post(new BackgroundEvent(true));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Tested before the increment, so only the first start after the count reached 0 triggers
        // the event and the token check.
        if (startedCount == 0) {
            RaiingLog.v("LifecycleCallbacks>>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            EventBus.getDefault().post(new BackgroundEvent(false));
            // 切到前台时需要校验token
            validateToken();
        }
        startedCount++;

    }

    /**
     * 校验token
     */
    private void validateToken() {
        AppPrefHelper prefHelper = AppPrefHelper.getInstance();
        String uuid = prefHelper.getUUID();
        String accessToken = prefHelper.getAccessToken();
        PersonalCenterBean pcBean = AccountManager.getPersonalCenterBeanFromLocal();
        // The server is only asked when a UUID and access token are stored and the local profile
        // has a nickname and positive menses days and menses cycle days.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(accessToken)
                // 登陆
                && (!TextUtils.isEmpty(pcBean.getNick()) && pcBean.getMenses_days() > 0
                && pcBean.getMenses_cycle_days() > 0)) {
            LoginAndRegisterApi.validToken(uuid, accessToken, Calendar
                    .getInstance().getTimeInMillis(), new RequestCallback() {

                @Override
                public void onStartRequest() {
                    Log.d(LOG_TAG, "请求token是否过期的接口");
                }

                @Override
                public void onSuccessResponse(JSONObject resultJsonObject) {

                    try {
                        int errcode = resultJsonObject.getInt("errcode");
                        // Only these two error codes are acted on, and only by logging; other
                        // codes and request failures, whose handler is empty, change nothing.
                        if (errcode == 20007 || errcode == 20006) {
                            RaiingLog.e(LOG_TAG + "切换到前台后,请求token是否过期的接口,发现token错误或过期了");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(int errCode) {

                }
            });
        }

    }
}
