/*
 * Wraps a native BBT algorithm library through JNI, where each object owns an opaque byte-array
 * handle returned by the native create call. Instance methods share one pattern: validate
 * arguments in Java, confirm the handle with checkInstance, call the matching native method with
 * the handle, and report success only when it returns status 0. Inputs go in through
 * setCurrentTime, setACR, setCBBTs and the default-day setters, commit is a separate native step,
 * and results come back through getResultFlags and getResultData. getExpectedDataRange,
 * checkACRErrorj and getSpecifiedDateBBTInfo are static and call native code without any handle.
 * clean destroys the native instance and zeroes the handle so later calls fail the handle check.
 */
package com.wellatec.bbtalg.abbt;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.ABBT_T;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * BBT算法库的Java封装，每个对象持有一个本地算法实例
 */
public class ABBTSurface {

    private static final String LOG_TAG = "ABBTSurface-->>";

    /**
     * Number of leading handle bytes that clearBuffer zeroes and checkInstance scans; both index
     * the handle up to this length, so a handle shorter than 16 bytes would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int BUFFER_LENGTH = 16;/*该buffer长度至少为16个字节*/
    private static final int INVALID_HANDLE = -1;
    public static final int NO_VALUE = -1;

    public static final int DAYS_IN_YEAR = 366;

    public static final int CODE_1=1;
    public static final int CODE_2=2;
    public static final int CODE_3=3;
    public static final int CODE_4=4;
    public static final int CODE_5=5;
    public static final int CODE_6=6;
    public static final int CODE_7=7;
    public static final int CODE_8=8;
    public static final int CODE_9=9;
    public static final int CODE_10=10;
    public static final int CODE_11=11;
    public static final int CODE_12=12;
    public static final int CODE_13=13;
    public static final int CODE_14=14;
    public static final int CODE_15=15;
    public static final int CODE_16=16;
    public static final int CODE_16_ALT=16;
    public static final int CODE_17=17;
    public static final int CODE_18=18;
    public static final int CODE_19=19;
    public static final int CODE_19_ALT=19;


    public static final int CODE_0 = 0;


    public static final int CODE_0_ALT=0;
    public static final int CODE_1_ALT=1;
    public static final int CODE_2_ALT=2;
    public static final int CODE_3_ALT=3;
    public static final int CODE_4_ALT=4;
    public static final int CODE_5_ALT=5;
    public static final int CODE_6_ALT=6;
    public static final int CODE_7_ALT=7;
    /**
     * Single-bit masks from 0x0001 up to 0x0080, each a distinct power of two, with FLAG_NONE as
     * zero; the javadoc of getSpecifiedFlagStatusj uses FLAG_2 as an example flag argument.
     */
    public static final int FLAG_NONE=0x0000;
    public static final int FLAG_1=0x0001;
    public static final int FLAG_2=0x0002;
    public static final int FLAG_4=0x0004;
    public static final int FLAG_8=0x0008;
    public static final int FLAG_16=0x0010;
    public static final int FLAG_32=0x0020;
    public static final int FLAG_64=0x0040;
    public static final int FLAG_128=0x0080;


    public static final int SLOT_COUNT = 16;

    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;
    public static final int SLOT_7 = 7;
    public static final int SLOT_8 = 8;
    public static final int SLOT_9 = 9;
    public static final int SLOT_10 = 10;
    public static final int SLOT_11 = 11;
    public static final int SLOT_12 = 12;
    public static final int SLOT_13 = 13;
    public static final int SLOT_14 = 14;
    public static final int SLOT_15 = 15;
    public static final int SLOT_16 = 16;
    public static final int SLOT_17 = 17;
    public static final int SLOT_18 = 18;
    public static final int SLOT_19 = 19;


    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;



    static {
        // Runs once when the class is initialised, before any native method can be called; if the
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // cannot be used.
        System.loadLibrary("BBTAlg");//libBBTAlg.so has been loaded here
    }

    /**
     * Handle bytes returned by create; null until init runs, passed to every instance native
     * method, and zeroed by clean so checkInstance later rejects it.
     */
    private byte[] nativeHandle = null;

