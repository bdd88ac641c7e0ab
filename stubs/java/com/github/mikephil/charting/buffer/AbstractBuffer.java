package com.github.mikephil.charting.buffer;

/**
 * Stand-in for MPAndroidChart's AbstractBuffer (with the fork's copy constructor): a float array that
 * feed() fills with points, limited to the entries mFrom (inclusive) to mTo (exclusive).
 */
public abstract class AbstractBuffer<T> {

    protected int index;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mFrom;
    protected int mTo;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    /** Copies the floats and the state, so the copy can be changed (e.g. mapped to pixels) alone. */
    public AbstractBuffer(AbstractBuffer<T> copy) {
        buffer = copy.buffer.clone();
        index = copy.index;
        phaseX = copy.phaseX;
        phaseY = copy.phaseY;
        mFrom = copy.mFrom;
        mTo = copy.mTo;
    }

    public void limitFrom(int from) {
        mFrom = Math.max(from, 0);
    }

    public void limitTo(int to) {
        mTo = Math.max(to, 0);
    }

    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public abstract void feed(T data);
}
