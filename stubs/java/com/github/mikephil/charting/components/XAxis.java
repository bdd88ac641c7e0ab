package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis: the chart draws its labels inside, along the bottom edge.
 */
public class XAxis extends AxisBase {

    /** The one position this stand-in draws. */
    public enum XAxisPosition {
        /**
         * MPAndroidChart also offers TOP, BOTTOM, BOTH_SIDED and TOP_INSIDE, defaulting to TOP.
         */
        BOTTOM_INSIDE
    }

    private boolean avoidFirstLastClipping;

    /** Keeps the labels at both ends inside the chart instead of cut by its edges. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Bottom inside is the only position there is here, so nothing changes. */
    public void setPosition(XAxisPosition position) {
    }
}
