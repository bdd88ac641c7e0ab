package com.github.mikephil.charting.data;

import android.graphics.Path;

/**
 * Stand-in for the chart fork's ChartDataFilled: an area, as a path in chart values (x index, y
 * value), that the chart fills with one colour.
 */
public class ChartDataFilled {

    private Path filledPath;
    private int color;

    public Path getFilledPath() {
        return filledPath;
    }

    public void setFilledPath(Path filledPath) {
        this.filledPath = filledPath;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
