/*
 * Runs the main screen's start-up work for the signed-in account. The constructor caches account
 * values and may ask the user to turn on Bluetooth. init then picks one of three cycle-setup paths
 * by source code: a full online update, creation of an original cycle, or offline preparation.
 * Each path shows a loading view. On success it runs handleInit's side tasks on the main thread,
 * dismisses the loading view, reports finishSucceed and calls FinishCallback with true. Failures
 * go through handleAlgException, which picks a dialog or outcome by error code. The context is
 * cast to MainActivity throughout, so it must be one.
 */
package com.wellatec.ifertracker.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.meldarix.pregnancymodule.http.HandlePregnancyHttp;
import com.wellatec.bbtlib.temperature.TemperatureUploader;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.api.TimeApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.callback.CompleteCallback;
import com.wellatec.ifertracker.download.FirmwareUpdater;
import com.wellatec.ifertracker.p.GpsLocationManager;
import com.wellatec.ifertracker.p.LocationUploader;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.LocationPrefs;
import com.wellatec.ifertracker.push.UmengPushManager;
import com.wellatec.ifertracker.ui.health.HealthEventSync;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.TimeIntervalStats;
import com.wellatec.log.LogTag;
import com.umeng.message.PushAgent;

import darks.log.raiing.RaiingLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面初始化操作
 */
public class MainPresenter {
    /**
     * Tag used for every android Log call in this class; RaiingLog and LogTag messages carry their
     * own text instead.
     */
    private static final String TAG = "MainPresenter";

    /**
     * Cast to MainActivity and Activity in many places, so any other Context type fails with a
     * ClassCastException at the first cast.
     */
    Context context;
    /**
     * uuid and token are snapshots taken once at construction; later account changes are not seen
     * by the cycle calls, logout2 or validToken.
     */
    private String uuid;
    private String token;
    /**
     * Menses length, cycle length and last menses date also come from the same snapshot; the first
     * two feed every cycle path, the third only createOriginalCycle.
     */
    private int menLength;
    private int cycleLength;
    private int lastMensesDate;
    private MainView mainView;


    /**
     * Receives true after a successful setup and false only for error code -7; other failures show
     * a dialog or return silently and never call it.
     */
    public interface FinishCallback {
        void onFinish(boolean success);
    }

    /**
     * Construction already reads the account and may start the Bluetooth enable request, so it
     * must happen while the Activity can start activities.
     */
    MainPresenter(Context context, MainView mainView) {
        this.context = context;
        this.mainView = mainView;
        loadAccountInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadAccountInfo() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        uuid = accountInfo.getUuid();
        token = accountInfo.getToken();
        menLength = accountInfo.getMenLen();
        cycleLength = accountInfo.getCycleLen();
        lastMensesDate = accountInfo.getLastMensesDate();
        // Bluetooth handling is tied to account loading, so it happens once per presenter, not
        // once per init call.
        initBluetooth();
    }

    /**
     * 进行初始化操作
     *
     * @param source 跳转来源
     */
    public void init(int source, FinishCallback callback) {
        Log.d(TAG, "init--> 跳转来源: " + source);
        // Source 1 runs the online update, 2 creates the first cycle and 3 updates offline; any
        // other value does nothing, so no loading view appears and the callback is never called.
        switch (source) {
            case 1:
                updateCycleInfo(callback);
                break;
            case 2:
                handleInitCycle(callback);
                break;
            case 3:
                updateCycleInfoOffline(callback);
                break;
        }
    }

