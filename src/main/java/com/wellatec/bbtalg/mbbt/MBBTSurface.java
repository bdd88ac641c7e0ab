/*
 * Wraps a native MBBT algorithm library that is loaded when the class loads. The constructor asks
 * native code for a handle, held as a byte array. Each public instance method first checks that
 * handle and its own arguments, then passes the handle and arguments to a matching native method
 * and returns that method's int status. Inputs go in through setDBBTs and setLastMBBT, commit
 * forwards to native code, and getMBBTs fills a caller's list. The static methods reach native
 * code without a handle.
 */
package com.wellatec.bbtalg.mbbt;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.DBBT_T;
import com.wellatec.bbtalg.entity.MBBT_T;

import java.io.File;
import java.util.ArrayList;

/**
 * MBBT算法封装
 */
public class MBBTSurface {

    public MBBTSurface() {
        initialize();
    }

    /**
     * 获取MBBT算法的版本
     * @return String
     */
    public static String getVersion() {
        // This is a static native call, so it works before any instance exists, because the
        // library is loaded in the class's static block.
        String versionString = pgetVersionString();
        Log.d("TAG", "MBBT算法的版本为: " + versionString);
        return versionString;
    }

    private void initialize() {
        createHandle();
    }

    /**
     * 通过JNI调用C层方法创建handle
     * @return int
     */
    private int createHandle() {
        int code = CODE_SUCCESS;
        // The boxed flag is passed to pcreate, but its value is not read afterwards. Success is
        // judged only by isHandleValid on the returned array. initialize ignores this method's
        // code, so a failed creation shows up later as CODE_NOT_CREATED from every instance
        // method.
        Integer flag = new Integer(code);
        handle = pcreate(flag);
        if (!isHandleValid(handle)) {
            code = CODE_NOT_CREATED;
        }
        return code;
    }

    /**
     * 销毁C层handle
     * @return int
     */
    public int destroy() {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        int code = CODE_SUCCESS;
        code = pdestroy(handle);
        return code;
    }

