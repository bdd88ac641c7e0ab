/*
 * Wraps a native BBTAlg instance that turns one night's temperature readings into daily DBBT
 * values. The constructor creates the instance from a context file. Callers then set time, sleep
 * range and logging, feed readings through update, flush unfinished sleep data with commit, read
 * results with getDBBTs, save state with writeContext and release the instance with clean. Each
 * instance method checks the byte-array handle first and returns CODE_INVALID_INSTANCE without
 * calling native code when the handle is unset or already released. The Java side enforces no
 * other call order.
 */
package com.wellatec.bbtalg.dbbt;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.RAW_DBBT_T;

import java.io.File;
import java.util.ArrayList;

/**
 * DBBT算法封装: 把一夜的体温数据算成当天的基础体温(DBBT)
 */
public class DBBTSurface {

    private static final String LOG_TAG = "DBBTSurface-->>";

    // 实例无效
    public static final int CODE_INVALID_INSTANCE = 7;
    // 无效参数
    public static final int CODE_INVALID_PARAM = 14;
    // 数据已接收, 还没有新的DBBT
    public static final int CODE_PENDING = 24;

    static {
        // Loads the native library once, when the class is first used; UCISurface loads the same
        // library.
        System.loadLibrary("BBTAlg");
    }

    /**
     * DBBT算法的句柄, 在JNI层创建
     */
    private byte[] handle;

    /**
     * @param contextPath 保存算法现场的文件, 创建时从中恢复上次保存的现场
     */
    public DBBTSurface(String contextPath) {
        // Whatever native creation returns becomes the handle; if that is null or unusable, every
        // later call returns CODE_INVALID_INSTANCE.
        handle = pcreate(contextPath);
    }

    public static String getVersionString() {
        // Static, so it works without a live instance.
        return pgetVersionString();
    }

    public int setLogPath(String path) {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        if (TextUtils.isEmpty(path)) {
            return CODE_INVALID_PARAM;
        }
        // Only the parent directory is created here; the log file itself is left to native code.
        // For example, a path "logs/dbbt.log" creates "logs", while a bare "dbbt.log" has no
        // parent and skips creation.
        File parent = new File(path).getParentFile();
        // mkdirs is tried only when the directory is missing; a failure returns CODE_INVALID_PARAM
        // before native code sees the path.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.d(LOG_TAG, "创建log路径失败,传入的路径为: " + path);
            return CODE_INVALID_PARAM;
        }
        return psetLogPath(handle, path);
    }

    public int setLogEnable(boolean enable) {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        // The native side takes an int flag: true becomes 1 and false becomes 0.
        return psetLogEnable(handle, enable ? 1 : 0);
    }

    /**
     * @param currentTime 当前时间(秒)
     * @param timeZone    时区(秒)
     */
    public int setCurrentTime(long currentTime, long timeZone) {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        // Only negative times are rejected; the zone offset is not checked and may be negative for
        // zones west of UTC.
        if (currentTime < 0) {
            return CODE_INVALID_PARAM;
        }
        return psetCurrentTime(handle, currentTime, timeZone);
    }

    /**
     * 睡眠范围, 只用其中的时刻: 如18:00至次日17:59:59
     */
    public int setSleepRange(long startTime, long endTime) {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        // Equal bounds are rejected as well as reversed ones, so a range must have positive
        // length.
        if (endTime <= startTime) {
            return CODE_INVALID_PARAM;
        }
        return psetSleepRange(handle, startTime, endTime);
    }

    /**
     * 提交一个体温数据
     *
     * @param temperature       温补后的体温(0.001℃)
     * @param originTemperature 原始体温(0.001℃)
     * @param time              测量时间(秒)
     * @return 0 - 产生了新的DBBT; 24 - 已接收, 没有新的DBBT; 其它 - 错误
     */
    public int update(int temperature, int originTemperature, int time) {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        // The temperatures and time are passed through with no range check on the Java side.
        return pupdate(handle, temperature, originTemperature, time);
    }

    /**
     * 获取本实例算出的全部DBBT, 调用前会清空传入的集合
     */
    public int getDBBTs(ArrayList<RAW_DBBT_T> dbbtList) {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        if (dbbtList == null) {
            return CODE_INVALID_PARAM;
        }
        // The list is emptied before the native fill, so entries from an earlier call never mix
        // with the new ones.
        dbbtList.clear();
        return pgetDBBTs(handle, dbbtList);
    }

    /**
     * 保存算法现场到创建时传入的文件
     */
    public int writeContext() {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        return pwriteContext(handle);
    }

    /**
     * 数据提交完毕, 把还没结算的睡眠数据也算成DBBT
     */
    public int commit() {
        if (!isHandleValid(handle)) {
            return CODE_INVALID_INSTANCE;
        }
        return pcommit(handle);
    }

    /**
     * 释放JNI层的实例, 之后句柄无效
     */
    public void clean() {
        if (!isHandleValid(handle)) {
            return;
        }
        pdestroy(handle);
        // Clearing the reference means a second clean, or any later call, sees an invalid handle
        // and never hands a destroyed instance back to native code.
        handle = null;
    }

    /**
     * A null array, or one in which every byte is zero, counts as having no instance; any non-zero
     * byte makes the handle usable.
     */
    private boolean isHandleValid(byte[] h) {
        if (h == null) {
            return false;
        }
        for (byte b : h) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every native method gets the same handle array back, so the Java object holds no other
     * algorithm state.
     */
    private native byte[] pcreate(String contextPath);
    private static native String pgetVersionString();
    private native void pdestroy(byte[] h);
    private native int psetLogPath(byte[] h, String path);
    private native int psetLogEnable(byte[] h, int enable);
    private native int psetCurrentTime(byte[] h, long currentTime, long timeZone);
    private native int psetSleepRange(byte[] h, long startTime, long endTime);
    private native int pupdate(byte[] h, int temperature, int originTemperature, int time);
    private native int pgetDBBTs(byte[] h, ArrayList<RAW_DBBT_T> dbbtList);
    private native int pwriteContext(byte[] h);
    private native int pcommit(byte[] h);
}
