package com.wellatec.ifertracker.ui.widget;

import android.view.View;

public class FadePageTransformer implements CenterViewPager.PageTransformer {

    public FadePageTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        // Alpha is 1 minus the distance from the center, so -0.25 gives 0.75. Pages a full width
        // or more away are hidden.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1+position);

        } else if (position <= 1) { // (0,1]
            view.setAlpha(1-position);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);

        }
    }
}
