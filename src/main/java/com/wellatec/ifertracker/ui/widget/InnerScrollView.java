/*
 * A plain ScrollView with one public flag. It adds no touch logic of its own, so whatever reads
 * touchAllowed decides when scrolling is handed over.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 日历下方的描述区域: 外层CollapseScrollView在周日历模式下把滑动交给它时, touchAllowed为true
 */
public class InnerScrollView extends ScrollView {

    public boolean touchAllowed;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
