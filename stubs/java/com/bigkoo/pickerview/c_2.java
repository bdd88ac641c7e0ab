package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for the pickerview fork's option picker: one or two columns of options; confirm hands
 * the chosen items and their indexes to a_2 (onSingleSelect for one column, onDoubleSelect for
 * two).
 */
public class c_2<T> extends PickerDialog {

    public interface a_2 {
        void onSingleSelect(Object item, int index);

        void onDoubleSelect(Object item1, int index1, Object item2, int index2);
    }

    private final List<T> options1;
    private final List<T> options2;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private a_2 listener;

    public c_2(Context context, String title, List<T> options) {
        this(context, title, options, null);
    }

    public c_2(Context context, String title, List<T> options1, List<T> options2) {
        super(context, title);
        this.options1 = options1;
        this.options2 = options2;
        column1 = column(labels(options1), 0);
        column2 = options2 == null ? null : column(labels(options2), 0);
    }

    public void setSelectItem(int index) {
        column1.setValue(index);
    }

    public void setSelectItem(T item) {
        int index = options1.indexOf(item);
        if (index >= 0) {
            column1.setValue(index);
        }
    }

    public void setSelectItem(int index1, int index2) {
        column1.setValue(index1);
        column2.setValue(index2);
    }

    public void setOnSelectListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void confirmed() {
        if (listener == null) {
            return;
        }
        int index1 = column1.getValue();
        if (column2 == null) {
            listener.onSingleSelect(options1.get(index1), index1);
        } else {
            int index2 = column2.getValue();
            listener.onDoubleSelect(options1.get(index1), index1, options2.get(index2), index2);
        }
    }
}
