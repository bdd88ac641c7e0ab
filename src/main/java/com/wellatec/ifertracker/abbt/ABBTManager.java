/*
 * Wraps one ABBTSurface so a caller can run the BBT algorithm in a single call and get back a
 * plain ABBTResult, or null on any failure. The constructor creates the surface and turns on its
 * file log. calculateABBTAnalysis repairs time zones and checks the ACR data, then feeds the
 * surface defaults, the current time, ACR records and optional CBBT records before it commits. It
 * then reads the result data and flag words, which buildResult copies through isFlagSet. Failures
 * are logged and returned as null rather than thrown.
 */
package com.wellatec.ifertracker.abbt;

import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.bbtalg.abbt.ABBTSurface;
import com.wellatec.bbtalg.entity.ABBT_T;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;

import java.util.ArrayList;

/**
 * 负责BBT算法的管理
 * ABBTManager
 */
public class ABBTManager {
    private static final String LOG_TAG = "ABBTManager-->>";


    /**
     * Created once in the constructor and reused by every calculateABBTAnalysis call, so those
     * calls share its state; clean runs on it after each successful calculation.
     */
    private ABBTSurface surface;//算法核心接口类

    public ABBTManager(String basePath) {
        initSurface(basePath);
    }

    private void initSurface(String basePath) {
        surface = new ABBTSurface();
        Log.d(LOG_TAG, "abbtVersion-->>" + ABBTSurface.getVersionStringj());
        // 开启BBT算法中的log功能
        String logPath = basePath + "-abbt.txt";
        // The log file is basePath with "-abbt.txt" appended and no separator, e.g. "logs/u1"
        // gives "logs/u1-abbt.txt".
        Log.d(LOG_TAG, "create: 设置ABBT算法的log输出路径为: " + logPath);
        // A false return from either log setter is only logged; construction still completes.
        if (!surface.setLogPath(logPath)) {
            Log.e(LOG_TAG, "create: 设置log路径返回false");
        }
        if (!surface.setLogEnable(true)) {
            Log.e(LOG_TAG, "create: 开启log功能返回false");
        }
    }


    /**
     * 计算BBT的结果, 若返回null,表示计算异常
     *
     * @param menseLen           默认经期长度
     * @param cycleLen           默认周期长度
     * @param acrEntities        acr数据
     * @param cbbtsCalcEntities  cbbt数据
     */
    public ABBTResult calculateABBTAnalysis(int menseLen, int cycleLen, ArrayList<ACR_T> acrEntities, ArrayList<CBBT_T> cbbtsCalcEntities) {
        Log.d(LOG_TAG, "calculateABBTAnalysis: 传入的参数为: menseLen: " + menseLen + " ,cycleLen: " + cycleLen + " ,acrs: " + acrEntities + " ,cbbts: " + cbbtsCalcEntities);
        // ACR data is required: a null or empty list returns null before the surface is touched,
        // while CBBT data below is optional.
        if (CollectionUtils.isEmpty(acrEntities)) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: acrEntities为空, 异常情况");
            return null;
        }

