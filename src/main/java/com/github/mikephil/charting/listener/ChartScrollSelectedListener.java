/*
 * Single callback that delivers one ChartDayData2 to the implementer via onSelected.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.ChartDayData2;

/**
 * 数据滑动监听
 */
public interface ChartScrollSelectedListener {

    void onSelected(ChartDayData2 chartDayData2);

}
