/*
 * Wraps a native BBTAlg instance that works out user cycle information (UCI). It takes history
 * cycles (ACR), MBBT values and user events. Callers set the current time and default lengths,
 * supply ACRs, MBBTs and events, then call commit. After that they read getExceptionCode and
 * getNewUCIs and release the instance with destroy. Three static helpers need no instance: given
 * an ACR list, they report how many MBBTs to load, which event time range to load and which cycles
 * need confirming. Every validation failure returns STATE_INVALID, and the two logging setters
 * return nothing.
 */
package com.wellatec.bbtalg.uci;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;

import java.io.File;
import java.util.ArrayList;

/**
 * UCI算法封装: 由历史周期和用户事件(经期开始/结束, 经期天数, 周期天数)得出用户周期信息(UCI)
 */
public class UCISurface {

    private static final String LOG_TAG = "UCISurface-->>";

    /* 实例无效或参数无效 */
    public static final int STATE_INVALID = -1;

    static {
        // This is the same library as DBBTSurface; a second load in one process has no further
        // effect.
        System.loadLibrary("BBTAlg");
    }

    /**
     * UCI算法的句柄, 在JNI层创建
     */
    private byte[] handle;

    public UCISurface() {
        // Creation takes no context file, so nothing is restored from disk here.
        handle = pcreate();
    }

    public void setLogPath(String logPath) {
        // An invalid handle or an empty path returns after only a log line, so the caller cannot
        // tell that the path was not applied.
        if (!isHandleValid(handle) || TextUtils.isEmpty(logPath)) {
            Log.d(LOG_TAG, "实例指针无效或log路径为空,直接返回");
            return;
        }
        File parent = new File(logPath).getParentFile();
        // A directory that already exists skips mkdirs; if it is missing and cannot be created,
        // native code never sees the path.
        if (parent != null && !(parent.exists() || parent.mkdirs())) {
            Log.d(LOG_TAG, "创建log路径失败,传入的路径为: " + logPath);
            return;
        }
        // The native result is discarded, as it is in setEnableLog.
        psetLogPath(handle, logPath);
    }

    public void setEnableLog(boolean enable) {
        if (!isHandleValid(handle)) {
            return;
        }
        psetLogEnable(handle, enable ? 1 : 0);
    }

    /**
     * @param currentTime 当前时间(秒)
     * @param timeZone    时区(秒)
     */
    public int setCurrentTime(int currentTime, int timeZone) {
        // The time and zone are ints here, while DBBTSurface takes longs; the zone offset is not
        // checked.
        if (!isHandleValid(handle) || currentTime < 0) {
            return STATE_INVALID;
        }
        return psetCurrentTime(handle, currentTime, timeZone);
    }

    public int setDefaultCycleDays(int cycleDays) {
        // Zero or negative day counts are rejected; there is no upper bound on the Java side.
        if (!isHandleValid(handle) || cycleDays < 1) {
            return STATE_INVALID;
        }
        return psetDefaultCycleDays(handle, cycleDays);
    }

    public int setDefaultMensesDays(int mensesDays) {
        if (!isHandleValid(handle) || mensesDays < 1) {
            return STATE_INVALID;
        }
        return psetDefaultMensesDays(handle, mensesDays);
    }

    public int appendHistoryACRs(ArrayList<ACR_T> acrList) {
        if (!isHandleValid(handle) || acrList == null) {
            return STATE_INVALID;
        }
        // A null list is rejected, but an empty list is passed on to native code.
        return pappendHistoryACRs(handle, acrList);
    }

    public int setMBBTs(ArrayList<MBBT_T> mbbtList) {
        if (!isHandleValid(handle) || mbbtList == null) {
            return STATE_INVALID;
        }
        return psetMBBTs(handle, mbbtList);
    }

    public int appendHistoryUEI(UEI_HEADER_T event) {
        if (!isHandleValid(handle) || event == null) {
            return STATE_INVALID;
        }
        // This uses the same native call as appendNewUEI, so both kinds of event reach the native
        // side the same way.
        return pappendUEI(handle, event);
    }

