package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Stand-in for MPAndroidChart's BarLineChartTouchListener: a drag scrolls the chart sideways and a
 * fling goes on scrolling it (deceleration) until it stops or stopDeceleration is called; when the
 * chart comes to rest it settles on a whole day.
 */
public class BarLineChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    private final LineChart chart;
    private final GestureDetector detector;
    private final OverScroller scroller;

    public BarLineChartTouchListener(LineChart chart) {
        this.chart = chart;
        detector = new GestureDetector(chart.getContext(), this);
        scroller = new OverScroller(chart.getContext());
    }

    /**
     * Only sideways drags and flings are handled, unlike MPAndroidChart, which also zooms on pinch
     * and double tap and highlights a value on a tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!chart.isTouchEnabled()) {
            return false;
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            chart.settle();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        stopDeceleration();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!chart.isDragEnabled()) {
            return false;
        }
        if (chart.getParent() != null) {
            chart.getParent().requestDisallowInterceptTouchEvent(true);
        }
        chart.scrollToPixel(chart.getScrollPixel() + distanceX);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!chart.isDragEnabled()) {
            return false;
        }
        scroller.fling(Math.round(chart.getScrollPixel()), 0, Math.round(-velocityX), 0,
                0, Math.round(chart.getMaxScrollPixel()), 0, 0);
        chart.postOnAnimation(flingStep);
        return true;
    }

    /** One animation frame of a running fling: moves the chart along it, or lets it settle. */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                chart.scrollToPixel(scroller.getCurrX());
            }
            if (scroller.isFinished()) {
                chart.settle();
            } else {
                chart.postOnAnimation(this);
            }
        }
    };

    public void stopDeceleration() {
        scroller.forceFinished(true);
        chart.removeCallbacks(flingStep);
    }
}
