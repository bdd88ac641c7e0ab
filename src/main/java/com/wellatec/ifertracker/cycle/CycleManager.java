/*
 * Keeps one user's menstrual cycles (ACR_T) and basal temperatures (CBBT_T) in memory, syncs them
 * from the cloud, runs user edits through the cycle algorithm, and turns the result into
 * AllGlobalData for drawing the calendar. A cloud sync runs as a chain: cycles are fetched and
 * stored first, then temperatures are fetched page by page and stored in one batch, and the
 * callback fires once at the end. prepareInitData loads the stored data into the shared fields
 * cycles, cbbts, mensesDay and cycleDay. Each edit method builds one user event and hands it to
 * updateCycleWithUserEvents, which reads those fields. Its result goes to completeCycleUpdate,
 * which saves, reloads, rebuilds the view data, posts EventBus notices and reruns the ABBT
 * analysis, so edits only work once a load or an earlier update has filled cycles.
 */
package com.wellatec.ifertracker.cycle;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.meldarix.common.util.RegionUtils;
import com.wellatec.bbtalg.abbt.ABBTSurface;
import com.wellatec.bbtalg.cbbt.CBBTSurface;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_CYCLE_DAYS_T;
import com.wellatec.bbtalg.entity.uei.UEI_CYCLE_START_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtalg.entity.uei.UEI_MENSES_DAYS_T;
import com.wellatec.bbtalg.entity.uei.UEI_MENSES_END_T;
import com.wellatec.bbtalg.uci.UCISurface;
import com.wellatec.bbtlib.manager.AnalyzeCallback;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.bbtlib.util.Base64Utils;
import com.wellatec.bbtlib.util.UciConverter;
import com.wellatec.eventlibrary.database.EventDatabase;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.CycleApi;
import com.wellatec.ifertracker.api.MobileModelApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.abbt.ABBTManager;
import com.wellatec.ifertracker.abbt.ABBTResult;
import com.wellatec.ifertracker.callback.CbbtResultCallback;
import com.wellatec.ifertracker.callback.CompleteCallback;
import com.wellatec.ifertracker.callback.UciResultCallback;
import com.wellatec.ifertracker.notify.AbbtResultNotify;
import com.wellatec.ifertracker.notify.ConfirmCycleNotify;
import com.wellatec.ifertracker.notify.ReservedNotify;
import com.wellatec.ifertracker.data.AcrInfo;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CbbtEntryT;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.data.OneDayCycle;
import com.wellatec.ifertracker.data.OneDayInfo;
import com.wellatec.ifertracker.data.TestDataGenerator;
import com.wellatec.ifertracker.database2.BbtDao;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.model.UserBbtEntity;
import com.wellatec.ifertracker.model.UserCycleEntity;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周期管理类
 */
public class CycleManager implements CycleManager2 {

    /**
     * Prefix for every message sent to both Log and RaiingLog, so the two logs can be searched
     * with the same tag.
     */
    private static final String LOG_TAG = "CycleManager-->";
    /**
     * 周期分页的每页个数
     */
    private static final int PAGE_SIZE = 100;
    /**
     * 一天的秒数
     */
    private static int SECONDS_PER_DAY = 24 * 3600;

    /**
     * The one shared instance, created lazily by getInstance. All cached cycle, temperature and
     * view state below lives on it, so every caller sees the same data.
     */
    private static CycleManager instance;

    /**
     * ABBT库,提供算法服务接口
     */
    private BBTLibManager bbtLib;

    /**
     * Default period length in days, passed to the algorithm and the predictor. It is set by
     * prepareInitData and createOriginalCycle, and after a successful continuous update.
     * clearCycleManager resets it to zero.
     */
    private int mensesDay;
    /**
     * Default cycle length in days. It follows the same rules as mensesDay: it is written on load,
     * on creation and after a continuous update, and read by every edit method that does not
     * change it.
     */
    private int cycleDay;
    // 用户周期集合
    private ArrayList<ACR_T> cycles;
    // 用户体温集合
    private ArrayList<CBBT_T> cbbts;
    // 首页绘图的数据
    private AllGlobalData mAllGlobalData;
    /**
     * Fixed base time in seconds from CycleConstants. The period-length and cycle-length events
     * use it as their event time, and not the current time.
     */
    private long defaultStartTime;
    /**
     * End of the calendar range in epoch seconds. initTimes sets it to now plus 30 days, and
     * calculateDisplayCycleRange changes it after each successful ABBT analysis.
     */
    private long displayEndTime;
    /**
     * Last stored cycle. It is refreshed only after the ABBT analysis succeeds, so a run that
     * stops at the confirmation step keeps the older value.
     */
    private ACR_T lastCycle;
    /**
     * Latest ABBT analysis. It starts as an empty ABBTResult and becomes null after
     * clearCycleManager or when the analysis returns null, so getABBTData callers must handle
     * null.
     */
    private ABBTResult abbtData;

    /**
     * Number of trailing cycles handed to the algorithm on each update. fetchAcrsForUpdate keeps
     * only this many.
     */
    private static final int RECENT_CYCLE_COUNT = 4;

    /**
     * Private so that getInstance is the only way in. It grabs the algorithm library singleton and
     * sets the default time window before any data is loaded.
     */
    private CycleManager() {
        bbtLib = BBTLibManager.getInstance();
        initTimes();

        abbtData = new ABBTResult();
    }

