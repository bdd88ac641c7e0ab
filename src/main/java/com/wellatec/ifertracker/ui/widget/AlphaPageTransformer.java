/*
 * Fades the second child of each pager page (a TextView inside a FrameLayout, which the casts
 * require) according to the position value the pager passes for that page. The text is opaque
 * beyond -0.34 and from 0.81 on. Between those it fades toward transparent near 0.22 and then
 * rises again.
 */
package com.wellatec.ifertracker.ui.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AlphaPageTransformer implements CenterViewPager.PageTransformer {

    private static final String TAG = "AlphaPageTransformer";
    private static final boolean LOG_ENABLED = true;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        FrameLayout frameLayout = (FrameLayout) view;
        TextView iv = (TextView) frameLayout.getChildAt(1);
        if (LOG_ENABLED)
            Log.d(TAG, "position:" + position + ", iv:" + iv.getId() + ", viewid:" + view.getId());
        // Scaling by 100 and truncating toward zero picks the band, so -0.349 gives -34 and falls
        // into the fading band rather than the first.
        int pos = (int) (position * 100);
        if (pos < -34) {
            iv.setAlpha(1f);
            if (LOG_ENABLED) Log.d(TAG, "position1 < -0.45-->>:" + position + ", alpha:");
        } else if (pos <= 22) {
            // Falls linearly toward 0 at 0.22: position 0 gives (0.22/0.62)*255 = 90, about 0.35
            // opacity.
            int alpha = (int) ((0.22 - position) / (0.22 + 0.40) * 255);
            float alpha1 = alpha / 255f;
            iv.setAlpha(alpha1);
            if (LOG_ENABLED)
                Log.d(TAG, "position2 < 0.29-->>:" + position + ", alpha:" + alpha + ", alpha1:" + alpha1);
        } else if (pos < 81) {
            // Rises linearly back to 1 at 0.81: position 0.5 gives (1 - 0.31/0.6)*255 = 123.
            int alpha = (int) ((1 - (0.81 - position) / 0.6) * 255);
            float alpha1 = alpha / 255f;
            iv.setAlpha(alpha1);
            if (LOG_ENABLED)
                Log.d(TAG, "position3 < 1-->>:" + position + ", alpha:" + alpha + ", alpha1:" + alpha1);
        } else if (pos >= 81) {
            if (LOG_ENABLED) Log.d(TAG, "position4>=1-->>:" + position + ", alpha:");
            iv.setAlpha(1f);
        }
    }
}
