/*
 * Connects the device SDK to the rest of the app. The private constructor registers the single
 * instance as the SDK's callback, so device events arrive in the did* methods. Those methods
 * re-post each event on EventBus as a BleConnectEvent, tagged with a numeric kind and the device
 * SN. Command methods such as scan, connect, disconnect and firmware update hand off to the SDK
 * and log when it returns true. When stored readings finish uploading, the manager saves the
 * connected device's info under the account UUID, posts the raw DBBT list, and runs cycle analysis
 * on the cached DBBTs. Temperature uploads above 40000 can trigger an automatic feedback email,
 * limited to one per day by a stored timestamp.
 */
package com.wellatec.ifertracker.ble;

import android.content.pm.PackageManager;
import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.meldarix.utils.common.AppUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtlib.prefs.DbbtCache;
import com.wellatec.bbtlib.device.DeviceCallback;
import com.wellatec.bbtlib.device.DeviceInfo;
import com.wellatec.bbtlib.entity.TemperatureEntity;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.callback.CbbtResultCallback;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.CbbtListEvent;
import com.wellatec.ifertracker.event.DbbtEntitiesEvent;
import com.wellatec.ifertracker.event.FailedEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.more.helpcenter.feedback.FeedBackPresenter;
import com.wellatec.ifertracker.util.CommonUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * des : 蓝牙连接或者测试过程中的回调管理
 */
public class BleManager implements DeviceCallback {

    private static final String LOG_TAG = "BLEManager-->";

    /**
     * Created lazily by getInstance; every caller shares this one object and its SDK registration.
     */
    private static BleManager instance;

    private BBTLibManager bleSdk;

