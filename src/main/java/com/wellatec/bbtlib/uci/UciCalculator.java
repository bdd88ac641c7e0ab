/*
 * Runs the UCI calculation on a fresh UCISurface engine and collects its results. Each run sets
 * the log path, the current time and timezone, and the default cycle and menses lengths. It then
 * appends the history ACRs, the MBBTs, the history UEIs and the new UEIs, calls commit, and reads
 * the new UCIs. Every engine step returns an int status, and any nonzero status ends the run.
 * startUCICalculate1 returns the list, or null on failure; startUCICalculate reports through a
 * callback and also passes on the engine's exception code. The two static helpers ask the engine,
 * for the given ACRs at the current time, how many MBBTs it expects and what UEI time range it
 * expects.
 */
package com.wellatec.bbtlib.uci;

import android.os.Environment;
import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_CUSTOM_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtalg.uci.UCISurface;
import com.meldarix.array.date.DateUtils;

import darks.log.raiing.RaiingLog;

import java.util.ArrayList;

/**
 * uci calculator
 */
public class UciCalculator {

    /**
     * Prefix for every message in this class; with RaiingLog it is joined straight onto the
     * message text.
     */
    private static final String TAG = "UCIModule--> ";

    /**
     * Returned by fetchMBBTMinDays in place of any negative count from the engine.
     */
    private static final int NO_RESULT = -1;

    /**
     * 计算uci全量 全部
     */
    public ArrayList<UCI_T> startUCICalculate1(
            ArrayList<MBBT_T> mbbtEntities, ArrayList<ACR_T> acrEntities,
                                               ArrayList<UEI_HEADER_T> ueiEntities
            , ArrayList<UEI_HEADER_T> newEvent,
            int mensesLen, int cycleLen) {
        // Each call builds its own surface, so no engine state is carried between calls.
        UCISurface surface = new UCISurface();

        // 设置log开关与输出路径
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/alg/uci.txt";
        Log.d(TAG, "startUCICalculate: 设置UCI算法的log输出路径为: " + path);
        // Logging is switched on for every run and writes to alg/uci.txt under external storage.
        surface.setLogPath(path);
        surface.setEnableLog(true);

        // 设置当前时间
        int result = surface.setCurrentTime((int) (System.currentTimeMillis() / 1000),
                (int) DateUtils.getTimeZone());
        // The time is Unix seconds narrowed to int, and the timezone is narrowed to int. A nonzero
        // status returns null, and each setup step below follows the same rule.
        if (result != 0) {
            Log.e(TAG, "startUCICalculate-> setCurrentTime返回值为: " + result);
            return null;
        }

        // 设置默认周期天数
        result = surface.setDefaultCycleDays(cycleLen);
        if (result != 0) {
            Log.e(TAG, "startUCICalculate-> setDefaultCycleDays返回值为: " + result);
            return null;
        }

        // 设置默认经期天数
        result = surface.setDefaultMensesDays(mensesLen);
        if (result != 0) {
            Log.e(TAG, "startUCICalculate-> setDefaultMensesDays返回值为: " + result);
            return null;
        }

        // 设置历史acr
        if (acrEntities != null) {
            // A null ACR list is only logged and the run goes on without ACRs; null MBBT and UEI
            // lists are handled the same way below.
            result = surface.appendHistoryACRs(acrEntities);
            if (result != 0) {
                Log.e(TAG, "startUCICalculate-> setHistoryACRs返回值为: " + result);
                return null;
            }
        } else {
            Log.e(TAG, "startUCICalculate-> setHistoryACRs送入参数为null");
        }

        // 设置基础体温
        if (mbbtEntities != null) {
            result = surface.setMBBTs(mbbtEntities);
            if (result != 0) {
                Log.e(TAG, "startUCICalculate-> setMBBTs返回值为: " + result);
                return null;
            }
        } else {
            Log.e(TAG, "startUCICalculate-> setMBBTs送入参数为null");
        }

        // 设置历史事件
        if (ueiEntities != null) {
            // Events are appended one at a time, and the first nonzero status abandons the whole
            // run.
            for (UEI_HEADER_T entity : ueiEntities) {
                result = surface.appendHistoryUEI(entity);
                if (result != 0) {
                    Log.e(TAG, "startUCICalculate-> appendHistoryUEI返回值为: " + result);
                    return null;
                }
            }
        } else {
            Log.e(TAG, "startUCICalculate-> appendHistoryUEI传入的参数为null");
        }


        // New events are appended only after all history events.
        if (newEvent != null) {
            for (UEI_HEADER_T newUEIEntity : newEvent) {
                result = surface.appendNewUEI(newUEIEntity);
                if (result != 0) {
                    Log.e(TAG, "startUCICalculate-> appendNewUEI返回值为: " + result);
                    return null;
                }
            }
        } else {
            Log.e(TAG, "startUCICalculate-> appendNewUEI传入的参数为null");
        }
        // commit is called once all inputs are set, and results are read only after it succeeds.
        result = surface.commit();
        if (result != 0) {
            Log.e(TAG, "startUCICalculate-> commit返回值为: " + result);
            return null;
        }
        ArrayList<UCI_T> uciEntities = new ArrayList<>();
        // getNewUCIs fills the list passed in; a nonzero status makes the method return null.
        result = surface.getNewUCIs(uciEntities);
        if (result != 0) {
            return null;
        }
        // On success the surface is destroyed after the list has been filled, and that list is
        // returned.
        surface.destroy();
        return uciEntities;
    }


