package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Stand-in for the pickerview fork's height picker: a value column and a unit column, unit 0 for
 * centimetres (100-250) and 1 for inches (39-98, shown as feet and inches); switching the unit
 * converts the shown height. Confirm hands the text, the value in the chosen unit and the unit to
 * a_2.
 */
public class d_2<T> extends PickerDialog {

    public interface a_2 {
        void onHeightSelect(String text, int value, int unit);
    }

    private static final float CM_PER_INCH = 2.54f;
    private static final int[] MIN = {100, 39};
    private static final int[] MAX = {250, 98};
    private final NumberPicker value;
    private final NumberPicker unit;
    private a_2 listener;

    public d_2(Context context, String title, int unit, int value) {
        super(context, title);
        this.value = column(new String[]{""}, 0);
        this.unit = column(new String[]{PickerConstants.UNIT_CM, PickerConstants.UNIT_FT + PickerConstants.UNIT_IN}, unit);
        show(unit, value);
        this.unit.setOnValueChangedListener((picker, before, after) -> {
            int shown = this.value.getValue() + MIN[before];
            show(after, Math.round(after == 0 ? shown * CM_PER_INCH : shown / CM_PER_INCH));
        });
    }

    private void show(int unit, int height) {
        String[] labels = new String[MAX[unit] - MIN[unit] + 1];
        for (int n = 0; n < labels.length; n++) {
            labels[n] = text(unit, MIN[unit] + n);
        }
        fill(value, labels, Math.max(0, Math.min(labels.length - 1, height - MIN[unit])));
    }

    private static String text(int unit, int height) {
        return unit == 0 ? height + PickerConstants.UNIT_CM
                : height / 12 + PickerConstants.UNIT_FT + height % 12 + PickerConstants.UNIT_IN;
    }

    public void setOnSelectListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void confirmed() {
        if (listener != null) {
            int chosenUnit = unit.getValue();
            int height = value.getValue() + MIN[chosenUnit];
            listener.onHeightSelect(text(chosenUnit, height), height, chosenUnit);
        }
    }
}
