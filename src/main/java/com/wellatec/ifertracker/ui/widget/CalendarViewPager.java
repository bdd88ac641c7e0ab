/*
 * Behaves exactly as ViewPager: both constructors call an empty init, and the measure, layout and
 * draw overrides only delegate to the superclass.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 日历切换控件
 */
public class CalendarViewPager extends ViewPager {
    private static final String TAG = "CalendarViewPager";

    public CalendarViewPager(Context context) {
        super(context);
        init();
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Called from both constructors, so setup added here runs whichever way the view is created.
     */
    private void init(){

    }
}