    /**
     * onUciResult receives the exception code and the UCI list, and the list is null when a
     * blocking bit is set. onFailed carries no detail; the status is only logged.
     */
    public interface UciResultCallback {
        void onUciResult(long exceptionCode, ArrayList<UCI_T> uciEntities);
        void onFailed();
    }

    /**
     * @param mbbtEntities            全部的mbbt
     * @param acrEntities             计算的acr条件（acr集合）
     * @param ueiEntities             计算的事件条件（事件集合）
     * @param newEvent                根据新添加或者编辑的事件去重新计算
     */
    public void startUCICalculate(
            ArrayList<MBBT_T> mbbtEntities, ArrayList<ACR_T> acrEntities,
            ArrayList<UEI_HEADER_T> ueiEntities,
            ArrayList<UEI_HEADER_T> newEvent,
            int mensesLen, int cycleLen,String macAddress,
            UciResultCallback uciResultCallback) {
        // With no callback there is nowhere to report results, so the method returns before
        // building an engine.
        if (uciResultCallback == null) {
            Log.e(TAG, "startUCICalculate1: 传入的结果回调为null");
            return;
        }
        // Sizes are logged only for non-empty lists; nulls are reported later at the step that
        // uses them.
        if (!CollectionUtils.isEmpty(mbbtEntities)) {
            RaiingLog.e(TAG + "计算新的UCI,所有的mbbt集合size:" + mbbtEntities.size());
        }
        if (!CollectionUtils.isEmpty(acrEntities)) {
            RaiingLog.e(TAG + "计算新的UCI,所有的acr集合size:" + acrEntities.size());
        }
        if (!CollectionUtils.isEmpty(ueiEntities)) {
            RaiingLog.e(TAG + "计算新的UCI,所有的oldUEIs集合size:" + ueiEntities.size());
        }
        if (!CollectionUtils.isEmpty(newEvent)) {
            RaiingLog.e(TAG + "计算新的UCI,所有的newUEIs集合size:" + newEvent.size());
        }
        RaiingLog.e(TAG + "mensesLen:" + mensesLen + "--->cycleLen" + cycleLen);
        UCISurface surface = new UCISurface();
        // 设置log开关与输出路径
        String path = macAddress + "-uci.txt";
        Log.d(TAG, "startUCICalculate: 设置UCI算法的log输出路径为: " + path);
        surface.setLogPath(path);
        surface.setEnableLog(true);

        // 设置当前时间
        int result = surface.setCurrentTime((int) (System.currentTimeMillis() / 1000),
                (int) DateUtils.getTimeZone());
        // Every nonzero status below calls onFailed and returns, so no later step runs.
        if (result != 0) {
            RaiingLog.e(TAG + "startUCICalculate-> setCurrentTime返回值为: " + result);
            uciResultCallback.onFailed();
            return;
        }
        // 设置默认周期天数
        result = surface.setDefaultCycleDays(cycleLen);
        if (result != 0) {
            RaiingLog.e(TAG + "startUCICalculate-> setDefaultCycleDays返回值为: " + result);
            uciResultCallback.onFailed();
            return;
        }

        // 设置默认经期天数
        result = surface.setDefaultMensesDays(mensesLen);
        if (result != 0) {
            RaiingLog.e(TAG + "startUCICalculate-> setDefaultMensesDays返回值为: " + result);
            uciResultCallback.onFailed();
            return;
        }

        // 设置历史acr
        if (acrEntities != null) {
            result = surface.appendHistoryACRs(acrEntities);
            if (result != 0) {
                RaiingLog.e(TAG + "startUCICalculate-> setHistoryACRs返回值为: " + result);
                uciResultCallback.onFailed();
                return;
            }
        } else {
            RaiingLog.e(TAG + "startUCICalculate-> setHistoryACRs送入参数为null");
        }

        //全部的基础体温
        if (mbbtEntities != null) {
            result = surface.setMBBTs(mbbtEntities);
            if (result != 0) {
                RaiingLog.e(TAG + "startUCICalculate-> setMBBTs返回值为: " + result);
                uciResultCallback.onFailed();
                return;
            }
        } else {
            RaiingLog.e(TAG + "startUCICalculate-> setMBBTs送入参数为null");
        }

        // 设置历史事件

        Log.e(TAG, "startUCICalculate: appendHistoryUEI,开始");
        // History events are first logged in one pass and then appended in a second pass.
        if (ueiEntities != null) {
            RaiingLog.e(TAG + "startUCICalculate: appendHistoryUEI,old事件个数," + ueiEntities.size());
            for (UEI_HEADER_T entity : ueiEntities) {
                Log.e(TAG, "startUCICalculate: uei:" + entity);
            }

            for (UEI_HEADER_T entity : ueiEntities) {
                // For type 0x0002_0001 the entity is cast to UEI_CUSTOM_T, and a zero detalLen is
                // set to the length of eventDetails. For example, 12 characters of details give
                // 12, while a nonzero detalLen is kept. This changes the caller's objects.
                if (entity.getType() == 0x0002_0001) {
                    UEI_CUSTOM_T e = (UEI_CUSTOM_T) entity;
                    if (e.detalLen == 0) {
                        e.detalLen = e.eventDetails.length();
                    }

                }
                Log.e(TAG, "startUCICalculate: appendHistoryUEI:" + entity);
                result = surface.appendHistoryUEI(entity);
                if (result != 0) {
                    RaiingLog.e(TAG + "startUCICalculate-> appendHistoryUEI返回值为: " + result);
                    uciResultCallback.onFailed();
                    return;
                }
            }
        } else {
            Log.e(TAG, "startUCICalculate-> appendHistoryUEI传入的参数为null");
            RaiingLog.e(TAG + "startUCICalculate-> appendHistoryUEI传入的参数为null");
        }
        Log.e(TAG, "startUCICalculate: appendHistoryUEI 结束");


        // New events are appended with no detalLen adjustment.
        if (newEvent != null) {
            RaiingLog.e(TAG + "startUCICalculate: appendHistoryUEI,new事件个数," + newEvent.size());
            for (UEI_HEADER_T newUEIEntity : newEvent) {
                result = surface.appendNewUEI(newUEIEntity);
                if (result != 0) {
                    Log.e(TAG, "startUCICalculate-> appendNewUEI返回值为: " + result);
                    uciResultCallback.onFailed();
                    return;
                }
            }
        } else {
            Log.e(TAG, "startUCICalculate-> appendNewUEI传入的参数为null");
            RaiingLog.e(TAG + "startUCICalculate-> appendNewUEI传入的参数为null");
        }
        RaiingLog.e(TAG + "startUCICalculate: appendNewUEI 结束");
        // commit runs after both event lists; a nonzero status reports onFailed before the
        // exception code is read.
        result = surface.commit();
        if (result != 0) {
            RaiingLog.e(TAG + "startUCICalculate-> commit返回值为: " + result);
            uciResultCallback.onFailed();
            return;
        }
        // The exception code is a long bit mask read after a successful commit.
        long uciWarmStatus = surface.getExceptionCode();
        // If any of the five bits 0x0020_0000_0000, 0x0040_0000_0000, 0x0080_0000_0000,
        // 0x0100_0000_0000 or 0x0200_0000_0000 is set, no UCIs are read.
        if ((uciWarmStatus & 0x0020_0000_0000L) != 0L
                || (uciWarmStatus & 0X0040_0000_0000L) != 0L
                || (uciWarmStatus & 0X0080_0000_0000L) != 0L
                || (uciWarmStatus & 0X0100_0000_0000L) != 0L
                || (uciWarmStatus & 0X0200_0000_0000L) != 0L) {
            //以上任一异常位被置位时,禁止用户计算UCI
            RaiingLog.e(TAG + "UCI frobid code" + uciWarmStatus);
            // The caller gets the full mask together with a null list.
            uciResultCallback.onUciResult(uciWarmStatus, null);
        } else {
            // Other set bits do not block the run and are passed to the caller with the results.
            RaiingLog.e(TAG + "UCI warning code" + uciWarmStatus);
            ArrayList<UCI_T> uciEntities = new ArrayList<>();
            // The status from getNewUCIs decides between onFailed and delivering the list.
            int uci_inner_warm = surface.getNewUCIs(uciEntities);
            if (uci_inner_warm != 0) {
                RaiingLog.d(TAG + "获取newUCI失败" + uci_inner_warm);
                uciResultCallback.onFailed();
            } else {//说明这次计算正常
                RaiingLog.d(TAG + "计算的得到的newUCIs的size：" + uciEntities.size());
                uciResultCallback.onUciResult(uciWarmStatus, uciEntities);
                // destroy is called only after onUciResult has returned.
                surface.destroy();
            }
        }
    }

