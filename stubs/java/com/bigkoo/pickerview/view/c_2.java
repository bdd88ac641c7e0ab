package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the pickerview fork's time wheels: NumberPicker columns for year, month, day, hour
 * and minute (the first count of them), kept inside a time range; after each scroll the shown time
 * goes to the a_2 listener.
 */
public class c_2 extends LinearLayout {

    public interface a_2 {
        void onSlippingTime(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] wheels;
    private final Calendar time = Calendar.getInstance();
    private long min;
    private long max;
    private a_2 listener;

    public c_2(Context context, int count) {
        super(context);
        setGravity(Gravity.CENTER);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        wheels = new NumberPicker[count];
        for (int n = 0; n < count; n++) {
            wheels[n] = new NumberPicker(context);
            wheels[n].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[n].setOnValueChangedListener((picker, before, after) -> scrolled());
            addView(wheels[n]);
        }
        Calendar from = Calendar.getInstance();
        from.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        setRange(from.getTimeInMillis(), to.getTimeInMillis());
    }

    public void setSlippingListener(a_2 listener) {
        this.listener = listener;
    }

    /** Whether the wheels wrap around: the first flag for month to minute, the second for year. */
    public void setCyclic(boolean cyclic, boolean yearCyclic) {
        for (int n = 0; n < wheels.length; n++) {
            wheels[n].setWrapSelectorWheel(n == 0 ? yearCyclic : cyclic);
        }
    }

    public void setRange(long minMillis, long maxMillis) {
        min = minMillis;
        max = maxMillis;
        setTime(time.getTime());
    }

    public Date getTime() {
        return time.getTime();
    }

    public void setTime(Date date) {
        time.setTimeInMillis(Math.max(min, Math.min(max, date.getTime())));
        time.set(Calendar.MILLISECOND, 0);
        show();
    }

    private void scrolled() {
        int day = wheels.length > 2 ? wheels[2].getValue() : time.get(Calendar.DAY_OF_MONTH);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.YEAR, wheels[0].getValue());
        time.set(Calendar.MONTH, wheels[1].getValue() - 1);
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int n = 3; n < wheels.length; n++) {
            time.set(FIELDS[n], wheels[n].getValue());
        }
        setTime(time.getTime());
        if (listener != null) {
            listener.onSlippingTime(getTime());
        }
    }

    private void show() {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(min);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(max);
        for (int n = 0; n < wheels.length; n++) {
            int shift = FIELDS[n] == Calendar.MONTH ? 1 : 0;
            wheels[n].setMinValue(n == 0 ? from.get(Calendar.YEAR) : time.getActualMinimum(FIELDS[n]) + shift);
            wheels[n].setMaxValue(n == 0 ? to.get(Calendar.YEAR) : time.getActualMaximum(FIELDS[n]) + shift);
            wheels[n].setValue(time.get(FIELDS[n]) + shift);
        }
    }
}
