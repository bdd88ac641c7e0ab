package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Stand-in for the pickerview fork's span picker: a years column (0-20) and a months column
 * (0-11), each followed by its unit label; confirm hands the numbers (as text and as index, which
 * are equal) to a_2.
 */
public class g extends PickerDialog {

    public interface a_2 {
        void onDoubleSelect(Object year, int yearIndex, Object month, int monthIndex);
    }

    private static final int MAX_YEARS = 20;
    private final NumberPicker years;
    private final NumberPicker months;
    private a_2 listener;

    public g(Context context, String title, String yearLabel, String monthLabel) {
        super(context, title);
        years = column(numbers(0, MAX_YEARS), 0);
        label(yearLabel);
        months = column(numbers(0, 11), 0);
        label(monthLabel);
    }

    public void setSelectItem(int year, int month) {
        years.setValue(year);
        months.setValue(month);
    }

    public void setOnSelectListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void confirmed() {
        if (listener != null) {
            int year = years.getValue();
            int month = months.getValue();
            listener.onDoubleSelect(String.valueOf(year), year, String.valueOf(month), month);
        }
    }
}
