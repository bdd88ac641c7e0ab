package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Stand-in for the pickerview fork's weight picker: whole and tenth columns in kilograms (unit 0,
 * 20-200) or pounds (unit 1, 44-440) and a unit column; the weight goes in and comes back in
 * grams. Confirm hands the text (e.g. "62.5kg"), the grams and the unit to a_2.
 */
public class j<T> extends PickerDialog {

    public interface a_2 {
        void onWeightSelect(String text, int grams, int unit);
    }

    private static final float[] GRAMS_PER_UNIT = {1000f, 453.59237f};
    private static final String[] UNITS = {PickerConstants.UNIT_KG, PickerConstants.UNIT_LBS};
    private static final int[] MIN = {20, 44};
    private static final int[] MAX = {200, 440};
    private final NumberPicker whole;
    private final NumberPicker tenth;
    private final NumberPicker unit;
    private a_2 listener;

    public j(Context context, String title, int unit, int grams) {
        super(context, title);
        whole = column(new String[]{""}, 0);
        label(".");
        tenth = column(numbers(0, 9), 0);
        this.unit = column(UNITS, unit);
        show(unit, grams);
        this.unit.setOnValueChangedListener((picker, before, after) -> show(after, grams(before)));
    }

    private void show(int unit, int grams) {
        int tenths = Math.round(grams * 10 / GRAMS_PER_UNIT[unit]);
        tenths = Math.max(MIN[unit] * 10, Math.min(MAX[unit] * 10 + 9, tenths));
        fill(whole, numbers(MIN[unit], MAX[unit]), tenths / 10 - MIN[unit]);
        tenth.setValue(tenths % 10);
    }

    private int grams(int unit) {
        int tenths = (whole.getValue() + MIN[unit]) * 10 + tenth.getValue();
        return Math.round(tenths * GRAMS_PER_UNIT[unit] / 10);
    }

    public void setOnSelectListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void confirmed() {
        if (listener != null) {
            int chosenUnit = unit.getValue();
            String text = (whole.getValue() + MIN[chosenUnit]) + "." + tenth.getValue() + UNITS[chosenUnit];
            listener.onWeightSelect(text, grams(chosenUnit), chosenUnit);
        }
    }
}
