/*
 * Mutable holder for one clickable action of a multi-action text: two offsets into a
 * SpannableStringBuilder, the listener to call and an integer operation code. The setters store
 * values as given, with no check against each other or against the builder's length.
 */
package com.meldarix.pregnancymodule.multiactiontextview;

import android.text.SpannableStringBuilder;

/**
 * One clickable range of a text: where it starts and ends, the text it lies in, which operation it stands for and
 * who handles the tap.
 */
public class InputObject {
    /**
     * The start and end offsets refer to the same stringBuilder. Until they are set, both offsets
     * are 0 and both references are null.
     */
    private int startSpan;
    private int endSpan;
    private SpannableStringBuilder stringBuilder;
    private MultiActionTextviewClickListener multiActionTextviewClickListener;
    /**
     * An integer code handed along with the range, so one listener can tell several actions apart.
     */
    private int operationType;

    public int getStartSpan() {
        return startSpan;
    }

    public void setStartSpan(int startSpan) {
        this.startSpan = startSpan;
    }

    public int getEndSpan() {
        return endSpan;
    }

    public void setEndSpan(int endSpan) {
        this.endSpan = endSpan;
    }

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(SpannableStringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public MultiActionTextviewClickListener getMultiActionTextviewClickListener() {
        return multiActionTextviewClickListener;
    }

    public void setMultiActionTextviewClickListener(MultiActionTextviewClickListener listener) {
        this.multiActionTextviewClickListener = listener;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