    /**
     * The null check is repeated inside the class lock so that only one caller that finds no
     * instance ends up constructing it. The first call also performs the SDK callback
     * registration.
     */
    public static BleManager getInstance() {
        if (null == instance) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    private BleManager() {
        // The SDK singleton is kept, and this object is set as its callback. Without setCallback
        // none of the did* methods below would be invoked.
        bleSdk = BBTLibManager.getInstance();
        bleSdk.setCallback(this);
    }

    /**
     * 查询所有已经扫描到设备
     * @return
     */
    public List<String> findAllScanDevices() {
        // The SDK's list is returned as it is and may be null, which is why the log message guards
        // for null.
        RaiingLog.d(LOG_TAG + "findAllScanDevices: 查询所有已经扫描到设备" + (null == bleSdk.fetchAllFoundDevice() ? "null" : bleSdk.fetchAllFoundDevice()));
        return bleSdk.fetchAllFoundDevice();
    }

    /**
     * 开启蓝牙扫描
     *
     * @return
     */
    public boolean startBle() {
        // The SDK's result is passed back unchanged and only adds logging.
        boolean started = bleSdk.startBLE();
        RaiingLog.d(LOG_TAG + "startBle: 开始蓝牙扫描是否成功：" + started);
        if (started) {
            RaiingLog.d(LOG_TAG + "开启蓝牙扫描");
        }
        return started;
    }

    /**
     * 停止蓝牙扫描
     *
     * @return
     */
    public boolean stopBle() {
        boolean bble = bleSdk.endBLE();
        if (bble) {
            RaiingLog.d(LOG_TAG + "停止蓝牙扫描");
        }
        return bble;
    }


    /**
     * 连接指定的设备
     *
     * @param sn sn
     * @return
     */
    public boolean connectDevice(String sn) {
        // The SDK's boolean is returned as is, and the SN is logged only when the call reports
        // true.
        boolean bble = bleSdk.startConnectDevice(sn);

        if (bble) {
            RaiingLog.d(LOG_TAG + "连接指定的设备：" + sn);
        }

        return bble;
    }

    /**
     * 断开了设备
     *
     * @param sn sn
     * @return
     */
    public boolean disconnectDevice(String sn) {
        boolean bble = bleSdk.disconnectDevice(sn);
        if (bble) {
            RaiingLog.d(LOG_TAG + "断开了设备：" + sn);
        }
        return bble;
    }

    /**
     * 获取连接的设备的信息
     *
     * @return
     */
    public DeviceInfo getBleInfo() {
        // The result may be null; saveBindedDeviceInfo logs and stores it without a null check.
        return bleSdk.fetchConnectedDeviceInfo();
    }

    /**
     * 发现了可供连接的新设备
     *
     * @param deviceSN
     */
    @Override
    public void didFoundDeviceWithDeviceSN(String deviceSN) {
        RaiingLog.d(LOG_TAG + "didFoundDeviceWithDeviceSN 发现了可供连接的新设备: sn--> " + deviceSN);
        // Subscribers tell these events apart by the first int: this callback posts kind 1,
        // connect posts 2, disconnect 3, info update 0, progress 4 and upload finished 5.
        EventBus.getDefault().post(new BleConnectEvent(1, deviceSN));

    }

    /**
     * 有设备成功完成了连接
     *
     * @param deviceSN
     */
    @Override
    public void didConnectedDevice(String deviceSN) {
        RaiingLog.d(LOG_TAG + "didConnectedDevice:有设备成功完成了连接===>SN: " + deviceSN);
        // After posting, the last-connect time is stored in seconds under the account UUID, and
        // the low-battery flag is reset.
        EventBus.getDefault().post(new BleConnectEvent(2, deviceSN));

        //更新最后连接设备的时间
        DevicePreferences.setLastConnectDevice(AccountManager.getInstance().getUUID(), System.currentTimeMillis() / 1000);

        //更新低电量的提示的将是否存储已读设置为false
        AppPrefHelper.getInstance().setIsReceiveLowBatteryVolume(false);

    }

    /**
     * 有设备断开了连接
     *
     * @param deviceSN
     */
    @Override
    public void didDisconnectedDevice(String deviceSN) {
        RaiingLog.d(LOG_TAG + "didDisconnectedDevice:断开了某设备的连接====>SN: " + deviceSN);
        // Kind 3 is posted. Unlike connect, no timestamp is stored here; only the low-battery flag
        // is reset.
        EventBus.getDefault().post(new BleConnectEvent(3, deviceSN));

        //更新低电量的提示的将是否存储已读设置为false
        AppPrefHelper.getInstance().setIsReceiveLowBatteryVolume(false);
    }

    /**
     * 已经更新了设备信息
     *
     * @param deviceSN
     * @param deviceInfo
     */
    @Override
    public void didUploadDeviceInfo(String deviceSN, DeviceInfo deviceInfo) {
        RaiingLog.d(LOG_TAG + "didUploadDeviceInfo: 更新了设备信息====>SN:" + deviceSN + " deviceInfo.getBatteryVolume():" + (deviceInfo == null ? "deviceInfo == null" : deviceInfo.getBatteryVolume()));
        // Kind 0 carries the DeviceInfo object, which may be null, as the log line allows.
        EventBus.getDefault().post(new BleConnectEvent(0, deviceSN, deviceInfo));
    }

    /**
     * 已经完成了上传测量存储的进度
     *
     * @param deviceSN
     * @param allPackages      数据的总包数
     * @param uploadedPackages 已经上传的包数
     */
    @Override
    public void didUploadProgress(String deviceSN, int allPackages, int uploadedPackages) {
        RaiingLog.d(LOG_TAG + "didUploadProgress:更新了上传测量存储的进度===>数据的总包数 allPackages: " + allPackages + " 已经上传的报数uploadedPackages:" + uploadedPackages);
        // Progress is posted as kind 4 with both counts. Device info is saved only when
        // uploadedPackages is 0 or 1. For example, with allPackages 20 it is saved on the reports
        // of 0 and 1 but not on 2 to 20, and didFinishedUploadChronicleData saves it again at the
        // end.
        EventBus.getDefault().post(new BleConnectEvent(4, deviceSN, allPackages, uploadedPackages));

        /**
         * 上传开始或完成时保存一次设备信息
         */
        if (uploadedPackages == 1 || uploadedPackages == 0) {
            //更新绑定的设备信息
            saveBindedDeviceInfo();
        }
    }

    /**
     * 已经完成了存储数据的上传
     *
     * @param deviceSN
     * @param bbts     计算完成的结果列表
     */
    @Override
    public void didFinishedUploadChronicleData(String deviceSN, ArrayList<RAW_DBBT_T> bbts) {

        /**
         * 更新绑定的设备信息
         */
        saveBindedDeviceInfo();
        // Device info is saved before any event is posted, so a subscriber reading
        // DevicePreferences while handling these events finds the latest info.
        RaiingLog.d(LOG_TAG + "didFinishedUploadChronicleData:存储数据上传完成SN: " + deviceSN + "  生成DBBT数据个数：" + (null == bbts ? "null" : bbts.size()));

        EventBus.getDefault().post(new BleConnectEvent(5, deviceSN));

        // The list is posted even when it is null or empty. Subscribers must handle both cases.
        EventBus.getDefault().post(new DbbtEntitiesEvent(bbts));

        // An empty result is only logged. Analysis below still runs, because it reads the local
        // DBBT cache rather than this list.
        if (CollectionUtils.isEmpty(bbts)) {
            RaiingLog.d(LOG_TAG + "存储数据上传完成，得到的dbbt为null");
        }
        //更新体温操作
        updateUserBBT();
    }

    /**
     * 更新用户体温
     */
    public void updateUserBBT() {
        // The UUID is taken from the account info object, while the callbacks below read
        // getUUID(). Both must refer to the same account for the flag to land on the right user.
        String uuid = AccountManager.getInstance().getAccountInfo().getUuid();
        RaiingLog.d(LOG_TAG + "本地缓存dbbt个数：" + DbbtCache.getDBBTs(uuid).size());
        // Analysis starts only when the cache for this UUID has entries. Otherwise neither a
        // result nor a failure event is posted.
        if (!CollectionUtils.isEmpty(DbbtCache.getDBBTs(uuid))) {
            // The outcome arrives through two of the three callbacks: onCbbtResultCallback on
            // success and onCompleteFailed on error.
            CycleManager.getInstance().startAnalyzedBBTData(uuid, new CbbtResultCallback() {
                @Override
                public void onCbbtResultCallback(List<CBBT_T> cbbt_ts) {

                    RaiingLog.d(LOG_TAG + " ,updateUserBBT--> onCompleteSuccess: 更新用户周期信息成功");
                    //更新标记操作,标记整个用户已经上传成功.
                    String uuid = AccountManager.getInstance().getUUID();
                    // After success the upload-all flag is false; after failure it is set to true.
                    AppPrefHelper.getInstance().setIsUploadAllPackages(uuid, false);

                    // The analyzed CBBT list, which may be null as the next log guards, is posted
                    // with the boolean true.
                    EventBus.getDefault().post(new CbbtListEvent(cbbt_ts,true));
                    RaiingLog.e(LOG_TAG + "onCompletedResult: 更新用户周期操作成功" + "cbbts的size:" + (null == cbbt_ts ? "null" : cbbt_ts.size()));

                }

                @Override
                public void onCompleteFailed(int errorCode) {
                    RaiingLog.d(LOG_TAG + " ,updateUserBBT--> onCompleteFailed: 更新用户周期信息失败,code: " + errorCode);

                    String uuid = AccountManager.getInstance().getUUID();
                    AppPrefHelper.getInstance().setIsUploadAllPackages(uuid, true);
                    EventBus.getDefault().post(new FailedEvent(errorCode));
                }

                @Override
                public void onCompleteSuccess() {
                }
            });
        }
    }


    /**
     * 固件升级的进度更新
     *
     * @param progress 升级进度
     */
    @Override
    public void didUpdateProgressForUpdateFirmwareWithProgress(int progress) {
        RaiingLog.d(LOG_TAG + "didUpdateProgressForUpdateFirmwareWithProgress 固件升级的进度更新");
        // Firmware progress is only logged, not posted, so no UI event reflects it.
        Log.d(LOG_TAG, "didUpdateProgressForUpdateFirmwareWithProgress:固件升级的进度更新===>progress: " + progress);
    }

    /**
     * 固件升级的状态更新
     *
     * @param state 升级状态
     */
    @Override
    public void didUpdateStatusForUpdateFirmwareWithState(int state) {
        RaiingLog.d(LOG_TAG + "didUpdateStatusForUpdateFirmwareWithState: 固件升级的状态更新===>state:" + state);
    }

    /**
     * 蓝牙状态更新了
     *
     * @param state
     */
    @Override
    public void didUpdateBLEState(int state) {

    }

    /**
     * Each entry above 40000 is handed to sendHighTemperatureFeedback, which applies the daily
     * limit. After the first email stores its timestamp, later entries in the same batch see a gap
     * near 0 seconds and are skipped.
     */
    @Override
    public void didUploadTemperatureData(List<TemperatureEntity> temperatureEntities) {
        Log.d(LOG_TAG, "didUploadTemperatureData: 接收到测量存储温度，根据温度判定是否发送高温邮件");
        for (TemperatureEntity temperatureEntity : temperatureEntities) {
            if (temperatureEntity.getTemperature1() > 40000) {
                //自动发送邮件反馈
                sendHighTemperatureFeedback(temperatureEntity);
            }
        }
    }

    /**
     * The bytes go straight to the SDK. Progress and state come back through the two firmware
     * callbacks above, which only log.
     */
    public void updateFirmware(String sn, byte[] firmwareData) {
        bleSdk.updateFirmware(sn,firmwareData);
    }

    /**
     * 发送极高温意见反馈邮件
     *
     * @param temperatureEntity
     */
    private void sendHighTemperatureFeedback(TemperatureEntity temperatureEntity) {
        Log.d(LOG_TAG, "sendFeedBack: 超高温发送反馈邮件1");
        // Both times are in seconds. 3600 * 24 is 86400, so a mail was last sent at 1,000,000 and
        // now is 1,050,000 gives a gap of 50000, which is not above 86400, and no email is sent.
        long nowTime = System.currentTimeMillis() / 1000;
        long temperatureTime = AppPrefHelper.getInstance().getSendHighTempTime();
        int temperature = temperatureEntity.getTemperature1();
        long time = temperatureEntity.getTime();
        if (temperature > 40000 && (nowTime - temperatureTime) > 3600 * 24) {
            try {
                saveBindedDeviceInfo();

                // The timestamp is stored before the version lookup that can throw, so a
                // NameNotFoundException still blocks further emails for a day.
                AppPrefHelper.getInstance().setSendHighTempTime((int) (System.currentTimeMillis() / 1000));

                RaiingLog.d(LOG_TAG + "超高温自动发送反馈邮件：" + temperature + ", sn-->>" + DevicePreferences.getSN(AppPrefHelper.getInstance().getUUID()));

                // The version string is "name-code". getVersionName is what declares the caught
                // NameNotFoundException.
                String version = AppUtils.getVersionName(WellatecApplication.appContext) + "-" + AppUtils.getVersionCode(WellatecApplication.appContext);
                FeedBackPresenter feedBackPresenter = new FeedBackPresenter();
                // The subject is the app name, the version, a random int from 0 to 999999 and a
                // fixed suffix.
                String subject = WellatecApplication.appContext.getResources().getString(R.string.app_name)
                        + "-" + version + "-" + String.valueOf((int) (Math.random() * 1000 * 1000)) + "Superhigh temperature";
                // The body holds the account UUID, the formatted temperature, and the formatted
                // time followed by the raw time value in parentheses.
                String body = String.format(Locale.getDefault(),
                        "The support was sent automatically by system: User:(%1$s)Excess temperature: %2$s, Time: %3$s(%4$d)",
                        AccountManager.getInstance().getAccountInfo().getUuid(),
                        CommonUtils.getTemperature2(temperature,true),
                        DateUtils.getTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())), time);
                feedBackPresenter.send1(body, subject);
            } catch (PackageManager.NameNotFoundException e) {
                // Only NameNotFoundException is caught; any other exception propagates out of
                // didUploadTemperatureData.
                e.printStackTrace();
                RaiingLog.d(LOG_TAG + "异常NameNotFoundException：" + temperature + ", sn-->>" + DevicePreferences.getSN(AppPrefHelper.getInstance().getUUID()));
            }
        }
    }

    /**
     * 更新了连接设备的信息
     */
    private void saveBindedDeviceInfo() {
        // Whatever the SDK returns, including null, is written under the current UUID and replaces
        // the stored info.
        DeviceInfo deviceInfo = getBleInfo();
        RaiingLog.d(LOG_TAG + "saveBindedDeviceInfo: 连接的设备的信息：" + (null == deviceInfo ? "null" : deviceInfo.toString()));
        DevicePreferences.setDeviceInfo(AccountManager.getInstance().getUUID(), deviceInfo);
    }
}
