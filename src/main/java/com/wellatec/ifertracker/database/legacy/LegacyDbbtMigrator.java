/*
 * Moves a user's temperature data from an older storage layout into the current system, in two
 * independent one-shot steps guarded by flags in OldDbMigrationPrefs. tryMigrationSTTC copies raw
 * temperature files from the STTC directory into TemperatureStorage. tryMigrationOldDB reads rows
 * from the old per-user SQLite file through readDbbtFromFile, fills in missing sleep and wake
 * times, and sends them to the server in pages of PAGE_SIZE through uploadPage. The upload flag is
 * set only from the asynchronous callbacks, once successful pages reach totalPageCount. This is
 * why the two counter fields are shared between tryMigrationOldDB and those callbacks.
 */
package com.wellatec.ifertracker.database.legacy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meldarix.array.date.DateUtils;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtlib.temperature.TemperatureStorage;
import com.wellatec.bbtlib.temperature.TemperatureUploader;
import com.wellatec.ifertracker.api.DbbtApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.OldDbMigrationPrefs;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧原始数据库的DBBT数据操作
 */

public class LegacyDbbtMigrator {

    /**
     * TAG
     */
    private static final String TAG = "OldDBBTManager-->>";
    /**
     * 分段多少个上传
     */
    private static final int PAGE_SIZE = 500;

    /**
     * 已经上传的页数
     */
    private int uploadedPageCount = 0;
    /**
     * 总共分了多少页
     */
    private int totalPageCount = 0;