    /**
     * 获取MBBT的最小个数
     *
     * @param acrEntities acr集合
     * @return mbbt的最小个数
     */
    public static int fetchMBBTMinDays(ArrayList<ACR_T> acrEntities) {
        // The time here is kept as long seconds and not narrowed to int. A negative count becomes
        // NO_RESULT, and zero or a positive count is returned as is.
        int result = UCISurface.getExpectedMBBTsCount(acrEntities,
                System.currentTimeMillis() / 1000, DateUtils.getTimeZone());
        if (result < 0) {
            RaiingLog.e(TAG + "fetchMBBTMinDays--> return error, count = " + result);
            return NO_RESULT;
        }
        return result;
    }

    /**
     * 获取UEI事件时间范围
     *
     * @param acrEntities acr集合
     */
    public static long[] fetchUEITimeRange(ArrayList<ACR_T> acrEntities) {
        // A null list returns null without calling the engine, while an empty list is passed on.
        // The layout of the returned array is set by UCISurface.
        if (acrEntities == null) {
            Log.e(TAG, "fetchUEITimeRange-> 传入的参数acrEntities为null");
            return null;
        }
        return UCISurface.getExpectedUEIRange(acrEntities,
                System.currentTimeMillis() / 1000, DateUtils.getTimeZone());
    }
}
