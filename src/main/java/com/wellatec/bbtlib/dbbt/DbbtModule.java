/*
 * Wraps a DBBTSurface so that temperature readings can be fed to it and the DBBT values it
 * produces can be cached. The constructor builds the surface on a per-user file under
 * FilePathConfig.DBBT_DIR, turns on its log, sets the current time and then the sleep range. If
 * fullName is empty or the directory cannot be created, surface stays null, and setLogEnable,
 * updateTemperature, commit and clean only log and return. updateTemperature and commit both
 * refill the shared dbbts list and pass it to DbbtCache.saveDBBTs with the logPath given at
 * construction; getDBBTs returns that same list.
 */
package com.wellatec.bbtlib.dbbt;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.wellatec.bbtalg.dbbt.DBBTSurface;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtlib.prefs.DbbtCache;
import com.wellatec.bbtlib.error.FilePathConfig;
import com.meldarix.array.date.DateUtils;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 功能:DBBT算法操作模块类
 */
public class DbbtModule {
    private static final int ERROR_CODE = -1;
    private static final int OK_CODE = 0;
    private static final String TAG = "DBBTModule";

    /**
     * Null when init stopped early because of an empty fullName or a failed mkdirs.
     */
    private DBBTSurface surface;
    /**
     * Filled in place by surface.getDBBTs in both updateTemperature and commit; getDBBTs returns
     * this same instance rather than a new list.
     */
    private ArrayList<RAW_DBBT_T> dbbts = new ArrayList<>();
    /**
     * Holds the constructor's logPath; it is used only as the target passed to
     * DbbtCache.saveDBBTs.
     */
    private String savePath;

    public DbbtModule(String fullName, String logPath, String userId) {
        init(fullName, logPath, userId);
    }

