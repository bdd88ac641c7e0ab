/*
 * Describes one menstrual cycle as a start time plus lengths and offsets measured from that start,
 * along with the event kind, its source and whether the cycle is a forecast. Instances are
 * Serializable and are held by CycleInfo.
 */
package com.wellatec.ifertracker.data;

import com.meldarix.array.date.DateUtils;

import java.io.Serializable;

public class AcrInfo implements Serializable {
    /**
     * The no-argument constructor leaves every number at zero and isForecast false, so callers set
     * the fields before use.
     */
    public AcrInfo() {
    }

    /**
     * Copies every argument into the field of the same name without any checks, so callers must
     * pass offsets already measured from startTime.
     */
    public AcrInfo(long startTime, int mensLength, int cycleLength, int easyPregStartOffset, int ovulationPregStartOffset, int easyPregEndOffset, long pregTime, int flag, int origin, boolean isForecast) {
        this.startTime = startTime;
        this.mensLength = mensLength;
        this.cycleLength = cycleLength;
        this.easyPregStartOffset = easyPregStartOffset;
        this.ovulationPregStartOffset = ovulationPregStartOffset;
        this.easyPregEndOffset = easyPregEndOffset;
        this.pregTime = pregTime;
        this.flag = flag;
        this.origin = origin;
        this.isForecast = isForecast;
    }

    //新的周期的时间、经期长度、周期长度（omcPregDefault_para_t公共参数中获取）
    public long startTime;
    public int mensLength;// 经期长度
    public int cycleLength;// 周期长度
    // 最佳受孕期起始偏置 相对startTime
    public int easyPregStartOffset;
    // 易孕期起始偏置 相对startTime
    public int ovulationPregStartOffset;
    // 最佳受孕期结束偏置 相对startTime
    public int easyPregEndOffset;
    //受孕时间
    public long pregTime;

    //事件类型： 0 固定周期 1手动标记 2经期 3当日经期
    public int flag;
    //来源： 0 固定周期 1手动标记 2 abbt
    public int origin;
    // 是否是预测值
    public boolean isForecast = false;

    @Override
    public String toString() {
        // Prints startTime twice, raw and formatted through DateUtils.getTime, so the log shows
        // the stamp and a readable date side by side.
        return "AcrInfo{" +
                "startTime=" + startTime +
                ", 格式化-->>" + DateUtils.getTime(startTime) +
                ", mensLength=" + mensLength +
                ", cycleLength=" + cycleLength +
                ", easyPregStartOffset=" + easyPregStartOffset +
                ", ovulationPregStartOffset=" + ovulationPregStartOffset +
                ", easyPregEndOffset=" + easyPregEndOffset +
                ", pregTime=" + pregTime +
                ", flag=" + flag +
                ", origin=" + origin +
                ", isForecast=" + isForecast +
                '}';
    }
}