    /**
     * 将旧的STTC存储的原始DBBT迁移到新的数据库中
     */
    public void tryMigrationSTTC(String vuuid) {
        // A blank vuuid returns without touching the flag, so a later call with a real id still
        // migrates.
        if (TextUtils.isEmpty(vuuid)) {
            RaiingLog.e(TAG+"sttc迁移的vuuid为空");
            return;
        }

        if (OldDbMigrationPrefs.getIsMigrationSTTCSuccess()) {
            RaiingLog.d(TAG+"sttc已经迁移过了");
            return;
        }
        File sttcFile = new File(StoragePaths.STTC_DIR);
        // A missing directory counts as done and sets the flag. An existing but empty directory
        // leaves it unset, so the check repeats on the next call.
        if (sttcFile.exists()) {

            File[] files = sttcFile.listFiles();
            if (files == null || files.length == 0) {
                RaiingLog.d(TAG+"sttc迁移的vuuid已经没有需要的原始温度");
            } else {
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    // Files are chosen by a substring test on the whole absolute path, not by
                    // exact file name.
                    if (filePath.contains(vuuid)) {
                        RaiingLog.d(TAG+"sttc迁移的vuuid的路径为："+filePath);
                        byte[] temparurebytes = TemperatureUploader.readOldSDFile(filePath);
                        if (temparurebytes != null) {
                            // The timestamp is the text between the last "_" and the last ".". For
                            // example, a path ending in "_1500000000.dat" gives 1500000000. If
                            // that text is not a number, the current time in seconds set just
                            // above is kept.
                            int index_ = filePath.lastIndexOf("_");
                            int suffixIndex = filePath.lastIndexOf(".");
                            int time = (int) (System.currentTimeMillis() / 1000);
                            try {
                                time = Integer.parseInt(filePath.substring(index_ + 1, suffixIndex));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                RaiingLog.e(TAG+"sttc迁移的vuuid文件名字转time出错");
                            }
                            // Data is stored under the current app UUID from AppPrefHelper; vuuid
                            // only selects which files are read.
                            TemperatureStorage.saveTemperatureData(AppPrefHelper.getInstance().getUUID(), time, temparurebytes);
                        }
                    }
                }
                // The flag is set after the loop whether or not any file matched or yielded bytes.
                OldDbMigrationPrefs.setMigrationSTTCSuccess(true);
            }
        } else {
            RaiingLog.e(TAG+"sttc迁移的vuuid目录不存在");
            OldDbMigrationPrefs.setMigrationSTTCSuccess(true);
        }
    }

    /**
     * 将旧的dbbt数据上传到服务端
     */
    public void tryMigrationOldDB(String vuuid) {
        if (TextUtils.isEmpty(vuuid)){
            RaiingLog.e(TAG+"dbbt迁移的vuuid为空");
            return;
        }
        if (OldDbMigrationPrefs.getIsMigrationDBSuccess()) {
            RaiingLog.d(TAG + "dbbt已经迁移过了");
            return;
        }
        // The old database is looked for at ROOT_DB_DIR + vuuid + ".tm". If it is absent, the step
        // is marked done at once.
        File dbFile = new File(StoragePaths.ROOT_DB_DIR + vuuid + ".tm");
        if (dbFile.exists()) {
            List<RAW_DBBT_T> raw_dbbt_ts = readDbbtFromFile(dbFile);
            if (raw_dbbt_ts != null && !raw_dbbt_ts.isEmpty()) {
                int size = raw_dbbt_ts.size();
                RaiingLog.d(TAG + "上传的数据size:" + size);

                if (size > PAGE_SIZE) {
                    // Worked example: 1234 rows give total 3 and pages [0,500), [500,1000) and
                    // [1000,1234). The last page is clipped because index 1500 exceeds size.
                    // Exactly 1000 rows give 2 full pages, since index 1000 is not greater than
                    // size.
                    int total = size % PAGE_SIZE == 0 ? size / PAGE_SIZE : size / PAGE_SIZE + 1;
                    totalPageCount = total;
                    // All pages are sent in this loop without waiting for responses. Completion is
                    // tracked only by uploadedPageCount in the callbacks.
                    for (int i = 0; i < total; i++) {
                        int ii = i + 1;
                        int index = ii * PAGE_SIZE;
                        RaiingLog.d(TAG + "上传第" + ii + "页，一共" + total + ",size:" + size);
                        if (index > size) {
                            uploadPage(raw_dbbt_ts.subList(i * PAGE_SIZE, size));
                        } else {
                            uploadPage(raw_dbbt_ts.subList(i * PAGE_SIZE, index));
                        }
                    }
                } else {
                    // totalPageCount is not set on this path, so it stays 0 on a fresh instance
                    // and the first successful response already meets the >= test and sets the
                    // flag.
                    uploadPage(raw_dbbt_ts);
                }
            } else {
                RaiingLog.d(TAG + "没有旧dbbt数据");
                OldDbMigrationPrefs.setMigrationDbSuccess(true);
            }
        } else {
            OldDbMigrationPrefs.setMigrationDbSuccess(true);
            RaiingLog.d(TAG + vuuid + "数据库不存在-->>" + dbFile.getAbsolutePath());
        }
    }

    /**
     * 上传部分体温数据到服务端
     */
    private void uploadPage(List<RAW_DBBT_T> datas) {
        // Only a response whose errcode is 0 counts as a sent page. A null body, a non-zero
        // errcode, an unparsable body or an error callback leaves the flag unset, so the migration
        // runs again on a later call.
        DbbtApi.uploadDBBT(datas, new RequestCallback() {
            @Override
            public void onStartRequest() {
                RaiingLog.d(TAG + "开始上传旧dbbt数据");
            }

            @Override
            public void onSuccessResponse(JSONObject response) {
                if (response != null) {
                    RaiingLog.e(TAG + "上传返回json-->>" + response.toString());

                    try {
                        int errcode = response.getInt("errcode");
                        if (errcode == 0) {
                            RaiingLog.e(TAG + "上传成功");
                            uploadedPageCount = uploadedPageCount + 1;
                            // The flag depends only on how many successes arrived, not on which
                            // pages they were. For example, with 3 pages the third success sets
                            // it.
                            if (uploadedPageCount >= totalPageCount) {
                                RaiingLog.e(TAG + "数据全部上传成功");
                                OldDbMigrationPrefs.setMigrationDbSuccess(true);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RaiingLog.e(TAG + "上传返回json解析失败");
                    }

                } else {
                    RaiingLog.e(TAG + "上传失败，json返回null");
                }

            }

            @Override
            public void onErrorResponse(int errorCode) {

                RaiingLog.e(TAG + "上传失败" + errorCode);
            }
        });
    }

    /**
     * 读取旧DB文件中的原始体温数据
     */
    private List<RAW_DBBT_T> readDbbtFromFile(File dbFile) {

        if (dbFile == null) {
            RaiingLog.e(TAG + "getDBBTList-->传入的用户数据路径为空");
            return null;
        }
        SQLiteDatabase sqLiteDatabase = null;
        List<RAW_DBBT_T> dbbt_ts;
        try {
            // Exceptions from opening or querying are not caught here. The finally block only
            // closes the database before they reach tryMigrationOldDB.
            sqLiteDatabase = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            dbbt_ts = new ArrayList<RAW_DBBT_T>();
            int toTime = (int) (System.currentTimeMillis() / 1000);
            int fromTime = 0;
            // Selects distinct rows of bbt_temperature with time from 0 up to, but not including,
            // the current second, oldest first.
            Cursor cursor = sqLiteDatabase.query(true, "bbt_temperature", new String[]{"time", "t", "ver", "info"}, "time >= ? AND time < ?", new String[]{fromTime + "", toTime + ""}, null, null, "time ASC", null);
            if (cursor != null && cursor.getCount() != 0) {
                // Sleep and wake times carry forward. They start at the fixed defaults, and each
                // row's info JSON overrides them. A row whose info lacks the keys, or is not valid
                // JSON, inherits the previous row's values.
                long sleepTime_ = defaultSleepTime();
                long wakeTime_ = defaultWakeUpTime();
                while (cursor.moveToNext()) {
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    int t = cursor.getInt(cursor.getColumnIndex("t"));
                    int ver = cursor.getInt(cursor.getColumnIndex("ver"));
                    String info = cursor.getString(cursor.getColumnIndex("info"));
                    RAW_DBBT_T dbbt_t = new RAW_DBBT_T();
                    dbbt_t.value = t;
                    dbbt_t.algVersion = ver + "";
                    dbbt_t.time = time;
                    // The zone comes from DateUtils.getTimeZone() at migration time and is the
                    // same for every row.
                    dbbt_t.timeZone = DateUtils.getTimeZone(); //添加时区
                    try {
                        JSONObject json_info = new JSONObject(info);
                        sleepTime_ = json_info.optLong("sleepStartTime", sleepTime_);
                        wakeTime_ = json_info.optLong("sleepEndTime", wakeTime_);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dbbt_t.sleepTime = sleepTime_;
                    dbbt_t.wakeUpTime = wakeTime_;
                    // The query reads no wear columns, so these three fields get the same fixed
                    // values on every migrated row.
                    dbbt_t.wearGrade = 101;
                    dbbt_t.removeTime = 0L;
                    dbbt_t.wearTime = 0L;

                    dbbt_ts.add(dbbt_t);
                }
                cursor.close();
            }
            Collections.sort(dbbt_ts, new Comparator<RAW_DBBT_T>() {
                @Override
                public int compare(RAW_DBBT_T o1, RAW_DBBT_T o2) {
                    return (int) (o1.time - o2.time);
                }
            });
            //利用用户最后记录的睡眠时间，赋值睡眠或起床时间不正确的数据
            long sleepTime;
            long wakeTime;
            int size = dbbt_ts.size();
            if (size > 0) {
                // The newest row's sleep and wake times are the fallback, and if either is zero or
                // negative the 1991 defaults are used instead. Only rows with a non-positive value
                // are overwritten.
                RAW_DBBT_T dbbt_t = dbbt_ts.get(size - 1);
                sleepTime = dbbt_t.getSleepTime();
                wakeTime = dbbt_t.getWakeUpTime();
                if (sleepTime <= 0 || wakeTime <= 0) {//默认为18:00开始睡觉,次日17:59起床
                    sleepTime = defaultSleepTime();
                    wakeTime = defaultWakeUpTime();
                }
                for (int i = 0; i < size; i++) {
                    RAW_DBBT_T dbbt_t1 = dbbt_ts.get(i);
                    if (dbbt_t1.getSleepTime() <= 0 || dbbt_t1.getWakeUpTime() <= 0) {
                        dbbt_t1.setSleepTime(sleepTime);
                        dbbt_t1.setWakeUpTime(wakeTime);
                    }
                }

            }

        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
        return dbbt_ts;
    }

    /**
     * Returns Unix seconds for 18:00:00 local time on 1 January 1991. Leftover milliseconds from
     * the current time are dropped by the division.
     */
    private long defaultSleepTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1991);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Returns Unix seconds for 17:59:59 local time on 2 January 1991, one second short of 24 hours
     * after defaultSleepTime.
     */
    private long defaultWakeUpTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1991);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 2);
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        return calendar.getTimeInMillis() / 1000;
    }
}
