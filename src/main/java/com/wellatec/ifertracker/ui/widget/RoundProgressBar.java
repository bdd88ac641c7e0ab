/*
 * Draws a background ring and a progress arc that sweeps clockwise from the top in proportion to
 * progress, optionally with the percentage centred inside. The ring is sized to the smaller
 * dimension on every draw, so it stays circular.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: 进度0-100, 可在中间显示百分比
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;
    private boolean textIsDisplayable = true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts a 6dp stroke to pixels; for example, density 3 gives 18px.
        ringWidth = 6 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(ringWidth);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. postInvalidate allows calls from a
     * non-UI thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the stroke's outer edge stays inside the view. For
        // example, a 200x160 view with an 18px stroke gives a radius of 80 - 9 = 71.
        float radius = Math.min(cx, cy) - ringWidth / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFF4FC3C6);
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(radius / 2);
            // Offsetting by half of descent plus ascent centres the text vertically on cy.
            canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
