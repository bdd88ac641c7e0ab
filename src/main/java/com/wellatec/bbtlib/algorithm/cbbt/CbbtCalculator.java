/*
 * Runs one CBBT calculation on a fresh CBBTSurface. startCBBTCalculate checks the UCI and MBBT
 * lists and the cycle and menses lengths. It then configures the surface in a fixed order: log
 * path, logging, current time, UCIs, default lengths, then the MBBTs sorted by time. After that it
 * commits and reads the new ACRs and CBBTs back into a CbbtResult. Any failed check or non-zero
 * surface code logs an error and returns null. Static helpers check UCIs and ask for an expected
 * MBBT count using at most the last four UCIs.
 */
package com.wellatec.bbtlib.algorithm.cbbt;

import android.util.Log;

import com.wellatec.bbtalg.cbbt.CBBTSurface;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.meldarix.array.date.DateUtils;

import darks.log.raiing.RaiingLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * CBBT计算类
 */
public class CbbtCalculator {

    private static final String TAG = "CBBTModule--> ";

    /**
     * 开始CBBT计算
     * @param MBBTs     MBBT集合
     * @param UCIs      UCI集合
     * @param cycleDays 默认周期长度
     * @param mensesMax 默认经期长度
     * @param logPath   Log打印路径
     * @return CbbtResult
     */
    public CbbtResult startCBBTCalculate(ArrayList<MBBT_T> MBBTs, ArrayList<UCI_T> UCIs, int cycleDays, int mensesMax, String logPath) {

        // A null list of either kind, or an empty UCI list, returns null. An empty MBBT list only
        // logs a message, and the run continues without calling setMBBTs.
        if (UCIs == null) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "传入的UCI集合为空");
            return null;
        }
        if (MBBTs == null) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "传入的MBBT集合为空");
            return null;
        }
        if (UCIs.size() == 0) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "UCIs没有数据输入");
            return null;
        } else {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "传入的UCI集合size:" + UCIs.size());
        }

        //检查UCIs的内容
        if (!isUciListValid(UCIs)) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "UCIs内容不正确");
            return null;
        }

        final int mbbtNum = MBBTs.size();
        if (mbbtNum == 0) {
            Log.e(TAG, "startCBBTCalculate-->" + "allMBBTs没有数据输入");
        } else {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "传入的MBBT集合size:" + MBBTs.size());
        }

        //检查MBBTs的内容
        if (!isMbbtListValid(MBBTs)) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "MBBTs内容不正确");
            return null;
        }

        // Menses length must lie in 1..cycleDays. With cycleDays 28, mensesMax 5 passes, while 0
        // or 30 returns null.
        if (mensesMax > cycleDays || mensesMax <= 0) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "经期长度与周期长度不存在对应关系");
            return null;
        }

        //获取CBBT计算的当前系统时间
        long now = System.currentTimeMillis() / 1000;
        //获取CBBT计算时区
        long timeZone = DateUtils.getTimeZone();
        //创建CBBTSurface
        CBBTSurface cbbtSurface = new CBBTSurface();

        // The log file path is the given prefix plus "-cbbt.txt". The codes from setLogPath and
        // setEnableLog are not checked, so a bad path does not stop the run.
        String logPaths = logPath + "-cbbt.txt";
        Log.d(TAG, "startCBBTCalculate: 设置CBBT算法的log输出路径为: " + logPaths);

        cbbtSurface.setLogPath(logPaths);
        cbbtSurface.setEnableLog(true);

        int code;
        //设置当前时间
        code = cbbtSurface.setCurrentTime((int) now, (int) timeZone);
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "setCurrentTime" + "返回值为:\u3000" + code);
            return null;
        }

        //设置用户历史周期信息
        code = cbbtSurface.setUserCycleInfo(UCIs);
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "setUserCycleInfo" + "返回值为:\u3000" + code);
            return null;
        }

        //设置默认周期长度
        code = cbbtSurface.setDefaultCycleDays(cycleDays);
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "setDefaultCycleDays" + "返回值为:\u3000" + code);
            return null;
        }

        //设置默认经期天数
        code = cbbtSurface.setDefaultMensesDays(mensesMax);
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "setDefaultMensesDays" + "返回值为:\u3000" + code);
            return null;
        }

        // The caller's MBBT list is sorted in place by ascending time before it is handed to the
        // surface, so the caller sees the new order.
        if (mbbtNum > 0) {
            Collections.sort(MBBTs, new Comparator<MBBT_T>() {
                @Override
                public int compare(MBBT_T lhs, MBBT_T rhs) {
                    return (int) (lhs.time - rhs.time);
                }
            });

            //设置测量的体温数据集合
            code = cbbtSurface.setMBBTs(MBBTs);
            if (0 != code) {
                RaiingLog.e(TAG + "startCBBTCalculate-->" + "setMBBTs" + "返回值为:\u3000" + code);
                return null;
            }
        }

        // Commit comes after every setter, and the two getters below read only after it has
        // returned 0.
        code = cbbtSurface.commit();
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "commit"
                    + "返回值为:\u3000" + code);
            return null;
        }

        // The result lists start empty and are filled by the surface getters; each getter's code
        // is checked before its list is used.
        ArrayList<ACR_T> newAcrs = new ArrayList<>();
        code = cbbtSurface.getNewCycles(newAcrs);
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "getNewCycles" + "返回值为:\u3000" + code);
            return null;
        }
        for (int i = 0; i < newAcrs.size(); i++) {
            Log.d(TAG, "startCBBTCalculate-->" + "ACR索引为: " + i + " ," + "ACR值: " + newAcrs.get(i));
        }

        ArrayList<CBBT_T> cbbtList = new ArrayList<>();
        code = cbbtSurface.getCBBTs(cbbtList);
        if (0 != code) {
            RaiingLog.e(TAG + "startCBBTCalculate-->" + "getCBBTs" + "返回值为:\u3000" + code);
            return null;
        }
        for (int i = 0; i < cbbtList.size(); i++) {
            Log.d(TAG, "startCBBTCalculate-->" + "CBBT索引为: " + i + " ," + "新的CBBT: " + cbbtList.get(i));
        }

        cbbtSurface.destroy();

        RaiingLog.e(TAG + "计算产生的新的CBBT:" + cbbtList.size() + "新的ACR:" + newAcrs.size());
        return new CbbtResult(cbbtList, newAcrs);
    }

    /**
     * Rejects the list if any entry has a negative value, rawTime or time, or a null algVersion or
     * extraData. An empty list passes.
     */
    private boolean isMbbtListValid(ArrayList<MBBT_T> MBBTs) {
        if (MBBTs == null) {
            Log.e(TAG, "checkMBBTType--> " + "传入的参数为空");
            return false;
        }
        for (MBBT_T mbbt : MBBTs) {
            if (mbbt.value < 0 || mbbt.algVersion == null || mbbt.rawTime < 0 || mbbt.time < 0 || mbbt.extraData == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验UCI集合中的内容
     * @param ucis UCI集合
     * @return boolean
     */
    private static boolean isUciListValid(ArrayList<UCI_T> ucis) {
        // Every listed numeric field must be non-negative and algVersion must be non-null. One bad
        // entry rejects the whole list. An empty list passes, so the callers check for emptiness
        // before calling this.
        for (UCI_T uci : ucis) {
            if (uci.flag < 0 || uci.algVersion == null || uci.cycleDays < 0 || uci.easyPregEndOffset < 0 || uci.origin < 0 || uci.pregTime < 0 || uci.ovulationDayOffset < 0 || uci.easyPregStartOffset < 0 ||
                    uci.startTime < 0 || uci.mensesDays < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 without calling native code for a null or empty list or for more than four UCIs.
     * Otherwise it returns the result of CBBTSurface.checkUCIError unchanged.
     */
    int checkUci(ArrayList<UCI_T> UCIs, int enablePregount, int enableDebugLog) {
        int code = -1;
        if (UCIs == null || UCIs.size() == 0) {
            RaiingLog.e(TAG + "检查UCI,传入的UCI数据不存在，未能进行检查");
            return code;
        }
        if (UCIs.size() > 4) {
            RaiingLog.e(TAG + "检查UCI,传入的UCI周期个数不正确，未能进行检查");
            return code;
        }
        code = CBBTSurface.checkUCIError(UCIs, enablePregount, enableDebugLog);
        return code;
    }

    /**
     * 获取MBBT最小个数
     */
    public static int fetchMBBTMiniDays(ArrayList<UCI_T> UCIs, long period, long enable) {
        // Returns 0 for null, empty or invalid UCIs, without calling native code.
        int expectedMbbtSum = 0;
        if (UCIs == null || UCIs.size() == 0) {
            RaiingLog.e(TAG + "获取MBBT最小个个数没有数据输入，计算失败");
            return expectedMbbtSum;
        }

        //检查UCIs的内容
        if (!isUciListValid(UCIs)) {
            RaiingLog.e(TAG + "UCIs内容不正确");
            return expectedMbbtSum;
        }

        ArrayList<UCI_T> dataList = new ArrayList<>();
        int size = UCIs.size();

        RaiingLog.e(TAG + "fetchMBBTMiniDays: 获得的UCI信息条数：" + size);
        /*只取最后4个周期的UCI数据*/
        if (size > 4) {
            dataList.add(UCIs.get(size - 4));
            dataList.add(UCIs.get(size - 3));
            dataList.add(UCIs.get(size - 2));
            dataList.add(UCIs.get(size - 1));
        } else {
            dataList = UCIs;
        }
        // period and enable are narrowed from long to int for the native call.
        expectedMbbtSum = CBBTSurface.getExpectedMBBTsCount(dataList, (int) period, (int) enable);
        return expectedMbbtSum;
    }

    /**
     * CBBT结果实体类
     */
    public class CbbtResult {

        /**
         * Stores the given lists directly, without copying, so later changes to them show up in
         * the result.
         */
        CbbtResult(ArrayList<CBBT_T> cbbts, ArrayList<ACR_T> acrs) {
            this.cbbts = cbbts;
            this.acrs = acrs;
        }

        public ArrayList<CBBT_T> getCbbts() {
            // Each call sorts the stored CBBT list in place by ascending time and returns that
            // same list. getAcrs returns its list in the order the surface filled it.
            Collections.sort(cbbts, new Comparator<CBBT_T>() {
                @Override
                public int compare(CBBT_T lhs, CBBT_T rhs) {
                    return (int) (lhs.time - rhs.time);
                }
            });
            return cbbts;
        }

        public ArrayList<ACR_T> getAcrs() {
            return acrs;
        }

        ArrayList<CBBT_T> cbbts;
        ArrayList<ACR_T> acrs;

        @Override
        public String toString() {
            return "CBBTResult{" +
                    "cbbts=" + cbbts +
                    ", acrs=" + acrs +
                    '}';
        }
    }
}