    /**
     * 获得CycleManager实例
     */
    public static CycleManager getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists. The
        // inner test stops two threads that both passed the outer test from each building an
        // instance.
        try {
            if (instance == null) {
                synchronized (CycleManager.class) {
                    if (instance == null) {
                        instance = new CycleManager();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (instance == null) {
                instance = new CycleManager();
            }
        }

        return instance;
    }

    /**
     * Resets the display window to its defaults. For example, with now = 1,000,000 s,
     * displayEndTime becomes 1,000,000 + 30 × 86,400 = 3,592,000.
     */
    private void initTimes() {
        defaultStartTime = CycleConstants.BASE_EPOCH_SEC;
        displayEndTime = System.currentTimeMillis() / 1000 + 30 * SECONDS_PER_DAY;
    }

    /**
     * Starts the two-step sync. Cycles come first, then temperatures. The callback is only reached
     * at the end of the chain or on the first failure.
     */
    @Override
    public void synchronizeACRandCBBTFromCloud(String uuid, String token, final CompleteCallback callback) {
        // 1.先获取最新的周期信息
        CycleDbManager manager = CycleDbManager.getInstance(uuid);
        // The cycle request is incremental: it starts from the last synced cycle time stored in
        // the per-user database, not from zero.
        long lastSyncAcrTime = manager.queryLastSyncCycleTime();
        // The end time is one hour past now, so cycles stamped a little ahead of the device clock
        // still fall inside the range.
        long endTime = System.currentTimeMillis() / 1000 + 3600;
        fetchAcrFromCloud(uuid, token, lastSyncAcrTime, endTime, callback);
    }

    /**
     * 获取CBBT数据
     */
    private void fetchCbbtFromCloud(String uuid, String token, final CompleteCallback callback) {
        // Begins paging at page 1 with an empty list that every page appends to. The database only
        // sees the list once all pages have arrived.
        Log.d(LOG_TAG, "fetchCBBTDataFromCloud: 获取CBBT数据");

        ArrayList<UserBbtEntity> list = new ArrayList<>();
        int fetchedCount = 0;
        fetchCbbtPage(uuid, token, 1, fetchedCount, list, callback);
    }

    /**
     * Unlike the cycle request, this always asks for the full range from 0 to now. Each page's
     * response is handled by handleCbbtResult, which decides whether to request another page.
     */
    private void fetchCbbtPage(final String uuid, final String token, int page, final int fetchedCount,
                               final ArrayList<UserBbtEntity> list, final CompleteCallback callback) {
        long startTime = 0;
        long endTime = System.currentTimeMillis() / 1000;
        CycleApi.fetchCBBT(uuid, token, startTime, endTime, page, PAGE_SIZE, new RequestCallback() {
            @Override
            public void onStartRequest() {
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                handleCbbtResult(uuid, token, object, fetchedCount, list, callback);
            }

            @Override
            public void onErrorResponse(int error) {
                // Transport failure: codes 20006 and 20007 are passed on unchanged, and every
                // other code is reported as -1. Without a callback the failure is dropped
                // silently.
                if (callback != null) {
                    RaiingLog.d(LOG_TAG + "从服务器获取 cbbt失败：" + error);
                    boolean isAuthError = (error == 20006) || (error == 20007);
                    int errorCode = isAuthError ? error : -1;
                    callback.onCompleteFailed(errorCode);
                }
            }
        });
    }

    /**
     * 处理从云端获取到的cbbt数据
     */
    private void handleCbbtResult(String uuid, String token, JSONObject object, int fetchedCount, ArrayList<UserBbtEntity>
            list, CompleteCallback callback) {
        try {
            // An errcode of 0 means a usable page. Any other value ends the chain with a failure
            // code, and nothing fetched so far is stored.
            int errorCode = object.getInt("errcode");
            if (errorCode == 0) {
                JSONObject valueJson = object.optJSONObject("value");
                JSONArray dataArray = valueJson.getJSONArray("data");
                int page = valueJson.getInt("page");         // 当前页数
                int count = valueJson.getInt("count");       // 每页的个数
                int totalNumber = valueJson.getInt("total_number"); // 总共的数量
                ArrayList<UserBbtEntity> cbbtList = parseCbbtInfo(dataArray);
                list.addAll(cbbtList);
                // count is the per-page size reported by the server, so fetchedCount grows in
                // whole pages and not by the number of items actually parsed.
                fetchedCount += count;  // 已经获取的个数

                if (fetchedCount < totalNumber) {
                    // 服务器的数据没有全部获取,继续获取剩余页的数据
                    int nextPage = fetchedCount / count + 1;
                    Log.d(LOG_TAG, "handleCBBTResult: 请求的页数: " + nextPage + " ,请求的起始位置: " + fetchedCount);
                    fetchNextCbbtPage(uuid, token, nextPage, fetchedCount, list, callback);
                } else {
                    // 数据获取完毕
                    if (list.isEmpty()) {
                        Log.d(LOG_TAG, "handleCBBTResult: 获取到的cbbts为空");
                        if (callback != null) callback.onCompleteSuccess();
                    } else {
                        // 保存到数据库中
                        BbtDao bbtDb = BbtDbManager.getInstance(uuid);
                        // All pages are written in one insert, only after the last page. A failure
                        // on any page before this therefore leaves the temperature table
                        // unchanged.
                        if (bbtDb.insertBbt(list)) {
                            if (callback != null) callback.onCompleteSuccess();
                        } else {
                            Log.e(LOG_TAG, "handleCBBTResult: 下载的CBBT数据插入数据库失败");
                            if (callback != null) callback.onCompleteFailed(-5);
                        }
                    }
                }
            } else {
                Log.e(LOG_TAG, "handleCBBTResult: 解析获取到的cbbt返回的状态吗不正确为: " + errorCode);
                if (callback != null) {
                    // A non-zero errcode in the body maps to -4 unless it is 20006 or 20007, which
                    // are passed on as is.
                    boolean isAuthError = (errorCode == 20006) || (errorCode == 20007);
                    int errCode = isAuthError ? errorCode : -4;
                    callback.onCompleteFailed(errCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or mistyped field anywhere in the response ends the chain with -3.
            if (callback != null) callback.onCompleteFailed(-3);
        }
    }

    /**
     * Pass-through to fetchCbbtPage so each new page reuses the same list, counter and callback.
     */
    private void fetchNextCbbtPage(String uuid, String token, int pageNumber, int fetchedCount, final ArrayList<UserBbtEntity>
            list, CompleteCallback callback) {
        fetchCbbtPage(uuid, token, pageNumber, fetchedCount, list, callback);
    }

    /**
     * Every field is read with getX, which throws JSONException when a key is missing. One bad
     * item therefore fails the whole page, and handleCbbtResult reports -3.
     */
    private ArrayList<UserBbtEntity> parseCbbtInfo(JSONArray dataArray) throws JSONException {
        ArrayList<UserBbtEntity> cbbtList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            String algVersion = item.getString("alg_version");
            int value = item.getInt("value");
            int time = item.getInt("time");
            int timeZone = item.getInt("time_zone");
            int dayType = item.getInt("day_type");
            int dayInCycle = item.getInt("day_in_cycle");
            int dayInFollicular = item.getInt("day_in_follicular");
            int dayInLuteal = item.getInt("day_in_luteal");
            int pregSign = item.getInt("preg_sign");
            int ovuRate = item.getInt("ovu_rate");
            int lutealPhase = item.getInt("luteal_phase");
            int follicularPhase = item.getInt("follicular_phase");
            int bbtAverage = item.getInt("bbt_average");
            int extraLength = item.getInt("extra_len");
            String extraBase64 = item.getString("extra_data");
            // extra_data arrives as Base64 text and is stored as raw bytes. extra_len is kept as
            // sent and is not checked against the decoded length.
            byte[] extraData = Base64Utils.getFromBASE64(extraBase64);
            int updateTime = item.getInt("update_time");

            UserBbtEntity bbtEntity = new UserBbtEntity(time, value, timeZone, algVersion, dayType, dayInCycle,
                    dayInFollicular, dayInLuteal, pregSign, ovuRate, lutealPhase, follicularPhase, bbtAverage,
                    extraLength, extraData, updateTime);
            cbbtList.add(bbtEntity);
        }
        Log.d(LOG_TAG, "parseCBBTInfo: 获取到的CBBT为: " + cbbtList);
        return cbbtList;
    }

    /**
     * First step of the sync chain. The success response goes to handleAcrResult, which then
     * starts the temperature fetch.
     */
    private void fetchAcrFromCloud(final String uuid, final String token, long startTime, long endTime,
                                   final CompleteCallback callback) {
        Log.d(LOG_TAG, "fetchACRDataFromCloud: uuid: " + uuid + " ,startTime:" + startTime
                + " ,endTime:" + endTime);
        CycleApi.fetchACR(uuid, token, startTime, endTime, new RequestCallback() {
            @Override
            public void onStartRequest() {
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(LOG_TAG, "onSuccessResponse: 从服务器获取指定范围的ACR数据:object====>成功" + object);
                handleAcrResult(uuid, token, object, callback);
            }

            @Override
            public void onErrorResponse(int error) {
                // Same error mapping as the temperature request: 20006 and 20007 pass through,
                // everything else becomes -1.
                if (callback != null) {
                    Log.d(LOG_TAG, "onErrorResponse: 从服务器获取指定范围的ACR数据失败:" + error);
                    boolean isAuthError = (error == 20006) || (error == 20007);
                    int errorCode = isAuthError ? error : -1;
                    callback.onCompleteFailed(errorCode);
                }
            }
        });
    }

    /**
     * 处理从云端获取到的acr数据
     */
    private void handleAcrResult(String uuid, String token, JSONObject object, CompleteCallback callback) {
        try {
            int errorCode = object.getInt("errcode");
            if (errorCode == 0) {
                JSONObject valueJson = object.optJSONObject("value");
                JSONArray dataArray = valueJson.getJSONArray("data");
                ArrayList<UserCycleEntity> acrList = parseAcrInfo(dataArray);
                // An empty list is normal for an incremental sync with no changes since the last
                // sync time. It skips the database write instead of failing.
                if (acrList == null || acrList.size() <= 0) {
                    Log.e(LOG_TAG, "handleAcrResult: 没有获取到周期性");
                    // 直接获取体温
                    fetchCbbtFromCloud(uuid, token, callback);
                    return;
                }

                Log.d(LOG_TAG, "handleAcrResult: 获取到的周期为: " + acrList);
                // 周期保存到数据库中
                CycleDbManager cycleDb = CycleDbManager.getInstance(uuid);
                // Cycles are inserted or updated by the database manager. A failed write ends the
                // chain with -5, so temperatures are not fetched.
                if (cycleDb.insertOrUpdateCycle(acrList)) {
                    // 获取CBBT数据
                    fetchCbbtFromCloud(uuid, token, callback);
                } else {
                    Log.e(LOG_TAG, "handleAcrResult: 周期信息插入数据库返回false");
                    if (callback != null) callback.onCompleteFailed(-5);
                }
            } else {
                Log.e(LOG_TAG, "handleAcrResult: 解析获取到的acr返回的状态吗不正确为: " + errorCode);
                if (callback != null) {
                    boolean isAuthError = (errorCode == 20006) || (errorCode == 20007);
                    int errCode = isAuthError ? errorCode : -4;
                    callback.onCompleteFailed(errCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onCompleteFailed(-3);
        }
    }

    /**
     * Maps each server item to a UserCycleEntity. The server key for period length is
     * "mense_days", and any missing key throws, which fails the whole response.
     */
    private ArrayList<UserCycleEntity> parseAcrInfo(JSONArray dataArray) throws JSONException {
        ArrayList<UserCycleEntity> list = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            String algVersion = item.getString("alg_version");
            int timeZone = item.getInt("time_zone");
            int startTime = item.getInt("start_time");
            int mensesDays = item.getInt("mense_days");
            int cycleDays = item.getInt("cycle_days");
            int easyPregStartOffset = item.getInt("easy_preg_start_offset");
            int ovulationDayOffset = item.getInt("ovulation_day_offset");
            int easyPregEndOffset = item.getInt("easy_preg_end_offset");
            int pregTime = item.getInt("preg_time");
            int flag = item.getInt("flag");
            int origin = item.getInt("origin");
            int updateTime = item.getInt("update_time");
            UserCycleEntity cycleEntity = new UserCycleEntity(startTime, timeZone, algVersion, cycleDays, mensesDays,
                    easyPregStartOffset, ovulationDayOffset, easyPregEndOffset, pregTime, flag, origin, updateTime);

            list.add(cycleEntity);
        }
        return list;
    }

    /**
     * Loads all stored cycles and temperatures into memory and builds the view data. If the stored
     * cycles do not reach today, it runs a full update instead. lengths are the user's default
     * period and cycle lengths.
     */
    @Override
    public void prepareInitData(String uuid, int menLen, int cycleLen, CompleteCallback callback) {
        Log.d(LOG_TAG, "prepareInitData--> cycleDay: " + cycleLen + " ,mensesDay: " + menLen);
        // 1. 获取周期
        CycleDbManager cycleDb = CycleDbManager.getInstance(uuid);
        // A start time of 0 asks for every stored cycle. The list goes through CycleUtils to
        // become algorithm ACR_T objects.
        ArrayList<UserCycleEntity> cycleList = cycleDb.queryCycleListByTime(0);
        ArrayList<ACR_T> acrs = CycleUtils.convertToAcrs(cycleList);
        // With no stored cycles there is nothing to show, so the load fails with -9 and the cached
        // state is left as it was.
        if (acrs == null || acrs.isEmpty()) {
            if (callback != null) {
                callback.onCompleteFailed(-9);
                RaiingLog.d(LOG_TAG + "从数据库查询到的acr为空");
            }
            return;
        }

        // 2. 获取体温
        ArrayList<CBBT_T> cbbtList = CycleUtils.convertToCbbt(BbtDbManager.getInstance(uuid)
                .queryBbtListByRange(0, (int) (System.currentTimeMillis() / 1000)));

        // The shared fields are replaced before the continuity check. The updateCycle fallback
        // below then works on the freshly loaded cycles and lengths.
        cycles = acrs;
        cbbts = cbbtList;
        int acrLength = acrs.size();

        mensesDay = menLen;
        cycleDay = cycleLen;

        // Only error code 15 from the algorithm's check counts as not continuous, so most stored
        // data goes straight to view building.
        boolean isContinuity = checkCycleRange(cycles);
        if (isContinuity) {
            Log.d(LOG_TAG, "prepareInitData: convertToGlobalData init");
            mAllGlobalData = convertToGlobalData(cycles, cbbts);
            if (mAllGlobalData == null) {
                if (callback != null) {
                    RaiingLog.d(LOG_TAG + "周期信息转换为全局的视图数据为空");
                    callback.onCompleteFailed(-2);
                }
                return;
            }

            Log.d(LOG_TAG, "===prepareInitData===AllGlobalData 数据更新了======");
            // 重新发布数据
            EventBus.getDefault().post(new ReservedNotify());
            if (callback != null) callback.onCompleteSuccess();

            // toConfirm returns either null or a pair: the index of the first doubtful cycle and
            // how many need confirming. If it is non-null, a ConfirmCycleNotify is posted and the
            // method returns before the ABBT step, so abbtData and lastCycle keep their old
            // values.
            int[] mayErrorIndexs = UCISurface.toConfirm(cycles);
            if (mayErrorIndexs != null) {
                // 该周期需要用户确认
                int mayErrorIndex = mayErrorIndexs[0];
                RaiingLog.e(LOG_TAG + "completeCycleUpdate: 需要确认周期的索引, index: " + mayErrorIndex + " ,需要确认的周期个数: " + mayErrorIndexs[1]);

                ACR_T acr = cycles.get(mayErrorIndex);
                EventBus.getDefault().post(new ConfirmCycleNotify(acr));
                RaiingLog.e(LOG_TAG + "completeCycleUpdate: 需要确认的周期为: " + acr);
                return;
            }

            // The ABBT analysis uses the default lengths just stored and the full cycle and
            // temperature lists. If it returns null, abbtData becomes null as well.
            abbtData = new ABBTManager(AppUtils.getAlgLogPath()).calculateABBTAnalysis(mensesDay, cycleDay, acrs, cbbtList);
            if (abbtData != null) {
                Log.d(LOG_TAG, "prepareInitData: 周期分析后的结果为: " + abbtData);
                // 更新lastCycle
                lastCycle = acrs.get(acrLength - 1);
                // 计算对外显示的周期范围
                calculateDisplayCycleRange(lastCycle);
            } else {
                Log.e(LOG_TAG, "prepareInitData: 更新周期时,更新ABBT失败");
            }
        } else {
            Log.e(LOG_TAG, "prepareInitData: 当前周期不能覆盖到今天");
            // The cycles do not cover today, so the algorithm is run with no new events. That path
            // reports to the same callback later.
            updateCycle(uuid, callback);
        }
    }

    /**
     * 获取对外显示的周期范围
     */
    private void calculateDisplayCycleRange(ACR_T lastCycle) {
        if (lastCycle == null) {
            Log.e(LOG_TAG, "calculateDisplayCycleRange: 传入参数为null");
            return;
        }

        int cycleLength = lastCycle.cycleDays;
        long currentTime = System.currentTimeMillis() / 1000;
        // 开始时间
        long startTime = lastCycle.startTime;
        // The day count uses integer division, so a partial day rounds down. On the last hour of
        // day 27 of a 28-day cycle the count is still 27, which is the current cycle.
        boolean isCurrentCycle = ((currentTime - startTime) / SECONDS_PER_DAY) < cycleLength;
        if (isCurrentCycle) {
            // 如果是当前周期显示2个周期的日历,长度为2个周期长度,单位秒
            displayEndTime = startTime + lastCycle.cycleDays * SECONDS_PER_DAY * 2;
        } else {
            // 显示的结束时间为当前时间往后多展示一个月
            displayEndTime = currentTime + 30 * SECONDS_PER_DAY;
        }
    }

    /**
     * 检测周期的连续性
     *
     * @return true - 表示通过了检测，正常状态；false - 时间间隔不连续
     */
    private boolean checkCycleRange(ArrayList<ACR_T> cycles) {
        if (cycles == null) {
            Log.e(LOG_TAG, "checkCycleRange: 传入参数为null");
            return false;
        }

        // 获取时区
        long timeZone = DateUtils.getTimeZone();
        long currentTime = System.currentTimeMillis() / 1000;
        // The check works on UCI_T records, so the cycles are converted first. The conversion
        // reads the list and does not change cycles.
        ArrayList<UCI_T> ucis = UciConverter.convertToUCIs(cycles);
        int errorCode = CBBTSurface.checkUCIError(ucis, (int) currentTime, (int) timeZone);
        if (errorCode != 0) {
            Log.e(LOG_TAG, "checkCycleRange: checkUCIError返回值为:　" + errorCode);
            if (errorCode == 15) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the manager to its just-built state for a logged-out user. initTimes restores the
     * default display window, and abbtData becomes null, not an empty result.
     */
    @Override
    public void clearCycleManager() {
        Log.d(LOG_TAG, "clearCycleManager: 注销时清空cycleManager中缓存的数据");
        // mAllGlobalData, lastCycle and displayEndTime are reset here as well.
        mAllGlobalData = null;
        lastCycle = null;
        initTimes();
        cycles = null;
        cbbts = null;
        abbtData = null;
        cycleDay = 0;
        mensesDay = 0;
    }

    /**
     * Reruns the algorithm on stored data with no new user event. It behaves like updateCycle
     * apart from the log line, and uses the cached default lengths.
     */
    @Override
    public void startAnalyzedBBTData(String uuid, CompleteCallback callback) {
        RaiingLog.d(LOG_TAG + "上传测量存储温度后存在DBBT,开始更新周期");
        updateCycleWithUserEvents(uuid, mensesDay, cycleDay, null, callback);
    }

    @Override
    public void updateCycle(String uuid, CompleteCallback callback) {
        // 更新周期
        RaiingLog.d(LOG_TAG + "主动调用，开始更新周期");
        updateCycleWithUserEvents(uuid, mensesDay, cycleDay, null, callback);
    }

    /**
     * Creates the first cycle from a single cycle-start event at startTime. The default lengths
     * are stored before the update so later edits reuse them, even if the update then fails.
     */
    @Override
    public void createOriginalCycle(String uuid, int menLen, int cycleLen, long startTime,
                                    CompleteCallback callback) {
        UEI_CYCLE_START_T ueiCycleStart = new UEI_CYCLE_START_T();
        // Event type and source codes are set as literals. setCycleStartDay uses the same type
        // code, and every event built in this class uses source 2.
        ueiCycleStart.type = 65537;
        ueiCycleStart.source = 2;
        ueiCycleStart.operateTime = (int) (System.currentTimeMillis() / 1000);
        ueiCycleStart.operateTimeZone = (int) DateUtils.getTimeZone();
        ueiCycleStart.time = (int) startTime;
        ueiCycleStart.timeZone = (int) DateUtils.getTimeZone();
        ueiCycleStart.setOrDel = 1;

        mensesDay = menLen;
        cycleDay = cycleLen;

        ArrayList<UEI_HEADER_T> newUEIs = new ArrayList<>();
        newUEIs.add(ueiCycleStart);

        Log.d(LOG_TAG, "createOriginalCycle: 调用更新周期方法");
        RaiingLog.d(LOG_TAG + "创建初始周期，开始更新周期：md: " + menLen + "--->cd:" + cycleLen + "--->st:" + startTime);
        updateCycleWithUserEvents(uuid, menLen, cycleLen, newUEIs, callback);
    }

    /**
     * Builds a period-length event and runs an update. The mensesDay field is not changed here.
     * completeCycleUpdate stores menLen only if the resulting cycles cover today, while the event
     * itself is saved either way.
     */
    @Override
    public void modifyMensesDay(String uuid, int menLen, CompleteCallback callback) {
        // 修改经期长度时调用
        UEI_MENSES_DAYS_T ueiMensesDays = new UEI_MENSES_DAYS_T();
        ueiMensesDays.type = 65539;
        ueiMensesDays.source = 2;
        ueiMensesDays.operateTime = (int) (System.currentTimeMillis() / 1000);
        ueiMensesDays.operateTimeZone = (int) DateUtils.getTimeZone();
        // Length events are stamped with the fixed base time, not the current time. The time zone
        // is still the device's current one.
        ueiMensesDays.time = (int) defaultStartTime;
        ueiMensesDays.timeZone = (int) DateUtils.getTimeZone();
        ueiMensesDays.days = menLen;

        ArrayList<UEI_HEADER_T> newUEIs = new ArrayList<>();
        newUEIs.add(ueiMensesDays);

        Log.d(LOG_TAG, "modifyMensesDay: 调用更新周期方法");
        RaiingLog.d(LOG_TAG + "更新经期长度，开始更新周期：md: " + menLen);
        updateCycleWithUserEvents(uuid, menLen, cycleDay, newUEIs, callback);
    }

    /**
     * 修改周期长度时调用
     */
    @Override
    public void modifyCycleDay(String uuid, int cycleLen, CompleteCallback callback) {
        UEI_CYCLE_DAYS_T ueiCycleDays = new UEI_CYCLE_DAYS_T();
        ueiCycleDays.type = 65540;
        ueiCycleDays.source = 2;
        ueiCycleDays.operateTime = (int) (System.currentTimeMillis() / 1000);
        ueiCycleDays.operateTimeZone = (int) DateUtils.getTimeZone();
        ueiCycleDays.time = (int) defaultStartTime;
        ueiCycleDays.timeZone = (int) DateUtils.getTimeZone();
        ueiCycleDays.days = cycleLen;

        ArrayList<UEI_HEADER_T> newUEIs = new ArrayList<>();
        newUEIs.add(ueiCycleDays);

        Log.d(LOG_TAG, "modifyCycleDay: 调用更新周期方法");
        RaiingLog.d(LOG_TAG + "更新周期长度，开始更新周期：cd: " + cycleLen);
        updateCycleWithUserEvents(uuid, mensesDay, cycleLen, newUEIs, callback);
    }

    /**
     * 设置周期开始时调用，参数为开始时间
     */
    @Override
    public void setCycleStartDay(String uuid, long time, boolean isCycleStart, CompleteCallback callback) {
        UEI_CYCLE_START_T cycleStart = new UEI_CYCLE_START_T();
        cycleStart.type = 65537;
        cycleStart.source = 2;
        cycleStart.operateTime = (int) (System.currentTimeMillis() / 1000);
        cycleStart.operateTimeZone = (int) DateUtils.getTimeZone();
        cycleStart.time = (int) time;
        cycleStart.timeZone = (int) DateUtils.getTimeZone();

        if (isCycleStart) {
            cycleStart.setOrDel = 1;
        } else {
            cycleStart.setOrDel = 0;
        }

        ArrayList<UEI_HEADER_T> newUEIs = new ArrayList<>();
        newUEIs.add(cycleStart);
        Log.d(LOG_TAG, "setCycleStartDay: 调用更新周期方法");
        RaiingLog.d(LOG_TAG + "设置周期开始，开始更新周期：st: " + time + "--->isStart:" + isCycleStart);
        updateCycleWithUserEvents(uuid, mensesDay, cycleDay, newUEIs, callback);
    }

    /**
     * 设置经期结束时调用
     *
     * @param time: 结束时间
     * @param isEnd: false为撤销经期结束
     */
    @Override
    public void setMensesEndDay(String uuid, long time, boolean isEnd, CompleteCallback callback) {
        // 经期结束
        UEI_MENSES_END_T mensesEnd = new UEI_MENSES_END_T();
        mensesEnd.type = 65538;
        mensesEnd.source = 2;
        mensesEnd.operateTime = (int) (System.currentTimeMillis() / 1000);
        mensesEnd.operateTimeZone = (int) DateUtils.getTimeZone();
        mensesEnd.time = (int) time;
        mensesEnd.timeZone = (int) DateUtils.getTimeZone();
        if (isEnd) {
            mensesEnd.endOrNot = 1;
        } else {
            mensesEnd.endOrNot = 0;
        }
        Log.d(LOG_TAG, "mensesEndEvent-->>" + mensesEnd);

        ArrayList<UEI_HEADER_T> newUEIs = new ArrayList<>();
        newUEIs.add(mensesEnd);
        Log.d(LOG_TAG, "setMensesEndDay: 调用更新周期方法");
        RaiingLog.d(LOG_TAG + "设置经期结束，开始更新周期：st: " + time + "--->isEnd:" + isEnd);
        updateCycleWithUserEvents(uuid, mensesDay, cycleDay, newUEIs, callback);

        // Logged after the update call has been handed over. By then the list has been passed to
        // the algorithm and may also have been saved.
        Log.d(LOG_TAG, "newUEIs-->>" + newUEIs);
    }

    /**
     * 更新周期，参数为用户事件集合newUEIs
     *
     * @param menLen    经期长度
     * @param cycleLen  周期长度
     * @param newUEIs 新产生的用户事件,包括设置周期开始,经期长度,周期长度
     */
    private synchronized void updateCycleWithUserEvents(String uuid, int menLen, int cycleLen, ArrayList<UEI_HEADER_T>
            newUEIs, CompleteCallback callback) {
        Log.d(LOG_TAG, "updateCycleWithUserOperationEvent: uuid: " + uuid + " ,menLen: " + menLen + " ,cycleLen: " +
                cycleLen + " ,newUEIs: " + newUEIs);
        Log.d(LOG_TAG, "updateCycleWithUserOperationEvent: 调用更新周期方法");
        // 1. 获取最近几个周期
        ArrayList<ACR_T> mRecentACRs = fetchAcrsForUpdate(cycles);
        // 2. 获取旧的测量体温
        final ArrayList<CBBT_T> mOldCBBTs = fetchOldCbbts(uuid, mRecentACRs);
        // 3. 获取旧的事件
        final ArrayList<UEI_HEADER_T> mOldUEIs = fetchOldUeis(uuid, mRecentACRs);
        // 4. 转换为ucis
        ArrayList<UCI_T> ucis = UciConverter.convertToUCIs(mRecentACRs);
        bbtLib.updateUserCycle(ucis, mOldUEIs, newUEIs, cycleLen, menLen, new AnalyzeCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompletedResult(long state, List<ACR_T> calculatedAcrs, List<CBBT_T> calculatedCbbts) {
                Log.d(LOG_TAG, "updateCycleWithUserOperationEvent: acrs: " + calculatedAcrs + " ,cbbts: " + calculatedCbbts);
                // 接收周期算法更新周期的结果
                completeCycleUpdate(uuid, menLen, cycleLen, newUEIs, state, calculatedAcrs, calculatedCbbts, mOldCBBTs, callback);
            }

            @Override
            public void onCompletedFailed(int error) {
                // The library's own error code goes to the caller unchanged. Nothing is saved and
                // the in-memory state is left untouched.
                RaiingLog.e(LOG_TAG + "onCompletedFailed: 更新用户周期操作失败" + error);
                if (callback != null) callback.onCompleteFailed(error);
            }
        });
    }

    /**
     * 周期算法更新周期后,处理计算结果
     */
    private void completeCycleUpdate(String uuid, int menLen, int cycleLen, ArrayList<UEI_HEADER_T> newUEIs, long
            state, List<ACR_T> calculatedAcrs, List<CBBT_T> calculatedCbbts, ArrayList<CBBT_T> mOldCBBTs,
                                     CompleteCallback callback) {
        Log.d(LOG_TAG, "completeCycleUpdate: uci计算结果的状态码: " + String.format("0x%x", state));
        Log.e(LOG_TAG, "completeCycleUpdate: cbbts" + (calculatedCbbts == null ? null : calculatedCbbts.size()));

        // The state is a bit mask. If any one of these five bits is set, the whole result is
        // rejected. For example, state 0x2000000001 has bit 0x2000000000 set, so it fails with -7,
        // and the new events are not saved.
        boolean isErrorState = (state & 0x2000000000L) != 0 || (state & 0x4000000000L) != 0
                || (state & 0x8000000000L) != 0 || (state & 0x10000000000L) != 0
                || (state & 0x20000000000L) != 0;
        if (isErrorState) {
            if (callback != null) callback.onCompleteFailed(-7);
            // After the failure callback, a UciResultCallback also receives the raw state so the
            // caller can inspect which bit was set.
            if (callback != null && callback instanceof UciResultCallback) {
                ((UciResultCallback) callback).onUciResultCallback(state);
            }
            return;
        }

        // 1.保存新的事件
        if (newUEIs != null) {
            saveUeis(uuid, newUEIs);
        }

        // 2.保存生成的周期
        if (calculatedAcrs != null) {
            saveAcrs(uuid, calculatedAcrs);
        }

        // 3. 保存生成的新的体温
        BbtDao bbtDao = BbtDbManager.getInstance(uuid);
        if (!CollectionUtils.isEmpty(calculatedCbbts)) {
            int newCbbtCount = calculatedCbbts.size();
            RaiingLog.d(LOG_TAG + "判断为新CBBT个数:" + newCbbtCount);
            if (newCbbtCount > 0) {
                // The last temperature sync time is passed into the conversion along with the new
                // temperatures before insertion. An insert failure is only logged and does not
                // stop the update.
                int syncTime = bbtDao.queryLastSyncBbtTime();
                Log.d(LOG_TAG, "completeCycleUpdate: 同步时间是：" + syncTime);
                boolean addBbtResult = bbtDao.insertBbt(CycleUtils.convertToUserBbtEntity(calculatedCbbts, syncTime));
                if (!addBbtResult) {
                    Log.e(LOG_TAG, "completeCycleUpdate: 保存新产生的CBBT失败");
                }
            }
        }

        // 4. 判断新产生的cbbt上传phone_date接口
        ArrayList<CBBT_T> newCbbts = fetchNewCbbt(mOldCBBTs, (ArrayList<CBBT_T>) calculatedCbbts);
        if (newCbbts != null && !newCbbts.isEmpty()) {
            int size = newCbbts.size();
            String token = AccountManager.getInstance().getAccountInfo().getToken();
            if (!TextUtils.isEmpty(token)) {
                // Counts only readings with a value above zero. fetchNewCbbt already drops those
                // when a snapshot exists, but returns the whole list when the snapshot is null, so
                // the count filters again.
                int testCount = 0;
                for (int i = 0; i < size; i++) {
                    CBBT_T cbbt = newCbbts.get(i);
                    if (cbbt.value > 0) {
                        testCount++;
                    }
                }
                if (testCount > 0) {
                    // 上传phone_date接口
                    uploadPhoneInfo(uuid, token, testCount);
                }
            }
        }

        // 5. 处理完数据后,需要查询全部的周期和体温,显示在界面上
        CycleDbManager cycleDb = CycleDbManager.getInstance(uuid);
        // Reloads every stored cycle, not just the recent ones sent to the algorithm, so the view
        // covers the full history.
        ArrayList<UserCycleEntity> cycleList = cycleDb.queryCycleListByTime(0);
        Log.d(LOG_TAG, "completeCycleUpdate: 查询所有的ACR: " + cycleList);
        cycles = CycleUtils.convertToAcrs(cycleList);
        if (cycles != null) {
            // 最早从库查询到周期的开始时间开始
            long queryStartTime = cycles.get(0).startTime;
            // 查询周期的结束时间设置为当前时间
            long queryEndTime = System.currentTimeMillis() / 1000;
            Log.d(LOG_TAG, "completeCycleUpdate:查询cbbt开始时间： " + queryStartTime + "===>查询cbbt结束时间：" + queryEndTime);
            // 软件中的bbt需要从数据库中重新查询一下
            ArrayList<UserBbtEntity> bbtList = bbtDao.queryBbtListByRange((int) queryStartTime, (int) queryEndTime);
            Log.d(LOG_TAG, "completeCycleUpdate: 查询所有的CBBT: " + bbtList);
            cbbts = CycleUtils.convertToCbbt(bbtList);

            int count = cycles.size();
            // The default lengths are committed only when the reloaded cycles cover today.
            // Otherwise the old defaults stay, even though the new events were already saved.
            boolean isContinuous = checkCycleRange(cycles);
            if (isContinuous) {
                mensesDay = menLen;
                cycleDay = cycleLen;

                mAllGlobalData = convertToGlobalData(cycles, cbbts);
                if (mAllGlobalData == null) {
                    if (callback != null) callback.onCompleteFailed(-2);
                    return;
                }
                // 发布数据
                EventBus.getDefault().post(new ReservedNotify());
                if (callback != null) {
                    callback.onCompleteSuccess();
                }
                if (callback != null && callback instanceof CbbtResultCallback) {
                    if(newCbbts != null && !newCbbts.isEmpty()) {
                        ((CbbtResultCallback) callback).onCbbtResultCallback(newCbbts);
                    } else {
                        // 没有新的cbbt时回调null
                        ((CbbtResultCallback) callback).onCbbtResultCallback(null);
                    }
                }

                // Same confirmation check as in prepareInitData. When a cycle needs confirming,
                // the method returns here, so UciResultCallback is not called and the ABBT
                // analysis, lastCycle and the display window are left as they were.
                int[] mayErrorIndexs = UCISurface.toConfirm(cycles);
                if (mayErrorIndexs != null) {
                    // 该周期需要用户确认
                    int mayErrorIndex = mayErrorIndexs[0];
                    RaiingLog.e(LOG_TAG + "completeCycleUpdate: 需要确认周期的索引, index: " + mayErrorIndex + " ,需要确认的周期个数: " +
                            mayErrorIndexs[1]);

                    ACR_T acr = cycles.get(mayErrorIndex);
                    RaiingLog.e(LOG_TAG + "completeCycleUpdate: 需要确认的周期为: " + acr);
                    EventBus.getDefault().post(new ConfirmCycleNotify(acr));
                    return;
                }

                // 回调uci计算结果的状态码
                if (callback != null && callback instanceof UciResultCallback) {
                    ((UciResultCallback) callback).onUciResultCallback(state);
                }

                // The analysis uses the lengths just committed. AbbtResultNotify is posted only
                // when it returns a result, while abbtData is overwritten with null otherwise.
                abbtData = new ABBTManager(AppUtils.getAlgLogPath()).calculateABBTAnalysis(mensesDay, cycleDay, cycles, cbbts);
                if(abbtData != null) {
                    Log.d(LOG_TAG, "completeCycleUpdate: 计算后的ABBTResultData为: " + abbtData);
                    // 更新lastCycle
                    lastCycle = cycles.get(count - 1);
                    // 计算对外显示的周期范围
                    calculateDisplayCycleRange(lastCycle);

                    // 通知周期数据更新
                    EventBus.getDefault().post(new AbbtResultNotify(abbtData));
                    Log.d(LOG_TAG, "completeCycleUpdate: 对外通知更新ABBT周期操作成功");
                } else {
                    Log.e(LOG_TAG, "completeCycleUpdate: 更新周期时,更新ABBT失败");
                }
            } else {
                // The new cycles and temperatures are already saved and loaded into the cycles and
                // cbbts fields, but mAllGlobalData still holds the previous view. The callback
                // gets -2.
                RaiingLog.e(LOG_TAG + "completeCycleUpdate: 算法计算完成的当前周期不包括今天");
                // A result that does not cover today is reported to the callback as a failure.
                if (callback != null) {
                    callback.onCompleteFailed(-2);
                }
            }
        } else {
            // An empty or failed cycle reload ends with -2, after the events, cycles and
            // temperatures have already been saved.
            Log.e(LOG_TAG, "completeCycleUpdate: mACRs为空");
            if(callback != null) {
                callback.onCompleteFailed(-2);
            }
        }
    }

    /**
     * Converts the new events to event entities and stores them in the per-user event database. A
     * conversion or insert failure is only logged, so the caller still sees the update as
     * successful.
     */
    private void saveUeis(String uuid, ArrayList<UEI_HEADER_T> newUEIs) {
        if(newUEIs == null) {
            Log.e(LOG_TAG, "saveUEIs: newUEIs为null");
            return;
        }

        ArrayList<UserEventEntity> eventList = CycleUtils.convertToEventEntities(newUEIs);
        if(eventList == null) {
            Log.e(LOG_TAG, "saveUEIs: UEI_HEADER_T转换为EventEntity返回为null");
            return;
        }

        EventDatabase database = EventDatabase.getInstance(uuid);
        if(!database.insertUserEventList(eventList)) {
            Log.e(LOG_TAG, "saveUEIs: 保存新事件失败");
        }
    }

    /**
     * Converts the algorithm's cycles and inserts or updates them by the database manager's rules.
     * A conversion failure is only logged, and completeCycleUpdate goes on to reload whatever is
     * stored.
     */
    private void saveAcrs(String uuid, List<ACR_T> calculatedAcrs) {
        if (calculatedAcrs == null) {
            Log.e(LOG_TAG, "saveACRs: 周期算法计算产生的ACR为null");
            return;
        }

        ArrayList<UserCycleEntity> cycleList = CycleUtils.convertToUserCycleEntity(calculatedAcrs);
        if(cycleList != null) {
            CycleDbManager cycleDb = CycleDbManager.getInstance(uuid);
            cycleDb.insertOrUpdateCycle(cycleList);
        }else{
            Log.e(LOG_TAG, "saveACRs: 周期算法计算产生的ACR转换为UserCycleEntity为null");
        }
    }

    /**
     * 获取新产生的cbbt
     *
     * @param oldOnes 旧的cbbts
     * @param newOnes 新的cbbts
     * @return 返回有效且与旧的cbbts时间不同的新cbbts
     */
    private ArrayList<CBBT_T> fetchNewCbbt(ArrayList<CBBT_T> oldOnes, ArrayList<CBBT_T> newOnes) {
        if(newOnes == null || newOnes.isEmpty()) {
            Log.e(LOG_TAG, "fetchNewCBBT: 算法计算没有产生新的cbbt");
            return null;
        }

        if(oldOnes == null) {
            Log.e(LOG_TAG, "fetchNewCBBT: 传入的旧的CBBT为null");
            return newOnes;
        }

        ArrayList<CBBT_T> newCBBTs = new ArrayList<>();
        for(CBBT_T newCbbt : newOnes) {
            if(newCbbt.value <= 0) {
                continue;
            }

            boolean isNewCbbt = true;
            for(CBBT_T oldCbbt : oldOnes) {
                // Old entries with no positive value do not block a match, so a reading that newly
                // appears at a time which had only an empty entry counts as new.
                if(oldCbbt.value > 0 && oldCbbt.time == newCbbt.time) {
                    isNewCbbt = false;
                    break;
                }
            }

            if(isNewCbbt) {
                newCBBTs.add(newCbbt);
            }
        }

        return newCBBTs;
    }

    /**
     * 获取事件缓存
     *
     * @param mACRs - 周期数据，返回为第一个周期到最新时间的用户事件队列
     * @return 用户事件队列
     */
    private ArrayList<UEI_HEADER_T> fetchOldUeis(String uuid, ArrayList<ACR_T> mACRs) {
        if (mACRs == null || mACRs.isEmpty()) {
            Log.e(LOG_TAG, "fetchOldUEI: acr集合为空");
            return null;
        }

        // 1.获取当前的时间
        long currentTimeInSec = System.currentTimeMillis() / 1000;
        // 2.获取时区
        long timeZone = DateUtils.getTimeZone();
        // timeRange holds the start and end in seconds, at indexes 0 and 1. A null range skips the
        // database query completely.
        long[] timeRange = UCISurface.getExpectedUEIRange(mACRs, currentTimeInSec, timeZone);
        Log.d(LOG_TAG, "fetchOldUEI: 获取旧的UEI，设置当前时间: " + currentTimeInSec + " ,timeZone: " + timeZone);
        for (int i = 0; i < mACRs.size(); i++) {
            Log.d(LOG_TAG, "fetchOldUEI:传入的acr索引为:　" + i + " ,值为: " + mACRs.get(i));
        }

        Log.d(LOG_TAG, "fetchOldUEI:传入的acrs:　" + mACRs);
        if (timeRange != null) {
            long startTime = timeRange[0];
            long endTime = timeRange[1];
            Log.d(LOG_TAG, "fetchOldUEI: 获取旧的UEI，时间范围: " + startTime + ", " + endTime);
            // 3.获取时间范围内未删除的用户事件
            EventDatabase eventDatabase = EventDatabase.getInstance(uuid);
            ArrayList<UserEventEntity> events = eventDatabase.queryUserEventListByTimeUnDelete((int) startTime, (int) endTime);
            Log.d(LOG_TAG, "fetchOldUEI: events: " + events);
            return CycleUtils.convertToUEIs(events);
        }

        return null;
    }

    /**
     * 获取测量体温的缓存
     *
     * @param mRecentACRs 周期数据，返回为第一个周期到最新时间的体温信息
     * @return 用户体温信息
     */
    private ArrayList<CBBT_T> fetchOldCbbts(String uuid, ArrayList<ACR_T> mRecentACRs) {
        if (mRecentACRs == null || mRecentACRs.isEmpty()) {
            Log.e(LOG_TAG, "fetchOldCBBT: acr集合为空");
            return null;
        }

        BbtDao bbtDao = BbtDbManager.getInstance(uuid);
        long startTime = mRecentACRs.get(0).startTime;
        long endTime = System.currentTimeMillis() / 1000;
        ArrayList<UserBbtEntity> list = bbtDao.queryBbtListByRange((int) startTime, (int) endTime);
        Log.d(LOG_TAG, "fetchOldCBBT: 查询时间范围为,开始时间" + startTime + " ,结束时间: " + endTime +
                " ,查询旧的CBBT集合为： " + list);
        return CycleUtils.convertToCbbt(list);
    }

    /**
     * 获取最近几个周期
     *
     * @return 最近几个(RECENT_CYCLE_COUNT = 4)用户生理周期
     */
    private ArrayList<ACR_T> fetchAcrsForUpdate(ArrayList<ACR_T> mAcrs) {
        if (mAcrs == null || mAcrs.isEmpty()) {
            Log.e(LOG_TAG, "fetchACRsForUpdateCycle: acr集合为空");
            return null;
        }

        int count = mAcrs.size();
        if (count <= RECENT_CYCLE_COUNT) {
            return mAcrs;
        } else {
            ArrayList<ACR_T> recentCycles = new ArrayList<>();
            for (int i = count - RECENT_CYCLE_COUNT; i < count; i++) {
                recentCycles.add(mAcrs.get(i));
            }
            return recentCycles;
        }
    }

    /**
     * Returns the latest analysis as is. It can be an empty result before any analysis, or null
     * after clearCycleManager or a failed analysis.
     */
    public ABBTResult getABBTData() {
        return abbtData;
    }

    /**
     * Builds the view data only if none exists yet. Otherwise it returns the cached instance that
     * the last load or update produced.
     */
    public AllGlobalData getAllGlobalData() {
        buildGlobalData(false);
        return mAllGlobalData;
    }

    /**
     * @param immediately: true - 强制重新生成数据
     *                     false - 仅在没有数据时生成
     * @return 全局视图数据
     */
    private AllGlobalData buildGlobalData(boolean immediately) {
        if (immediately || mAllGlobalData == null) {
            mAllGlobalData = new AllGlobalData();
            TestDataGenerator.generateGlobalData(mAllGlobalData);

            // 获得日历格子unix集合
            mAllGlobalData.mainCardUnixList = CycleDataUtils.getAllDayTimeCollections(mAllGlobalData.cycleInfoList);

            // 获得生理周期集合对应的每个周期第一天的unix
            mAllGlobalData.cycleUnixList = CycleDataUtils.getAcrDayTimeCollections(mAllGlobalData.cycleInfoList);
        }

        return mAllGlobalData;
    }

    /**
     * 转换，提供给外界所需要显示的数据集合反映
     *
     * @param cycleList 生理周期队列，周期首天时间
     * @param cbbtList  体温队列
     * @return 转换成功，返回数据集合对象；预测周期无效时返回null，周期为空时抛出异常
     */
    private AllGlobalData convertToGlobalData(ArrayList<ACR_T> cycleList, ArrayList<CBBT_T> cbbtList) {
        if (cycleList == null || cycleList.isEmpty()) {
            RaiingLog.e(LOG_TAG + "convertToGlobalData: 传入的acrs参数为空");
            // Unlike the null check in prepareInitData, empty input here throws. A missing or
            // disconnected prediction returns null instead.
            throw new RuntimeException("acr集合居然为空,异常情况");
        }

        RaiingLog.d(LOG_TAG + "convertToGlobalData: 算法计算后周期个数: " + cycleList.size());

        // 拷贝一份
        ArrayList<ACR_T> acrs = new ArrayList<>(cycleList);
        ArrayList<CBBT_T> cbbts = null;
        if (cbbtList != null && !cbbtList.isEmpty()) {
            cbbts = new ArrayList<>(cbbtList);
        } else {
            RaiingLog.e(LOG_TAG + "convertToGlobalData: 传入的cbbts参数为空");
            cbbts = new ArrayList<>();
        }

        AllGlobalData allGlobalData = new AllGlobalData();
        // 目前采用算法给出的预测周期
        ACR_T forecastCycle = getPredictCycle(acrs, cycleDay, mensesDay);
        Log.d(LOG_TAG, "convertToGlobalData: 所有的周期集合：" + acrs + "=====>mCycleDay周期长度为："
                + cycleDay + "=====>mMensesDay经期长度为：" + mensesDay);
        if (forecastCycle != null) {
            Log.d(LOG_TAG, "convertToGlobalData: 预测周期为1: " + forecastCycle);
            Log.d(LOG_TAG, "convertToGlobalData: 最后一个周期为：" + acrs.get(acrs.size() - 1) +
                    "=====>对比的预测周期为：" + forecastCycle);
            // The forecast is accepted only if it joins the last real cycle with no error from the
            // algorithm's check. Otherwise the whole view build returns null and callers report
            // -2.
            boolean isAcrContinuity = checkCycleContinuity(acrs.get(acrs.size() - 1), forecastCycle);
            if (isAcrContinuity) {
                acrs.add(forecastCycle);
            } else {
                RaiingLog.e(LOG_TAG + "convertToGlobalData: 最后一个周期和预测周期时间衔接有问题");
                return null;
            }
        } else {
            RaiingLog.d(LOG_TAG + "convertToGlobalData: 得到预测周期为null");
            return null;
        }

        // 需要用队列存像所有每个周期的显示数据
        CopyOnWriteArrayList<CycleInfo> cycleInfoLinkArrayList = allGlobalData.cycleInfoList;
        // 周期集合(包括预测周期)，需要转换成UI侧所需要的绘图数据集合
        for (int cycleIndex = 0; cycleIndex < acrs.size(); ++cycleIndex) {
            ACR_T acr = acrs.get(cycleIndex);
            CycleInfo cycleInfo = new CycleInfo();
            AcrInfo acrInfo = new AcrInfo();
            // Cycle starts are normalised to midnight, so day-map keys and the today lookup
            // compare whole days and not exact seconds.
            acrInfo.startTime = DateUtils.getTimeAt0000(acr.startTime);

            Log.d(LOG_TAG, "convertToGlobalData: 周期的开始时间-->startTime: " + acrInfo.startTime + " ,格式化后的时间为: " + DateUtils.getTime(acrInfo.startTime));
            acrInfo.mensLength = acr.mensesDays;
            acrInfo.cycleLength = acr.cycleDays;
            acrInfo.easyPregStartOffset = acr.easyPregStartOffset;
            acrInfo.ovulationPregStartOffset = acr.ovulationDayOffset;
            acrInfo.easyPregEndOffset = acr.easyPregEndOffset;
            acrInfo.pregTime = acr.pregTime;
            acrInfo.flag = acr.flag;
            acrInfo.origin = acr.origin;
            // 是否是预测的周期
            acrInfo.isForecast = acrInfo.origin == 11;
            cycleInfo.acrInfo = acrInfo;

            // 获取周期对应的天的队列
            ConcurrentHashMap<Long, OneDayInfo> onDayInfoConcurrentHashMap = new ConcurrentHashMap<>();
            fillDayMap(onDayInfoConcurrentHashMap, acr, acrInfo, cbbts);
            cycleInfo.oneDayInfoMap.putAll(onDayInfoConcurrentHashMap);
            cycleInfoLinkArrayList.add(cycleInfo);
        }

        for (int i = 0; i < cycleInfoLinkArrayList.size(); i++) {
            Log.d(LOG_TAG, "convertToGlobalData: 所有用户界面绘图的周期索引: " + i + " ,信息为: " + cycleInfoLinkArrayList.get(i));
        }

        // 获取当前时间自零点
        long currentTimeAtStart = DateUtils.getTodayUnix();
        // Finds the cycle containing today's midnight. When none does, it falls back to the last
        // entry, which is the forecast cycle.
        int currentCycleInfoIndex = CycleDataUtils.getCycleIndexFromUnix(cycleInfoLinkArrayList, currentTimeAtStart);
        if (currentCycleInfoIndex == -1) {
            Log.e(LOG_TAG, "convertToGlobalData: 今天的时间: " + currentTimeAtStart + " ,cycleInfoArrayList: " +
                    cycleInfoLinkArrayList);
            currentCycleInfoIndex = cycleInfoLinkArrayList.size() - 1;
        }
        Log.d(LOG_TAG, "convertToGlobalData: 当前周期的索引: " + currentCycleInfoIndex);
        allGlobalData.currentCycleInfoIndex = currentCycleInfoIndex;

        // 获得日历格子unix集合
        allGlobalData.mainCardUnixList = CycleDataUtils.getAllDayTimeCollections(cycleInfoLinkArrayList);
        Log.d(LOG_TAG, "convertToGlobalData: 卡片的个数: " + allGlobalData.mainCardUnixList.size());

        // 获得生理周期集合对应的每个周期第一天的unix
        allGlobalData.cycleUnixList = CycleDataUtils.getAcrDayTimeCollections(cycleInfoLinkArrayList);
        Log.d(LOG_TAG, "convertToGlobalData: 周期的个数: " + allGlobalData.cycleUnixList.size());

        return allGlobalData;
    }

    /**
     * Checks that the last real cycle and the forecast form a valid pair. Unlike checkCycleRange,
     * any non-zero code from the algorithm fails here, not only code 15.
     */
    private boolean checkCycleContinuity(ACR_T acrLast, ACR_T forecastCycle) {
        if(acrLast == null || forecastCycle == null) {
            RaiingLog.e("参数异常");
            return false;
        }

        ArrayList<ACR_T> acrs = new ArrayList<>();
        acrs.add(acrLast);
        acrs.add(forecastCycle);
        ArrayList<UCI_T> ucis = UciConverter.convertToUCIs(acrs);
        Log.d(LOG_TAG, "检测时间衔接是否正确-->>" + "ucis-->>" + ucis);
        int Sec = (int)DateUtils.getCurrentTimeInSecond();
        int offset = (int)DateUtils.getTimeZone();
        int errorCode = CBBTSurface.checkUCIError(ucis, Sec, offset);
        return errorCode == 0;
    }

    /**
     * 根据传入的信息，返回预测周期。
     *
     * @param cycles   所有的有效周期信息
     * @param cycleLen 用户周期长度
     * @param menLen   用户经期长度
     * @return 预测的周期
     */
    @Nullable
    private ACR_T getPredictCycle(ArrayList<ACR_T> cycles, int cycleLen, int menLen) {
        if (cycles == null) {
            Log.e(LOG_TAG, "getPredictCycle: 传入的acrs为null");
            return null;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        long timeZone = DateUtils.getTimeZone();
        for (ACR_T acr : cycles) {
            if (!DateUtils.isAvailableTimeZone((int) acr.timeZone)) {
                acr.timeZone = timeZone;
            }
        }

        Log.d(LOG_TAG, "getPredictCycle: 开始进行预测周期-->>" + cycles);
        ACR_T predictCycle = CBBTSurface.getPredictCycle(cycles, currentTime,
                (int) timeZone, cycleLen, menLen);
        Log.d(LOG_TAG, "getPredictCycle: 预测周期为： " + predictCycle + " ,默认周期长度为: "
                + cycleLen + " ,默认经期长度: " + menLen);

        return predictCycle;
    }

    /**
     * 生成紧接在传入周期之后的下一个周期，其余字段与传入周期相同。
     *
     * @param acr 生理周期
     * @return 下一个周期
     */
    private ACR_T createNextCycle(ACR_T acr) {
        ACR_T repeatCycle = new ACR_T();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(acr.startTime * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, acr.cycleDays);

        repeatCycle.startTime = calendar.getTimeInMillis() / 1000;
        repeatCycle.timeZone = acr.timeZone;
        repeatCycle.algVersion = acr.algVersion;
        repeatCycle.mensesDays = acr.mensesDays;
        repeatCycle.cycleDays = acr.cycleDays;
        repeatCycle.easyPregStartOffset = acr.easyPregStartOffset;
        repeatCycle.ovulationDayOffset = acr.ovulationDayOffset;
        repeatCycle.easyPregEndOffset = acr.easyPregEndOffset;
        repeatCycle.pregTime = acr.pregTime;
        repeatCycle.flag = acr.flag;
        repeatCycle.origin = acr.origin;

        return repeatCycle;
    }

    /**
     * Adds one entry per day of the cycle, keyed by that day's midnight in seconds. Each entry
     * holds the day type from AcrInfo and, when an ACR is given, the algorithm's temperature info
     * for the day plus any measured reading.
     */
    private void fillDayMap(ConcurrentHashMap<Long, OneDayInfo> map, ACR_T acr, AcrInfo acrInfo, ArrayList<CBBT_T>
            cbbts) {
        long timeInSecond = DateUtils.getTimeAt0000(acrInfo.startTime);
        int cycleLength = acrInfo.cycleLength;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInSecond * 1000);
        // Calendar steps of one day keep keys on local midnight even across daylight-saving
        // changes. For example, a 28-day cycle yields exactly 28 keys.
        for (int i = 0; i < cycleLength; i++) {
            OneDayInfo dayInfo = new OneDayInfo();
            long oneDayTimeInSecond = calendar.getTimeInMillis() / 1000;

            OneDayCycle oneDayCycle = new OneDayCycle();
            oneDayCycle.dayType = CycleDataUtils.getDayTypeFromAcrInfo(acrInfo, oneDayTimeInSecond);
            oneDayCycle.unix = oneDayTimeInSecond;
            dayInfo.oneDayCycle = oneDayCycle;

            if (acr != null) {
                CBBT_T cycleBbtInfo = ABBTSurface.getSpecifiedDateBBTInfo(acr, oneDayTimeInSecond, (int) DateUtils
                        .getTimeZone());
                CbbtEntryT cbbtEntryT = new CbbtEntryT();
                // 0000有助于CBBT数据与CycleInfo日期对应
                cbbtEntryT.time = DateUtils.getTimeAt0000(cycleBbtInfo.time);
                // The stored value is the measured reading for that day, or -1 when none exists.
                // It is not taken from the algorithm's per-day info.
                cbbtEntryT.value = findBbtValue(oneDayTimeInSecond, cbbts);
                cbbtEntryT.timeZone = cycleBbtInfo.timeZone;
                cbbtEntryT.dayType = cycleBbtInfo.dayType;
                cbbtEntryT.dayInCycle = cycleBbtInfo.dayInCycle;
                cbbtEntryT.dayInFollicular = cycleBbtInfo.dayInFollicular;
                cbbtEntryT.dayInLuteal = cycleBbtInfo.dayInLuteal;
                cbbtEntryT.pregSign = cycleBbtInfo.pregSign;
                cbbtEntryT.ovuRate = cycleBbtInfo.ovuRate;
                dayInfo.cbbtEntry = cbbtEntryT;
            }
            map.put(oneDayTimeInSecond, dayInfo);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * 获取unix所属一天下的体温值
     *
     * @param unix 具体的时间（单位为秒）
     * @return 如果有体温，返回对应有效体温值；如果没有，返回-1
     */
    private int findBbtValue(long unix, ArrayList<CBBT_T> cbbts) {
        if (cbbts == null || cbbts.isEmpty()) {
            return -1;
        }

        for (CBBT_T cbbtTest : cbbts) {
            int value = cbbtTest.value;
            if ((DateUtils.getTimeAt0000(cbbtTest.time)) == (DateUtils.getTimeAt0000(unix)) && value > 0) {
                value = cbbtTest.value;
                return value;
            }
        }

        return -1;
    }

    /**
     * 上传手机信息
     */
    private void uploadPhoneInfo(final String uuid, String token, int testCount) {
        // Phone model, OS release, region code and app version come from the system. The device
        // fields come from the per-user preferences. The version string literal, the 2 and the
        // reading count are sent as they are.
        MobileModelApi.uploadMobileModel(uuid, token, Build.MODEL, Build.VERSION.RELEASE, RegionUtils.getSystemCode(WellatecApplication
                .appContext), AppUtils.getAppVersion(), "1.2.1495", DevicePreferences.getModelNum(uuid)
                , DevicePreferences.getFirmRev(uuid), DevicePreferences.getHareRev(uuid), DevicePreferences.getSN(uuid)
                , DevicePreferences.getBatteryLevel(uuid), 2, testCount, new RequestCallback() {
                    @Override
                    public void onStartRequest() {
                        RaiingLog.d(LOG_TAG + "开始上传手机信息");
                    }

                    @Override
                    public void onSuccessResponse(JSONObject object) {
                        try {
                            int errorCode = object.getInt("errcode");
                            if(errorCode == 0) {
                                RaiingLog.d(LOG_TAG + "上传手机信息成功");
                            } else {
                                RaiingLog.d(LOG_TAG + "上传手机信息失败：" + errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(int error) {
                        RaiingLog.d(LOG_TAG + "上传手机信息失败: " + error);
                    }
                });
    }

}
