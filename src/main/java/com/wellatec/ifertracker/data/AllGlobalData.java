/*
 * Gathers the cycle list, the selected cycle index and two lists of date stamps for the home card
 * and cycle screens, all as public fields shared with the code that fills them. The cycle list is
 * a CopyOnWriteArrayList, so each add or remove copies the backing array, and an iteration sees a
 * snapshot.
 */
package com.wellatec.ifertracker.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** 周期概要(至少含有一个元素) */
public class AllGlobalData implements Serializable {
    /** 周期列表, 只支持高效增删操作, (最新到远期) */
    public final CopyOnWriteArrayList<CycleInfo> cycleInfoList = new CopyOnWriteArrayList<>();
    /** 当前的 cycleInfoList 索引(即:一开始选中的月份索引，在APP默认展示首时应将此index值在月份界面默认选中、即实时切换原点选中状态) */
    public int currentCycleInfoIndex = 0;

    /** 主界面卡片地址(首页固定30天) */
    public ArrayList<Long> mainCardUnixList = new ArrayList<>();
    /** 周期界面所有日期地址 */
    public ArrayList<Long> cycleUnixList = new ArrayList<>();

    /**
     * Prints the cycle list under the label cycleInfoArrayList, then the index and both stamp
     * lists.
     */
    @Override
    public String toString() {
        return "AllGlobalData{" +
                "cycleInfoArrayList=" + cycleInfoList +
                ", currentCycleInfoIndex=" + currentCycleInfoIndex +
                ", mainCardUnixList=" + mainCardUnixList +
                ", cycleUnixList=" + cycleUnixList +
                '}';
    }
}