    /**
     * 新事件与历史事件按时间顺序一起生效
     */
    public int appendNewUEI(UEI_HEADER_T event) {
        if (!isHandleValid(handle) || event == null) {
            return STATE_INVALID;
        }
        return pappendUEI(handle, event);
    }

    public int commit() {
        if (!isHandleValid(handle)) {
            return STATE_INVALID;
        }
        return pcommit(handle);
    }

    /**
     * commit后的异常标志位, 0x0020_0000_0000 表示没有任何周期开始时间, 不能计算
     */
    public long getExceptionCode() {
        if (!isHandleValid(handle)) {
            // Returns 0 without calling native code when the handle is invalid, so 0 alone does
            // not prove a live instance was checked.
            return 0;
        }
        return pgetExceptionCode(handle);
    }

    /**
     * 获取算出的用户周期信息, 调用前会清空传入的集合
     */
    public int getNewUCIs(ArrayList<UCI_T> uciList) {
        if (!isHandleValid(handle) || uciList == null) {
            return STATE_INVALID;
        }
        // Cleared before the native fill, so the list holds only this call's results.
        uciList.clear();
        return pgetNewUCIs(handle, uciList);
    }

    public void destroy() {
        if (!isHandleValid(handle)) {
            return;
        }
        pdestroy(handle);
        // Clearing the reference makes a repeated destroy a no-op and keeps a destroyed handle out
        // of native code.
        handle = null;
    }

    /**
     * 计算需要的MBBT天数: 从最近两个周期的第一天到今天, 周期为空时为0
     */
    public static int getExpectedMBBTsCount(ArrayList<ACR_T> acrList, long currentTime, long timeZone) {
        // A null list gives STATE_INVALID (-1), while an empty list goes to native code, so a
        // negative result means only null input.
        if (acrList == null) {
            return STATE_INVALID;
        }
        return pgetExpectedMBBTsCount(acrList, currentTime, timeZone);
    }

    /**
     * 需要输入的历史事件时间范围{开始, 结束}, 周期为空时返回null
     */
    public static long[] getExpectedUEIRange(ArrayList<ACR_T> acrList, long currentTime, long timeZone) {
        // Null and empty lists both return null without calling native code.
        if (acrList == null || acrList.isEmpty()) {
            return null;
        }
        return pgetExpectedUEIRange(acrList, currentTime, timeZone);
    }

    /**
     * 长度异常(短于15天或长于60天)需要用户确认的周期: [0]第一个的索引, [1]个数; 没有时返回null
     */
    public static int[] toConfirm(ArrayList<ACR_T> acrList) {
        // For example, a result of {2, 3} means the cycles at indexes 2, 3 and 4 of the list need
        // confirming.
        if (acrList == null || acrList.isEmpty()) {
            return null;
        }
        return ptoConfirm(acrList);
    }

    /**
     * Uses the same rule as DBBTSurface: null or all-zero bytes means there is no instance.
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

    private native byte[] pcreate();
    private native void pdestroy(byte[] h);
    private native int psetLogPath(byte[] h, String path);
    private native int psetLogEnable(byte[] h, int enable);
    private native int psetCurrentTime(byte[] h, int currentTime, int timeZone);
    private native int psetDefaultCycleDays(byte[] h, int cycleDays);
    private native int psetDefaultMensesDays(byte[] h, int mensesDays);
    private native int pappendHistoryACRs(byte[] h, ArrayList<ACR_T> acrList);
    private native int psetMBBTs(byte[] h, ArrayList<MBBT_T> mbbtList);
    private native int pappendUEI(byte[] h, UEI_HEADER_T event);
    private native int pcommit(byte[] h);
    private native long pgetExceptionCode(byte[] h);
    private native int pgetNewUCIs(byte[] h, ArrayList<UCI_T> uciList);
    private static native int pgetExpectedMBBTsCount(ArrayList<ACR_T> acrList, long currentTime, long timeZone);
    private static native long[] pgetExpectedUEIRange(ArrayList<ACR_T> acrList, long currentTime, long timeZone);
    private static native int[] ptoConfirm(ArrayList<ACR_T> acrList);
}
