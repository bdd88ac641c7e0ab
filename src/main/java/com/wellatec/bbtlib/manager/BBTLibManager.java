/*
 * Connects a Bluetooth thermometer layer to a server-backed temperature algorithm pipeline, all
 * behind one lazily created singleton. Device events arrive through the WellatecListener and
 * ConnectionListener methods: a connection starts discovery, and a matching user UUID on the
 * device starts a storage download. Downloaded temperature packets then feed a per-download
 * DbbtModule, and on completion the raw DBBT records go to the app's DeviceCallback. Separately,
 * updateUserCycle uploads any locally cached DBBTs, then calculateBbt fetches MBBT and DBBT
 * history, derives new MBBTs, runs the UCI and CBBT calculators, uploads the results and reports
 * to an AnalyzeCallback. initialize sets the static application and appKey that every algorithm
 * call and DbbtModule receives, so it belongs before any download or calculation.
 */
package com.wellatec.bbtlib.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.advert.TemperatureEntity;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.DBBT_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtalg.mbbt.MBBTSurface;
import com.wellatec.bbtlib.algorithm.cbbt.CbbtCalculator;
import com.wellatec.bbtlib.algorithm.cbbt.CbbtCalculator.CbbtResult;
import com.wellatec.bbtlib.dbbt.DbbtModule;
import com.wellatec.bbtlib.mbbt.MbbtModule;
import com.wellatec.bbtlib.uci.UciCalculator;
import com.wellatec.bbtlib.uci.UciCalculator.UciResultCallback;
import com.wellatec.bbtlib.prefs.DbbtCache;
import com.wellatec.bbtlib.device.DeviceCallback;
import com.wellatec.bbtlib.device.DeviceInfo;
import com.wellatec.bbtlib.network.WellatecRequestHelper;
import com.wellatec.bbtlib.network.RequestCallback;
import com.wellatec.bbtlib.network.api.BbtUploadApi;
import com.wellatec.bbtlib.network.api.UserLockApi;
import com.wellatec.bbtlib.temperature.TemperatureStorage;
import com.wellatec.bbtlib.util.AcrUtils;
import com.wellatec.bbtlib.util.Base64Utils;
import com.wellatec.ble.BleManager;
import com.wellatec.ble.BleManagerImpl;
import com.wellatec.callback.ConnectionListener;
import com.wellatec.callback.WellatecListener;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBTLibManager implements BluetoothController, WellatecListener, ConnectionListener {

    private static final String TAG = "BBTLibManager--->";
    /**
     * Accepted time-zone offsets in seconds, ±43200 being ±12 hours; parsed MBBT and DBBT entries
     * outside this range fall back to DateUtils.getTimeZone().
     */
    private static final long MIN_TIME_ZONE = -43200;
    private static final long MAX_TIME_ZONE = 43200;
    /**
     * Upper bound on the day count sent to the server by fetchBbtDayCount, e.g. a computed need of
     * 300 is requested as 256.
     */
    private static final int MAX_MBBT_COUNT = 256;
    /**
     * Set only by initialize and passed to the CBBT, MBBT and UCI calculators and to each
     * DbbtModule; the appKey parameter of verifyCapacity shadows it and does not change it.
     */
    private static String appKey;
    public static Application application;
    private static BBTLibManager instance;
    /**
     * App-supplied listener; every use below is null-checked, so device events that arrive before
     * setCallback are only logged or dropped.
     */
    private DeviceCallback callback;
    private BleManager bleManager;
    private DeviceCallback bleCallback;
    /**
     * Replaced by a fresh object on every onConnect and then filled one field at a time by the
     * device-information callbacks, each of which pushes the whole object to callback.
     */
    private DeviceInfo deviceInfo;
    private CbbtCalculator cbbtCalculator;
    private MbbtModule mbbtCalculator;
    private UciCalculator uciCalculator;
    /**
     * dbbt算法模块
     */
    private DbbtModule dbbtCalculator;

    public static String sdkVersion;
    /**
     * 用户的唯一ID
     */
    private String userUuid;
    /**
     * 是否已经验证过
     */
    private boolean verified = true;
    /**
     * 睡眠开始的时间
     */
    private int sleepStartTime = -1;
    /**
     * 睡眠结束的时间
     */
    private int sleepEndTime = -1;

    /**
     * Reachable only through getInstance; initComponents registers this object with the BLE layer
     * before any other method can run.
     */
    private BBTLibManager() {
        initComponents();
    }

    /**
     * Stores the application and key in statics and sets up the BLE and DBBT cache singletons; the
     * key is read later, at calculation and download time, not at construction.
     */
    public static void initialize(Application application, String key) {
        appKey = key;
        BBTLibManager.application = application;
        BleManagerImpl.initialize(application);
        DbbtCache.initialize(application);
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static BBTLibManager getInstance() {
        if (null == instance) {
            synchronized (BBTLibManager.class) {
                if (null == instance) {
                    instance = new BBTLibManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this manager in both listener roles, so scan, connection, storage and firmware
     * events all land in the on... methods below. dbbtCalculator is not created here; a new one is
     * made for each download.
     */
    private void initComponents() {
        bleManager = BleManagerImpl.getInstance();
        bleManager.setCallback(this, this);
        deviceInfo = new DeviceInfo();

        cbbtCalculator = new CbbtCalculator();
        mbbtCalculator = new MbbtModule();
        uciCalculator = new UciCalculator();
    }

    @Override
    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * Credential-based setup: hands the credentials to WellatecRequestHelper and takes userName as
     * the user UUID used for cache keys, device UUID matching and DbbtModule. It leaves verified
     * untouched and reports nothing back.
     */
    public void verifyCapacity(String userName, String userEmail, String userCode, String userPwd, String token) {
        WellatecRequestHelper.initialize(userName, userEmail, userCode, userPwd, token, null);
        userUuid = userName;
    }

    /**
     * An empty appKey, appSecret or openID ends the call with only a log line, so callback is not
     * invoked in those cases. Otherwise the server reply is mapped onto callback: errcode 0 with a
     * non-empty value.uuid succeeds and sets verified, while an empty uuid fails with -6. Errcodes
     * 20006 and 20007 pass through unchanged, any other errcode becomes -4, and a reply missing a
     * field becomes -3.
     */
    @Override
    public void verifyCapacity(String appKey, String appSecret, String openID, final CapacityCallback callback) {
        // 如果传入的三个参数有一个为空或者为空字符串，那么认证不过，终止
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "传入的参数appkey为空");
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            Log.e(TAG, "传入的参数secretkey为空");
            return;
        }
        if (TextUtils.isEmpty(openID)) {
            Log.e(TAG, "传入的参数openID为空");
            return;
        }

        UserLockApi.queryUser(new RequestCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("errcode");
                    if (code == 0) {
                        // 0--->则代表的认证信息成功, 解析出信息中的用户的uuid，并且设置进bbtlib
                        JSONObject value = jsonObject.getJSONObject("value");
                        String uuid = value.getString("uuid");
                        String status = value.getString("status");
                        int time = value.getInt("time");
                        // userUuid is overwritten even when the returned uuid is empty, so
                        // onRetrieveUserUUID and onStorageUploadProgress then stop at their
                        // empty-UUID checks.
                        userUuid = uuid;
                        if (!TextUtils.isEmpty(uuid)) {
                            // 如果userUuid不为空，说明登录成功，否则登录失败
                            if (callback != null) {
                                callback.onCompletedSuccess();
                            }
                            verified = true;
                        } else {
                            if (callback != null) {
                                callback.onCompletedFailed(-6);
                            }
                        }
                    } else {
                        Log.e(TAG, "解析认证信息返回的结果为: " + code);
                        if (callback != null) {
                            // Only 20006 and 20007 reach the caller as they are; every other
                            // server code collapses to -4, e.g. 20001 is reported as -4. The same
                            // mapping recurs in each server callback of this class except
                            // uploadAllData.
                            boolean reLogin = false;
                            if (code == 20006) {
                                reLogin = true;
                            } else if (code == 20007) {
                                reLogin = true;
                            }
                            if (!reLogin) {
                                code = -4;
                            }
                            callback.onCompletedFailed(code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompletedFailed(-3);
                    }
                }
            }

            @Override
            public void onErrorResponse(int errorType) {
                // Transport failures follow the same pass-through rule but collapse to -1 instead
                // of -4.
                if (callback != null) {
                    boolean reLogin = false;
                    if (errorType == 20006) {
                        reLogin = true;
                    } else if (errorType == 20007) {
                        reLogin = true;
                    }
                    if (!reLogin) {
                        errorType = -1;
                    }
                    callback.onCompletedFailed(errorType);
                }
            }
        });
    }

    @Override
    public boolean isVerification() {
        return verified;
    }

    @Override
    public void setUserSleepTime(int start, int end) {
        if (end < start && start < 0) {
            Log.e(TAG, "输入的睡眠时间不合理, 分别为。开始: " + start + " ,结束: " + end);
            return;
        }
        sleepStartTime = start;
        sleepEndTime = end;
    }

    /**
     * Scanning requires both a BLE manager and a passed verification check; found devices are
     * reported one by one through onScan.
     */
    @Override
    public boolean startBLE() {
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return false;
        }
        if (!isVerification()) {
            Log.e(TAG, "没有认证通过");
            return false;
        }
        Log.d(TAG, "--> startBLE");
        return bleManager.startScan();
    }

    @Override
    public boolean endBLE() {
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return false;
        }
        if (!isVerification()) {
            Log.e(TAG, "没有认证通过");
            return false;
        }
        Log.d(TAG, "--> endBLE");
        return bleManager.stopScan();
    }

    /**
     * Refuses when the BLE layer already lists more than one connected device; with zero or one it
     * still forwards the request, e.g. a list of size 1 passes and size 2 fails. A null list is
     * treated as an uninitialised BLE layer.
     */
    @Override
    public boolean startConnectDevice(String sn) {
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return false;
        }
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "传入的设备序列号SN为空");
            return false;
        }
        List<String> connectedDeviceList = bleManager.getConnectedDeviceList();
        if (null == connectedDeviceList) {
            Log.e(TAG, "已经连接的设备集合出现了问题,可能库中没有进行初始化");
            return false;
        }
        int size = connectedDeviceList.size();
        if (size > 1) {
            Log.e(TAG, "只允许连接一台设备。 库内部可以连接多台");
            return false;
        }
        return bleManager.connectDevice(sn);
    }

    @Override
    public boolean disconnectDevice(String sn) {
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return false;
        }
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "传入的设备序列号SN为空");
            return false;
        }
        return bleManager.disconnectDevice(sn);
    }

    @Override
    public boolean startUpgradeFirmwareWithDeviceSN(String sn, byte[] firmwave) {
        Log.e(TAG, "保留，暂时实现");
        return false;
    }

    @Override
    public boolean cancelUpgradeFirmwareWithDeviceSN(String sn) {
        Log.e(TAG, "保留，暂时实现");
        return false;
    }

    @Override
    public List<String> fetchAllFoundDevice() {
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return null;
        }
        return bleManager.getFoundDeviceList();
    }

    @Override
    public String fetchConnectedDeviceSN() {
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return null;
        }
        List<String> connectedDeviceList = bleManager.getConnectedDeviceList();
        if (null == connectedDeviceList) {
            Log.e(TAG, "获取连接的设备集合返回为空");
            return null;
        }
        if (connectedDeviceList.size() == 1) {
            return connectedDeviceList.get(0);
        }
        return null;
    }

    @Override
    public DeviceInfo fetchConnectedDeviceInfo() {
        return deviceInfo;
    }

    // *****************************体温算法部分*********************************************//

    @Override
    public boolean startAnalyzedBBTDataWithUCIs(ArrayList<UCI_T> ucis, ArrayList<UEI_HEADER_T> oldUEIs, int cycleLen, int menseLen, AnalyzeCallback callback) {
        // Runs the full update with newUEIs set to null; results reach the caller only through
        // callback, since this method returns false whatever updateUserCycle does.
        updateUserCycle(ucis, oldUEIs, null, cycleLen, menseLen, callback);
        return false;
    }

    /**
     * Entry point of the calculation chain. It signals onStart; if the user's DBBT cache is
     * non-empty it uploads it, and only on errcode 0 clears the cache and continues into
     * calculateBbt. A failed upload ends the chain with an error code and leaves the cache in
     * place. With an empty cache it goes straight to calculateBbt. The true return only means the
     * chain was started; success or failure arrives through callback.
     */
    @Override
    public boolean updateUserCycle(final ArrayList<UCI_T> ucis, final ArrayList<UEI_HEADER_T> oldUEIs, final ArrayList<UEI_HEADER_T> newUEIs, final int cycleLen, final int menseLen,
            final AnalyzeCallback callback) {
        Log.d(TAG, "updateUserCycle: oldUEIs: " + oldUEIs);
        RaiingLog.d(TAG + "尝试更新周期:");
        if (!CollectionUtils.isEmpty(ucis)) {
            RaiingLog.d(TAG + "ucis.size: " + ucis.size());
        }
        if (!CollectionUtils.isEmpty(oldUEIs)) {
            RaiingLog.d(TAG + "oldUEIs.size: " + oldUEIs.size());
        }
        if (!CollectionUtils.isEmpty(newUEIs)) {
            RaiingLog.d(TAG + "newUEIs.size: " + newUEIs.size());
        }
        RaiingLog.d(TAG + "cycleLen: " + cycleLen + "--->menseLen: " + menseLen);

        if (null != callback) {
            callback.onStart();
        }

        // 从本地缓存的DBBT获取上传
        final ArrayList<RAW_DBBT_T> dbbts = DbbtCache.getDBBTs(userUuid);
        Log.e(TAG, "updateUserCycle: 获取本地缓存的dbbt数据为：" + dbbts);

        if (!CollectionUtils.isEmpty(dbbts)) {
            RaiingLog.d(TAG + " 获取本地缓存的dbbts.size: " + dbbts.size());
        }
        if (!CollectionUtils.isEmpty(dbbts)) {
            BbtUploadApi.doUploadDbbt(dbbts, new RequestCallback() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    try {
                        int code = response.getInt("errcode");
                        if (code != 0) {
                            // 上传缓存的dbbts数据失败
                            RaiingLog.d(TAG + "上传缓存DBBT失败：" + dbbts.size() + " code: " + code);
                            if (callback != null) {
                                boolean reLogin = false;
                                if (code == 20006) {
                                    reLogin = true;
                                } else if (code == 20007) {
                                    reLogin = true;
                                }
                                if (!reLogin) {
                                    code = -4;
                                }
                                callback.onCompletedFailed(code);
                            }
                        } else {// 上传缓存的dbbt数据成功后，清空缓存数据
                            RaiingLog.d(TAG + "上传缓存DBBT成功：" + dbbts.size() + " code:" + code);
                            // A failed clear is only logged; the calculation still proceeds.
                            if (!DbbtCache.clearDBBTs(userUuid)) {
                                RaiingLog.d(TAG + "清除dbbt cache失败");
                            } else {
                                RaiingLog.d(TAG + "清除dbbt cache成功：" + DbbtCache.getDBBTs(userUuid).size());
                            }
                            // The calculation starts only after the server accepted the cached
                            // records.
                            calculateBbt(ucis, oldUEIs, newUEIs, cycleLen, menseLen, callback);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "upLoadAllBbtData--> " + e);
                        // 上传缓存的dbbts数据失败
                        RaiingLog.d(TAG + "上传缓存DBBT失败dbbts.size() :" + dbbts.size());
                        if (callback != null) {
                            callback.onCompletedFailed(-3);
                        }
                    }
                }

                @Override
                public void onErrorResponse(int errorType) {
                    // 上传缓存的dbbts数据失败
                    RaiingLog.d(TAG + "上传缓存DBBT失败： " + dbbts.size() + " type: " + errorType);
                    if (callback != null) {
                        boolean reLogin = false;
                        if (errorType == 20006) {
                            reLogin = true;
                        } else if (errorType == 20007) {
                            reLogin = true;
                        }
                        if (!reLogin) {
                            errorType = -1;
                        }
                        callback.onCompletedFailed(errorType);
                    }
                }
            });
        } else {
            calculateBbt(ucis, oldUEIs, newUEIs, cycleLen, menseLen, callback);
        }
        return true;
    }

    /**
     * 计算体温
     *
     * @param ucis
     *            用户的uci数据集合
     * @param oldUEIs
     *            用户旧周期的ue事件集合
     * @param newUEIs
     *            用户输入的新的周期的ue事件集合
     * @param cycleLen
     *            用户的新周期长度
     * @param menseLen
     *            用户的新经期长度
     * @param callback
     *            算法运算完成后的回调
     */
    private void calculateBbt(final ArrayList<UCI_T> ucis, final ArrayList<UEI_HEADER_T> oldUEIs, final ArrayList<UEI_HEADER_T> newUEIs, final int cycleLen, final int menseLen,
            final AnalyzeCallback callback) {
        // Seconds since the epoch; passed to the day-count helpers together with the device time
        // zone.
        final long currentTime = System.currentTimeMillis() / 1000;
        final long timeZone = DateUtils.getTimeZone();
        // Asks the server for as many days of history as the most demanding calculator needs,
        // capped at MAX_MBBT_COUNT.
        int cnt = fetchBbtDayCount(ucis, currentTime, timeZone);
        Log.d(TAG, "calcBBT-->>cnt-->>" + cnt + ", ucis-->>" + ucis + ", currentTime-->>" + currentTime + ", timeZone-->>" + timeZone);
        BbtUploadApi.getBbt(cnt, new RequestCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    Log.d(TAG, "calcBBT-->>调试-->>" + response);
                    int code = Integer.parseInt(response.getString("errcode"));
                    if (code == 0) {
                        JSONObject value = response.getJSONObject("value");
                        // 解析得到的DBBT和MBBT
                        final ArrayList<MBBT_T> mbbtList = new ArrayList<>();
                        final ArrayList<DBBT_T> dbbtList = new ArrayList<>();
                        // Fills both lists from the reply; DBBTs come back sorted by time, with
                        // missing sleep and wake times filled in.
                        parseBbtResponse(value, mbbtList, dbbtList);

                        // ************************体温计算****************************//
                        // 先算Mbbt，为稍候的Ucis计算，Cbbs计算准备
                        final ArrayList<MBBT_T> newMbbts = calculateMbbt(mbbtList, dbbtList);
                        if (null != newMbbts) {
                            mbbtList.addAll(newMbbts);
                        }
                        Log.d(TAG, "calcBBT--> onSuccessResponse: 计算产生的newMbbts: " + newMbbts);

                        // uci计算
                        final ArrayList<ACR_T> acrs = AcrUtils.covertUcisToAcrs(ucis);
                        // The UCI calculator takes menseLen before cycleLen, the reverse of this
                        // method's parameter order.
                        uciCalculator.startUCICalculate(mbbtList, acrs, oldUEIs, newUEIs, menseLen, cycleLen, appKey, new UciResultCallback() {
                            @Override
                            public void onUciResult(long flags, ArrayList<UCI_T> newUcis) {
                                // 以下标志位都没有设置时,才进行Cbbt计算
                                if ((flags & 0x2000000000L) == 0 && (flags & 0x4000000000L) == 0 && (flags & 0x8000000000L) == 0
                                        && (flags & 0x10000000000L) == 0 && (flags & 0x20000000000L) == 0) {
                                    Log.d(TAG, "calcBBT--> onSuccessResponse: 计算产生的newUcis: " + newUcis);
                                    // 计算cbbt
                                    if (null == newUcis) {
                                        if (null != callback) {
                                            callback.onCompletedFailed(-2);
                                        }
                                        return;
                                    }
                                    CbbtResult result = calculateCbbt(newUcis, mbbtList, menseLen, cycleLen);
                                    Log.d(TAG, "calcBBT--> onSuccessResponse: 计算产生的CBBTResult: " + result);
                                    if (null == result) {
                                        if (null != callback) {
                                            callback.onCompletedFailed(-2);
                                        }
                                        return;
                                    }
                                    // 上传使用的uci和acr，cbbts和mbbts到服务器
                                    uploadAllData(flags, ucis, result.getAcrs(), result.getCbbts(), newMbbts, newUEIs, menseLen, cycleLen, callback);
                                } else {
                                    if (null != callback) {
                                        callback.onCompletedResult(flags, null, null);
                                    }
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (null != callback) {
                                    callback.onCompletedFailed(-2);
                                }
                            }
                        });
                    } else {
                        Log.e(TAG, "calcBBT-->getBbt--> 没有解析的code: " + response.toString());
                        if (null != callback) {
                            boolean reLogin = false;
                            if (code == 20006) {
                                reLogin = true;
                            } else if (code == 20007) {
                                reLogin = true;
                            }
                            RaiingLog.d(TAG + "calcBBT-->getBbt--> 没有解析的code:" + code);
                            if (!reLogin) {
                                code = -4;
                            }
                            callback.onCompletedFailed(code);
                        }
                    }
                    // ************************体温计算完毕*************************//
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getBbt-->" + e);
                    if (null != callback) {
                        callback.onCompletedFailed(-3);
                    }
                }
            }

            @Override
            public void onErrorResponse(int errorType) {
                if (null != callback) {
                    boolean reLogin = false;
                    if (errorType == 20006) {
                        reLogin = true;
                    } else if (errorType == 20007) {
                        reLogin = true;
                    }
                    if (!reLogin) {
                        errorType = -1;
                    }
                    callback.onCompletedFailed(errorType);
                }
            }
        });
    }

    /**
     * Final step: uploads the cycle and menstruation lengths with all the data sets, and only a
     * reply with errcode 0 delivers the ACRs and CBBTs to callback. Here a non-zero errcode,
     * including 20006 or 20007, becomes -2 rather than being passed through or mapped to -4.
     */
    private void uploadAllData(final long flags, ArrayList<UCI_T> ucis, final ArrayList<ACR_T> acrs, final ArrayList<CBBT_T> cbbts, ArrayList<MBBT_T> newMbbts, ArrayList<UEI_HEADER_T> newUEIs, int menseLen,
            int cycleLen, final AnalyzeCallback callback) {
        BbtUploadApi.doUploadAllData(cycleLen, menseLen, ucis, acrs, newMbbts, cbbts, newUEIs, new RequestCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    int code = Integer.parseInt(response.getString("errcode"));
                    if (code != 0) {
                        if (null != callback) {
                            RaiingLog.e(TAG + "onSuccessResponse: 上传所有bbt计算过程中所有数据失败-->code " + code);
                            callback.onCompletedFailed(-2);
                        }
                    } else {
                        if (null != callback) {
                            RaiingLog.e(TAG + "onSuccessResponse: 上传所有bbt计算过程中所有数据成功。");
                            callback.onCompletedResult(flags, acrs, cbbts);
                        }
                    }
                } catch (JSONException e) {
                    RaiingLog.e(TAG + "upLoadAllBbtData--> " + e);
                    if (null != callback) {
                        callback.onCompletedFailed(-3);
                    }
                }
            }

            @Override
            public void onErrorResponse(int type) {
                if (null != callback) {
                    boolean reLogin = false;
                    if (type == 20006) {
                        reLogin = true;
                    } else if (type == 20007) {
                        reLogin = true;
                    }
                    RaiingLog.e(TAG + "上传所有bbt计算过程中所有数据请求失败：" + type);
                    if (!reLogin) {
                        type = -1;
                    }
                    callback.onCompletedFailed(type);
                }
            }
        });
    }

    /**
     * Thin wrapper; the CBBT calculator takes cycleLen before menseLen and may return null, which
     * calculateBbt reports as -2.
     */
    private CbbtResult calculateCbbt(ArrayList<UCI_T> newUcis, ArrayList<MBBT_T> mbbtList, int menseLen, int cycleLen) {
        return cbbtCalculator.startCBBTCalculate(mbbtList, newUcis, cycleLen, menseLen, appKey);
    }

    /**
     * Returns only the MBBTs newer than the last known one, or null when the server sent no DBBTs
     * or the MBBT calculator returned null. mbbtList is sorted in place by ascending time so its
     * last element is the newest. With no history, a blank MBBT_T tagged with the current
     * algorithm version seeds the calculation.
     */
    private ArrayList<MBBT_T> calculateMbbt(ArrayList<MBBT_T> mbbtList, ArrayList<DBBT_T> dbbtList) {
        RaiingLog.d(TAG + "开始计算MBBT:");
        if (!CollectionUtils.isEmpty(mbbtList)) {
            RaiingLog.d(TAG + "开始计算MBBT:mbbtList.size" + mbbtList.size());
        }
        if (!CollectionUtils.isEmpty(dbbtList)) {
            RaiingLog.d(TAG + "开始计算MBBT:dbbtList.size" + dbbtList.size());
        }
        if (null != dbbtList && dbbtList.size() > 0) {
            MBBT_T lastMbbt;
            if (null != mbbtList && mbbtList.size() > 0) {// 有历史的Mbbt,选取最后一个
                Collections.sort(mbbtList, new Comparator<MBBT_T>() {
                    @Override
                    public int compare(MBBT_T mbbt_t, MBBT_T t1) {
                        return (int) (mbbt_t.time - t1.time);
                    }
                });
                lastMbbt = mbbtList.get(mbbtList.size() - 1);
            } else {
                // 没有以前的Mbbt, 新建一个
                lastMbbt = new MBBT_T();
                lastMbbt.algVersion = MBBTSurface.getVersion();
            }
            Log.d(TAG, "calcMbbt: 最后一个MBBT: " + lastMbbt);
            // The calculator receives every DBBT plus the newest MBBT, and its output can include
            // entries the server already holds, hence the filter below.
            ArrayList<MBBT_T> mbbts = mbbtCalculator.startMBBTCalculate(dbbtList, lastMbbt, appKey);
            if (null != mbbts) {
                ArrayList<MBBT_T> newMBBTs = new ArrayList<>();
                int size = mbbts.size();
                long lastRawTime = lastMbbt.rawTime;
                for (int index = 0; index < size; index++) {
                    MBBT_T mbbt = mbbts.get(index);
                    // Keeps strictly newer raw times only, e.g. with a last rawTime of 1000,
                    // results at 900, 1000 and 1100 yield just the 1100 entry.
                    if (mbbt.rawTime > lastRawTime) {
                        newMBBTs.add(mbbt);
                    }
                }
                if (!CollectionUtils.isEmpty(newMBBTs)) {
                    RaiingLog.d(TAG + "new MBBT: " + newMBBTs.size());
                } else {
                    RaiingLog.d(TAG + "no new MBBT");
                }
                return newMBBTs;
            }
        }

        return null;
    }

    /**
     * Both the mbbt and dbbt arrays must be present, otherwise JSONException propagates to
     * calculateBbt. Parsed entries are appended to the caller's lists, and the DBBT list is then
     * sorted by ascending time so its last element is the newest.
     */
    private void parseBbtResponse(JSONObject value, ArrayList<MBBT_T> mbbtList, ArrayList<DBBT_T> dbbtList) throws JSONException {
        JSONArray mbbtArray = value.getJSONArray("mbbt");
        for (int index = 0; index < mbbtArray.length(); index++) {
            JSONObject mbbtObject = mbbtArray.getJSONObject(index);
            MBBT_T mbbt = parseMbbt(mbbtObject);
            mbbtList.add(mbbt);
        }
        // 解析得到DBBT
        JSONArray dbbtArray = value.getJSONArray("dbbt");
        for (int index = 0; index < dbbtArray.length(); index++) {
            JSONObject dbbtObject = dbbtArray.getJSONObject(index);
            DBBT_T dbbt = parseDbbt(dbbtObject);
            dbbtList.add(dbbt);
        }
        // 把所有dbbt按照时间排个序
        Collections.sort(dbbtList, new Comparator<DBBT_T>() {
            @Override
            public int compare(DBBT_T dbbt_t, DBBT_T t1) {
                return (int) (dbbt_t.time - t1.time);
            }
        });

        // 给所有没有睡眠时间的dbbt设置同一睡眠时间
        int dbbtCount = dbbtList.size();
        // The newest DBBT's sleep and wake times become the fallback for every DBBT lacking either
        // value; if the newest lacks them too, the DateUtils defaults are used. E.g. three DBBTs
        // where only the first has both times and the last has a wake time of 0: the second and
        // third get the default pair, and the first keeps its own.
        if (dbbtCount > 0) {// 有dbbt
            DBBT_T lastDbbt = dbbtList.get(dbbtCount - 1);
            // 如果最后一个Dbbt的sleeptime和wakeuptime有效,那么使用它们
            long sleepTime = lastDbbt.getSleepTime();
            long wakeUpTime = lastDbbt.getWakeUpTime();
            if (sleepTime <= 0 || wakeUpTime <= 0) {
                // 否则还是用默认的
                sleepTime = DateUtils.getSleepStartTime();
                wakeUpTime = DateUtils.getSleepEndTime();
            }
            // 需要设置给前面时间stamp为小于零的部分
            for (int index = 0; index < dbbtCount; index++) {
                DBBT_T dbbt = dbbtList.get(index);
                // Either value being zero or negative causes both to be replaced together.
                if (dbbt.getSleepTime() <= 0 || dbbt.getWakeUpTime() <= 0) {
                    dbbt.setSleepTime(sleepTime);
                    dbbt.setWakeUpTime(wakeUpTime);
                }
            }
        }
        RaiingLog.d(TAG + "获取到的:mbbtList.size()" + mbbtList.size() + "--->dbbtList.size()" + dbbtList.size());
        for (int i = 0; i < dbbtList.size(); i++) {
            Log.d(TAG, "printDBBT-->>dbbtList-->>" + dbbtList.get(i));
        }
    }

    /**
     * Reads time_zone as an int, where parseMbbt reads it as a long; out-of-range values, e.g.
     * 50400, are replaced by the device's current zone.
     */
    private DBBT_T parseDbbt(JSONObject dbbtObject) throws JSONException {
        DBBT_T dbbt = new DBBT_T();
        dbbt.value = dbbtObject.getInt("value");
        dbbt.time = dbbtObject.getLong("time");
        dbbt.sleepTime = dbbtObject.getLong("sleep_time");
        dbbt.wakeUpTime = dbbtObject.getLong("wakeup_time");
        long tz = dbbtObject.getInt("time_zone");
        if (tz > MAX_TIME_ZONE || tz < MIN_TIME_ZONE) {
            tz = DateUtils.getTimeZone();
        }
        dbbt.timeZone = tz;
        dbbt.wearGrade = dbbtObject.getInt("wear_grade");
        dbbt.algVersion = dbbtObject.getString("alg_version");
        return dbbt;
    }

    /**
     * extra_data arrives Base64-encoded and is stored decoded; extra_len is copied from the reply,
     * not derived from the decoded length.
     */
    private MBBT_T parseMbbt(JSONObject mbbtObject) throws JSONException {
        MBBT_T mbbt = new MBBT_T();// 获得的mbbt
        mbbt.value = mbbtObject.getInt("value");
        mbbt.time = mbbtObject.getLong("time");
        mbbt.rawTime = mbbtObject.getLong("raw_time");
        long tz = mbbtObject.getLong("time_zone");
        if (tz > MAX_TIME_ZONE || tz < MIN_TIME_ZONE) {
            tz = DateUtils.getTimeZone();
        }
        mbbt.timeZone = tz;
        mbbt.wearGrade = mbbtObject.getInt("wear_grade");
        mbbt.algVersion = mbbtObject.getString("alg_version");
        mbbt.extraLen = mbbtObject.getInt("extra_len");
        mbbt.extraData = Base64Utils.getFromBASE64(mbbtObject.getString("extra_data"));
        return mbbt;
    }

    /**
     * 确定传入服务器的cnt大小
     *
     * @param ucis
     *            用户周期数据集合
     * @param currentTime
     *            当前时间的时间戳
     * @param timeZone
     *            当前设备所在时区
     * @return 返回传入服务器的cnt参数
     */
    private int fetchBbtDayCount(ArrayList<UCI_T> ucis, long currentTime, long timeZone) {
        // 根据uci，判断出来需要的天数
        int c = CbbtCalculator.fetchMBBTMiniDays(ucis, currentTime, timeZone);// 统计期待的数量
        // Acr
        ArrayList<ACR_T> acrs = AcrUtils.covertUcisToAcrs(ucis);
        // UCIs are converted to ACRs the same way calculateBbt does before running the UCI
        // calculator, so both estimates see the same input.
        int u = UciCalculator.fetchMBBTMinDays(acrs);
        // Dbbt
        int m = MbbtModule.fetchDBBTMinDays();
        // Takes the largest of the three minimum day needs and caps it, e.g. CBBT 30, UCI 90 and
        // MBBT 7 give 90, while a need of 300 is sent as 256.
        int max = Math.max(Math.max(c, u), m);
        if (max > MAX_MBBT_COUNT) {
            RaiingLog.d(TAG + "期望获取的MBBT个数超出我们的限制：c :" + c + "--->m : " + m + "---->u: " + u);
            max = MAX_MBBT_COUNT;
        }
        return max;
    }

    // ****************************CCTKIT回调部分******************************************//

    @Override
    public void onWellatecInfo(String deviceSN, int dataType, byte[] data) {
        // 存储读取的原始数据
        TemperatureStorage.saveTemperatureData(userUuid, dataType, data);
    }

    /**
     * Device-information callbacks share one pattern: an empty SN drops the update, otherwise one
     * field of deviceInfo is stored and the whole object is pushed. The app therefore receives the
     * same object repeatedly as its fields fill in.
     */
    @Override
    public void onDeviceHardwareRev(String sn, String hwRev) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onDeviceHardwareRev-> SN号为空");
            return;
        }
        if (null != deviceInfo) {
            deviceInfo.setHardwareVersion(hwRev);
        }

        if (null != callback) {
            callback.didUploadDeviceInfo(sn, deviceInfo);
        }
    }

    @Override
    public void onDeviceModelNum(String sn, String modelNum) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onDeviceModelNum-> SN号为空");
            return;
        }
        if (null != deviceInfo) {
            deviceInfo.setModelNumber(modelNum);
        }

        if (null != callback) {
            callback.didUploadDeviceInfo(sn, deviceInfo);
        }
    }

    @Override
    public void onDeviceSerialNumber(String sn, String serialNum) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onDeviceModelNum-> SN号为空");
            return;
        }
        if (null != deviceInfo) {
            deviceInfo.setSn(sn);
        }

        if (null != callback) {
            callback.didUploadDeviceInfo(sn, deviceInfo);
        }
    }

    @Override
    public void onDeviceManufacturerName(String sn, String manuName) {

    }

    @Override
    public void onDeviceFirmwareRev(String sn, String firmwareRev) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onDeviceModelNum-> SN号为空");
            return;
        }
        if (null != deviceInfo) {
            deviceInfo.setFirmwareVersion(firmwareRev);
        }

        if (null != callback) {
            callback.didUploadDeviceInfo(sn, deviceInfo);
        }
    }

    @Override
    public void onDeviceSoftwareRev(String sn, String softwareRev) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onDeviceModelNum-> SN号为空");
            return;
        }
        if (null != deviceInfo) {
            deviceInfo.setSoftwareVersion(softwareRev);
        }

        if (null != callback) {
            callback.didUploadDeviceInfo(sn, deviceInfo);
        }
    }

    @Override
    public void onRealtimeTemperature(String sn, int mainT, int auxT, int timestamp) {
    }

    /**
     * 收到SDK返回的存储的数据回调
     *
     * @param sn
     *            设备SN号
     * @param temperatures
     *            返回的所有的温度包集合
     */
    @Override
    public void onStorageUploadData(String sn, List<TemperatureEntity> temperatures) {
        // Packets are dropped unless a download is in progress, i.e. unless
        // onStorageUploadProgress has seen package 0 and created dbbtCalculator.
        if (null == dbbtCalculator) {
            Log.e(TAG, "DBBT算法模块为空");
            return;
        }
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "SN号为空");
            return;
        }
        if (null == temperatures || temperatures.isEmpty()) {
            Log.e(TAG, "接收的存储数据为空 ");
            return;
        }

        // The converted readings go to the app first, then into the DBBT module one at a time in
        // the order received.
        List<com.wellatec.bbtlib.entity.TemperatureEntity> entities = convertTemperatures(temperatures);
        // callback is null-checked here, like the other handlers.
        if (null != callback) {
            callback.didUploadTemperatureData(entities);
        }

        for (com.wellatec.bbtlib.entity.TemperatureEntity entity : entities) {
            dbbtCalculator.updateTemperature(entity.getTime(), entity.getTemperature1(), entity.getTemperature2());
        }
    }

    /**
     * Copies time, main and auxiliary temperatures into the library's own entity type; null or
     * empty input gives an empty list, never null.
     */
    private List<com.wellatec.bbtlib.entity.TemperatureEntity> convertTemperatures(List<TemperatureEntity> temperatures) {
        List<com.wellatec.bbtlib.entity.TemperatureEntity> entities = new ArrayList<>();
        if (null == temperatures || temperatures.isEmpty()) {
            Log.e(TAG, "接收的存储数据为空 ");
            return entities;
        }

        for (TemperatureEntity temperature : temperatures) {
            int time = temperature.getTime();
            int mainTemperature = temperature.getMainTemperature();
            int auxTemperature = temperature.getAuxTemperature();
            entities.add(new com.wellatec.bbtlib.entity.TemperatureEntity(time, mainTemperature, auxTemperature));
        }

        return entities;
    }

    /**
     * 收到SDK返回的存储数据上传进度回调
     *
     * @param sn
     *            设备的sn号
     * @param totalPackageNumbers
     *            总包数
     * @param currentPackageNumber
     *            当前包号
     */
    @Override
    public void onStorageUploadProgress(String sn, int totalPackageNumbers, int currentPackageNumber) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "SN号为空");
            return;
        }
        if (totalPackageNumbers < 0) {
            Log.e(TAG, "数据的大小小于0，为: " + totalPackageNumbers);
            return;
        }
        // A user UUID is required because each DbbtModule is created for one user and one device.
        if (TextUtils.isEmpty(userUuid)) {
            Log.e(TAG, "用户的uuid为空");
            return;
        }
        // Package 0 marks the start of a download and replaces any module left over from an
        // earlier one. Later package numbers only report progress.
        if (currentPackageNumber == 0) {// 开始进行下载
            dbbtCalculator = new DbbtModule(appKey, userUuid, sn);
        }

        if (null != callback) {
            callback.didUploadProgress(sn, totalPackageNumbers, currentPackageNumber);
        }
    }

    /**
     * SDK回调，即将上传结束，此时删除下位机中的所有数据
     *
     * @param sn
     *            设备的sn
     */
    @Override
    public void onStorageUploadCompleting(String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "传入的SN号为空");
            return;
        }
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return;
        }
        // After this deletion the downloaded records exist only in what dbbtCalculator has
        // received, until onStorageUploadCompleted hands them to callback.
        bleManager.deleteStorageData(sn);
    }

    /**
     * 收到SDK返回的存储上传完成的回调
     *
     * @param sn
     *            设备SN号
     */
    @Override
    public void onStorageUploadCompleted(String sn) {
        // commit runs before getDBBTs so the module finishes its calculation before the results
        // are read. The list is read before clean resets the module, and the field is then nulled
        // so stray packets are ignored until the next package 0.
        if (null == dbbtCalculator) {
            Log.e(TAG, "DBBT算法模块为空");
            return;
        }
        // 通知算法模块完成进行计算
        dbbtCalculator.commit();
        // 从算法模块获取全部dbbt记录，传给外部应用
        ArrayList<RAW_DBBT_T> dbbts = dbbtCalculator.getDBBTs();

        RaiingLog.d(TAG + "onStorageUploadCompleted: 下位机数据上传完成，得到的DBBT数据:" + dbbts.size());
        if (!CollectionUtils.isEmpty(dbbts)) {
            for (RAW_DBBT_T value : dbbts) {
                // Values are thousandths of a degree, e.g. 36520 is printed as 36.52 ℃.
                Log.d(TAG, "onStorageUploadCompleted: 基础体温是：" + new DecimalFormat("#.00").format(value.getValue() / 1000D) + " ℃");
                RaiingLog.d(TAG + "onStorageUploadCompleted: 体温数据：" + "value: " + value.getValue() + "time: " + value.getTime() + "TimeZone: " + value.getTimeZone());
            }
        }

        // 算法模块内部重置
        dbbtCalculator.clean();
        dbbtCalculator = null;
        if (null != callback) {
            callback.didFinishedUploadChronicleData(sn, dbbts);
        }
    }

    /**
     * SDK返回的用户的UUID，这时需要进行UUID匹配
     *
     * @param sn
     *            设备的SN号
     * @param uuid
     *            从下位机获取的uuid
     */
    @Override
    public void onRetrieveUserUUID(String sn, String uuid) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onRetrieveUserUUID回调中SN号的为空");
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.e(TAG, "onRetrieveUserUUID回调中UUID为空");
            return;
        }
        // With no local user UUID there is nothing to compare against, so the device is left
        // untouched and no download starts.
        if (TextUtils.isEmpty(userUuid)) {
            Log.e(TAG, "初始化认证的用户的UUID为空");
            return;
        }
        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return;
        }

        Log.d(TAG, "onRetrieveUserUUID: sn：" + sn + ", uuid: " + uuid);
        // A matching UUID starts the storage download. Otherwise the local user's UUID is written
        // to the device, and no download is started from here.
        if (uuid.equals(userUuid)) {// uuid相同
            // 进行数据上传
            bleManager.startUploadStorageData(sn);
        } else {// uuid不同
            // 把本地的uuid写入到设备中
            bleManager.writeUserUUID(sn, userUuid);
        }
    }

    /**
     * 收到SDK返回的SN号对应的设备的电池电压的回调
     *
     * @param sn
     *            设备的SN号
     * @param batType
     *            类型
     * @param volume
     *            设备的电池电压
     */
    @Override
    public void onBatteryVolume(String sn, int batType, int volume) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onBatteryVolume回调中SN号的为空");
            return;
        }
        // Readings with batType 4 are only logged; they are neither stored in deviceInfo nor
        // pushed to callback.
        if (4 == batType) {
            Log.d(TAG, "onBatteryVolume: type: " + batType + " ,battery: " + volume);
            return;
        }
        if (null != deviceInfo) {
            deviceInfo.setBatteryVolume(volume);
        }

        if (null != callback) {
            callback.didUploadDeviceInfo(sn, deviceInfo);
        }
    }

    // *********************固件升级回调********************************************//

    /**
     * 固件升级前检查设备电池电量的回调
     *
     * @param sn
     *            设备SN号
     */
    @Override
    public void onFirmwareDownLoadCheckBattery(String sn) {
        Log.d(TAG, "onFirmwareDownLoadCheckBattery: 固件升级前检查电池电量");
    }

    /**
     * 固件升级开始
     *
     * @param sn
     *            设备SN号
     */
    @Override
    public void onFirmwareDownLoadBegin(String sn) {
        Log.d(TAG, "onFirmwareDownLoadBegin: 开始固件升级");
        // Firmware state is broadcast on the default EventBus as FirmwareUpdateState events. Begin
        // and completion carry a boolean, while progress and errors carry an int value.
        EventBus.getDefault().post(new FirmwareUpdateState(0, true));
    }

    /**
     * 固件升级完成
     *
     * @param sn
     *            设备SN号
     */
    @Override
    public void onFirmwareDownLoadCompleted(String sn) {
        Log.d(TAG, "onFirmwareDownLoadCompleted: 固件升级完成");
        EventBus.getDefault().post(new FirmwareUpdateState(1, true));
    }

    /**
     * 固件升级进度
     *
     * @param sn
     *            设备SN号
     * @param progress
     *            固件升级进度
     */
    @Override
    public void onFirmwareDownLoadProgress(String sn, int progress) {
        Log.d(TAG, "onFirmwareDownLoadProgress: 更新固件升级的进度:" + progress);
        EventBus.getDefault().post(new FirmwareUpdateState(3, progress));
        // callback is null-checked, like the other handlers.
        if (null != callback) {
            callback.didUpdateProgressForUpdateFirmwareWithProgress(progress);
        }
    }

    /**
     * 固件升级错误回调
     *
     * @param sn
     *            设备SN号
     * @param errorType
     *            错误类型
     */
    @Override
    public void onFirmwareError(String sn, int errorType) {
        Log.d(TAG, "onFirmwareError: 固件升级出错:" + errorType);
        EventBus.getDefault().post(new FirmwareUpdateState(4, errorType));
    }

    // ********************回调分界线（回调请写到这后面）********************************//

    /**
     * 搜索到SN号为sn的设备
     *
     * @param sn
     *            设备SN
     */
    @Override
    public void onScan(String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onScan回调中SN号的为空");
            return;
        }
        Log.d(TAG, "onScan: sn-->" + sn);
        // Each discovered SN is forwarded as soon as it is reported; nothing here keeps its own
        // list, and fetchAllFoundDevice reads the BLE layer's list instead.
        if (null != callback) {
            callback.didFoundDeviceWithDeviceSN(sn);
        } else {
            Log.e(TAG, "onScan: mBLECallback is null");
        }
    }

    /**
     * 当SN号为sn的设备连接上之后，需要进行Discovery
     *
     * @param sn
     *            设备SN号
     */
    @Override
    public void onConnect(String sn) {
        Log.d("onConnect-->>", "onConnect-->>sn:" + sn + ", mBLECallback != null-->>" + (callback != null));
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "连接的回调的设备SN号的为空");
            return;
        }

        // The app is told about the connection before the BLE manager check, so it hears of it
        // even if discovery cannot be started.
        if (null != callback) {// 调用回调
            callback.didConnectedDevice(sn);
        }

        if (null == bleManager) {
            Log.e(TAG, "mBleManager为空");
            return;
        }

        // 设置设备信息的SN号
        deviceInfo = new DeviceInfo();
        deviceInfo.setSn(sn);
        // 发现
        if (bleManager.startDiscovery(sn)) {
            Log.d(TAG, "onConnect: 启动发现服务成功");
        } else {
            Log.d(TAG, "onConnect: 启动发现服务失败");
        }
    }

    /**
     * 当SN号为sn的设备连接关闭时，需要回调给调用方
     *
     * @param sn
     *            设备SN号
     */
    @Override
    public void onDisConnect(String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.e(TAG, "onDisConnect回调的设备SN号的为空");
            return;
        }

        if (null != callback) {// 调用回调
            callback.didDisconnectedDevice(sn);
        }
        // 断开就清除
        if (dbbtCalculator != null) {
            dbbtCalculator.clean();
            dbbtCalculator = null;
        }
    }

    /**
     * 蓝牙连接出错
     *
     * @param sn
     *            设备SN号
     * @param error
     *            错误
     */
    @Override
    public void onConnectingError(String sn, int error) {
        // 连接失败就清除
        if (dbbtCalculator != null) {
            // Same discard as on disconnect; the error code itself is not used.
            dbbtCalculator.clean();
            dbbtCalculator = null;
        }
    }

    /**
     * Constant false; no busy state is tracked.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * 蓝牙设备库返回的蓝牙状态值回调
     *
     * @param state
     *            蓝牙的状态码
     */
    @Override
    public void onBluetoothState(int state) {
        // The raw state code is forwarded unchanged; this class does not interpret it.
        if (null != callback) {// 调用回调
            callback.didUpdateBLEState(state);
        }
    }

    public void updateFirmware(String sn, byte[] firmware) {
        bleManager.updateFirmware(sn, firmware);
    }

    /**
     * Constant 0; the live Bluetooth state reaches the app only through onBluetoothState.
     */
    @Override
    public int fetchBLEStateCode() {
        return 0;
    }

}
