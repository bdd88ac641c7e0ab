package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet: the entries of one line with its colours and sizes
 * (line width and circle radius in dp).
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> yVals;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    /**
     * MPAndroidChart defaults the line width to 2.5 and the circle radius to 8.
     */
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> yVals, String label) {
        // The label is dropped here, while MPAndroidChart keeps it as the data set's label.
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    @Override
    public int getEntryCount() {
        return yVals.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Stored as given, unlike MPAndroidChart, which clamps it to 0.2 to 10 and converts it to
     * pixels.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    /** This stand-in draws no value texts, so the size is not used. */
    public void setValueTextSize(float size) {
    }

    /** This stand-in fills no area under a data set (the chart's fills come from ChartData2). */
    public void setFillAlpha(int alpha) {
    }

    /** This stand-in fills no area under a data set (the chart's fills come from ChartData2). */
    public void setFillColor(int color) {
    }
}
