package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Calendar;

/**
 * Stand-in for the pickerview fork's date picker: year-month-day (or year-month) wheels opening on
 * a time in seconds, kept between setMinTime and setMaxTime (seconds); confirm hands the date to
 * a_2 as a Calendar plus year, month (0-11) and day. For YEAR_MONTH the day kept is the opening
 * one (within the month) and the three-argument onYMDSelect follows.
 */
public class l<T> extends PickerDialog {

    public enum b_2 { YEAR_MONTH_DAY, YEAR_MONTH }

    public interface a_2 {
        void onYMDSelect(Calendar calendar, int year, int month, int day);

        void onYMDSelect(Calendar calendar, int year, int month);
    }

    private final b_2 type;
    private final com.bigkoo.pickerview.view.c_2 wheels;
    private long minMillis = Long.MIN_VALUE;
    private long maxMillis = Long.MAX_VALUE;
    private boolean cancelBack = true;
    private a_2 listener;

    public l(Context context, b_2 type, String title, long time) {
        this(context, type, title, time, false);
    }

    /** The last flag changes nothing here: none of the callers shows what it is for. */
    public l(Context context, b_2 type, String title, long time, boolean flag) {
        super(context, title);
        this.type = type;
        wheels = new com.bigkoo.pickerview.view.c_2(context, type == b_2.YEAR_MONTH ? 2 : 3);
        columns.addView(wheels);
        wheels.setTime(new java.util.Date(time * 1000));
    }

    public void setMinTime(long seconds) {
        minMillis = seconds * 1000;
        range();
    }

    public void setMaxTime(long seconds) {
        maxMillis = seconds * 1000;
        range();
    }

    private void range() {
        Calendar from = Calendar.getInstance();
        from.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        wheels.setRange(Math.max(minMillis, from.getTimeInMillis()), Math.min(maxMillis, to.getTimeInMillis()));
    }

    /** Whether the back key closes the dialog. */
    public void setCancelBack(boolean cancelBack) {
        this.cancelBack = cancelBack;
    }

    @Override
    public void onBackPressed() {
        if (cancelBack) {
            super.onBackPressed();
        }
    }

    public void setOnYMDSelectListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void confirmed() {
        if (listener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(wheels.getTime());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        listener.onYMDSelect(calendar, year, month, calendar.get(Calendar.DAY_OF_MONTH));
        if (type == b_2.YEAR_MONTH) {
            listener.onYMDSelect(calendar, year, month);
        }
    }
}
