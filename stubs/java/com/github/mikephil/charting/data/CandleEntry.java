package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's CandleEntry: an entry whose value is the middle of its high and
 * low shadow (open and close are not kept here).
 */
public class CandleEntry extends Entry {

    private final float shadowHigh;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex, null);
        this.shadowHigh = shadowH;
    }

    public float getHigh() {
        return shadowHigh;
    }
}
