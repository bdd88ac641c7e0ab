/*
 * Reads ViewFlow's package-private currentIndex directly. ViewFlow links itself through
 * setFlowIndicator and requests a layout and redraw of this view after every page load, so no
 * separate position updates are needed.
 */
package com.wellatec.ifertracker.ui.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的圆点指示器: ViewFlow.getViewsCount()个点, 当前页的点为实心
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewFlow viewFlow;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts a 4dp radius to pixels; for example, density 3 gives 12px.
        radius = 4 * getResources().getDisplayMetrics().density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x88FFFFFF);
    }

    void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot of 4*radius, the dot plus equal spacing. For example, 3 dots at
        // radius 12 need 144px plus padding.
        int width = (int) (getCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // With no ViewFlow or a side buffer of 0 nothing is drawn, which also keeps the modulo
        // below from dividing by zero.
        if (count <= 0) {
            return;
        }
        int active = viewFlow.currentIndex % count;
        // Centres the row of slots and puts the first dot at the centre of its slot. For example,
        // width 300, 3 dots and radius 12 give start = (300 - 144) / 2 + 24 = 102, with dots at
        // 102, 150 and 198.
        float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * radius * 4, cy, radius, i == active ? activePaint : inactivePaint);
        }
    }
}
