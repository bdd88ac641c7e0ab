package com.bigkoo.pickerview;

import android.content.Context;

/**
 * Stand-in for the pickerview fork's weight picker taking the unit as "pounds?" and able to open
 * on the default weight (50 kg, or 110 lbs = PickerConstants.MAX_WEIGHT grams) instead of the
 * given one; otherwise the same as j.
 */
public class k<T> extends j<T> {

    public k(Context context, String title, boolean pounds, int grams, boolean openOnDefault) {
        super(context, title, pounds ? 1 : 0, openOnDefault || grams <= 0
                ? (pounds ? PickerConstants.MAX_WEIGHT : PickerConstants.MAX_VALUE) : grams);
    }
}
