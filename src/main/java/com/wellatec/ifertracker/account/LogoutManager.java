/*
 * Ends a user's session on logout. logout optionally calls the server's logout through SettingApi
 * and then, without waiting for the reply, runs the local teardown. The server's reply is only
 * logged. The teardown runs in a fixed order: unbind push, post a BackgroundEvent, stop the device
 * connection and Bluetooth, reset CycleManager, clean the per-uuid databases, cancel pending HTTP
 * requests and finally clear AccountManager. The database step uses the uuid passed in rather than
 * the one held by AccountManager.
 */
package com.wellatec.ifertracker.account;

import android.text.TextUtils;

import com.wellatec.ifertracker.api.SettingApi;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.event.BackgroundEvent;
import com.wellatec.ifertracker.prefs.LocationPrefs;
import com.wellatec.ifertracker.push.UmengPushManager;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.eventlibrary.database.EventDatabase;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [注销登录管理类]
 * 1.注销时，需要在内存中制空所有与用户相关的数据
 *
 */
public class LogoutManager {
    private static final String TAG = "LogoutManager";
    private static LogoutManager instance;

    private LogoutManager() {
    }

    public static LogoutManager getInstance() {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param uuid 用户UUID,用于清理与该用户相关的本地数据库
     * @param accessToken 用户token
     * @param isLoseToken true>表示token已失效,不再调用服务器的logout接口
     *                    false>调用服务器的logout接口
     */
    public void logout(String uuid, String accessToken, boolean isLoseToken) {
        // With isLoseToken true the server call is skipped; the local teardown below runs in both
        // cases.
        if (!isLoseToken) {
            SettingApi.logout(uuid, accessToken, new RequestCallback() {
                @Override
                public void onStartRequest() {
                    RaiingLog.d("LogoutManageronStartRequest: 开始调用logout");
                }

                @Override
                public void onSuccessResponse(JSONObject response) {
                    RaiingLog.d("LogoutManageronSuccessResponse:调用logout成功");
                    handleLogoutResponse(response);
                }

                @Override
                public void onErrorResponse(int i) {
                    // A failed request does not stop or undo the local logout.
                    RaiingLog.d("LogoutManageronErrorResponse: 调用logout失败： " + i);
                }
            });
        }

        // Runs right after the request is issued, so local state is cleared whatever the server
        // answers.
        performLogout(uuid);
    }

    /**
     * 解除友盟的推送绑定
     */
    private void unbindPush() {
        // The bind time is reset whatever the unbind's outcome, so the next account to log in
        // binds the same device token anew.
        LocationPrefs.setAccountDeviceTokenTime(0);
        // The outcome is only logged; a failed unbind is not retried.
        UmengPushManager.unbindingDeviceWithAccountUUID(new UmengPushManager.UnbindCallback() {

            @Override
            public void unbindResult(boolean isSuccess) {
                RaiingLog.d("解除umeng推送绑定是否成功：" + isSuccess);
            }
        });
    }

    /**
     * 停止当前的设备的连接
     */
    private void stopDeviceConnection() {
        BleManager manager = BleManager.getInstance();
        String sn = manager.getBleInfo().getSn();
        // A null or empty serial number skips didConnectedDevice; performLogout still calls
        // stopBle afterwards.
        if (!TextUtils.isEmpty(sn)) {
            manager.didConnectedDevice(sn);
        }
    }

    private void handleLogoutResponse(JSONObject result) {
        if (result != null) {
            try {
                RaiingLog.d("logout======注销帐号,返回的json" + result.toString());
                // errcode is read as a string and then parsed, so both 0 and "0" in the JSON give
                // success. Any other number logs a failure, and a missing errcode throws
                // JSONException, which is logged below.
                int resultCode = Integer.parseInt(result.getString("errcode"));
                switch (resultCode) {
                    case 0:
                        RaiingLog.d("logout======注销帐号成功");
                        break;
                    default:
                        RaiingLog.e("logout=====注销帐号失败");
                        break;
                }
            } catch (JSONException e) {
                RaiingLog.e("logout====返回的结果无法正常解析," + result.toString());
                e.printStackTrace();
            }
        } else {
            RaiingLog.e("logout======返回result为空");
        }

    }

    private void performLogout(String uuid) {
        // 解除友盟推送绑定
        unbindPush();
        // 1.选择当前的app进入后台
        EventBus.getDefault().post(new BackgroundEvent(true));
        // 2.停止设备的连接
        stopDeviceConnection();
        BleManager.getInstance().stopBle();
        // 3.CycleManager对象清零
        CycleManager.getInstance().clearCycleManager();
        //  4.清理所有与用户相关的数据与状态
        cleanLocalDatabases(uuid);    // 清理所有本地数据库
        // 5.取消所有的服务器请求
        WellatecRequestHelper.cancelAllHttpRequest();
        // 6.清楚shared_preference中存储的本地个人信息
        clearPersonalInfo();
    }

    /**
     * 清除shared_preferences存储的个人信息
     */
    private void clearPersonalInfo() {
        //  清除缓存的个人信息
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.clear();
    }

    /**
     * 清理缓存中所有与用户相关的数据库
     *
     * @param uuid 用户id
     */
    private void cleanLocalDatabases(String uuid) {

        // An empty uuid skips every database clean and the eventLemonManager reset, but the other
        // steps of performLogout still run.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e("LogoutManagercleanDB: 传入的uuid为空");
            return;
        }

        // Each manager is looked up with this user's uuid before clean is called on it.
        CycleDbManager.getInstance(uuid).clean();
        BbtDbManager.getInstance(uuid).clean();
        RemindDataBaseManager.getInstance(uuid).clean();
        CommonUtils.eventLemonManager = null; // NOTE 清理CommonUtils中的缓存,与uuid相关的
        EventDatabase.getInstance(uuid).clean(); // 清理问题提问的数据库
    }

}