    private void init(String fullName, String logPath, String userId) {
        if (TextUtils.isEmpty(fullName)) {
            Log.e(TAG, "传入的文件路径为空，直接返回");
            return;
        }
        savePath = logPath;

        /**
         DBBTSurface的参数为该用户存储的温度文件的全路径地址
         */
        String fileFullName = FilePathConfig.DBBT_DIR + "dbbt-" + userId;
        // Only the parent directory is created here; the file itself is left for DBBTSurface to
        // handle at that path.
        File savedDbbtFile = new File(fileFullName);
        if (!savedDbbtFile.exists()) {
            File parentFile = savedDbbtFile.getParentFile();
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    Log.e(TAG, "创建dbbt算法实例路径失败,传入的路径为: " + fullName);
                    return;
                }
            }
        }
        surface = new DBBTSurface(fileFullName);

        Environment.getExternalStorageDirectory().getAbsolutePath();
        // 算法运行日志文件
        String algorithmLogPath = fullName + "-dbbt.txt";
        surface.setLogPath(algorithmLogPath);
        surface.setLogEnable(true);
        // 设置当前同步时间
        int syncTimeResult = syncCurrentTime();
        // A failure here returns before the sleep range is set, yet surface is already non-null,
        // so the other methods still run against it.
        if (syncTimeResult != 0) {
            Log.e(TAG, "init: DBBTSurface 设置当前时间返回值出错为: " + syncTimeResult);
            return;
        }

        // 设置用户的睡眠范围为18:00至次日17:59:59
        int sleepResult = configureSleepRange();
        if (sleepResult != 0) {
            Log.e(TAG, "init: DBBTSurface 设置睡眠时间范围返回值出错为: " + sleepResult);
        }

    }

    public void setLogEnable(boolean enable) {
        if (surface == null) {
            Log.e(TAG, "算法模块的实例对象为空，直接返回");
            return;
        }

        Log.e(TAG, "setLogEnable:" + surface.setLogEnable(enable));
    }

    /**
     * 体温数据提交 温补后的值和原始值都需要提交
     *
     * @param tempDataTime     {int}体温值包时间
     * @param mensurationTemp   {int} 提交的温补后体温值
     * @param originTemp {int} 原始体温值
     * @return {int}
     */
    public int updateTemperature(int tempDataTime, int mensurationTemp, int originTemp) {
        if (surface == null) {
            Log.e(TAG, "算法模块的实例对象为空，直接返回");
            return ERROR_CODE;
        }

        // Each negative input returns -1 before the surface is touched; zero passes all three
        // checks.
        if (tempDataTime < 0) {
            Log.e(TAG, "传入的时间t小于0,值为: " + tempDataTime);
            return -1;
        }

        if (mensurationTemp < 0) {
            Log.e(TAG, "传入的温度值1小于0,值为: " + mensurationTemp);
            return -1;
        }

        if (originTemp < 0) {
            Log.e(TAG, "传入的温度值2小于0,值为: " + originTemp);
            return -1;
        }


        // The surface takes the two temperatures first and the time last, which is the reverse of
        // this method's parameter order.
        int re = surface.update(mensurationTemp, originTemp, tempDataTime);


        // 返回值为24时不获取DBBT，直接保存现场
        if (24 != re) {
            // Any code other than 0 or 24 returns ERROR_CODE here, so writeContext is skipped and
            // the context is not saved for that reading.
            if (OK_CODE != re) {
                RaiingLog.e("DBBTModule" + "updateTemperature-> 温度提交算法返回异常的状态码为: " + re);
                return ERROR_CODE;
            }
            // Runs only after a 0 code; the list is then saved even if it is empty.
            int gotDBBtCode = surface.getDBBTs(dbbts);
            if (gotDBBtCode == 0) {
                if (!CollectionUtils.isEmpty(dbbts)) {
                    for (int i = 0; i < dbbts.size(); i++) {
                        RaiingLog.e("DBBTModule" + "更新过程中产生的DBBT：" + (dbbts.get(i) == null ? "null" : (dbbts.get(i).time + " " + dbbts.get(i).value)));
                    }
                }
                DbbtCache.saveDBBTs(savePath, dbbts);
            } else {
                RaiingLog.e("DBBTModule" + "commit: 获取DBBT值返回值不成功，" + " 为: " + gotDBBtCode);
            }
        }
        // Reached for code 24 and for code 0, including when getDBBTs failed, so the context is
        // written in each of those cases.
        int rwCode = surface.writeContext();
        /**
         * 体温值提交后，保存当前数据现场
         */
        if (OK_CODE != rwCode) {
            RaiingLog.e("DBBTModule" + "writeContext-> 温度提交算法后，保存现场返回异常的状态码为: " + rwCode);
            return ERROR_CODE;
        }
        return OK_CODE;
    }

    /**
     * Unlike updateTemperature, this returns nothing and never calls writeContext; failures from
     * commit or getDBBTs are only logged.
     */
    public void commit() {
        if (surface == null) {
            Log.e(TAG, "算法模块的实例对象为空，直接返回");
            return;
        }
        int commitCode = surface.commit();
        if (commitCode == 0) {
            int gotDBBtCode = surface.getDBBTs(dbbts);
            if (gotDBBtCode == 0) {
                if (!CollectionUtils.isEmpty(dbbts)) {
                    for (int i = 0; i < dbbts.size(); i++) {
                        RaiingLog.e("DBBTModule" + "更新过程中产生的DBBT：" + (dbbts.get(i) == null ? "null" : (dbbts.get(i).time + " " + dbbts.get(i).value)));
                    }
                }
                DbbtCache.saveDBBTs(savePath, dbbts);
            } else {
                RaiingLog.e("DBBTModule" + "commit: 获取DBBT值返回值不成功，" + " 为: " + gotDBBtCode);
            }
        } else {
            RaiingLog.e("DBBTModule" + "commit-> 温度提交算法后，提交返回异常的状态码为: " + commitCode);
        }
    }

    public void clean() {
        if (surface == null) {
            Log.e(TAG, "算法模块的实例对象为空，直接返回");
            return;
        }
        surface.clean();
    }

    /**
     * 返回本次计算的获得的DBBT信息
     *
     * @return {ArrayList<RAW_DBBT_T>}返回的DBBT队列
     */
    public ArrayList<RAW_DBBT_T> getDBBTs() {
        RaiingLog.d("DBBTModule" + " getDBBTs: 计算得到的DBBT个数为: " + dbbts.size());

        return dbbts;
    }

    /**
     * 设置当前的时间
     */
    private int syncCurrentTime() {
        // The surface takes seconds, so the millisecond clock is divided by 1000, for example
        // 1700000000123 becomes 1700000000.
        long curTimestamp = System.currentTimeMillis() / 1000;
        long timeZone = DateUtils.getTimeZone();
        int re = surface.setCurrentTime(curTimestamp, timeZone);
        Log.e(TAG, "设置当前时间ok吗：" + re);
        return re;
    }

    /**
     * 设定睡眠范围：18:00至次日17:59:59
     */
    private int configureSleepRange() {
        // Calendar.getInstance starts from the current moment, and only the date and time fields
        // below are overwritten. The leftover milliseconds are dropped by the division by 1000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1991);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Start is 1991-01-01 18:00:00 in the default time zone.
        long start = calendar.getTimeInMillis() / 1000l;

        // Year and month stay as set above, so end is 1991-01-02 17:59:59, which is 86399 seconds
        // after start.
        calendar.set(Calendar.DAY_OF_MONTH, 2);
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long end = calendar.getTimeInMillis() / 1000l;

        int re = surface.setSleepRange(start, end);
        Log.e(TAG, "设置睡觉范围ok吗：" + re);
        return re;
    }

}