    /**
     * 构造器
     */
    public ABBTSurface(){
        // nativeHandle is still null here, so clearBuffer returns at once and the handle comes
        // only from init.
        clearBuffer();
        // The status returned by init is not checked, so a failed create shows up only later, when
        // checkInstance rejects the handle.
        init();
    }

    /**
     * 构造内容存储空间
     */
    private int init(){
        Log.d(LOG_TAG, "init enter5");
        // create receives this Integer as an argument; the value read back after the call is what
        // gets logged and returned.
        Integer status = new Integer(0);
        nativeHandle = create(status);

        Log.d(LOG_TAG, "init enter5-->>" + status);
        return status;
    }

    /**
     * 清除缓冲区
     */
    private void clearBuffer(){
        if (nativeHandle == null) {
            return;
        }

        // Zeroes only the first BUFFER_LENGTH bytes, which is exactly the range checkInstance
        // inspects.
        for (int i = 0; i < BUFFER_LENGTH; ++i) {
                this.nativeHandle[i] = 0;
        }
    }

    /**
     * 算法库版本信息
     */
    public static String getVersionStringj(){
        return getVersionString();
    }

    /**
     * 外围程序调用，内存回收
     */
    public void clean(){
        // An invalid or already cleaned handle skips destroy, so calling clean twice destroys the
        // native instance only once, because the second call finds the zeroed bytes.
        if (this.checkInstance() != 0) {
            return;
        }

        destroy(nativeHandle);
        // Zeroing after destroy is what makes every later instance method fail checkInstance
        // instead of passing the destroyed handle to native code.
        clearBuffer();
    }

    /**
     * 检查实例是否有效，有效返回0，否则返回1
     */
    private int checkInstance(){

        if (this.nativeHandle == null) {
            Log.e(LOG_TAG, "instance 为空");
            return 1;
        }

        int i = 0;
        // Stops at the first non-zero byte: if byte 3 is the first non-zero one, i ends at 3,
        // which is below 16, and the handle counts as valid; if all 16 bytes are zero, i reaches
        // 16 and the method returns 1.
        while (i < BUFFER_LENGTH && this.nativeHandle[i] == 0){
            i++;
        }
        if (i >= BUFFER_LENGTH) {
            Log.e(LOG_TAG, "instance 长度有问题");
            return 1;
        }

        return CODE_0;
    }

