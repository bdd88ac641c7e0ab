/*
 * Serializable container for a chart's line buffers, its ChartDataFilled items and a today index;
 * the lists are created empty once and handed out directly, so callers add to them in place rather
 * than through setters.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.buffer.MyLineBuffer;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartData2 implements Serializable {

    private final ArrayList<MyLineBuffer> listLine;
    private final ArrayList<ChartDataFilled> listChartDataFilled;


    private int todayIndex;


    public ChartData2() {
        listLine = new ArrayList<>();
        listChartDataFilled = new ArrayList<>();
    }

    public ArrayList<ChartDataFilled> getListChartDataFilled() {
        return listChartDataFilled;
    }

    public ArrayList<MyLineBuffer> getListLine() {
        return listLine;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public void setTodayIndex(int todayIndex) {
        this.todayIndex = todayIndex;
    }
}
