package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: the chart draws its labels inside, at the left edge for the
 * left axis and at the right edge for the right one.
 */
public class YAxis extends AxisBase {

    /** The one position this stand-in draws. */
    public enum YAxisLabelPosition {
        /**
         * MPAndroidChart also has OUTSIDE_CHART, which is its default.
         */
        INSIDE_CHART
    }

    /** No limit line can be added in this stand-in, so there is none to remove. */
    public void removeAllLimitLines() {
    }

    /** Inside is the only position there is here, so nothing changes. */
    public void setPosition(YAxisLabelPosition position) {
    }
}