    /**
     * 设置算法库日志输出路径
     * @param path:日志输出文件
     * @return true设置成功，false设置不成功
     */
    public boolean setLogPath(String path){

        // TextUtils.isEmpty treats null the same as an empty string, so both are rejected before
        // the handle is checked.
        if (TextUtils.isEmpty(path)) {
            Log.e(LOG_TAG, "path为空");
            return false;
        }

        int ret= checkInstance();
        if (ret == 0) {
            final File file = new File(path);
            // Directories are created only when the target file does not exist yet; for a bare
            // file name the parent is null and no directory is created.
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    // If mkdirs fails, the method returns false without calling native setLogPath.
                    boolean success = parent.mkdirs();
                    if (!success) {
                        Log.d(LOG_TAG, "创建log路径失败,传入的路径为: " + path);
                        return false;
                    }
                }
            }
            // Any directories created above remain even when this native call fails.
            ret = setLogPath(this.nativeHandle, path);
            if (ret == 0) {
                Log.e(LOG_TAG, "setLogPath成功：" + ret);
                return true;
            }else{
                Log.e(LOG_TAG, "setLogPath失败：" + ret);
            }

        }else{
            Log.e(LOG_TAG, "setLogPath instance无效" + ret);
        }

        return false;
    }

    /**
     * 设置日志使能
     * @param logEnable：true使能，false非使能
     * @return ：true设置成功，false设置不成功
     */
    public boolean setLogEnable(boolean logEnable){
        int ret= checkInstance();
        if (ret == 0) {
            // The native side takes an int, so true is passed as 1 and false as 0.
            int enable = logEnable ? 1: 0;
            ret = setLogEnable(this.nativeHandle, enable);
            if (ret == 0) {
                Log.e(LOG_TAG, "setLogEnable成功：" + ret);
                return true;
            }else{
                Log.e(LOG_TAG, "setLogEnable失败：" + ret);
            }

        }
        else{
            Log.e(LOG_TAG, "setLogEnable instance无效" + ret);
        }

        return false;
    }

    /**
     * 设置当前时间
     * @param currentTime：当前时间，不能为负数
     * @param ms
     * @return ：true设置成功，false设置不成功
     */
    public boolean setCurrentTime(long currentTime, long ms){
        // The time check comes before the handle check, so a negative time is rejected even on an
        // invalid instance; ms is passed through unchecked.
        if(currentTime < 0){
            Log.e(LOG_TAG, "setCurrentTime currentTime参数有问题" + currentTime);
            return false;
        }

        if(checkInstance() == 0){
            int status = 0;
            status = setCurrentTime(this.nativeHandle, currentTime,
                    ms);
            if (status == 0) {
                Log.e(LOG_TAG, "setCurrentTime设置成功");
                return true;
            }else{
                Log.e(LOG_TAG, "setCurrentTime设置失败" + status);
            }
        }else{
            Log.e(LOG_TAG, "setCurrentTime instance有问题");
        }

        return false;
    }

    /**
     * 获取期望的数据时间范围，失败返回null
     */
    public static long[] getExpectedDataRange(long currentTime,
                                       long ms){
        // Static and handle-free; the result array is allocated before validation but is returned
        // only on success.
        long[] expect=new long[2];
        if(currentTime < 0){
            Log.e(LOG_TAG, "getExpectedDataRange currentTime参数有问题" + currentTime);
            return null;
        }

        Long start  = new Long(0);
        Long end = new Long(0);

        // start and end are read back after the native call and copied only when it returns 0,
        // giving [0] as the start and [1] as the end.
        if (getExpectedDataRange(currentTime, ms, start, end) == 0){
            expect[0]=start;
            expect[1]=end;
            Log.e(LOG_TAG, "getExpectedDataRange startTime:" + start);
            Log.e(LOG_TAG, "getExpectedDataRange endTime:" + end);
            return expect;
        }else{
            Log.e(LOG_TAG, "getExpectedDataRange获取失败");
            return null;
        }
    }


    /**
     * 校验周期
     */
    public static boolean checkACRErrorj(ArrayList<ACR_T> cycles,
                                         long currentTime,
                                         long ms){
        // Checks run in order: negative time, then a null list, then each entry; an empty list
        // passes these checks and is handed to native code.
        if(currentTime < 0){
            Log.e(LOG_TAG, "getExpectedDataRange checkACRError参数有问题" + currentTime);
            return false;
        }

        if(cycles == null){
            Log.e(LOG_TAG, "getExpectedDataRange cycles参数不能为空");
            return false;
        }

        boolean empty = false;
        Iterator<ACR_T> iterator = cycles.iterator();
        ACR_T acr =null;
        // Stops at the first entry whose algVersion is null or empty and rejects the whole list
        // without calling native code.
        while (iterator.hasNext()){
            acr = iterator.next();
            if(TextUtils.isEmpty(acr.algVersion)){
                Log.e(LOG_TAG, "getExpectedDataRange cycles里面的algVersion参数不能为空");
                empty = true;
                break;

            }

        }

        if(empty == true){
            return false;
        }

        int status = checkACRError(cycles, currentTime, ms);
        if (status == 0) {
            return true;
        }else{
            Log.e(LOG_TAG, "checkACRError错误" + status);
        }

        return false;
    }

    /**
     * functional description: 设置周期信息
     * @param cycles：不能为空，每个周期的algVersion不能为空
     * @return true设置成功，false设置不成功
     */
    public boolean setACR(ArrayList<ACR_T> cycles){

        // Unlike checkACRErrorj, an empty list is rejected here as well as null.
        if(cycles == null || cycles.size() ==0){
            Log.e(LOG_TAG, "setACR cycles参数不能为空");
            return false;
        }

        boolean empty = false;
        Iterator<ACR_T> iterator = cycles.iterator();
        ACR_T acr =null;
        while (iterator.hasNext()){
            acr = iterator.next();
            if(TextUtils.isEmpty(acr.algVersion)){
                empty = true;
                break;
            }

        }

        if(empty == true){
            return false;
        }

        // The initial CODE_0 is always overwritten by the native status before it is tested.
        int status = CODE_0;
        if(checkInstance() == 0){
            Log.e(LOG_TAG, "setACR cycles2: " + cycles.toString());
            status = setACR(this.nativeHandle,
                    cycles);
            if (status == 0) {
                return true;
            }else{
                Log.e(LOG_TAG, "setACR错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "setACR instance有问题");
        }

        return false;
    }

    /**
     * mensesDays is passed to native code unchecked, so any range rule is enforced there and shows
     * up only as a non-zero status.
     */
    public boolean setDefaultMensesDays(int mensesDays){
        int status = CODE_0;
        if(checkInstance() == 0){
            status = setDefaultMensesDays(this.nativeHandle, mensesDays);
            if (status == 0) {
                return true;
            }else{
                Log.e(LOG_TAG, "setDefaultMensesDays错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "setDefaultMensesDays instance有问题");
        }

        return false;
    }

    /**
     * cycleDays is passed unchecked, as in setDefaultMensesDays.
     */
    public boolean setDefaultCycleDays(int cycleDays){

        int status = CODE_0;
        if(checkInstance() == 0){
            status = setDefaultCycleDays(this.nativeHandle, cycleDays);
            if (status == 0) {
                return true;
            }else{
                Log.e(LOG_TAG, "setDefaultCycleDays错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "setDefaultCycleDays instance有问题");
        }

        return false;
    }

    public boolean setCBBTs(ArrayList<CBBT_T> cycles){
        if(cycles == null || cycles.size()==0){
            Log.e(LOG_TAG, "setCBBTs cycles参数不能为空");
            return false;
        }

        boolean empty = false;
        Iterator<CBBT_T> iterator = cycles.iterator();
        CBBT_T cycle =null;
        // Each entry needs a non-empty algVersion and a non-null extraData; the first failing
        // check is logged and stops the scan, so later entries are not examined.
        while (iterator.hasNext()){
            cycle = iterator.next();
            if(TextUtils.isEmpty(cycle.algVersion)){
                Log.e(LOG_TAG, "setCBBTs cycles里面的algVersion参数不能为空");
                empty = true;
                break;
            }

            if(cycle.extraData == null){
                Log.e(LOG_TAG, "setCBBTs cycles里面的extraData参数不能为空");
                empty = true;
                break;
            }

        }

        if(empty == true){
            return false;
        }

        int status = CODE_0;
        if(checkInstance() == 0){
            status = setCBBTs(this.nativeHandle, cycles);
            if (status == 0) {
                return true;
            }else{
                Log.e(LOG_TAG, "setCBBTs错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "setCBBTs instance有问题");
        }

        return false;
    }

    /**
     * Returns true only when native commit returns 0; an invalid handle or a native failure both
     * give false.
     */
    public boolean commit(){
        int status = CODE_0;

        if(checkInstance() ==0){
            status = commit(this.nativeHandle);
            if (status == 0) {
                Log.e(LOG_TAG, "commit成功");
                return true;
            }else{
                Log.e(LOG_TAG, "commit错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "commit instance有问题");
        }

        return false;
    }

    /**
     * 获取计算结果标志
     * @return 成功返回long[2]，[0]为retFlagL，[1]为retFlagH；失败返回null
     */
    public long[] getResultFlags(){
        // The caller receives index 0 as the L flag and index 1 as the H flag, the reverse of the
        // native argument order.
        long[] result = new long[2];
        int status = checkInstance();

        Long flagH = new Long(0);
        Long flagL = new Long(0);

        if(status == 0){
            // Native getResultFlags takes flagH before flagL, and the values read back afterwards
            // are stored swapped into the array, L then H.
            status = getResultFlags(this.nativeHandle, flagH, flagL);
            if (status == 0) {
                Log.e(LOG_TAG, "getResultFlags成功");
                result[0]=flagL;
                result[1]=flagH;
                return result;
            }else{
                Log.e(LOG_TAG, "getResultFlags错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "getResultFlags instance有问题");
        }

        return null;
    }

    /**
     * 获取某个标志的状态
     * @param retFlagH 使用getResultFlags返回的数组中的retFlagH
     * @param retFlagL 使用getResultFlags返回的数组中的retFlagL
     * @param flag eg:ABBTSurface.FLAG_2
     * @return 参数有问题时返回-1，否则返回算法库给出的状态
     */
    public int getSpecifiedFlagStatusj(long retFlagH, long retFlagL, int flag){
        // Only the two flag words are checked; a negative one gives -1, while flag itself and the
        // handle are not checked before the native call.
        if(retFlagH <0 || retFlagL<0){
            Log.e(LOG_TAG, "getSpecifiedFlagStatusj retFlagH或retFlagL参数有问题");
            return -1;
        }

        return getSpecifiedFlagStatus(retFlagH, retFlagL, flag);
    }

    /**
     * 从C层同步结果数据到java层
     * @return 返回获取的结果数据，失败返回null
     */
    public ABBT_T getResultData(){
        // A fresh ABBT_T is handed to native code for each call and returned only on status 0;
        // otherwise it is discarded and null is returned.
        ABBT_T result = new ABBT_T();

        int status = 0;
        if(checkInstance() ==0){
            status = getResultData(this.nativeHandle, result);
            if (status == 0) {
                Log.e(LOG_TAG, "getResultData成功");
                return result;
            }else{
                Log.e(LOG_TAG, "getResultData错误" + status);
            }
        }else{
            Log.e(LOG_TAG, "getResultData instance有问题");
        }

        return null;
    }

    /**
     * 根据指定周期推断指定日期的BBT信息
     * @return 失败返回null
     */
    public static CBBT_T getSpecifiedDateBBTInfo(ACR_T specifiedCycle,
                                                 long specifiedTimestamp, int specifiedOptions){
        // Static, so no instance or handle is needed; a non-zero native status returns null
        // without any log line, unlike the instance methods.
        CBBT_T result = new CBBT_T();
        if (specifiedCycle == null) {
            Log.e(LOG_TAG, "getSpecifiedDateBBTInfo specifiedCycle为空");
            return null;
        }

        int status = getSpecifiedDateBBTInfo(specifiedCycle,
                specifiedTimestamp, specifiedOptions, result);

        if (status != 0) {
            return null;
        }

        return result;
    }


    /*native method*/
    private native byte[] create(final Integer status);

    /**
     * Called only from clean, after checkInstance has accepted the handle.
     */
    private native void destroy(final byte[] nativeHandle);

    private static native String getVersionString();

    private native int setLogPath(final byte[] nativeHandle,  String path);

    private native int setLogEnable(final byte[] nativeHandle,  int enable);

    private native int setCurrentTime(final byte[] nativeHandle, long currentTimestamp, long samplingIntervalMs);

    private static native int getExpectedDataRange(long currentTimestamp, long samplingIntervalMs,
                                                   Long startTimestamp, Long endTimestamp);

    private static native int checkACRError(ArrayList<ACR_T> cycles, long currentTimestamp,
                                            long samplingIntervalMs);

    private native int setACR(final byte[] nativeHandle, ArrayList<ACR_T> cycles);

    /**
     * functional description: 设置缺省的经期天数
     */
    private native int setDefaultMensesDays(final byte[] nativeHandle, int defaultMensesDays);

    /**
     * functional description: 设置缺省的周期天数
     */
    private native int setDefaultCycleDays(final byte[] nativeHandle, int defaultCycleDays);

    private native int setCBBTs(final byte[] nativeHandle, ArrayList<CBBT_T> cbbts);

    private native int commit(final byte[] nativeHandle);

    /**
     * Argument order is H then L, while getResultFlags returns them as L at index 0 and H at index
     * 1.
     */
    private native int getResultFlags(final byte[] nativeHandle, Long retFlagH, Long retFlagL);

    private native int getSpecifiedFlagStatus(long retFlagH, long retFlagL, int flag);

    private native int getResultData(final byte[] nativeHandle, ABBT_T bbt);

    /**
     * functional description: 推断指定日期的用户的BBT信息
     * @param specifiedCycle：指定日期的周期信息
     * @param specifiedTimestamp：指定的日期
     * @param specifiedOptions：可选参数
     * @param result：输出的BBT信息
     */
    private static native int getSpecifiedDateBBTInfo(ACR_T specifiedCycle,
                                                      long specifiedTimestamp,
                                                      int specifiedOptions,
                                                      CBBT_T result);

}
