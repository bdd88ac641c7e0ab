/*
 * Drives the home screen: it reads account values once at construction, starts and stops a
 * three-minute countdown together with Bluetooth scanning, builds analysis text and tip decisions
 * from cycle data, and lets the user pick a period start date that is passed to CycleManager.
 * Results come back through callbacks that update the HomeView, and most algorithm failures open
 * dialogs whose confirm button logs out; destroyDialog cancels any of them still held. A separate
 * server time check logs the user out when the device clock is more than an hour off.
 */
package com.wellatec.ifertracker.ui.home2;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.bigkoo.pickerview.l;
import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.api.TimeApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.abbt.ABBTResult;
import com.wellatec.ifertracker.callback.UciResultCallback;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.prefs.TipsSharePrefs;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;

import darks.log.raiing.RaiingLog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {
    private static final String TAG = "HomePresenter";

    /**
     * 3 * 60 * 1000 = 180000 ms, the total run of TimeCounter before finishTimeCount is sent to
     * the view.
     */
    private static final int COUNTDOWN_MILLIS = 3 * 60 * 1000; // 测量测量倒计时时间, 3分钟

    /**
     * 1000 ms between ticks; onTick does nothing, so only the finish matters.
     */
    private static final int TICK_MILLIS = 1000;// 测量倒计时存储的间隔时间

    private Context context;
    /**
     * May be null; every call on it below, except in logoutAndExit and the time check, is guarded
     * by a null test.
     */
    private HomeView view;
    private CycleManager healthManager;
    private BleManager bleManager;


    //登陆成功标识
    private String uuid;
    /**
     * Kept with uuid for logoutAndExit, which passes both to LogoutManager.
     */
    private String accessToken;
    private int menLen;  //经期长度
    /**
     * Read once in loadAccountInfo; it sets how far back the period date pickers reach.
     */
    private int cycleLen; //周期长度


    //三分钟倒计时
    private TimeCounter timeCounter;

    /**
     * The three dialog fields are kept only so destroyDialog can cancel whichever are still held.
     */
    private ConfirmDialog errorDialog;
    private ConfirmCancelDialog networkDialog;
    private ConfirmDialog logoutDialog;

    public HomePresenter(Context context, HomeView view) {
        this.context = context;
        this.view = view;

        // Must run here: bleManager, healthManager and cycleLen are set only in loadAccountInfo
        // and are used without null checks later.
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        bleManager = BleManager.getInstance();
        healthManager = CycleManager.getInstance();

        // A snapshot: later changes to the account are not seen by this presenter until it is
        // rebuilt.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        uuid = accountInfo.getUuid();
        accessToken = accountInfo.getToken();
        menLen = accountInfo.getMenLen();
        cycleLen = accountInfo.getCycleLen();

    }


    /**
     * 跳转到健康记录页面
     */
    public void recordHealthInfo(int position) {
        // Nothing happens when no global cycle data is loaded yet; position must be a valid index
        // into mainCardUnixList.
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData != null) {
            long unix = allGlobalData.mainCardUnixList.get(position);
            if (view != null) {
                view.jump2HealthInfoActivity(unix);
            }
        }
    }


    /**
     * 跳转到孕期准备课
     */
    public void startPregnancy() {     //跳转到孕期准备课
        // Reads uuid and token from preferences rather than the fields loaded at construction.
        String uuid = AppPrefHelper.getInstance().getUUID();
        String accessToken = AppPrefHelper.getInstance().getAccessToken();

        // The pregnancy module takes its account data through static fields, so they must be set
        // before the view jumps to it.
        PregnancyMainActivity.getAccountUUID = uuid;//用户uuid
        PregnancyMainActivity.getCurrentUserUUID = uuid;//当前用户uuid
        PregnancyMainActivity.getAccessToken = accessToken;//token

        PersonalCenterBean bean = AccountManager.getPersonalCenterBeanFromLocal();
        // Without a locally stored personal center bean, photoPath keeps whatever value it had.
        if (bean != null) {
            PregnancyMainActivity.photoPath = bean.getUser_img();
        }
        if (view != null) {
            view.jump2PregnancyMainActivity();
        }
    }


    /**
     * 开始三分钟倒计时
     */
    public void startTimeCount() {
        // The counter is created once and reused on later starts until stopTimeCount clears it.
        if (timeCounter == null) {
            timeCounter = new TimeCounter(COUNTDOWN_MILLIS, TICK_MILLIS);
        }
        RaiingLog.d("HomePresenterstartTimeCount: 开始三分钟计时器");
        timeCounter.start();
        // Scanning starts with the countdown, and stops only in stopTimeCount.
        openBle();
    }

    /**
     * 停止三分钟倒计时
     */
    public void stopTimeCount() {


        // Bluetooth is stopped only when a counter exists, so calling stop twice does not stop
        // Bluetooth a second time.
        if (timeCounter != null) {
            RaiingLog.d("HomePresenterstopTimeCount: 关闭三分钟计时器");
            timeCounter.cancel();
            // Clearing the field makes the next startTimeCount build a fresh counter.
            timeCounter = null;
            stopBle();
        } else {
            RaiingLog.d("HomePresenterstopTimeCount: 计时器未开启，不用关闭");
        }
    }


    /**
     * 开启蓝牙,扫描传感器
     */
    public void openBle() {
        bleManager.startBle();
    }

    /**
     * 停止蓝牙
     */
    public void stopBle() {
        bleManager.stopBle();
    }

    /**
     * 智能分析
     */
    public String intelAnalysis() {
        // Starts empty, so with no ABBT result or no flags set the caller gets an empty string.
        String result = "";
        ABBTResult tempAnalyze = healthManager.getABBTData();
        if (tempAnalyze == null) {
            return result;
        }
        // Each true flag appends its resource string plus a newline in a fixed order; for example,
        // a short luteal phase and large BBT swings give two lines, both ending in a newline.
        boolean isSafe = tempAnalyze.isLutealDaysShort();
        boolean isNoDiphase = tempAnalyze.isNoDiphase();
        boolean isIfc = tempAnalyze.isFollicularLong();
        boolean isBbtWave = tempAnalyze.isBBTVibration();
        if (isSafe) {
            result = context.getResources().getString(R.string.daily_text_analysis_1) + "\n"; // 黄体期偏短
        }

        if (isNoDiphase) {
            result = result + context.getResources().getString(R.string.daily_text_analysis_2) + "\n"; // 无双相
        }

        if (isIfc) {
            result = result + context.getResources().getString(R.string.daily_text_analysis_3) + "\n"; // 卵泡期延长
        }

        if (isBbtWave) {
            result = result + context.getResources().getString(R.string.daily_text_analysis_4) + "\n"; // BBT波动较大
        }

        return result;
    }


    /**
     * 是否显示提示月经到来的提示
     */
    public boolean isShowMensesTip(AllGlobalData allGlobalData) {
        // Today's start in seconds is used both for the distance to the next cycle and for the
        // event query below.
        long todayZeroUnix = DateUtils.getTodayUnix();

        /**
         * 判断今天是不是在月经的2天之内
         */
        int interval = CycleDataUtils.distanceNextCycleDays(todayZeroUnix, allGlobalData.cycleInfoList);
        Log.d(TAG, "isShowMensesTip: interval->" + interval);
        // A result of -1 is treated as no next cycle found, so no tip is shown.
        if (interval == -1) {
            Log.d(TAG, "isShowMensesTip: interval=-1,return false");
            return false;
        }

        // Any interval up to 2, such as 0, 1 or 2 days, counts as close enough to show the tip.
        boolean isToday = interval <= 2;
        if (!isToday) {
            //如果当前天不在周期的后两天则返回
            //下一次月经到来的日期，与当前日期相差超过2天
            Log.d(TAG, "isShowMensesTip:  当前天不在周期的后两天,返回");
            return false;
        }

        /**
         * 用户点击过确认:  今天已经点击确认过
         */
        boolean alreadyTipMenses = TipsSharePrefs.isAlreadyTipsMenses();
        // The user already answered the tip today, so it is not shown again.
        if (alreadyTipMenses) {
            Log.d(TAG, "isShowMensesTip: 今天已经点击确认过");
            return false;
        }
        /**
         * 数据库中今天已存在周期开始事件时返回false
         */
        ArrayList<UserEventEntity> mList = CommonUtils.getEventLemonManagerInstance().queryUserEventListByTime(todayZeroUnix, 65537);
        if (mList != null) {
            UserEventEntity entity = mList.get(0);
            if (entity != null) {
                if (entity.getType() == 65537) {
                    Log.d(TAG, "isShowMensesTip: 数据库存在确认是或否的周期开始事件");
                    return false; //如果是的话,不提示用户是否来月经
                }
            }
        }


        // Reached only when the period is within two days, the tip was not answered, and no
        // matching event exists for today.
        return true;
    }

    /**
     * 是否显示提示佩戴传感器
     */
    public boolean isShowDeviceWearTip() {

        Calendar calendar = Calendar.getInstance();//此时打印它获取的是系统当前时间
        // This is the current moment in seconds, not the start of today.
        long todayStartTime = calendar.getTimeInMillis() / 1000;

        long lastConnectTimeT = DevicePreferences.getLastConnectDevice(uuid);

        // No stored connection time means the tip is never shown.
        if (lastConnectTimeT <= 0) {
            return false;
        }

        // Rolls the last connection back to 0:00 of that day and adds two days; for example, a
        // connection on day D at 15:00 gives D+2 at 0:00.
        calendar.setTimeInMillis(DateUtils.getTimeAt0000(lastConnectTimeT) * 1000); //xxxx 最后一天的0点
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        long lastConnectResultT = calendar.getTimeInMillis() / 1000; //xxxx 加两天后的0点时间


        // True once the current moment is past that D+2 midnight, i.e. from the third day after
        // the last connection.
        boolean isMoreThanThreeDays = lastConnectResultT < todayStartTime;

        boolean alreadyTipsWear = TipsSharePrefs.isAlreadyTipsWear();

        Log.d(TAG, "上次佩戴的日期lastConnectTimeT-->>" + DateUtils.getTime(lastConnectTimeT) + ", 今天-->>" + DateUtils.getTime(todayStartTime) + ", 超过3天了?-->>" + isMoreThanThreeDays + ", 已经点击过佩戴提示?-->>" + alreadyTipsWear);

        if (isMoreThanThreeDays && !alreadyTipsWear) {
            return true;
        }
        return false;
    }

    /**
     * Lets a caller of selectMensesTime run code after the cycle update succeeds; it is not called
     * on failure.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * 已经来月经了, 选择日期
     */
    public void selectMensesTime(final OnFinishListener listener) {

        RaiingLog.d("点击已经来过了选择月经时间-->>");


        long now = System.currentTimeMillis() / 1000;
        // The earliest allowed date is 1.5 cycles back; with cycleLen 28 that is 28 * 1.5 * 86400
        // = 3628800 seconds, or 42 days before now.
        long min = (long) (now - cycleLen * 1.5 * 86400.0);
        //1.5个周期前的时间戳
        l ymdPickerDialog = new l<>(context, l.b_2.YEAR_MONTH_DAY,
                context.getResources().getString(R.string.daily_alert_title1), now, true);
        ymdPickerDialog.setCancelable(true);
        // The picker allows only dates from min up to now, so a future start day cannot be chosen.
        ymdPickerDialog.setMaxTime(now);
        ymdPickerDialog.setMinTime(min);
        ymdPickerDialog.setOnYMDSelectListener(new l.a_2() {
            @Override
            public void onYMDSelect(Calendar calendar, int year, int month, int day) {


                RaiingLog.d("选择月经时间-->>" + calendar.getTimeInMillis() / 1000);

                long startDay = calendar.getTimeInMillis() / 1000;
                // The chosen day's seconds go to the algorithm, and the listener runs only after a
                // successful update.
                updateMensesInfo(startDay, true, listener);
            }

            @Override
            public void onYMDSelect(Calendar calendar, int year, int month) {

            }
        });
        ymdPickerDialog.show();

    }




    /**
     * 已经来月经了, 选择日期
     */
    public void selectMensesTime() {
        long now = System.currentTimeMillis() / 1000;
        long min = (long) (now - cycleLen * 1.5 * 86400.0);//1.5个周期前的时间戳
        l ymdPickerDialog = new l<>(context, l.b_2.YEAR_MONTH_DAY,
                context.getResources().getString(R.string.notice_alert_title1), now, true);
        // Unlike the other overload, this picker cannot be dismissed by back, outside touch or a
        // cancel button, so the user must choose a date.
        ymdPickerDialog.setCancelable(false);
        ymdPickerDialog.setCancelBack(false);
        ymdPickerDialog.hideCancelButton(true);
        ymdPickerDialog.setMaxTime(now);
        ymdPickerDialog.setMinTime(min);
        ymdPickerDialog.setOnYMDSelectListener(new l.a_2() {
            @Override
            public void onYMDSelect(Calendar calendar, int year, int month, int day) {


                RaiingLog.d("选择月经时间-->>" + calendar.getTimeInMillis() / 1000);

                long startDay = calendar.getTimeInMillis() / 1000;
                // No listener is passed, so only the view is told when the update finishes.
                updateMensesInfo(startDay, true);
            }

            @Override
            public void onYMDSelect(Calendar calendar, int year, int month) {

            }
        });
        ymdPickerDialog.show();

    }

    /**
     * 选择月经日期后，调用alg更新，
     *
     * @param startDay 算法的起始日期
     */
    public void updateMensesInfo(long startDay, boolean isAlgDeal, final OnFinishListener listener) {
        if (view != null) {
            // The loading view stays up until success, or until handleAlgException dismisses it
            // for codes other than 20006 and 20007.
            view.showLoadingView();
        }
        healthManager.setCycleStartDay(uuid, startDay, isAlgDeal, new UciResultCallback() {
            @Override
            public void onCompleteSuccess() {
                if (view != null) {
                    view.dismissLoadingView();
                    view.finishSucceed();
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }


            @Override
            public void onCompleteFailed(int errCode) {
                // The loading view and finish callbacks are handled there; the listener is not
                // called on failure.
                handleAlgException(errCode);
            }

            @Override
            public void onUciResultCallback(long unix) {
                if (view != null) {
                    // Passes the unix time from the algorithm to the view's prompt.
                    view.showUciCalcResultPrompt(unix);
                }
            }
        });
    }


    public void updateMensesInfo(long startDay, boolean isAlgDeal) {
        // Same as the three-argument form with no finish listener.
        updateMensesInfo(startDay, isAlgDeal, null);
    }


    /**
     * 处理alg的返回状态码
     */
    private void handleAlgException(int errCode) {
        // For these two codes nothing is shown and the loading view is not dismissed here.
        if (errCode == 20006 || errCode == 20007) {
            Log.d(TAG, "handleAlgException: token失效了,不在弹出主界面的异常退出弹框");
        } else {
            if (view != null) {
                view.dismissLoadingView();
                // Every other code first clears the loading view and reports failure before its
                // dialog.
                view.finishFailed();
            }
            Log.d(TAG, "handleAlgException: 处理alg返回的不同的状态码,code: " + errCode);
            switch (errCode) {
                // -1 offers logout or a retry button; the retry side has an empty handler, so it
                // only closes the dialog.
                case -1:

                    networkDialog = new ConfirmCancelDialog(context, context.getResources().getString(R.string.hint_network), null,
                            context.getResources().getString(R.string.notice_error_button_logout), context.getResources().getString(R.string.button_retry), new
                            ConfirmCancelDialog.ConfirmCancelListener() {
                                @Override
                                public void onConfirm() {
                                    logoutAndExit();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    networkDialog.show();
                    break;
                case -2:
                    // The context is cast to MainActivity here and in the default case, so the
                    // presenter must be built with that activity.
                    errorDialog = new ConfirmDialog((MainActivity) context, context.getResources().getString(R.string.notice_error_body), null,
                            context.getResources().getString(R.string.notice_error_button_logout), new
                            ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    logoutAndExit();
                                }
                            });
                    errorDialog.show();
                    break;
                // -7 only logs; no dialog is shown after the failure callback.
                case -7:
                    Log.d(TAG, "handleAlgException: 禁止周期的更改");
                    break;
                default:
                    // Any other code shows the same logout-only dialog text as -2.
                    logoutDialog = new ConfirmDialog((MainActivity) context, context.getResources().getString(R.string.notice_error_body), null,
                            context.getResources().getString(R.string.notice_error_button_logout), new
                            ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    logoutAndExit();
                                }
                            });
                    logoutDialog.show();

                    break;
            }
        }
    }

    private void logoutAndExit() {
        // Logs out with the uuid and token read at construction, then lets the view leave the
        // screen.
        LogoutManager.getInstance().logout(uuid, accessToken, false);
        view.logout();
    }

    /**
     * Cancels each held dialog and drops its reference, so a later failure creates a new one.
     */
    public void destroyDialog() {
        if (errorDialog != null) {
            errorDialog.cancel();
            errorDialog = null;
        }
        if (networkDialog != null) {
            networkDialog.cancel();
            networkDialog = null;
        }
        if (logoutDialog != null) {
            logoutDialog.cancel();
            logoutDialog = null;
        }
    }


    /**
     * 每3分钟自动计时
     */
    private class TimeCounter extends CountDownTimer {

        /**
         * @param millisInFuture    总计时时长
         * @param countDownInterval 每次减1的间隔
         */
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Called once the full three minutes pass without a cancel from stopTimeCount.
         */
        @Override
        public void onFinish() {
            if (view != null) {
                view.finishTimeCount();
            }
        }
    }


    /**
     * 从服务器拉去Time, 判断时间戳是否正确
     */
    public void getTimeFromServer(final String uuid, final String access_token) {
        TimeApi.getTimeFromServer(uuid, access_token, new RequestCallback() {

            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    int errcode = response.getInt("errcode");
                    if (errcode == 0) {
                        RaiingLog.d("HomePresenter请求时间戳成功");
                        // The server value is read as an int of unix seconds and compared with the
                        // device clock in seconds.
                        int server_unix = response.getInt("value");

                        long current_unix = Calendar.getInstance().getTimeInMillis() / 1000;

                        // Both signed differences are taken so a clock ahead or behind is caught;
                        // for example, a device 5400 seconds ahead gives time_dif_1 = 5400, which
                        // is over 3600, and the user is logged out.
                        long time_dif_1 = current_unix - server_unix;
                        long time_dif_2 = server_unix - current_unix;
                        if (time_dif_1 > (60 * 60) || time_dif_2 > (60 * 60)) {
                            LogoutManager.getInstance().logout(uuid, access_token, false);
                            view.timeErrorLogout();
                        }

                    } else {
                        // A nonzero errcode leaves the session alone; only a successful reply with
                        // a large clock gap logs out.
                        RaiingLog.d("HomePresenter请求时间戳失败:" + errcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorResponse(int errorCode) {
                // A failed request is only logged and never causes a logout.
                RaiingLog.d("HomePresenter请求时间戳失败");
            }

            @Override
            public void onStartRequest() {
                RaiingLog.d("HomePresenter开始请求时间戳");
            }
        });
    }


}