    /**
     * 生成初始周期
     */
    private void handleInitCycle(final FinishCallback callback) {
        Log.d(TAG, "handleInitCycle: start");
        if (mainView != null)
            mainView.showLoadingView();

        // Posting to the main looper runs createOriginalCycle after the current main-thread
        // message finishes, rather than inside init's caller.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CycleManager.getInstance().createOriginalCycle(uuid,
                        menLength, cycleLength, lastMensesDate, new CompleteCallback() {
                            @Override
                            public void onCompleteSuccess() {
                                Log.d(TAG, "handleInitCycle-->onCompleteSuccess: ");
                                // Success is re-posted to the main looper so handleInit and the
                                // callback run on the main thread, whatever thread CycleManager
                                // reports from.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleInit();
                                        ((MainActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mainView != null) {
                                                    mainView.dismissLoadingView();
                                                    mainView.finishSucceed();
                                                }
                                            }
                                        });
                                        if (callback != null)
                                            callback.onFinish(true);
                                    }
                                });
                            }

                            @Override
                            public void onCompleteFailed(int errorCode) {
                                Log.d(TAG, "handleInitCycle-->onCompleteFailed, code: " + errorCode);
                                // Failure is passed on directly; handleAlgException does its own
                                // posting to the main looper.
                                handleAlgException(errorCode, callback);
                            }
                        });
            }
        });
    }


    /**
     * 离线更新周期
     */
    private void updateCycleInfoOffline(final FinishCallback callback) {
        // Skips the cloud and event sync steps of updateCycleInfo and goes straight to preparing
        // cycle data from local state.
        if (mainView != null)
            mainView.showLoadingView();

        // prepareInitData calls this success callback from a main-thread post after handleInit has
        // run, so the view update follows the side tasks.
        prepareInitData(uuid, menLength, cycleLength, new CompleteCallback() {
            @Override
            public void onCompleteSuccess() {
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainView != null) {
                            mainView.dismissLoadingView();
                            mainView.finishSucceed();
                        }
                    }
                });
                if (callback != null)
                    callback.onFinish(true);
            }

            @Override
            public void onCompleteFailed(int errorCode) {
                Log.d(TAG, "updateCycleInfoOffline--> onCompleteFailed: 离线更新周期失败");
                handleAlgException(errorCode, callback);
            }
        });
    }

    /**
     * 更新周期
     */
    private void updateCycleInfo(final FinishCallback callback) {
        // Three steps run in a chain: cloud sync of ACR and CBBT data, active health-event sync,
        // then prepareInitData. A failure at any step goes to handleAlgException and ends the
        // chain.
        if (mainView != null)
            mainView.showLoadingView();
        // flagEnabled is set true below and cleared only in prepareInitData's success path, so it
        // stays true if any step in this chain fails.
        CycleManager cycleManager = CycleManager.getInstance();
        ((MainActivity) context).flagEnabled = true;
        Log.d(TAG, "---->updateCycleInfo-->>synchronizeACRandCBBTFromCloud 开始");
        cycleManager.synchronizeACRandCBBTFromCloud(uuid, token, new CompleteCallback() {
            @Override
            public void onCompleteSuccess() {
                Log.d(TAG, "---->updateCycleInfo-->>synchronizeACRandCBBTFromCloud 成功");
                activeUpdate(new CompleteCallback() {
                    @Override
                    public void onCompleteSuccess() {
                        prepareInitData(uuid, menLength, cycleLength, new CompleteCallback() {
                            @Override
                            public void onCompleteSuccess() {
                                ((MainActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mainView != null) {
                                            mainView.dismissLoadingView();
                                            mainView.finishSucceed();
                                        }
                                    }
                                });
                                if (callback != null)
                                    callback.onFinish(true);
                            }

                            @Override
                            public void onCompleteFailed(int errorCode) {
                                handleAlgException(errorCode, callback);
                            }
                        });
                    }

                    @Override
                    public void onCompleteFailed(int errorCode) {
                        handleAlgException(errorCode, callback);
                        // Logged after the error has already been handed to handleAlgException.
                        Log.d(TAG, "---->updateCycleInfo-->>handleEventSync 失败");
                    }
                });
            }

            @Override
            public void onCompleteFailed(int errorCode) {
                Log.d(TAG, "---->updateCycleInfo-->>synchronizeACRandCBBTFromCloud 失败");
                handleAlgException(errorCode, callback);
            }
        });
    }

    /**
     * 弹出框展示异常信息
     */
    private void handleAlgException(int code, FinishCallback callback) {
        // For these two codes nothing else happens: the loading view stays up, finishFailed is not
        // called and the FinishCallback is not called.
        if (code == 20006 || code == 20007) {
            //token失效，不在主界面弹出弹框
            Log.d(TAG, "handleAlgException: token失效了,不在弹出主界面的异常退出弹框");
            return;
        }
        // Dialogs must be built on the main thread. This method can be reached from a background
        // thread, for example via prepareInitData's worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check covers only the view update; when mainView is null the code below
                // still shows dialogs.
                if (mainView != null)
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainView.dismissLoadingView();
                            mainView.finishFailed();
                        }
                    });
                Log.d(TAG, "handleAlgException: 处理alg返回的不同的状态码,code: " + code);
                // -1 is a network error with logout or retry, -2 an algorithm error with logout
                // only, and -7 a forbidden cycle change that reports false without a dialog. Every
                // other code gets the generic logout dialog.
                switch (code) {
                    case -1:
                        // The confirm button is labelled logout and the cancel button retry. Retry
                        // always reruns the online chain updateCycleInfo, even when the offline or
                        // first-cycle path raised the error.
                        networkDialog = new ConfirmCancelDialog(context,
                                context.getResources().getString(R.string.hint_network), null,
                                context.getResources().getString(R.string.notice_error_button_logout),
                                context.getResources().getString(R.string.button_retry), new ConfirmCancelDialog.ConfirmCancelListener() {
                            @Override
                            public void onConfirm() {
                                RaiingLog.d("MainPresenter网络异常，退出登录： " + code);
                                logout2();
                            }

                            @Override
                            public void onCancel() {
                                updateCycleInfo(callback);
                            }
                        });
                        networkDialog.show();
                        break;
                    case -2:

                        // The generic error body text is reused here and in the default case; only
                        // the log message tells an algorithm error (-2) apart from an unhandled
                        // code.
                        noticeDialog = new ConfirmDialog((MainActivity) context,
                                context.getResources().getString(R.string.notice_error_body), null,
                                context.getResources().getString(R.string.notice_error_button_logout),
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        RaiingLog.d("MainPresenter算法异常，退出登录： " + code);
                                        logout2();
                                    }
                                });
                        noticeDialog.show();

                        break;
                    // finishFailed has already been posted above; this case only tells the caller
                    // false and leaves the user on the main screen.
                    case -7:
                        Log.d(TAG, "handleAlgException: 禁止周期的更改");
                        if (callback != null)
                            callback.onFinish(false);
                        break;

                    default:
                        defaultDialog = new ConfirmDialog((MainActivity) context,
                                context.getResources().getString(R.string.notice_error_body), null,
                                context.getResources().getString(R.string.notice_error_button_logout),
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        RaiingLog.d("MainPresenter未处理异常，退出登录： " + code);
                                        logout2();
                                    }
                                });
                        defaultDialog.show();
                        break;
                }
            }
        });
    }

    /**
     * Shared by the confirm button of all three dialogs. It clears the session through
     * LogoutManager using the cached uuid and token, then lets the view carry out its logout.
     */
    private void logout2() {
        LogoutManager.getInstance().logout(uuid, token, false);
        mainView.logout();
    }

    /**
     * 在子线程中准备周期初始化数据，成功后执行其他初始化操作
     *
     * @param uuid       用户uuid
     * @param menLen     经期长度
     * @param cycleLen   周期长度
     * @param completeSynchronizeCallback 回调
     */
    private void prepareInitData(final String uuid, final int menLen, final int cycleLen,
                                 final CompleteCallback completeSynchronizeCallback) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            // Posts to the main looper and then starts a new thread, so
            // CycleManager.prepareInitData always runs off the main thread. Success clears
            // flagEnabled and posts handleInit plus the caller's success back to the main thread.
            @Override
            public void run() {
                // A fresh thread is created on every call; nothing here stops two preparations
                // from running at once if init is called twice.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "cycleInit--> cycleLen: " + cycleLen + " ,menLen: " + menLen);
                        CycleManager.getInstance().prepareInitData(uuid, menLen, cycleLen, new CompleteCallback() {
                            @Override
                            public void onCompleteSuccess() {
                                ((MainActivity) context).flagEnabled = false;
                                // handleInit runs before the caller's success callback, so the
                                // side tasks start before the loading view is dismissed.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleInit();
                                        if (completeSynchronizeCallback != null) {
                                            completeSynchronizeCallback.onCompleteSuccess();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCompleteFailed(int errorCode) {
                                RaiingLog.e("MainPresenter-->>cycleInit-->同步事件onCompleteFailed: 同步事件失败");
                                // The failure is forwarded on whatever thread CycleManager reports
                                // from, without re-posting; callers rely on handleAlgException's
                                // own main-looper post.
                                if (completeSynchronizeCallback != null) {
                                    completeSynchronizeCallback.onCompleteFailed(errorCode);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * 主动同步事件
     *
     * @param callback 回调
     */
    private void activeUpdate(CompleteCallback
                                      callback) {
        // The callback passed in is handed straight to the static HealthEventSync.activeUpdate,
        // which decides when and on which thread it is called.
        HealthEventSync.activeUpdate(callback);
    }

    /**
     * 其他额外的初始化操作
     */
    final void handleInit() {
        // All three init paths call this on the main thread after cycle data is ready. Push
        // binding, firmware check, pregnancy setup, temperature upload and location start run in
        // that order, and only the temperature upload moves to its own thread here.
        Log.d(TAG, "handleInit: 方法执行了");
        bindDeviceToken();
        initFirmware();
        initPregnancyModule();
        uploadTemperatureData();
        initLocation();
    }

    /**
     * 初始化怀孕模块相关数据
     */
    private void initPregnancyModule() {
        // Reads uuid and token from AppPrefHelper rather than the cached fields, so stored
        // preferences decide what the pregnancy module gets.
        String uuid = AppPrefHelper.getInstance().getUUID();
        String accessToken = AppPrefHelper.getInstance().getAccessToken();
        //怀孕模块配置对应的信息
        PregnancyMainActivity.getAccountUUID = uuid;
        PregnancyMainActivity.getCurrentUserUUID = uuid;
        PregnancyMainActivity.getAccessToken = accessToken;
        //发起后台请求
        HandlePregnancyHttp.schedulePostedStateBg2(context);
    }

    /**
     * 初始化固件升级
     */
    private void initFirmware() {
        Log.d(TAG, "initFirmWare: 初始化固件升级");
        // Firmware handling is fully delegated to the static FirmwareUpdater call, with no result
        // returned here.
        FirmwareUpdater.handleFirmwareInfo();
    }

    /**
     * 友盟推送绑定
     */
    private void bindDeviceToken() {
        // The Umeng registration id is bound once here, and initLocation binds again after
        // location info arrives.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        String registrationId = mPushAgent.getRegistrationId();
        RaiingLog.d("MainPresenter获取到的deviceToken->" + registrationId);
        UmengPushManager.bindDeviceToken(registrationId);
    }

    /**
     * 初始化位置操作
     */
    private void initLocation() {
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        String uuid = appPrefHelper.getUUID();
        String token = appPrefHelper.getAccessToken();
        // On each location callback the stored account device token is preferred. When it is null
        // or empty (TextUtils.isEmpty), the current Umeng registration id is used instead.
        LocationUploader.IpInfoCallback callback = new LocationUploader.IpInfoCallback() {
            @Override
            public void getIpInfo() {
                RaiingLog.d("umenglog获取定位信息后执行重新绑定");
                String registrationId;
                PushAgent mPushAgent;
                String accountDeviceToken = LocationPrefs.getAccountDeviceToken();
                if (TextUtils.isEmpty(accountDeviceToken)) {
                    mPushAgent = PushAgent.getInstance(context);
                    registrationId = mPushAgent.getRegistrationId();
                } else {
                    registrationId = accountDeviceToken;
                }
                UmengPushManager.bindDeviceToken(registrationId);
            }
        };
        // Location start uses the preference uuid and token, not the account snapshot held in this
        // presenter.
        LocationUploader.startLocation(uuid, token, callback);
    }

    /**
     * 异步上传温度数据
     */
    private void uploadTemperatureData() {
        // The upload runs on a new thread so it stays off the main thread, and the uuid is read
        // from AccountManager when the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountManager accountManager = AccountManager.getInstance();
                String uuid = accountManager.getUUID();
                TemperatureUploader.temperatureDataUpload(uuid);
            }
        }).start();
    }


    /**
     * 初始化Gps定位信息
     */
    void initGpsLocation() {
        // Each call creates a new GpsLocationManager and starts location requests with this
        // presenter's context.
        LogTag.e("MainPresenter初始化gps定位");
        GpsLocationManager gpsLocationManager = new GpsLocationManager(context);
        gpsLocationManager.startRequestLocation();
    }

    /**
     * 操作蓝牙
     */
    private void initBluetooth() {

        // The only Bluetooth step is the enable check and request in openBluetooth.
        openBluetooth();

    }

    /**
     * 校验token是否有效
     */
    public void validToken() {

        // The timestamp is in whole seconds since the epoch, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        long timestamp = System.currentTimeMillis() / 1000L;
        LoginAndRegisterApi.validToken(uuid, token, timestamp, new RequestCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessResponse(JSONObject response) {

            }

            @Override
            public void onErrorResponse(int errorCode) {

            }
        });

    }

    /**
     * 启动蓝牙
     */
    private void openBluetooth() {

        Context context = this.context;
        // Devices without Bluetooth LE return here and never see the enable prompt.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.d(TAG, "openBlueTooth: 设备没有蓝牙可用");
            return;
        }
        // When Bluetooth is off, the system enable dialog opens. Its result goes to the Activity's
        // onActivityResult with request code 15.
        if (!CommonUtils.isEnableBluetooth()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            int REQUEST_ENABLE_BLUETOOTH = 15;
            ((Activity) context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        }

    }

    /**
     * 通过服务器获取时间戳
     *
     * @param deviceToken 设备Token
     * @param uuid        用户的UUID
     */
    public void getTimeFromServer(final String deviceToken, String uuid) {
        TimeApi.getTimeFromServer(deviceToken, uuid, new RequestCallback() {
            @Override
            public void onStartRequest() {

                RaiingLog.d("MainPresenter开始请求时间戳");

            }

            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    // getInt throws JSONException when the key is missing or not a number, which
                    // lands in the catch below.
                    int errcode = response.getInt("errcode");

                    if (errcode == 0) {
                        //            0  处理成功
                        RaiingLog.d("MainPresenter请求时间戳成功");
//                        记下服务器返回的时间戳
                        int value = response.getInt("value");
                        //获取当前系统的时间戳
                        Calendar rightNow = Calendar.getInstance();
                        // The local time is cut to whole seconds and passed with the server's int
                        // value to TimeIntervalStats, which works out the interval.
                        long currentTime = rightNow.getTimeInMillis() / 1000;
                        TimeIntervalStats.timeIntervalCount(context, value, currentTime);
                    } else {
                        //            处理失败
                        RaiingLog.d("MainPresenter请求时间戳失败:" + errcode);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, so a malformed response leaves no stats
                    // recorded and no other trace in the app's own logs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {
                RaiingLog.d("MainPresenter请求时间戳失败");
            }
        });

    }

    /**
     * Each field holds the last dialog shown of its kind so destroyDialog can cancel it; a new
     * dialog of the same kind replaces the reference.
     */
    private ConfirmDialog noticeDialog, defaultDialog;
    private ConfirmCancelDialog networkDialog;

    /**
     * Each dialog is cancelled and its field set to null, so a second call finds nothing left to
     * cancel.
     */
    public void destroyDialog() {
        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
        if (networkDialog != null) {
            networkDialog.cancel();
            networkDialog = null;
        }
        if (defaultDialog != null) {
            defaultDialog.cancel();
            defaultDialog = null;
        }
    }
}
