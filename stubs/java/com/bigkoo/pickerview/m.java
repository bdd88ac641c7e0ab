package com.bigkoo.pickerview;

import android.content.Context;

/** Stand-in for the pickerview fork's date picker under its other name: the same as l. */
public class m<T> extends l<T> {

    public m(Context context, b_2 type, String title, long time) {
        super(context, type, title, time);
    }

    public m(Context context, b_2 type, String title, long time, boolean flag) {
        super(context, type, title, time, flag);
    }
}
