/*
 * Single callback handing one ChartDayData2 to the implementer, shaped like
 * ChartScrollSelectedListener.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.ChartDayData2;

/**
 * 选中数据的监听器
 */
public interface SelectedListener {

    void onSelected(ChartDayData2 chartDayData2);
}
