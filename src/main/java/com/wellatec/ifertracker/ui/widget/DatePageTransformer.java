/*
 * Fades pages away from the centre, down to 40 percent opacity.
 */
package com.wellatec.ifertracker.ui.widget;

import android.view.View;

/**
 * 日期动画: 离中间越远的日期越淡
 */
public class DatePageTransformer implements CenterViewPager.PageTransformer {

    private static final float MIN_ALPHA = 0.4f;

    @Override
    public void transformPage(View view, float position) {
        // Position 0 gives 1.0, 0.5 gives 0.7, and 1 or beyond stays at 0.4.
        view.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position) * (1 - MIN_ALPHA)));
    }
}
