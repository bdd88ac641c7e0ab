package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the pickerview fork's time picker: year-to-minute wheels (view.c_2, field a)
 * between the start of startYear and the end of endYear; confirm, or closing the dialog once the
 * buttons are hidden, hands the shown time to a_2.
 */
public class i extends PickerDialog {

    public enum b_2 { ALL }

    public interface a_2 {
        void onTimeSelect(Date date);
    }

    public final com.bigkoo.pickerview.view.c_2 a;
    private a_2 listener;

    public i(Context context, b_2 type, int startYear, int endYear) {
        super(context, "");
        a = new com.bigkoo.pickerview.view.c_2(context, 5);
        columns.addView(a);
        Calendar from = Calendar.getInstance();
        from.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        a.setRange(from.getTimeInMillis(), to.getTimeInMillis());
    }

    public void setCyclic(boolean cyclic, boolean yearCyclic) {
        a.setCyclic(cyclic, yearCyclic);
    }

    public void setTime(Date date) {
        a.setTime(date);
    }

    public void hideButton() {
        hideButtons();
    }

    public void setOnTimeSelectListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void confirmed() {
        if (listener != null) {
            listener.onTimeSelect(a.getTime());
        }
    }
}
