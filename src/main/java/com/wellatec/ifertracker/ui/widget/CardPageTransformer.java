/*
 * Scales pages down as they move away from the centre, to no less than 85 percent.
 */
package com.wellatec.ifertracker.ui.widget;

import android.view.View;

/**
 * 卡片动画: 离中间越远的卡片缩得越小
 */
public class CardPageTransformer implements CenterViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        // Position 0 gives 1.0, 0.5 gives 0.925, and 1 or beyond stays at 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
