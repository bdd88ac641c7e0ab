/*
 * An ImageView that is measured as a square whose side is the size from the parent's width spec.
 * It ignores the height spec and the image's own size.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/***
 * 正方形的ImageView
 */
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // super.onMeasure is skipped; calling setMeasuredDimension alone fulfils the measure
        // contract.
        setMeasuredDimension(width, width);
    }
}
