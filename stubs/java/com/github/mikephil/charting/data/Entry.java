package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry (as the fork has it, carrying a day's ChartDayData2): a value
 * at an x index.
 */
public class Entry {

    private final float val;
    private final int xIndex;
    private final ChartDayData2 chartDayData2;

    public Entry(float val, int xIndex, ChartDayData2 chartDayData2) {
        this.val = val;
        this.xIndex = xIndex;
        this.chartDayData2 = chartDayData2;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public ChartDayData2 getChartDayData2() {
        return chartDayData2;
    }
}