    /**
     * 设置Log的路径
     * @param path Log的路径
     * @return int
     */
    public int setLogPath(String path) {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        // Both a null path and an empty path return CODE_EMPTY_PATH before any file system access.
        if (TextUtils.isEmpty(path)) {
            return CODE_EMPTY_PATH;
        }
        File file = new File(path);
        // Only a missing parent directory is created, never the log file itself. For example, for
        // a/b/log.txt with a/b absent, mkdirs creates a/b, and a false result returns
        // CODE_MKDIRS_FAILED without calling native code.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    return CODE_MKDIRS_FAILED;
                }
            }
        }
        return psetLogPath(handle, path);
    }

    /**
     * 设置是否开启日志记录
     * @param flag true代表开启，false代表关闭
     * @return int
     */
    public int setLogEnable(boolean flag) {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        // Booleans cross to native code as ints: true becomes FLAG_ENABLED (1) and false becomes
        // 0.
        return psetLogEnable(handle, flag ? FLAG_ENABLED : 0);
    }

    /**
     * 获取期望的dbbt个数
     * @return int
     */
    public static int getExpectedDBBTsCount() {
        return pgetExpectedDBBTsCount();
    }

    /**
     * 设置dbbt
     * @param dbbtList dbbt的集合
     * @return int
     */
    public int setDBBTs(ArrayList<DBBT_T> dbbtList) {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        // A null list returns CODE_NULL_LIST, while an empty list is still passed to native code.
        if (dbbtList == null) {
            return CODE_NULL_LIST;
        }
        return psetDBBTs(handle, dbbtList);
    }

    /**
     * 设置上一次的MBBT
     * @param mbbt 上一次的MBBT
     * @return int
     */
    public int setLastMBBT(MBBT_T mbbt) {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        if (mbbt == null) {
            return CODE_NULL_ARGUMENT;
        }
        return psetLastMBBT(handle, mbbt);
    }

    /**
     * commit本次MBBT计算
     * @return int
     */
    public int commit() {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        return pcommit(handle);
    }

    /**
     * 获取MBBT集合
     * @param mbbtList 返回的MBBT集合
     * @return int
     */
    public int getMBBTs(ArrayList<MBBT_T> mbbtList) {
        if (!isHandleValid(handle)) {
            return CODE_NOT_CREATED;
        }
        if (mbbtList == null) {
            return CODE_NULL_ARGUMENT;
        }
        // The caller's list is emptied first, so after the call it holds only what pgetMBBTs adds,
        // even when the same list is reused.
        mbbtList.clear();
        return pgetMBBTs(handle, mbbtList);
    }

    /**
     * 创建的C层handle是否存在
     * @param h handle对象
     * @return boolean true代表存在，false代表不存在
     */
    private boolean isHandleValid(byte[] h) {
        // A handle counts as created only when the array is non-null and has at least one non-zero
        // byte, so an empty array is also treated as missing.
        if (h == null) {
            return false;
        }
        boolean valid = false;
        for (byte b : h) {
            if (b != 0) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * 设置Debug模式下日志是否打印
     * @param flag true代表开启，false代表关闭
     */
    public static void setDebugLogEnable(boolean flag) {
        psetDebugLogEnable(flag ? FLAG_ENABLED : 0);
    }


    /**
     * CODE_SUCCESS is 0. The Java-side guards return only CODE_NOT_CREATED, CODE_NULL_ARGUMENT,
     * CODE_NULL_LIST, CODE_EMPTY_PATH or CODE_MKDIRS_FAILED, so any other code these methods
     * return comes straight from a native call.
     */
    public static final int CODE_SUCCESS = 0x00;
    // 空参数
    public static final int CODE_NULL_ARGUMENT = 0x01;
    // 无效参数
    public static final int CODE_INVALID_ARGUMENT = 0x02;
    // 句柄未创建
    public static final int CODE_NOT_CREATED = 0x03;
    // 函数调用失败
    public static final int CODE_CALL_FAILED = 0x04;
    // 内部状态错误
    public static final int CODE_STATE_ERROR = 0x05;
    // 返回值范围错误
    public static final int CODE_RANGE_ERROR = 0x06;
    // 返回值类型错误
    public static final int CODE_TYPE_ERROR = 0x07;
    // 返回值数组大小错误
    public static final int CODE_SIZE_ERROR = 0x08;
    // 超时
    public static final int CODE_TIMEOUT = 0x09;
    // IO错误
    public static final int CODE_IO_ERROR = 0x0A; // 10
    // 路径为空
    public static final int CODE_EMPTY_PATH = 0x0B; // 11
    // 创建文件夹失败
    public static final int CODE_MKDIRS_FAILED = 0x0C; // 12
    // 传入的集合为空
    public static final int CODE_NULL_LIST = 0x0D; // 13

    /**
     * FLAG_ENABLED is the int sent for true by setLogEnable and setDebugLogEnable.
     */
    public static final int FLAG_ENABLED = 0x01;
    public static final int BUFFER_BYTE_SIZE = 8;
    public static final int BUFFER_MAX_SIZE = 16;
    public static final int NO_VALUE = -1;
    private static final int DEFAULT_BUFFER_SIZE = 16;
    /**
     * MBBT算法的句柄, 在JNI层创建
     */
    public byte[] handle;
    /**
     * Every non-static native method takes the handle array as its first argument.
     */
    private native byte[] pcreate(Integer flag);
    public native static String pgetVersionString();
    private native int pdestroy(byte[] h);
    private native int psetLogPath(byte[] h, String path);
    private native int psetLogEnable(byte[] h, int enabled);
    private static native int pgetExpectedDBBTsCount();
    private native int psetDBBTs(byte[] h, ArrayList<DBBT_T> dbbtList);
    private native int psetLastMBBT(byte[] h, MBBT_T mbbt);
    private native int pcommit(byte[] h);
    private native int pgetMBBTs(byte[] h, ArrayList<MBBT_T> mbbtList);
    private static native void psetDebugLogEnable(int flag);

    static {
        // This runs once when the class loads, so the native methods are bound before the
        // constructor or any static method runs. A missing library fails here with an error.
        System.loadLibrary("BBTAlg");
    }
}
