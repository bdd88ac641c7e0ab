package com.wellatec.ifertracker.cycle;

import com.wellatec.ifertracker.callback.CompleteCallback;

/**
 * Cycle operations keyed by a user uuid. Each one reports completion through a CompleteCallback
 * and does not return a value.
 */
public interface CycleManager2 {


    /**
     * 初始化数据
     * @param uuid
     * @param cycleDays
     * @param mensesDays
     * @param complete
     */
    void prepareInitData(String uuid,int cycleDays,int mensesDays,CompleteCallback complete);

    /**
     * 设置生理周期的开始日期
     * @param uuid
     * @param cycleStartTime
     * @param complete
     */
    void setCycleStartDay(String uuid,long cycleStartTime,boolean isSet,CompleteCallback complete);

    /**
     * 设置经期的结束日期
     * @param uuid
     * @param mensesEndDay
     * @param complete
     */
    void setMensesEndDay(String uuid,long mensesEndDay,boolean isSet,CompleteCallback complete);

    /**
     * 按照bbt数据计算周期
     * @param uuid
     * @param complete
     */
    void startAnalyzedBBTData(String uuid,CompleteCallback complete);

    /**
     * 更新周期
     * @param uuid
     * @param complete
     */
    void updateCycle(String uuid, CompleteCallback complete);

    /**设置经期天数
     * @param uuid
     * @param mensesDays
     * @param complete
     */
    void modifyMensesDay(String uuid, int mensesDays, CompleteCallback complete);

    /**设置周期天数
     * @param uuid
     * @param cycleDays
     * @param complete
     */
    void modifyCycleDay(String uuid, int cycleDays, CompleteCallback complete);

    /**
     *  本地创建周期
     * @param uuid
     * @param mensesDay   经期天数
     * @param cycleDay    周期天数
     * @param startDay    本周期开始天数
     * @param complete    回调接口
     */
    void createOriginalCycle(String uuid, int mensesDay, int cycleDay, long startDay, CompleteCallback complete);

    /**
     * 从云端同步A,C,R及BBT
     * @param deviceId
     * @param token     token
     * @param complete  完成回调接口
     */
    void synchronizeACRandCBBTFromCloud(String deviceId, String token, CompleteCallback complete);

    /**
     * 清空周期管理器
     */
    void clearCycleManager();

}
