/*
 * Holds an ordered list of MPAndroidChart entries together with its first and last entries and a
 * selected index.
 */
package com.wellatec.ifertracker.data;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * 实体数据集合
 */
public class ChartEntryData {
    public final ArrayList<Entry> entries = new ArrayList<>();
    public Entry firstEntry;
    public Entry lastEntry;
    public int selectedIndex;
}