        if (surface == null) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: abbtInstance, 异常情况");
            return null;
        }

        // 往ABBT算法中传数据
        // 1. 获取当前时间戳
        long timeStamp = System.currentTimeMillis() / 1000;
        /*设置时区为本地的时区*/
        long timeZone = DateUtils.getTimeZone();

        // 若ACR中设置的时区不对, 则设置为本地的时区
        for (ACR_T acr : acrEntities) {
            // The repair changes the caller's ACR objects in place, and it must come before
            // checkACRErrorj so the check sees the repaired zones; the long zone is narrowed to
            // int only for this test.
            if (!DateUtils.isAvailableTimeZone((int) acr.timeZone)) {
                acr.timeZone = timeZone;
            }
        }

        // 检查ACR的数据是否异常
        if (!ABBTSurface.checkACRErrorj(acrEntities, timeStamp, timeZone)) {
            // The static check uses the same whole-seconds timestamp (currentTimeMillis / 1000,
            // e.g. 5999 ms gives 5) and local zone that setCurrentTime gets later.
            Log.e(LOG_TAG, "传入abbt算法中的acr数据异常");
            return null;
        }

        // 2. 设置默认的周期长度
        if (!surface.setDefaultCycleDays(cycleLen)) {
            // From here on, any setter returning false stops the sequence with null, so the later
            // setters and commit never run.
            Log.e(LOG_TAG, "calculateABBTAnalysis: setDefaultCycleDays return false");
            return null;
        }

        // 3. 设置默认的经期长度
        if (!surface.setDefaultMensesDays(menseLen)) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: setDefaultMensesDays return false");
            return null;
        }

        // 4. 设置当前时间戳
        if (!surface.setCurrentTime(timeStamp, timeZone)) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: setCurrentTime return false");
            return null;
        }

        // 5. 设置acr数据
        if (!surface.setACR(acrEntities)) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: setACR return false");
            return null;
        }

        //6.设置cbbt数据
        if (!CollectionUtils.isEmpty(cbbtsCalcEntities)) {
            //检查设置的cbbts的时区是否异常,如果异常,则用本地的时区覆盖
            for (CBBT_T cbbt : cbbtsCalcEntities) {
                // CBBT records get the same in-place zone repair, but only when the list is
                // non-empty; a null or empty list skips setCBBTs and the calculation goes on.
                if (!DateUtils.isAvailableTimeZone((int) cbbt.timeZone)) {
                    cbbt.timeZone = timeZone;
                }
            }

            if (!surface.setCBBTs(cbbtsCalcEntities)) {
                Log.e(LOG_TAG, "calculateABBTAnalysis: setCBBTs return false");
                return null;
            }
        }

        // 7. 提交算法数据
        if (!surface.commit()) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: commit return false");
            return null;
        }

        // 8. 拿数据
        ABBT_T abbtResult = surface.getResultData();
        if (abbtResult == null) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: getResultData return null");
            return null;
        }

        // The flags are read separately from the data, and isFlagSet indexes elements 0 and 1, so
        // this array needs at least two elements.
        long[] flags = surface.getResultFlags();
        if (flags == null) {
            Log.e(LOG_TAG, "calculateABBTAnalysis: getResultFlags return null");
            return null;
        }
        ABBTResult abbtResultDataWrap = buildResult(abbtResult, flags);
        Log.d(LOG_TAG, "calculateABBTAnalysis: 计算得到的ABBT为: " + abbtResultDataWrap);
        // ABBTResult holds only primitives copied above, so the returned object keeps its values
        // after clean.
        surface.clean();
        return abbtResultDataWrap;
    }

    /**
     *计算结果
     * @param abbtResult result from algorithm
     * @param flags flags from algorithm
     * @return result object
     */
    private ABBTResult buildResult(ABBT_T abbtResult, long[] flags) {
        // Scalars are copied directly from ABBT_T, and min and max come from its four range
        // objects, which must not be null.
        int daysInMenses = abbtResult.daysInMenses;
        int daysToOvu = abbtResult.daysToOvu;
        int daysAfterOvu = abbtResult.daysAfterOvu;
        int daysToMensesStart = abbtResult.daysToMensesStart;
        int daysToMensesEnd = abbtResult.daysToMensesEnd;
        int daysToEasyPregStart = abbtResult.daysToEasyPregStart;
        int ovuRate = abbtResult.ovuRate;
        float averageMensesDays = abbtResult.averageMensesDays;
        float rangeOfMensesDaysMin = abbtResult.rangeOfMensesDays.minValue;
        float rangeOfMensesDaysMax = abbtResult.rangeOfMensesDays.maxValue;
        float averageCycleDays = abbtResult.averageCycleDays;
        float rangeOfCycleDaysMin = abbtResult.rangeOfCycleDays.minValue;
        float rangeOfCycleDaysMax = abbtResult.rangeOfCycleDays.maxValue;


        float averageFollicularDays = abbtResult.averageFollicularDays;
        float rangeOfFollicularDaysMin = abbtResult.rangeOfFollicularDays.minValue;
        float rangeOfFollicularDaysMax = abbtResult.rangeOfFollicularDays.maxValue;
        float averageLutealDays = abbtResult.averageLutealDays;
        float rangeOfLutealDaysMin = abbtResult.rangeOfLutealDays.minValue;
        float rangeOfLutealDaysMax = abbtResult.rangeOfLutealDays.maxValue;
        // 各标志位在算法结果flags中的位序号
        boolean isLutealDaysShort = isFlagSet(flags, 5);
        boolean isNoDiphase = isFlagSet(flags, 6);
        boolean isAllBBTLow = isFlagSet(flags, 7);
        boolean isPreg = isFlagSet(flags, 8);
        boolean isFollicularLong = isFlagSet(flags, 9);
        boolean isBBTVibration = isFlagSet(flags, 10);
        boolean isRiseSlowAfterOvu = isFlagSet(flags, 11);
        boolean isFallSlowAfterMenses = isFlagSet(flags, 12);
        boolean isFallInLuteal = isFlagSet(flags, 13);
        boolean isBBTJump = isFlagSet(flags, 0);
        boolean isBBTLow = isFlagSet(flags, 1);
        boolean isBBTHigh = isFlagSet(flags, 2);
        boolean isBBTDiscontinue = isFlagSet(flags, 3);
        boolean isWearGradeLow = isFlagSet(flags, 14);
        // Arguments are positional: 7 ints, 9 booleans, 12 floats and 5 booleans, so swapping two
        // neighbours of the same type still compiles.
        return new ABBTResult(daysInMenses, daysToOvu, daysAfterOvu, daysToMensesStart, daysToMensesEnd,
                daysToEasyPregStart, ovuRate, isLutealDaysShort, isNoDiphase, isAllBBTLow, isPreg, isFollicularLong,
                isBBTVibration, isRiseSlowAfterOvu, isFallSlowAfterMenses, isFallInLuteal, averageMensesDays,
                rangeOfMensesDaysMin, rangeOfMensesDaysMax, averageCycleDays, rangeOfCycleDaysMin,
                rangeOfCycleDaysMax, averageFollicularDays, rangeOfFollicularDaysMin, rangeOfFollicularDaysMax,
                averageLutealDays, rangeOfLutealDaysMin, rangeOfLutealDaysMax, isBBTJump, isBBTLow, isBBTHigh,
                isBBTDiscontinue, isWearGradeLow);
    }


    private boolean isFlagSet(long[] flags,int bit){
        // Passes flags[1] and then flags[0] with the bit index, and counts the bit as set only
        // when the call returns exactly 1. A null array gives false.
        return flags != null && surface.getSpecifiedFlagStatusj(flags[1], flags[0], bit) == 1;
    }
    /**
     * 获取指定时间的bbt数据
     *
     * @param acrEntity  acr数据
     * @param timeStamps 选择的时间戳
     * @param cycleDays  默认周期长度
     */
    public static CBBT_T getSpecifiedDayBBTInfo(ACR_T acrEntity, long timeStamps, long cycleDays) {
        // Static, so no manager or surface instance is needed; cycleDays is narrowed to int,
        // keeping only the low 32 bits, e.g. 4294967324 becomes 28.
        CBBT_T result = ABBTSurface.getSpecifiedDateBBTInfo(acrEntity, timeStamps, (int) cycleDays);
        Log.d(LOG_TAG, "getSpecifiedDayBBTInfo: cbbt: " + result);
        return result;
    }

}
